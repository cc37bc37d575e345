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
     * An Exception or a LinkageError, such as NoClassDefFoundError, counts as absent.
     */
    public static boolean isAppLogPresent() {
        try {
            return getAppLogClass() != null;
        } catch (Exception | LinkageError unused) {
            return false;
        }
    }
}
