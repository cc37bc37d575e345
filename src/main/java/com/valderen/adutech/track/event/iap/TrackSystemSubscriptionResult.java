/*
 * An IapTrack under the system subscription result event name, adding nothing.
 */
package com.valderen.adutech.track.event.iap;

import com.valderen.adutech.track.cons.TrackCons;

public class TrackSystemSubscriptionResult extends IapTrack {

    public TrackSystemSubscriptionResult() {
        super(TrackCons.TRACK_SYSTEM_SUBSCRIPTION_RESULT);
    }
}
