/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) entry point, which Maven Central does not serve. Connecting
 * names the user (connect flag TJC_OPTION_USER_ID); each user's currency balance is kept on this machine in
 * the app's SharedPreferences and grows when the offerwall (TJActivity) reports a completed task. Callbacks
 * come on the main thread, after the call returns.
 */
package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {
    static final String CURRENCY_NAME = "Points";
    private static final String PREFS = "tapjoy_currency";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static String userId;
    private static volatile boolean connected;

    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                                  TJConnectListener listener) {
        appContext = context.getApplicationContext();
        Object user = connectFlags == null ? null : connectFlags.get("TJC_OPTION_USER_ID");
        userId = user == null ? "" : user.toString();
        connected = true;
        if (listener != null) {
            MAIN.post(listener::onConnectSuccess);
        }
        return true;
    }

    static boolean isConnected() {
        return connected;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (!connected) {
            MAIN.post(() -> listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected"));
            return;
        }
        int balance = prefs().getInt(balanceKey(), 0);
        MAIN.post(() -> listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance));
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /** The offerwall reports a task the user completed: the user's balance grows by its reward. */
    static void awardCurrency(int amount) {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(balanceKey(), prefs.getInt(balanceKey(), 0) + amount).apply();
    }

    static Context context() {
        return appContext;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String balanceKey() {
        return "balance_" + userId;
    }
}
