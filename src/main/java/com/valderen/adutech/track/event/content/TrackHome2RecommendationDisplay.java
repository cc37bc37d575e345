/*
 * Builds the recommendation display event, which carries only its event name and no fields of its
 * own.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackHome2RecommendationDisplay extends BaseTrack {

    public TrackHome2RecommendationDisplay() {
        super(TrackCons.TRACK_TAB2_RECOMMENDATION_DISPLAY);
    }
}
