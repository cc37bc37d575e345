/*
 * An IapTrack under the store product display event name, adding nothing.
 */
package com.valderen.adutech.track.event.iap;

import com.valderen.adutech.track.cons.TrackCons;

public class TrackStoreProductDisplay extends IapTrack {

    public TrackStoreProductDisplay() {
        super(TrackCons.TRACK_STORE_PRODUCT_DISPLAY);
    }
}
