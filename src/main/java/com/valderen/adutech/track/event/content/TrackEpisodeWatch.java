/*
 * Builds the episode watch event with the same fields as play start: the drama data through
 * putDrama, the source's tracking value, and the PlayerType constant's name.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;

public class TrackEpisodeWatch extends BaseTrack {

    public TrackEpisodeWatch(String dramaId, String title, int episode, int total, boolean locked, Source source, PlayerType playerType) {
        super(TrackCons.TRACK_EPISODE_WATCH);
        putDrama(dramaId, title, episode, total, locked);
        put("source", source.type);
        put("player_type", playerType.name());
    }
}
