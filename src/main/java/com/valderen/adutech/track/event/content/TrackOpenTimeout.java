/*
 * Builds the open timeout event; open_timeout holds the milliseconds only after setOpenTimeout is
 * called.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackOpenTimeout extends BaseTrack {

    public TrackOpenTimeout() {
        super(TrackCons.TRACK_OPEN_TIMEOUT);
    }

    public void setOpenTimeout(long millis) {
        put("open_timeout", millis);
    }
}
