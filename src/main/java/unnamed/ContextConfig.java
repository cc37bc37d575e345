/*
 * Bundles a context, a tag and a parameter table for an ad request.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

public final class ContextConfig {
    public final Context appContext;
    public final String tag;
    public final Hashtable params;

    public ContextConfig(AdRequestConfig config, Context context, String tag, Hashtable params) {
        // Prefer the shared application context when a context is given
        Context sharedContext;
        // A null context always gives a null appContext, even if ContextProvider holds one.
        // Otherwise the holder's context wins, and the given context is used only when the holder
        // is empty.
        if (context != null) {
            sharedContext = ContextProvider.getInstance().getContext();
        } else {
            sharedContext = null;
        }
        this.appContext = sharedContext != null ? sharedContext : context;
        this.tag = tag;
        this.params = params;
    }
}
