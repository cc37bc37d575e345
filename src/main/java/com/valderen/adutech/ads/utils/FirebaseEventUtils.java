/*
 * Logs Firebase Analytics events for ad revenue, notification sends and opens, and named taps,
 * each through the instance for the config model's Context.
 */
package com.valderen.adutech.ads.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;

public class FirebaseEventUtils {
    public static void revenue(float value) {
        Bundle params = new Bundle();
        // The float is widened to double for VALUE, and Firebase pairs VALUE with CURRENCY to read
        // the amount.
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001", params);
    }

    /**
     * Only logs a "send_notificaton" event with the message text. clickFirebaseMessage logs
     * "open_notificaton" the same way.
     */
    public static void getFirebaseMessage(String you_short_message) {
        Bundle bundle = new Bundle();
        bundle.putString("you_short_message", you_short_message);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        firebaseAnalytics.logEvent("send_notificaton", bundle);
    }

    public static void clickFirebaseMessage(String you_short_message) {
        Bundle bundle = new Bundle();
        bundle.putString("you_short_message", you_short_message);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        firebaseAnalytics.logEvent("open_notificaton", bundle);
    }

    /**
     * The tag itself becomes the event name with no parameters, so it has to meet Firebase's
     * event-name rules or the event is dropped.
     */
    public static void clickToDramaPlay(String tag) {
        Bundle bundle = new Bundle();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        firebaseAnalytics.logEvent(tag, bundle);
    }
}
