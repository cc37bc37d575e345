/*
 * Holds logging settings (name, directory, file-count cap, retry count, expiry, compression,
 * on/off switch, level and debug flag) built through the nested Builder. A Builder starts from a
 * Context, which sets the directory under the app's files dir. Its public fields may be changed
 * before build(). build() falls back to a cache-dir folder only if the directory was cleared, then
 * the LogConfig constructor copies every field across. The config keeps no reference to the
 * builder afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class LogConfig {

    public String name = "";
    public String directory;
    public int maxFileCount = 100;
    public int maxRetries = 2;
    /**
     * 7 * 24 * 60 * 60 = 604800 seconds, i.e. seven days; the constructor overwrites this and the
     * other initial values anyway.
     */
    public int expireSeconds = 7 * 24 * 60 * 60;
    public boolean useCompression = true;
    public boolean enabled = true;
    public int logLevel = Log.VERBOSE;
    public boolean debugMode = false;

    /**
     * Copies each builder field once, so later changes to the builder do not reach this config;
     * expireSeconds is read directly rather than through a static getter.
     */
    public LogConfig(Builder builder) {
        name = Builder.getName(builder);
        directory = Builder.getDirectory(builder);
        maxFileCount = Builder.getMaxFileCount(builder);
        maxRetries = Builder.getMaxRetries(builder);
        expireSeconds = builder.expireSeconds;
        useCompression = Builder.isUseCompression(builder);
        enabled = Builder.isEnabled(builder);
        logLevel = Builder.getLogLevel(builder);
        debugMode = Builder.isDebugMode(builder);
    }

    public String getName() {
        return name;
    }

    public static class Builder {

        public final Context context;
        public String name = "";
        public String directory;
        public int maxFileCount = 100;
        public int maxRetries = 2;
        public int expireSeconds = 7 * 24 * 60 * 60;

        public boolean useCompression = true;
        public boolean enabled = true;
        public final String logTag = "Log";
        public int logLevel = Log.VERBOSE;
        public boolean debugMode = false;

        public Builder(Context context) {
            this.context = context;
            // With logTag fixed at "Log" this gives the files dir path plus a separator plus
            // "Log", so the directory is never empty right after construction.
            directory = context.getFilesDir().getAbsolutePath() + File.separator + logTag;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static String getDirectory(Builder builder) {
            return builder.directory;
        }

        public static int getMaxFileCount(Builder builder) {
            return builder.maxFileCount;
        }

        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public static boolean isUseCompression(Builder builder) {
            return builder.useCompression;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getLogLevel(Builder builder) {
            return builder.logLevel;
        }

        public static boolean isDebugMode(Builder builder) {
            return builder.debugMode;
        }

        public LogConfig build() {
            // set default directory
            if (TextUtils.isEmpty(this.directory)) {
                // This fallback uses the cache dir, not the files dir the constructor chose, so
                // the two defaults point to different places.
                directory = new File(context.getCacheDir(), "Log").getAbsolutePath();
            }
            return new LogConfig(this);
        }
    }
}
