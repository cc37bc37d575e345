/*
 * Base for tracking events. A subclass passes its event name and fills the params Bundle through
 * put, putDrama or parseDramaInfoJson. The event time is the wall-clock time when the object is
 * built. Every value is stored as a string, so readers of params get text for numbers and booleans
 * too.
 */
package com.valderen.adutech.config.track.base;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * One tracking event: its name (from TrackCons) and its parameters. TrackManager stores it as a TrackEventEntity
 * and uploads it later.
 */
public abstract class BaseTrack {
    private final String eventName;
    /**
     * Set when the object is built, not when the event is stored or uploaded.
     */
    private final long eventTime = System.currentTimeMillis();
    protected final Bundle params = new Bundle();

    protected BaseTrack(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public Bundle getParams() {
        return params;
    }

    protected void put(String key, Object value) {
        // A null becomes an empty string, the int 3 becomes "3" and true becomes "true".
        params.putString(key, value == null ? "" : String.valueOf(value));
    }

    protected void putDrama(String dramaId, String title, int episode, int total, boolean locked) {
        put("drama_id", dramaId);
        put("drama_title", title);
        put("episode_number", episode);
        put("episode_size", total);
        put("is_paid_episode", locked);
    }

    /** Copies every field of a drama-info JSON (TrackDramaInfoJsonUtil) into the parameters. */
    public void parseDramaInfoJson(String dramaInfoJson) {
        if (dramaInfoJson == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(dramaInfoJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key that already exists in params is overwritten. opt gives JSONObject.NULL
                // for a JSON null, which String.valueOf turns into "null".
                put(key, json.opt(key));
            }
        } catch (Exception e) {
            // On malformed JSON, the raw text is kept whole under this one key.
            put("drama_info", dramaInfoJson);
        }
    }
}
