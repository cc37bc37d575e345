/*
 * The native crash settings of an app, in its files.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class NativeCrashConfigs {
    public static volatile NativeCrashConfigs instance;

    public final NativeCrashConfig config;

    public NativeCrashConfigs(NativeCrashConfig config) {
        this.config = config;
    }

    /**
     * The class-level lock makes the null check and the creation one step, so concurrent first
     * calls build a single instance. Later calls ignore their context.
     */
    public static synchronized NativeCrashConfigs get(Context context) {
        if (instance == null) {
            // Constructing a File touches no disk, so the flag file and its folder may not exist
            // yet.
            instance = new NativeCrashConfigs(new NativeCrashConfig(new File(context.getFilesDir(), "npth/crash_dump_flag")));
        }
        return instance;
    }
}
