/*
 * ActivityCallback that ignores every activity it is given.
 */
package unnamed;

import android.app.Activity;

public final class EmptyActivityCallback implements ActivityCallback {

    @Override
    public void onActivity(Activity activity) {

        // DO Nothing

    }
}
