/*
 * Events of a banner ad.
 */
package unnamed;

public interface OnBannerAdListener {
    void onAdLoaded();
}
