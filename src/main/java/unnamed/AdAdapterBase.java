/*
 * Base of an ad network adapter (AdLoaderFactory): it keeps the error listener every ad receives,
 * the signals loader and the loaded ads by key. Signal requests go to the signals loader, and show
 * shows the ad loaded for the placement or reports that there is none.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AdAdapterBase implements AdPresenter {
    public final AdEventListener requestFactory;
    public final Map<String, Object> loaded = new ConcurrentHashMap<>();
    public AdSourceLoader formatSigner;

    public AdAdapterBase(AdEventListener requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void initialize(Context context, boolean isChildDirected, SignalsCollectionListener signalsCollectionListener) {
        formatSigner.loadSimple(context, isChildDirected, signalsCollectionListener);
    }

    @Override
    public void loadSignals(Context context, String placementId, AdSlot adSlot, SignalsCollectionListener listener) {
        formatSigner.loadByName(context, placementId, adSlot, listener);
    }

    @Override
    public void collectSignals(Context context, List<AdSlot> list, SignalsCollectionListener listener) {
        formatSigner.loadList(context, list, listener);
    }

    @Override
    public void show(Activity activity, String placementId, String adSlotId) {
        RewardedAdHandler ad = (RewardedAdHandler) loaded.get(placementId);
        if (ad != null) {
            ad.show(activity);
        } else {
            requestFactory.handleError("No ad loaded for placement " + placementId);
        }
    }
}
