/*
 * Static helpers that ask the platform about the running app: install and update times, the
 * current process name, whether the app is in the foreground, instant-app status and permission
 * state. No state is kept, so every call reads fresh from the PackageManager or ActivityManager.
 * Most methods swallow any Throwable and return a fixed fallback instead: 0, the package name,
 * true or false. isPermissionGranted and the API 26+ instant-app branch catch nothing, so their
 * exceptions reach the caller.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.google.android.gms.common.wrappers.InstantApps;

import java.util.List;

public abstract class AppInfoUtils {

    /**
     * Returns the first install time (or 0 if it couldn't be obtained)
     */
    @AnyThread
    public static long getInstallTime(@NonNull Context context) {
        try {
            @NonNull PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            // Flags 0 asks for no optional data; the install and update times are basic fields and
            // need none.
            PackageInfo info = manager.getPackageInfo(packageName, 0);

            return info.firstInstallTime;
        } catch (Throwable ignore) {
        }

        // Reached on NameNotFoundException or any other failure; callers cannot tell this 0 apart
        // from a real epoch timestamp.
        return 0;
    }

    /**
     * Returns the current process name (or the package name if it couldn't be obtained)
     */
    @NonNull
    public static String getProcessName(@NonNull Context context) {
        try {
            // The process is found by matching this pid against two platform lists, first app
            // processes and then services.
            int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return context.getPackageName();
            }
            // If this returns null, the for loop throws a NullPointerException, which is caught,
            // so the package name is returned.
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process != null && process.pid == pid) {
                    return process.processName;
                }
            }
            // Integer.MAX_VALUE puts no cap on how many services are listed, so a matching service
            // is never cut off.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service != null && service.pid == pid) {
                    return service.process;
                }
            }
        } catch (Throwable ignore) {
        }

        // Also reached when neither list holds this pid.
        return context.getPackageName();
    }

    /**
     * Returns the last update time (or 0 if it couldn't be obtained)
     */
    @AnyThread
    public static long getUpdateTime(@NonNull Context context) {
        try {
            @NonNull PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);

            // Same lookup as getInstallTime, reading lastUpdateTime instead.
            return info.lastUpdateTime;
        } catch (Throwable ignore) {
        }

        return 0;
    }

    /**
     * Returns `true` if this package is visible to the user, otherwise `false`
     * (also `true` if it couldn't be determined)
     */
    public static boolean isForeground(@NonNull Context context) {
        try {
            String packageName = context.getPackageName();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Every uncertain case in this method counts as foreground, so a true result is not
            // proof of visibility.
            if (manager == null || packageName == null) {
                return true;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return true;
            }
            // An empty list is treated like a missing one.
            if (processes.size() == 0) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process != null) {
                    int importance = process.importance;
                    // Only entries at IMPORTANCE_FOREGROUND are checked. A foreground entry with a
                    // null pkgList counts as a match. For example, if one foreground entry lists
                    // this package, the result is true; if every entry is background, the result
                    // is false.
                    if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        String[] packageNames = process.pkgList;
                        if (packageNames == null) {
                            return true;
                        }
                        for (String current : packageNames) {
                            if (packageName.equals(current)) {
                                return true;
                            }
                        }
                    }
                }
            }
            // False only when the list is non-empty and no foreground entry names this package.
            return false;
        } catch (Throwable ignore) {
        }

        return true;
    }

    /**
     * Returns `true` if this package is Instant App, otherwise `false`
     */
    @AnyThread
    public static boolean isInstantApp(@NonNull Context context) {
        // On API 26 and later, PackageManager answers directly, outside any try.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.isInstantApp();
        } else {
            try {
                Class<?>[] parameters = {Context.class};
                // On older versions, the static InstantApps.isInstantApp(Context) is called by
                // reflection with a null receiver. A missing method, a failed call or a
                // non-Boolean result all end in false.
                Object object = InstantApps.class.getMethod("isInstantApp", parameters).invoke(null, context);
                if (object instanceof Boolean) {
                    return (Boolean) object;
                }
            } catch (Throwable ignore) {
            }
        }

        return false;
    }

    /**
     * Returns `true` if the specified permission is granted, `false` if the permission is denied
     */
    public static boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        // Checks the grant recorded for this app's own package name.
        int packageManagerResult = context.getPackageManager().checkPermission(permission, context.getPackageName());

        return packageManagerResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns `true` if the specified runtime permission is granted, `false` if the permission is denied
     * The specified permission must be available in app manifest
     */
    public static boolean isRuntimePermissionGranted(@NonNull Context context, @NonNull String permission) {
        // Both checks must pass: the package manager's grant, then checkSelfPermission for the
        // runtime grant.
        if (!isPermissionGranted(context, permission)) {
            return false;
        }

        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
