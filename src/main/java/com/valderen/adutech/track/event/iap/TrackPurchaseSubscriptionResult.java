/*
 * An IapTrack under the purchase subscription result event name, adding no fields.
 */
package com.valderen.adutech.track.event.iap;

import com.valderen.adutech.track.cons.TrackCons;

public class TrackPurchaseSubscriptionResult extends IapTrack {

    public TrackPurchaseSubscriptionResult() {
        super(TrackCons.TRACK_PURCHASE_SUBSCRIPTION_RESULT);
    }
}
