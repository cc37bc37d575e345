/*
 * Parameters every request of the crash SDK carries: the device and the OS.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public abstract class CommonParams {
    public static Map<String, Object> get() {
        Map<String, Object> params = new HashMap<>();
        params.put("device_model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }
}
