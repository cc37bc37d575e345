/*
 * Mutable settings holder with defaults, plus a check that decides whether a Java crash with a
 * given md5 matches the java_crash_ignore rule.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class SdkConfig2 {
    public boolean enabled = true;
    public String baseUrl = "";
    public String apiKey = "";
    public String appId = "";
    public String userAgent = "";
    public String region = "";
    public String channel = "";
    public String version = "";
    public String secret = "";
    public String token = "";
    public long timeoutMillis = 8000;
    /**
     * Callback with no overridden methods, so only the defaults LooperMonitor.Callback declares
     * apply.
     */
    public LooperMonitor.Callback listener = new LooperMonitor.Callback() {
    };
    public int bufferSize = 512;
    public int maxRetries = 1;
    public boolean sendLogs = true;
    public boolean sendMetrics = true;
    public boolean debugMode = false;
    public long intervalMillis = 1000;
    public boolean reportEnabled = false;
    public boolean logEnabled = false;

    public final boolean shouldIgnoreCrash(final String md5) {
        try {
            // Answers the md5 key itself and defers every other key to the base provider, so the
            // rule sees this crash's md5.
            ChainedOptionsProvider opt = new ChainedOptionsProvider() {
                @Override
                @Nullable
                public final Object find(String key) {
                    return key.equals("md5") ? md5 : super.find(key);
                }
            };
            if (RuleMatcher.matches("java_crash_ignore", opt)) {
                return true;
            }
            // Reload the rules and check once more
            if (StateChecks.isReady(AppInfo.getInstance())) {
                RuleLoader.reload();
                return RuleMatcher.matches("java_crash_ignore", opt);
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
