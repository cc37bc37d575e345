package com.valderen.adutech.config.track.event.system;

import com.valderen.adutech.config.track.base.BaseTrack;

/** A request that failed or timed out (TrackCons has no name for it). */
public class TrackHttpError extends BaseTrack {

    public TrackHttpError(int code, String message) {
        super("http_error");
        put("code", code);
        put("message", message);
    }
}
