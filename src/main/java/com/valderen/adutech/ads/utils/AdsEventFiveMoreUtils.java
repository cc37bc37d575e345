/*
 * Batches ad revenue reports to Firebase and Facebook. The first four positive amounts are kept as
 * a JSON list in ShareUtils, and the fifth flushes all five. Every later amount is sent at once. A
 * persisted counter decides which branch runs, so the batching survives restarts and depends on
 * the order of calls.
 */
package com.valderen.adutech.ads.utils;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdsEventFiveMoreUtils {
    private static final String TAG = "AdsEventFiveMoreUtils";

    private static void logDebug(String message) {
        Log.d(TAG, message);
    }

    private static final String CURRENCY = "USD";

    private static final int UPLOAD_THRESHOLD = 5;

    /**
     * Sends one "screan_view" event with the amount as VALUE in USD. The Context comes from the
     * config model, which must already be loaded.
     */
    private static void logRevenueToFirebase(double revenue) {
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        firebaseAnalytics.logEvent("screan_view", bundle);
    }

    /**
     * Exceptions from the Facebook logger are caught and logged, so a Facebook failure does not
     * skip the caller's counter update.
     */
    private static void logRevenueToFacebook(double revenue) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
            Bundle bundle = new Bundle();
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, CURRENCY);
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, revenue, bundle);
        } catch (Exception e) {
            Log.e("FacebookEvent", "Failed to log ad revenue", e);
        }
    }
    private static void logRevenueToAllPlatforms(double revenue) {
        logRevenueToFirebase(revenue);
        logRevenueToFacebook(revenue);
    }

    private static void savePendingRevenues(List<Double> revenueList) {
        String jsonList = new JSONArray(revenueList).toString();
        ShareUtils.getInstance().setString("pending_ads_revenue_list", jsonList);
        logDebug("保存列表到 SP: " + jsonList);
    }

    /**
     * Falls back to "[]" when the key is absent. Malformed JSON yields an empty list, which drops
     * any amounts buffered so far.
     */
    private static List<Double> readPendingRevenues() {
        String jsonList = ShareUtils.getInstance().getString("pending_ads_revenue_list", "[]");
        List<Double> revenueList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonList);
            for (int i = 0; i < jsonArray.length(); i++) {
                revenueList.add(jsonArray.getDouble(i));
            }
        } catch (JSONException e) {
            logDebug("读取收益列表失败，JSON 格式错误: " + e.getMessage());
            return new ArrayList<>();
        }
        return revenueList;
    }

    private static void clearPendingRevenues() {
        ShareUtils.getInstance().setString("pending_ads_revenue_list", "[]");
        logDebug("已清空 SP 中的收益列表。");
    }

    /**
     * Zero or negative revenue returns before the counter moves, so it neither counts toward the
     * five nor is reported.
     */
    public static void trackAndLogAdRevenue(double revenue) {
        if (revenue <= 0) {
            logDebug("传入的收益小于等于 0，校正为 0.01");
            return;
        }

        // Example: a stored count of 4 becomes 5, so the branch below sends the four buffered
        // amounts plus this one.
        int count = ShareUtils.getInstance().getInt("ads_revenue_count_five_more", 0) + 1;
        logDebug("当前收益: " + revenue + ", 新计数：" + count);

        if (count > UPLOAD_THRESHOLD) {
            // 超过 5 次，直接上报当前收益
            logDebug("超过 5 次，直接上报收益: " + revenue);
            logRevenueToAllPlatforms(revenue);
        } else {
            // 读取历史收益列表，添加当前收益
            List<Double> pendingRevenues = readPendingRevenues();
            // Added before the threshold check, so the fifth amount is sent with the flush rather
            // than left out.
            pendingRevenues.add(revenue);

            // 如果达到 5 次，批量上报所有收益
            if (count == UPLOAD_THRESHOLD) {
                logDebug("达到第 5 次，开始循环上报历史收益...");
                for (double amount : pendingRevenues) {
                    logDebug("循环上报: " + amount);
                    logRevenueToAllPlatforms(amount);
                }
                // Resets the list to "[]" after sending. Later calls take the count-above-5 path
                // and do not read the list again while the count stays above 5.
                clearPendingRevenues();
            } else {
                // 未达到 5 次，保存当前金额
                logDebug("未满 5 次，保存历史金额。");
                savePendingRevenues(pendingRevenues);
            }
        }

        // 更新收益计数
        ShareUtils.getInstance().setInt("ads_revenue_count_five_more", count);
    }
}
