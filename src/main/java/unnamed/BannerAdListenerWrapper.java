/*
 * Load listener of one banner: its Google Mobile Ads AdListener tells the recorded load listener
 * and the OnBannerAdListener that the banner has loaded.
 */
package unnamed;

public final class BannerAdListenerWrapper extends AdLoadListenerHolder {
    public final OnBannerAdListener onBannerAdListener;
    public final AdMobBannerAd bannerAd;

    public BannerAdListenerWrapper(OnBannerAdListener onBannerAdListener, AdMobBannerAd bannerAd) {
        this.onBannerAdListener = onBannerAdListener;
        this.bannerAd = bannerAd;
    }

    public com.google.android.gms.ads.AdListener getAdListener() {
        return new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setResult(bannerAd.adView);
                if (listener != null) {
                    listener.onAdLoaded();
                }
                if (onBannerAdListener != null) {
                    onBannerAdListener.onAdLoaded();
                }
            }
        };
    }
}
