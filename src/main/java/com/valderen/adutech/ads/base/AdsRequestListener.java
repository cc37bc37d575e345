package com.valderen.adutech.ads.base;

/** The outcome of one ad load, by ad unit id. */
public interface AdsRequestListener {
    void onAdLoadedSuccessed(String adUnitId);

    void onAdLoadedFailed(String adUnitId, AdsError adsError);
}
