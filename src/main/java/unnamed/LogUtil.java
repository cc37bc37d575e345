/*
 * The Tapjoy side's log (SessionTracker and its neighbours), under the tag "Tapjoy".
 */
package unnamed;

import android.util.Log;

public final class LogUtil {
    public static void info(String message) {
        Log.i("Tapjoy", message);
    }

    public static void error(String message) {
        Log.e("Tapjoy", message);
    }
}
