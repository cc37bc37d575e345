/*
 * Native crash settings: the stored dump flag and the file that keeps it.
 */
package unnamed;

import java.io.File;

public final class NativeCrashConfig {
    public final File dumpFlagFile;
    public int dumpFlag;

    public NativeCrashConfig(File dumpFlagFile) {
        this.dumpFlagFile = dumpFlagFile;
    }

    public File getDumpFlagFile() {
        return dumpFlagFile;
    }
}
