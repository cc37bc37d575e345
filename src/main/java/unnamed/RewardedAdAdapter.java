/*
 * Loads and shows a rewarded ad through the Google Mobile Ads RewardedAd API, sending load and
 * reward events through a RewardedCallbackSet kept in the inherited listener field; show only
 * displays an ad once the inherited result field holds a RewardedAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedAdAdapter extends AdLoaderBase implements RewardedAdHandler {
    public RewardedAdAdapter(Context context, AdPlacement adPlacement, AdSettings adSettings, AdEventListener adEventListener, AdCallbacks adCallbacks) {
        super(context, adSettings, adPlacement, adEventListener);
        // The listener is replaced here because doLoad and show both cast it to
        // RewardedCallbackSet.
        this.listener = new RewardedCallbackSet(adCallbacks, this);
    }

    @Override
    public void doLoad(AdRequest adRequest, AdLoadListener adLoadListener) {
        RewardedAd.load(this.context, this.adConfig.getAdUnitId(), adRequest, ((RewardedCallbackSet) this.listener).getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        if (this.result != null) {
            ((RewardedAd) this.result).show(activity, ((RewardedCallbackSet) this.listener).getRewardListener());
        } else {
            this.tracker.handleError(ErrorMapper.notLoadedError(this.adConfig));
        }
    }

}
