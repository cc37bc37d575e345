/*
 * Builds the drama fields of a tracking event as one JSON string. Both public methods start from
 * the same six-field object made by dramaInfo, and the IAP variant adds its two extra keys on top.
 * Either method returns null instead of throwing when building fails, so callers must be ready for
 * a missing string.
 */
package com.valderen.adutech.track.utils;

import org.json.JSONObject;

/** The drama fields that tracking events carry, as one JSON text (BaseTrack.parseDramaInfoJson reads it back). */
public class TrackDramaInfoJsonUtil {

    public static String getDramaInfoJson(String dramaId, String title, int episode, int total, boolean isLocked, String shortType) {
        try {
            return dramaInfo(dramaId, title, episode, total, isLocked, shortType).toString();
        } catch (Exception e) {
            // Any failure while building is swallowed here, so the caller gets null instead of an
            // exception and cannot tell why.
            return null;
        }
    }

    public static String getDramaInfoJsonIAP(String triggerScenario, String dramaId, String title, int episode, int total,
                                             boolean isPaid, String shortType, boolean isRetentionPopup) {
        try {
            // The isPaid flag goes into is_paid_episode, the same key that getDramaInfoJson fills
            // from isLocked. The two IAP keys are added after the shared ones.
            JSONObject json = dramaInfo(dramaId, title, episode, total, isPaid, shortType);
            json.put("trigger_scenario", triggerScenario);
            json.put("is_retention_popup", isRetentionPopup);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject dramaInfo(String dramaId, String title, int episode, int total, boolean isPaid, String shortType) throws Exception {
        JSONObject json = new JSONObject();
        json.put("drama_id", dramaId);
        json.put("drama_title", title);
        json.put("episode_number", episode);
        json.put("episode_size", total);
        json.put("is_paid_episode", isPaid);
        json.put("short_type", shortType);
        return json;
    }
}
