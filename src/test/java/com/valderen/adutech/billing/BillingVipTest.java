package com.valderen.adutech.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.billing.base.BaseBillingSdk;
import com.valderen.adutech.billing.base.BillingActionListener;
import com.valderen.adutech.billing.google.GoogleBillingSdk;
import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * The VIP subscription (J17) as MyApp starts it: BillingSdk over Google Play Billing.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingVipTest {
    private static final String DRAMA_PAY = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP("unlock", "7", "Drama", 3, 40, true, "OTHER", false);

    private BaseBillingSdk appSdk;

    /** Without a Play Store the plans don't load, a purchase fails at once and the user stays unpaid: ads are still asked for. */
    @Test
    public void withoutPlayStoreNoPlanLoadsAndThePurchaseFails() throws Exception {
        AppHost.realPhoneWithBackend();
        List<BillingShowData> plans = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        settle(() -> false);  // the fetch thread and the billing client's answer
        assertTrue(plans.isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> actions = new ArrayList<>();
        BillingSdk.getInstance().startSubscription(activity, "week_vip", "Drama", DRAMA_PAY, "account", (action, error) -> actions.add(new Object[]{action, error}));
        assertEquals(1, actions.size());
        assertEquals(BillingActionListener.BillingAction.PURCHASE_FAIL, actions.get(0)[0]);
        assertNotNull(actions.get(0)[1]);
        assertFalse(BillingSdk.getInstance().isVip());
        assertFalse(ConfigLoaderUtil.isVip());
        assertEquals("loaded", requestUnlockAd(activity));
    }

    /**
     * With Play answering as a paying account: the plans load with their prices; each plan bought is
     * acknowledged, verified with the backend and stored as VIP until the purchase time plus the plan's
     * length (week 7, month 30, year 365 days).
     */
    @Test
    public void aPaidPurchaseIsAcknowledgedVerifiedAndStoredAsVipUntilThePlanExpires() throws Exception {
        BackendStandIn backend = AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
        PaidPlayStore store = startBillingWith(new PaidPlayStore());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<BillingShowData> plans = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        settle(() -> plans.size() == 3);
        assertEquals(3, plans.size());
        assertEquals("week_vip", plans.get(0).getProductId());
        assertEquals("$4.99", plans.get(0).getFormattedPrice());
        assertFalse(LoginHelper.isVip());

        Map<String, Integer> days = new LinkedHashMap<>();
        days.put("week_vip", 7);
        days.put("month_vip", 30);
        days.put("year_vip", 365);
        for (Map.Entry<String, Integer> plan : days.entrySet()) {
            List<BillingActionListener.BillingAction> actions = new ArrayList<>();
            store.confirming = plan.getKey();
            BillingSdk.getInstance().startSubscription(activity, plan.getKey(), "Drama", DRAMA_PAY, "account",
                    (action, error) -> actions.add(action));
            settle(() -> actions.contains(BillingActionListener.BillingAction.PURCHASE_SUCCESS));

            assertEquals(Arrays.asList(BillingActionListener.BillingAction.PURCHASE_PROGRESS,
                    BillingActionListener.BillingAction.PURCHASE_SUCCESS), actions);
            assertTrue(store.acknowledged.get("token-" + plan.getKey()));
            String expiry = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    .format(Instant.ofEpochMilli(store.purchaseTime).atZone(ZoneId.systemDefault()).plusDays(plan.getValue()));
            assertEquals(plan.getKey(), expiry, LoginHelper.getVipExpiryDate());
            assertTrue(ConfigLoaderUtil.isVip());
            assertTrue(BillingSdk.getInstance().isVip());
        }
        settle(() -> backend.received("pay/google/verify").size() == 3);
        List<String> verified = new ArrayList<>();
        for (com.google.gson.JsonElement body : backend.received("pay/google/verify")) {
            JsonObject purchase = body.getAsJsonObject();
            verified.add(purchase.get("productId").getAsString() + " " + purchase.get("purchaseToken").getAsString());
        }
        assertEquals(Arrays.asList("week_vip token-week_vip", "month_vip token-month_vip", "year_vip token-year_vip"), verified);
        assertEquals("This device is Vip", requestUnlockAd(activity));
    }

    /** What the request of the unlock ad answers: "loaded", or the refusal. */
    private static String requestUnlockAd(Activity activity) {
        List<String> heard = new ArrayList<>();
        AdsSdk.getInstance().releaseStrategyByFlag("unlock");
        AdsSdk.getInstance().requestStrategyByFlag(activity, "unlock", false, null, null, new AdsListener() {
            @Override
            public void onAdLoadedSuccessed(String flag, int count) {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadedFailed(String flag, int count, AdsError error) {
                heard.add(error.getMessage());
            }

            @Override
            public void onAdFailed(String flag, int count, AdsError error) {
                heard.add(error.getMessage());
            }

            @Override
            public void onAdShow(String flag, int count) {
            }

            @Override
            public void onAdDismissed(String flag, int count) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return String.join(", ", heard);
    }

    /** Puts a fresh Google billing, talking to the given Play answer, behind BillingSdk on a device with Play. */
    private <T extends BillingClient> T startBillingWith(T play) throws Exception {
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
        if (play instanceof PaidPlayStore) {
            ((PaidPlayStore) play).app = (PurchasesUpdatedListener) field(GoogleBillingSdk.class, "purchasesUpdatedListener").get(sdk);
        }
        field(GoogleBillingSdk.class, "mBillingClient").set(sdk, play);
        Field current = field(BillingSdk.class, "mBillingSdk");
        appSdk = (BaseBillingSdk) current.get(BillingSdk.getInstance());
        current.set(BillingSdk.getInstance(), sdk);
        BillingSdk.getInstance().init(app, ConfigLoaderUtil.getInstance().getAppBuildConfig(),
                BillingSdk.getInstance().getBillingListener());
        return play;
    }

    @After
    public void restoreAppBilling() throws Exception {
        if (appSdk != null) {
            field(BillingSdk.class, "mBillingSdk").set(BillingSdk.getInstance(), appSdk);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper and gives the billing threads time until done holds (at most 3 s). */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Google Play as it answers a signed-in account that pays: the app's three plans (asked in the app's
     * order), the bought plan reported after the flow, acknowledgement of it, and the account's purchases.
     */
    private static class PaidPlayStore extends BillingClient {
        private final Deque<String> plansAsked = new ArrayDeque<>(Arrays.asList("week_vip", "month_vip", "year_vip"));
        private final Map<String, ProductDetails> plans = new LinkedHashMap<>();
        final Map<String, Boolean> acknowledged = new LinkedHashMap<>();
        final long purchaseTime = System.currentTimeMillis() - 60_000;
        PurchasesUpdatedListener app;
        /** the plan the user confirms in Play's purchase sheet */
        String confirming;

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
