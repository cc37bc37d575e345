/*
 * The crash SDK's app info: the context, the app id and the stored config. The instance is set by
 * whoever starts the SDK; get gives the app info as JSON for an event header.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
    public static volatile AppInfo instance;

    public final Context context;
    public final String appId;
    public final SharedPreferences store;

    public AppInfo(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.store = context.getSharedPreferences("npth_config", Context.MODE_PRIVATE);
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static String getAppId() {
        return instance.appId;
    }

    public static JSONObject get() {
        try {
            return new JSONObject().put("aid", instance.appId).put("package", instance.context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
