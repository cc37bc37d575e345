/*
 * Creates ad loaders for one zone id and starts each load on the main thread through
 * MainThreadPoster. The constructor builds the shared AdPlacement and its AdFormatSigner, and
 * every loader also receives requestFactory from AdAdapterBase. Rewarded and interstitial adapters
 * are put into the inherited loaded map, keyed by adSettings.getKey(), only once their onAdLoaded
 * callback fires.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Map;

public class AdLoaderFactory extends AdAdapterBase implements AdPresenter {
    public AdPlacement adRequestConfig;

    public AdLoaderFactory(AdEventListener adEventListener, String zoneId) {
        super(adEventListener);
        this.adRequestConfig = new AdPlacement(new PlacementId(zoneId));
        this.formatSigner = new AdFormatSigner(this.adRequestConfig);
    }

    @Override
    public void loadBanner(final Context context, final RelativeLayout nativeContainer, final AdSettings adSettings, int showCountdown, int closeDelay, final OnBannerAdListener nativeListener) {
        // Banner loads pass null as the load listener, so nothing is recorded in the loaded map.
        AdMobBannerAd bannerLoader = new AdMobBannerAd(context, nativeContainer, this.adRequestConfig, adSettings, showCountdown, closeDelay, this.requestFactory, nativeListener);
        MainThreadPoster.postToMainThread(() -> bannerLoader.load(null));
    }

    /**
     * Returns the same map as getLoadedBanners, so an interstitial and a banner loaded with the
     * same key replace each other.
     */
    public static Map getLoadedInterstitials(AdLoaderFactory adLoaderFactory) {
        return adLoaderFactory.loaded;
    }

    @Override
    public void loadRewardedAd(final Context context, final AdSettings adSettings, AdCallbacks adCallbacks) {
        final RewardedAdAdapter rewardedAdAdapter = new RewardedAdAdapter(context, this.adRequestConfig, adSettings, this.requestFactory, adCallbacks);
        MainThreadPoster.postToMainThread(() -> rewardedAdAdapter.load(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                // Runs only after a successful load, so a failed load leaves any earlier entry for
                // this key in place.
                AdLoaderFactory.getLoadedInterstitials(AdLoaderFactory.this).put(adSettings.getKey(), rewardedAdAdapter);
            }
        }));
    }

    public static Map getLoadedBanners(AdLoaderFactory adLoaderFactory) {
        return adLoaderFactory.loaded;
    }

    @Override
    public void loadInterstitial(final Context context, final AdSettings adSettings, AdLoadListener bannerListener) {
        final InterstitialAdAdapter bannerAdAdapter = new InterstitialAdAdapter(context, this.adRequestConfig, adSettings, this.requestFactory, bannerListener);
        MainThreadPoster.postToMainThread(() -> bannerAdAdapter.load(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                AdLoaderFactory.getLoadedBanners(AdLoaderFactory.this).put(adSettings.getKey(), bannerAdAdapter);
            }
        }));
    }
}
