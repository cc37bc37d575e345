/*
 * Builds the home page click event from the drama's id and title, the source's lowercase tracking
 * value, and the ShortType's getType string such as "free".
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.enums.Source;

public class TrackHomePageClick extends BaseTrack {

    public TrackHomePageClick(String dramaId, String title, Source source, ShortType shortType) {
        super(TrackCons.TRACK_HOME_PAGE_CLICK);
        put("drama_id", dramaId);
        put("drama_title", title);
        put("source", source.type);
        put("short_type", shortType.getType());
    }
}
