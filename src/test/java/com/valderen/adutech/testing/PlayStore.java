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
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.billing.base.BaseBillingSdk;
import com.valderen.adutech.billing.google.GoogleBillingSdk;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Google Play behind the app's billing, as a test sets it up: BillingSdk then talks to the given Play answer. */
public final class PlayStore {
    /** the app's own billing, put back by restore() */
    private static BaseBillingSdk appSdk;

    private PlayStore() {
    }

    /** Puts a fresh Google billing, talking to the given Play answer, behind BillingSdk on a device with Play. */
    public static <T extends BillingClient> T use(T play) throws Exception {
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
        if (play instanceof Paid) {
            ((Paid) play).app = (PurchasesUpdatedListener) field(GoogleBillingSdk.class, "purchasesUpdatedListener").get(sdk);
        }
        field(GoogleBillingSdk.class, "mBillingClient").set(sdk, play);
        Field current = field(BillingSdk.class, "mBillingSdk");
        appSdk = (BaseBillingSdk) current.get(BillingSdk.getInstance());
        current.set(BillingSdk.getInstance(), sdk);
        BillingSdk.getInstance().init(app, ConfigLoaderUtil.getInstance().getAppBuildConfig(),
                BillingSdk.getInstance().getBillingListener());
        return play;
    }

    /** Puts the app's own billing back behind BillingSdk. */
    public static void restore() throws Exception {
        if (appSdk != null) {
            field(BillingSdk.class, "mBillingSdk").set(BillingSdk.getInstance(), appSdk);
            appSdk = null;
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Google Play as it answers a signed-in account that pays: the app's three plans (asked in the app's
     * order), the bought plan reported after the flow, acknowledgement of it, and the account's purchases.
     */
    public static class Paid extends BillingClient {
        private final Deque<String> plansAsked = new ArrayDeque<>(Arrays.asList("week_vip", "month_vip", "year_vip"));
        private final Map<String, ProductDetails> plans = new LinkedHashMap<>();
        public final Map<String, Boolean> acknowledged = new LinkedHashMap<>();
        public final long purchaseTime = System.currentTimeMillis() - 60_000;
        PurchasesUpdatedListener app;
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
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            try {
                String id = plansAsked.removeFirst();
                JSONObject phase = new JSONObject().put("priceAmountMicros", 4_990_000L).put("priceCurrencyCode", "USD")
                        .put("formattedPrice", "$4.99").put("billingPeriod", "P1W").put("recurrenceMode", 1)
                        .put("billingCycleCount", 0);
                JSONObject offer = new JSONObject().put("basePlanId", id.replace("_vip", "")).put("offerIdToken", "offer-" + id)
                        .put("offerTags", new org.json.JSONArray()).put("pricingPhases", new org.json.JSONArray().put(phase));
                String json = new JSONObject().put("productId", id).put("type", ProductType.SUBS).put("title", id)
                        .put("name", id).put("description", id).put("skuDetailsToken", "details-" + id)
                        .put("subscriptionOfferDetails", new org.json.JSONArray().put(offer)).toString();
                Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
                c.setAccessible(true);
                ProductDetails details = c.newInstance(json);
                plans.put(id, details);
                listener.onProductDetailsResponse(result(BillingResponseCode.OK),
                        QueryProductDetailsResult.create(Collections.singletonList(details), Collections.emptyList()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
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

        @Override
        public void startConnection(BillingClientStateListener listener) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public int getConnectionState() {
            return ConnectionState.CONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingResponseCode.OK);
        }

        @Override
        public void endConnection() {
        }

        @Override
        public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }
    }
}
