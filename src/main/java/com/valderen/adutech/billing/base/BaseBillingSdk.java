package com.valderen.adutech.billing.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valderen.adutech.config.base.IAppBuildConfig;

/**
 * A billing provider behind BillingSdk. BillingSdk creates one through the registered SdkProvider and forwards
 * every call to it.
 */
public abstract class BaseBillingSdk {
    private static final String TAG = "BaseBillingSdk";

    public abstract void init(Context context, IAppBuildConfig config, BillingListener billingListener);

    public abstract void setVip(boolean isVip);

    public abstract boolean isVip();

    public abstract void checkCustomerInfo(boolean fromBilling);

    public abstract void startSubscription(Activity activity, String productId, String dramaTitle, String dramaPay,
                                           String obfuscatedAccountId, BillingActionListener billingActionListener);

    public abstract void cancelSubscription(Activity activity, String productId);

    /**
     * Asks for the plan of productId; a provider that holds plans answers through the listener.
     */
    public void tryToGetCache(Context context, String productId, BillingShowActionListener billingShowActionListener) {
        Log.i(TAG, "tryToGetCache productId:" + productId);
    }

    public abstract BillingListener getBillingListener();

    public abstract void sendVip(boolean isVip, long expireTime, String subscriptionCode);
}
