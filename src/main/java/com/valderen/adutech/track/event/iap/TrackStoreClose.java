/*
 * An IapTrack under the store close event name.
 */
package com.valderen.adutech.track.event.iap;

import com.valderen.adutech.track.cons.TrackCons;

public class TrackStoreClose extends IapTrack {

    public TrackStoreClose() {
        super(TrackCons.TRACK_STORE_CLOSE);
    }
}
