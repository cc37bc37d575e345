/*
 * Builds the home page rech event; rech_type is the HomePageRechType constant's name, one of
 * OPENAPP, EXITPLAYER or TABSWITCHING.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackHomePageRech extends BaseTrack {

    public TrackHomePageRech(HomePageRechType type) {
        super(TrackCons.TRACK_HOMEPAGE_RECH);
        put("rech_type", type.name());
    }

    public enum HomePageRechType {
        OPENAPP, EXITPLAYER, TABSWITCHING
    }
}
