/*
 * The crash SDK's base directory: the app's files.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class PathUtils {
    public static File getBaseDir(Context context) {
        return context.getFilesDir();
    }
}
