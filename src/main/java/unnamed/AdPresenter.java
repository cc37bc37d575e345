/*
 * The contract each ad network integration implements. An implementation initializes its SDK with
 * a child-directed flag and collects signals for one slot or a list of slots. It loads
 * interstitial, rewarded and banner ads, each with its own listener type, and later shows a loaded
 * ad for a placement and slot.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Functions handed by each ad network
 */

public interface AdPresenter {
    /** Initialize ad network sdk. */
    void initialize(Context context, boolean isChildDirected,
                    SignalsCollectionListener signalsCollectionListener);
    /** trigger TC LoadSignals. */
    void loadSignals(Context context, String placementId, AdSlot adSlot,
                     SignalsCollectionListener listener);
    /**
     * List form of loadSignals, reporting to the same kind of SignalsCollectionListener.
     */
    void collectSignals(final Context context, final List<AdSlot> list, SignalsCollectionListener listener);
    /** Load Ad. */
    void loadInterstitial(Context context, AdSettings adSettings, AdLoadListener adLoadListener);

    /**
     * Rewarded loads report through AdCallbacks, not the AdLoadListener that interstitials use.
     */
    void loadRewardedAd(Context context, AdSettings adSettings, AdCallbacks adCallbacks);

    /**
     * Banners also take the container to place the view in, plus the width and height to request.
     */
    void loadBanner(Context context, RelativeLayout container, AdSettings adSettings, int adWidth,
                         int adHeight, OnBannerAdListener onBannerAdListener);

    /* play ad */
    void show(Activity activity, String placementId, String adSlotId);
}
