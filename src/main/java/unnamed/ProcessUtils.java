/*
 * Whether the current process is the app's main process, whose name is the package name.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public abstract class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
