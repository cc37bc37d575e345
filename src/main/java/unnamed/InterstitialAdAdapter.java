/*
 * Loads and shows an interstitial ad through the Google Mobile Ads InterstitialAd API; the load
 * keeps the ad in the inherited result field and tells the recorded load listener, and show only
 * displays an ad once one has loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdAdapter extends AdLoaderBase implements RewardedAdHandler {
    public final AdLoadListener adListener;

    public InterstitialAdAdapter(Context context, AdPlacement adPlacement, AdSettings adSettings, AdEventListener adEventListener, AdLoadListener adListener) {
        super(context, adSettings, adPlacement, adEventListener);
        this.listener = new AdLoadListenerHolder();
        this.adListener = adListener;
    }

    @Override
    public void doLoad(AdRequest adRequest, AdLoadListener adLoadListener) {
        InterstitialAd.load(this.context, this.adConfig.getAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                setResult(interstitialAd);
                if (listener.listener != null) {
                    listener.listener.onAdLoaded();
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (this.result != null) {
            ((InterstitialAd) this.result).show(activity);
        } else {
            this.tracker.handleError(ErrorMapper.notLoadedError(this.adConfig));
        }
    }
}
