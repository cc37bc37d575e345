/*
 * Whether the crash SDK is ready: its app info is set and has a context.
 */
package unnamed;

public abstract class StateChecks {
    public static boolean isReady(AppInfo appInfo) {
        return appInfo != null && appInfo.context != null;
    }
}
