/*
 * Folders of native crash files.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Both folders sit under the app's internal files directory, in an npth subfolder; nothing here
 * creates them.
 */
public abstract class CrashPaths {
    public static File getCrashDir(Context context) {
        return new File(context.getFilesDir(), "npth/native_crash");
    }

    public static File getOldUuidDir(Context context) {
        return new File(context.getFilesDir(), "npth/old_uuid");
    }
}
