/*
 * Wraps a platform Slice in a new credentials Action.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.Action;

public abstract class SliceActions {
    public static Action fromSlice(Slice slice) {
        return new Action(slice);
    }
}
