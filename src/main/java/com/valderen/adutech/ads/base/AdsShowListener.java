package com.valderen.adutech.ads.base;

/** What happens to an ad once it is shown, by ad unit id: shown, then dismissed, or failed. */
public interface AdsShowListener {
    void onAdShow(String adUnitId);

    void onAdDismissed(String adUnitId);

    void onAdFailed(String adUnitId, AdsError adsError);
}
