/*
 * Wraps a Slice in a new credential CreateEntry through one static factory method.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.CreateEntry;

public abstract class CreateEntryFactory {
    public static CreateEntry createEntry(Slice slice) {
        return new CreateEntry(slice);
    }
}
