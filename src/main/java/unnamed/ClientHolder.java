/*
 * Lazily builds one shared ClientInstance under the class lock; only the first caller's context,
 * wrapped by ContextUtils, is used, and later contexts are ignored.
 */
package unnamed;

import android.content.Context;

public abstract class ClientHolder {
    public static ClientInstance instance;

    public static synchronized ClientInstance getInstance(Context context) {
        if (instance == null) {
            ClientBuilder builder = new ClientBuilder(null);
            builder.setContext(ContextUtils.wrap(context));
            instance = builder.build();
        }
        return instance;
    }
}
