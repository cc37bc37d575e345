/*
 * Builds the reward click event with page_type as the PageType constant's name, currently only
 * REWARD, and the given click_content string.
 */
package com.valderen.adutech.track.event.engagement;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.event.engagement.enums.PageType;

public class TrackRewardClick extends BaseTrack {

    public TrackRewardClick(PageType pageType, String clickContent) {
        super(TrackCons.TRACK_REWARD_CLICK);
        put("page_type", pageType.name());
        put("click_content", clickContent);
    }
}
