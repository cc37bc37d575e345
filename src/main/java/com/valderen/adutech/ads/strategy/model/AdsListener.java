package com.valderen.adutech.ads.strategy.model;

import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.BaseAdsSdk;

import java.util.List;

/** A screen's view of one strategy flag: loaded or not, shown, dismissed, failed; count is the round. */
public interface AdsListener {
    void onAdLoadedSuccessed(String flag, int count);

    void onAdLoadedFailed(String flag, int count, AdsError error);

    void onAdFailed(String flag, int count, AdsError error);

    void onAdShow(String flag, int count);

    void onAdDismissed(String flag, int count);

    /** The native countdown listener handed to the flag's ads; none unless a screen shows a countdown. */
    default BaseAdsSdk.countDownListener getCountDownListener() {
        return null;
    }

    /** Every round of the flag has been shown. */
    default void onAllAdsCompleted(String flag, int count, List<AdResult> results) {
    }
}
