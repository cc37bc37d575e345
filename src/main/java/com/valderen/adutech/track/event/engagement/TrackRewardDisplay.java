/*
 * Builds the reward display event, whose only field, page_type, is the PageType constant's name.
 */
package com.valderen.adutech.track.event.engagement;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.event.engagement.enums.PageType;

public class TrackRewardDisplay extends BaseTrack {

    public TrackRewardDisplay(PageType pageType) {
        super(TrackCons.TRACK_REWARD_DISPLAY);
        put("page_type", pageType.name());
    }
}
