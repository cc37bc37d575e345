package unnamed;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;

public abstract class AppLogProbe {
    public static Class appLogClass;

    /**
     * The lookup runs once under the class lock, and later calls return the cached class.
     */
    public static Class getAppLogClass() {
        Class cls;
        synchronized (AppLogProbe.class) {
            if (appLogClass == null) {
                // Reading a static field makes the class load and initialize.
                IAppLogInstance instance = AppLog.a;
                appLogClass = AppLog.class;
            }
            cls = appLogClass;
        }
        return cls;
    }

    /**
     * Only an Exception counts as absent. Errors such as NoClassDefFoundError still propagate.
     */
    public static boolean isAppLogPresent() {
        try {
            return getAppLogClass() != null;
        } catch (Exception unused) {
            return false;
        }
    }
}
