/*
 * Builds the app start event; start_type is the StartType constant's name, CLOD or HOT.
 */
package com.valderen.adutech.track.event.system;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackAppStart extends BaseTrack {

    public TrackAppStart(StartType startType) {
        super(TrackCons.TRACK_APP_START);
        put("start_type", startType.name());
    }

    public enum StartType {
        CLOD, HOT
    }
}
