/*
 * Log of the crash SDK's own reports and failures.
 */
package unnamed;

import android.util.Log;

public abstract class ReportLog {
    public static final String TAG = "npth";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
