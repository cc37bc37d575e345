/*
 * Base for ad loaders. load builds an AdRequest from the stored settings and placement, records
 * the listener, and hands both to the subclass's doLoad.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class AdLoaderBase {
    public Context context;
    public AdPlacement requestFactory;
    public AdLoadListenerHolder listener;
    public AdSettings adConfig;
    public AdEventListener tracker;
    public Object result;

    public AdLoaderBase(
            Context context,
            AdSettings adConfig,
            AdPlacement requestFactory,
            AdEventListener tracker
    ) {
        this.context = context;
        this.adConfig = adConfig;
        this.requestFactory = requestFactory;
        this.tracker = tracker;
    }

    public abstract void doLoad(AdRequest adRequest, AdLoadListener listener);

    /**
     * The request is built before the listener is recorded. The listener holder field must already
     * be assigned whenever a non-null listener is passed. A null listener is still forwarded to
     * doLoad.
     */
    public void load(AdLoadListener listener) {
        final AdRequest adRequest = requestFactory.buildRequest(adConfig.getParams());
        if (listener != null) {
            this.listener.setListener(listener);
        }
        doLoad(adRequest, listener);
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
