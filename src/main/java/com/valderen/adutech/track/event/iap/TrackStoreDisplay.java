/*
 * An IapTrack under the store display event name, adding nothing.
 */
package com.valderen.adutech.track.event.iap;

import com.valderen.adutech.track.cons.TrackCons;

public class TrackStoreDisplay extends IapTrack {

    public TrackStoreDisplay() {
        super(TrackCons.TRACK_STORE_DISPLAY);
    }
}
