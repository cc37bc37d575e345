/*
 * Supplies the Context an SdkClient is built with.
 */
package unnamed;

import android.content.Context;

public final class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public static ContextModule create(Context context) {
        return new ContextModule(context);
    }
}
