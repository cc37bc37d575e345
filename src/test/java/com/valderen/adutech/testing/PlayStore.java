package com.valderen.adutech.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.billing.base.BaseBillingSdk;
import com.valderen.adutech.billing.google.GoogleBillingSdk;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import play.GooglePlayStandIn;

/**
 * Google Play behind the app's billing on a device where Play is installed: BillingSdk then talks to the given
 * Play answer. The host (AppHost) puts the unpaid stand-in there; a test may put the paid answer instead.
 */
public final class PlayStore {
    /** the billing that was behind BillingSdk before, put back by restore() */
    private static BaseBillingSdk appSdk;

    private PlayStore() {
    }

    /** Puts a fresh Google billing, talking to the given Play answer, behind BillingSdk on a device with Play. */
    public static <T extends GooglePlayStandIn> T use(T play) {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        GoogleBillingSdk sdk = new GoogleBillingSdk();
        play.app = ReflectionHelpers.getField(sdk, "purchasesUpdatedListener");
        ReflectionHelpers.setField(sdk, "mBillingClient", play);
        appSdk = ReflectionHelpers.getField(BillingSdk.getInstance(), "mBillingSdk");
        ReflectionHelpers.setField(BillingSdk.getInstance(), "mBillingSdk", sdk);
        BillingSdk.getInstance().init(app, ConfigLoaderUtil.getInstance().getAppBuildConfig(),
                BillingSdk.getInstance().getBillingListener());
        return play;
    }

    /** Puts the billing that was there before the last use() back behind BillingSdk. */
    public static void restore() {
        if (appSdk != null) {
            ReflectionHelpers.setField(BillingSdk.getInstance(), "mBillingSdk", appSdk);
            appSdk = null;
        }
    }

    /**
     * Google Play as it answers a signed-in account that pays: the stand-in's plans, the bought plan reported
     * after the flow, acknowledgement of it, and the account's purchases.
     */
    public static class Paid extends GooglePlayStandIn {
        public final Map<String, Boolean> acknowledged = new LinkedHashMap<>();
        public final long purchaseTime = System.currentTimeMillis() - 60_000;
        /** the plan the user confirms in Play's purchase sheet */
        public String confirming;

        private Purchase purchase(String productId) throws Exception {
            return new Purchase(new JSONObject()
                    .put("orderId", "GPA." + productId)
                    .put("packageName", "com.valderen.adutech")
                    .put("productId", productId)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + productId)
                    .put("quantity", 1)
                    .put("autoRenewing", true)
                    .put("acknowledged", acknowledged.get("token-" + productId))
                    .toString(), "signature");
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            String id = confirming;
            acknowledged.put("token-" + id, false);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    app.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(id)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            return result(BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.put(params.getPurchaseToken(), true);
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            List<Purchase> owned = new ArrayList<>();
            try {
                for (String token : acknowledged.keySet()) {
                    owned.add(purchase(token.substring("token-".length())));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned);
        }
    }
}
