/*
 * Builds the home page display event, whose only field, short_type, is the ShortType's lowercase
 * getType string.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.enums.ShortType;

public class TrackHomePageDisplay extends BaseTrack {

    public TrackHomePageDisplay(ShortType shortType) {
        super(TrackCons.TRACK_HOME_PAGE_DISPLAY);
        put("short_type", shortType.getType());
    }
}
