/*
 * An IapTrack under the initiate purchase event name, adding no fields.
 */
package com.valderen.adutech.track.event.iap;

import com.valderen.adutech.track.cons.TrackCons;

public class TrackIntiatePurchase extends IapTrack {

    public TrackIntiatePurchase() {
        super(TrackCons.TRACK_INITIATE_PURCHASE);
    }
}
