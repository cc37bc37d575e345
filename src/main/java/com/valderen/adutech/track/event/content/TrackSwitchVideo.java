/*
 * Builds the switch video event: the drama data through putDrama, the source's tracking value, the
 * PlayerType name, and select_type as SWIPE_UP, SWIPE_DOWN or SELECT_EPISODE, each sent as the
 * constant's name.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;

public class TrackSwitchVideo extends BaseTrack {

    public TrackSwitchVideo(String dramaId, String title, int episode, int total, boolean locked, Source source, PlayerType playerType, SelectType selectType) {
        super(TrackCons.TRACK_SWITCH_VIDEO);
        putDrama(dramaId, title, episode, total, locked);
        put("source", source.type);
        put("player_type", playerType.name());
        put("select_type", selectType.name());
    }

    public enum SelectType {
        SWIPE_UP, SWIPE_DOWN, SELECT_EPISODE
    }
}
