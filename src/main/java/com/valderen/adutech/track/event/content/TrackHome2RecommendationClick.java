/*
 * Builds the recommendation click event; the constructor sets only the event name, and
 * parseDramaInfoJson passes the JSON to the inherited one-argument form, then adds click_type as
 * the constant's name.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.event.content.enums.Home2RecommendationClickType;

public class TrackHome2RecommendationClick extends BaseTrack {

    public TrackHome2RecommendationClick() {
        super(TrackCons.TRACK_TAB2_RECOMMENDATION_CLICK);
    }

    public void parseDramaInfoJson(String dramaInfoJson, Home2RecommendationClickType clickType) {
        parseDramaInfoJson(dramaInfoJson);
        put("click_type", clickType.name());
    }
}
