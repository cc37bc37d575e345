/*
 * The crash SDK's storage directory, in the app's files.
 */
package unnamed;

import java.io.File;

public abstract class StoragePaths {
    public static String getDirectory() {
        return new File(AppInfo.getContext().getFilesDir(), "npth").getPath();
    }
}
