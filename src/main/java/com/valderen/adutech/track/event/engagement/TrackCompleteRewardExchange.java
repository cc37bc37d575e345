/*
 * Builds the reward exchange completion event from the gift's id, name and points; points is an
 * Integer, so a null value reaches put as null.
 */
package com.valderen.adutech.track.event.engagement;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackCompleteRewardExchange extends BaseTrack {

    public TrackCompleteRewardExchange(String giftId, String giftName, Integer points) {
        super(TrackCons.TRACK_COMPLETE_REWARD_EXCHANGE);
        put("gift_id", giftId);
        put("gift_name", giftName);
        put("points", points);
    }
}
