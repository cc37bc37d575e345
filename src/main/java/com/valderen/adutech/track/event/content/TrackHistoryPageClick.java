/*
 * Builds the history page click event; the constructor sets only the event name, and the
 * three-argument parseDramaInfoJson hands the JSON to the inherited one-argument form, then adds
 * history_type by name and click_content.
 */
package com.valderen.adutech.track.event.content;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.event.content.enums.HistoryType;

public class TrackHistoryPageClick extends BaseTrack {

    public TrackHistoryPageClick() {
        super(TrackCons.TRACK_HISTORY_PAGE_CLICK);
    }

    public void parseDramaInfoJson(String dramaInfoJson, HistoryType historyType, String clickContent) {
        parseDramaInfoJson(dramaInfoJson);
        put("history_type", historyType.name());
        put("click_content", clickContent);
    }
}
