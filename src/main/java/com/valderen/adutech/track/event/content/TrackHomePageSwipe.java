/*
 * Builds the home page swipe event; module_type is the given string, put as is.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackHomePageSwipe extends BaseTrack {

    public TrackHomePageSwipe(String moduleType) {
        super(TrackCons.TRACK_SWIPE_HOME_PAGE);
        put("module_type", moduleType);
    }
}
