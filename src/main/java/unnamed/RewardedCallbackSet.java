/*
 * Callbacks of one rewarded ad: the load callback keeps the loaded ad in the adapter, then tells
 * the recorded load listener and the AdCallbacks; the reward listener tells the AdCallbacks.
 */
package unnamed;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedCallbackSet extends AdLoadListenerHolder {
    public final AdCallbacks adCallbacks;
    public final RewardedAdAdapter adapter;

    public RewardedCallbackSet(AdCallbacks adCallbacks, RewardedAdAdapter adapter) {
        this.adCallbacks = adCallbacks;
        this.adapter = adapter;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                adapter.setResult(rewardedAd);
                if (listener != null) {
                    listener.onAdLoaded();
                }
                adCallbacks.onAdLoaded();
            }
        };
    }

    public OnUserEarnedRewardListener getRewardListener() {
        return rewardItem -> adCallbacks.onUserEarnedReward();
    }
}
