/*
 * Sends each named event with its Bundle to Firebase Analytics and, when asked, also to the
 * backend through DramaWatchService, with the Bundle flattened into a JSON string. The one shared
 * instance also keeps the current home position in memory and a refresh counter stored in
 * ShareUtils.
 */
package com.valderen.adutech.config.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.config.http.setvice.DramaWatchService;

import org.json.JSONObject;

/**
 * Analytics: events go to Firebase Analytics, and those marked for attribution also to the backend's attr/event
 * report. It also keeps where on the home screen the user is ("leave_on_…") and how often the feed was
 * refreshed.
 */
public class FirebaseValueBehaviorUtil {
    private static final FirebaseValueBehaviorUtil INSTANCE = new FirebaseValueBehaviorUtil();
    private static final String KEY_HOME2_RUSH_COUNT = "home2_rush_count";
    /**
     * Held only in memory, so it is empty again after the process restarts until setNowPosition is
     * called.
     */
    private String nowPosition = "";

    public static FirebaseValueBehaviorUtil getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String name, Bundle params, boolean toAttribution) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
        if (toAttribution) {
            String properties = null;
            if (params != null) {
                // Every value goes in as a string, so a Bundle with count 3 gives {"count":"3"};
                // with no Bundle the properties stay null.
                JSONObject json = new JSONObject();
                // A put that throws ends the loop, and the keys written before it are still sent.
                try {
                    for (String key : params.keySet()) {
                        json.put(key, String.valueOf(params.get(key)));
                    }
                } catch (Exception ignored) {
                }
                properties = json.toString();
            }
            new DramaWatchService().postAttrEventLogs(name, -9999, properties, null);
        }
    }

    public void setNowPosition(String position) {
        nowPosition = position;
    }

    public String getNowPosition() {
        return nowPosition;
    }

    public void addHome2RushCount() {
        // The stored count plus one is saved before logging, so the first call sends value 1.
        int count = ShareUtils.getInstance().getInt(KEY_HOME2_RUSH_COUNT, 0) + 1;
        ShareUtils.getInstance().setInt(KEY_HOME2_RUSH_COUNT, count);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.VALUE, count);
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent("home2_rush", bundle);
    }
}
