/*
 * Login-result tracking event that records result and msg as strings; a null msg is stored as an
 * empty string.
 */
package com.valderen.adutech.config.track.event.account;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackCompleteLogin extends BaseTrack {

    public TrackCompleteLogin(String result, String msg) {
        super(TrackCons.TRACK_COMPLETE_LOGINACTION);
        put("result", result);
        put("msg", msg);
    }
}
