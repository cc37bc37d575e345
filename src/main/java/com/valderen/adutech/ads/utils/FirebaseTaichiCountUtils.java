/*
 * Keeps a persisted event count and a running float total of event values. After each counted
 * event, it logs every threshold event whose count matches exactly and whose total is at least the
 * target, to both Firebase and the Kochava tracker. Counting stops after 20 events.
 */
package com.valderen.adutech.ads.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kochava.tracker.events.Events;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;

public class FirebaseTaichiCountUtils {
    public static int getEventCount() {
        return ShareUtils.getInstance().getInt("Taichi_Troas_Cache_Count", 0);
    }

    public static float getEventValue() {
        return ShareUtils.getInstance().getFloat("Taichi_Troas_Cache_Count_Value", 0);
    }

    /**
     * Uses exact equality, so each count threshold can fire only on the one call that reaches it.
     */
    public static boolean isEventCountReach(int target) {
        return getEventCount() == target;
    }

    public static boolean isEventValueReach(double target) {
        return getEventValue() >= target;
    }

    public static void countEvent(double eventValue) {
        int count = ShareUtils.getInstance().getInt("Taichi_Troas_Cache_Count", 0);
        // Checked before incrementing, so the last counted event raises the count from 19 to 20.
        // Negative values are still added to the total.
        if (count > 19) {
            //超过19次不再统计了。
            return;
        }
        count++;
        ShareUtils.getInstance().setInt("Taichi_Troas_Cache_Count",count);
        float countValue = ShareUtils.getInstance().getFloat("Taichi_Troas_Cache_Count_Value",0);
        countValue += eventValue;
        // The sum is stored as a float, so totals carry float rounding.
        ShareUtils.getInstance().setFloat("Taichi_Troas_Cache_Count_Value",(float) countValue);
        reportEvent();
    }

    public static void reportEvent() {
        // Example: on the fifth event with a total of 0.12, the 0.08 and 0.1 checks pass and 0.15
        // fails, so two events go out. Because the count then moves past 5, the 0.15 event is not
        // sent even if the total later grows.
        reportEventIfConditionMet(5, 0.08, INSTALL_TURE_05_GET_08_AI);
        reportEventIfConditionMet(5, 0.1, INSTALL_TURE_05_GET_10_AI);
        reportEventIfConditionMet(5, 0.15, INSTALL_TURE_05_GET_15_AI);
        reportEventIfConditionMet(10, 0.2, INSTALL_TURE_10_GET_20_AI);
        reportEventIfConditionMet(10, 0.3, INSTALL_TURE_10_GET_30_AI);
        reportEventIfConditionMet(20, 0.4, INSTALL_TURE_20_GET_40_AI);
        reportEventIfConditionMet(20, 0.5, INSTALL_TURE_20_GET_50_AI);
    }

    private static void reportEventIfConditionMet(int count, double value, String eventName) {
        if (isEventCountReach(count) && isEventValueReach(value)) {
            // 直接上报事件，不再做其他检查
            Bundle params = new Bundle();
            params.putDouble(FirebaseAnalytics.Param.VALUE, getEventValue());
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext()).logEvent(eventName, params);
            Events.getInstance().send(eventName);
        }
    }

    private static final String INSTALL_TURE_05_GET_08_AI = "install_true_05_get_08_ai";
    private static final String INSTALL_TURE_05_GET_10_AI = "install_true_05_get_10_ai";
    private static final String INSTALL_TURE_05_GET_15_AI = "install_true_05_get_15_ai";
    private static final String INSTALL_TURE_10_GET_20_AI = "install_true_10_get_20_ai";
    private static final String INSTALL_TURE_10_GET_30_AI = "install_true_10_get_30_ai";
    private static final String INSTALL_TURE_20_GET_40_AI = "install_true_20_get_40_ai";
    private static final String INSTALL_TURE_20_GET_50_AI = "install_true_20_get_50_ai";
}
