/*
 * The crash SDK's environment: the context and the parameters it was started with. The instance is
 * set by whoever starts the SDK.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class NpthEnvironment {
    public static volatile NpthEnvironment instance;

    public final Context context;
    public final Map<String, Object> params;

    public NpthEnvironment(Context context, Map<String, Object> params) {
        this.context = context;
        this.params = params;
    }

    public static NpthEnvironment getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
