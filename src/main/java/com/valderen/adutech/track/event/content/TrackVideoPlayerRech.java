/*
 * Builds the video player rech event from the drama data through putDrama, plus three kinds of
 * value: short_type is the ShortType's getType string ("free"), source its type string, and
 * player_type the PlayerType constant's name ("PLAYER").
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;

public class TrackVideoPlayerRech extends BaseTrack {

    public TrackVideoPlayerRech(String dramaId, String title, int episode, int total, boolean locked, ShortType shortType, Source source, PlayerType playerType) {
        super(TrackCons.TRACK_VIDEO_PLAYER_RECH);
        putDrama(dramaId, title, episode, total, locked);
        put("short_type", shortType.getType());
        put("source", source.type);
        put("player_type", playerType.name());
    }
}
