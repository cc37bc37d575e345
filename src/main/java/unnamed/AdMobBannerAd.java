/*
 * A banner ad built on the Google Mobile Ads AdView. The constructor creates the view and a
 * listener wrapper. loadAd attaches the view to the supplied container and sets size, unit id and
 * listener before requesting an ad, and removeAdView detaches the view again.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAd extends AdLoaderBase {
    public RelativeLayout container;
    public int adWidth;
    public int adHeight;
    public AdView adView;

    public AdMobBannerAd(Context context, RelativeLayout container, AdPlacement adLifecycleListener,
                         AdSettings adNetworkConfigList, int adWidth, int adHeight,
                         AdEventListener adLoadHelperListener, OnBannerAdListener onBannerAdListener) {
        super(context, adNetworkConfigList, adLifecycleListener, adLoadHelperListener);
        this.container = container;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // Built from context, an AdLoaderBase field, not from the constructor's context argument.
        adView = new AdView(this.context);
        listener = new BannerAdListenerWrapper(onBannerAdListener, this);
    }

    @Override
    public void doLoad(AdRequest request, AdLoadListener adRequestCallback) {
        // Does nothing when either the container or the view is null, so no request is sent in
        // that case.
        if (container != null && adView != null) {
            container.addView(adView);
            adView.setAdSize(new AdSize(adWidth, adHeight));
            adView.setAdUnitId(adConfig.getAdUnitId());
            // The constructor stores a BannerAdListenerWrapper in listener, which makes this cast
            // valid.
            adView.setAdListener(((BannerAdListenerWrapper) listener).getAdListener());
            adView.loadAd(request);
        }
    }

    /**
     * Only takes the view out of the container; the AdView object itself stays referenced in
     * adView.
     */
    public void removeAdView() {
        if (container != null && adView != null) {
            container.removeView(adView);
        }
    }
}
