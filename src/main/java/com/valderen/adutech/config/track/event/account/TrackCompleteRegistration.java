/*
 * Registration-result tracking event that records result and msg as strings; a null msg is stored
 * as an empty string.
 */
package com.valderen.adutech.config.track.event.account;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.cons.TrackCons;

public class TrackCompleteRegistration extends BaseTrack {

    public TrackCompleteRegistration(String result, String msg) {
        super(TrackCons.TRACK_COMPLETE_REGISTRATION);
        put("result", result);
        put("msg", msg);
    }
}
