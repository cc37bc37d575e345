/*
 * Robolectric tests of the VIP subscription, from plan loading through purchase, Play
 * acknowledgement and backend verification, then the stored expiry and its effect on ad requests.
 * AppHost prepares the device and backend. PlayStore swaps in a scripted billing answer, which
 * restoreAppBilling puts back after every test. settle and MainLooper.until give background
 * billing threads and main-looper callbacks time before each check. requestUnlockAd is the final
 * check in both tests: an unpaid user still gets the unlock ad loaded, while a VIP hears the
 * refusal message instead.
 */
package com.valderen.adutech.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.billing.base.BillingActionListener;
import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.MainLooper;
import com.valderen.adutech.testing.PlayStore;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/**
 * The VIP subscription (J17) as MyApp starts it: BillingSdk over Google Play Billing.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingVipTest {
    /**
     * Built once and passed as the drama payload to every startSubscription call in both tests.
     */
    private static final String DRAMA_PAY = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP("unlock", "7", "Drama", 3, 40, true, "OTHER", false);

    /**
     * With Play answering an account that does not pay: the plans load, the purchase sheet ends cancelled by the
     * user and the user stays unpaid: ads are still asked for.
     */
    @Test
    public void anUnpaidPurchaseEndsCancelledAndTheUserStaysUnpaid() throws Exception {
        AppHost.realPhoneWithBackend();
        // The list comes back at once and is filled later, which is why its size is polled instead
        // of read straight away.
        List<BillingShowData> plans = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        settle(() -> plans.size() == 3);  // the fetch thread and the billing client's answer
        // Asserted again after settle because settle gives up silently after about 3 s.
        assertEquals(3, plans.size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BillingActionListener.BillingAction> actions = new ArrayList<>();
        // Only the action is recorded; the error argument is dropped.
        BillingSdk.getInstance().startSubscription(activity, "week_vip", "Drama", DRAMA_PAY, "account", (action, error) -> actions.add(action));
        // Waits for both the progress and the cancel action before checking the order.
        settle(() -> actions.size() == 2);
        assertEquals(Arrays.asList(BillingActionListener.BillingAction.PURCHASE_PROGRESS,
                BillingActionListener.BillingAction.PURCHASE_FAIL_USER_CANCEL), actions);
        assertFalse(BillingSdk.getInstance().isVip());
        assertFalse(ConfigLoaderUtil.isVip());
        // An unpaid user still gets ads, so the unlock request loads normally.
        assertEquals("loaded", requestUnlockAd(activity));
    }

    /**
     * With Play answering as a paying account: the plans load with their prices; each plan bought is
     * acknowledged, verified with the backend (which accepts it: the app reports each verification a success)
     * and stored as VIP until the purchase time plus the plan's length (week 7, month 30, year 365 days).
     */
    @Test
    public void aPaidPurchaseIsAcknowledgedVerifiedAndStoredAsVipUntilThePlanExpires() throws Exception {
        BackendStandIn backend = AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
        // use installs the Paid store and returns it. The loop below changes its confirming field
        // for each plan, and the test reads its acknowledged map and purchaseTime.
        PlayStore.Paid store = PlayStore.use(new PlayStore.Paid());
        // The number of track uploads is taken before any purchase. The scan later starts from
        // this index, so earlier events are not counted.
        int events = backend.received("track/event/add").size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<BillingShowData> plans = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        settle(() -> plans.size() == 3);
        assertEquals(3, plans.size());
        assertEquals("week_vip", plans.get(0).getProductId());
        assertEquals("$4.99", plans.get(0).getFormattedPrice());
        assertFalse(LoginHelper.isVip());

        // A LinkedHashMap keeps the order week, month, year. The verification order asserted later
        // depends on this order.
        Map<String, Integer> days = new LinkedHashMap<>();
        days.put("week_vip", 7);
        days.put("month_vip", 30);
        days.put("year_vip", 365);
        for (Map.Entry<String, Integer> plan : days.entrySet()) {
            List<BillingActionListener.BillingAction> actions = new ArrayList<>();
            // Tells the store which product to confirm, so the purchase answer matches the plan
            // being bought.
            store.confirming = plan.getKey();
            BillingSdk.getInstance().startSubscription(activity, plan.getKey(), "Drama", DRAMA_PAY, "account",
                    (action, error) -> actions.add(action));
            // Waits only for the success action. The equals below then also rules out any extra
            // actions beyond progress and success.
            settle(() -> actions.contains(BillingActionListener.BillingAction.PURCHASE_SUCCESS));

            assertEquals(Arrays.asList(BillingActionListener.BillingAction.PURCHASE_PROGRESS,
                    BillingActionListener.BillingAction.PURCHASE_SUCCESS), actions);
            // Tokens take the form "token-" plus the product id. If the store has no entry for
            // that token, get returns null and unboxing it throws.
            assertTrue(store.acknowledged.get("token-" + plan.getKey()));
            // The expected expiry is the purchase time in the system zone plus the plan's days,
            // formatted to seconds. For example, a week plan bought at 10:00:00 runs until
            // 10:00:00 seven days later.
            String expiry = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    .format(Instant.ofEpochMilli(store.purchaseTime).atZone(ZoneId.systemDefault()).plusDays(plan.getValue()));
            // The plan key is the assertion message, so a failure names the plan whose expiry is
            // wrong.
            assertEquals(plan.getKey(), expiry, LoginHelper.getVipExpiryDate());
            assertTrue(ConfigLoaderUtil.isVip());
            assertTrue(BillingSdk.getInstance().isVip());
        }
        // Verification requests reach the backend off the main thread, so the test waits until all
        // three have arrived.
        settle(() -> backend.received("pay/google/verify").size() == 3);
        List<String> verified = new ArrayList<>();
        for (com.google.gson.JsonElement body : backend.received("pay/google/verify")) {
            JsonObject purchase = body.getAsJsonObject();
            verified.add(purchase.get("productId").getAsString() + " " + purchase.get("purchaseToken").getAsString());
        }
        // The requests are expected in purchase order, each carrying its own plan's token.
        assertEquals(Arrays.asList("week_vip token-week_vip", "month_vip token-month_vip", "year_vip token-year_vip"), verified);
        // A sorted set is used because each poll rescans the same uploads. Entries already seen
        // are not added twice, and the order of arrival does not matter.
        Set<String> results = new TreeSet<>();
        MainLooper.until("the verification results", () -> {
            // An upload is triggered on every poll so that queued track events actually reach the
            // backend.
            TrackManager.getInstance().triggerUpload();
            List<com.google.gson.JsonElement> uploaded = backend.received("track/event/add");
            // Only uploads received after the count taken at the start of the test are scanned.
            for (com.google.gson.JsonElement body : uploaded.subList(events, uploaded.size())) {
                JsonObject event = body.getAsJsonObject();
                if (event.get("event_name").getAsString().equals("system_subscription_result")) {
                    results.add(event.get("product_id").getAsString() + " " + event.get("result").getAsString());
                }
            }
            return results.size() == 3;
        });
        // TreeSet order is alphabetical, which is why month comes before week here.
        assertEquals(new TreeSet<>(Arrays.asList("month_vip SUCCESS", "week_vip SUCCESS", "year_vip SUCCESS")), results);
        // Once VIP, the unlock request is refused with this message instead of loading.
        assertEquals("This device is Vip", requestUnlockAd(activity));
    }

    /** What the request of the unlock ad answers: "loaded", or the refusal. */
    private static String requestUnlockAd(Activity activity) {
        List<String> heard = new ArrayList<>();
        // The flag is released first, so a strategy left over from an earlier request cannot
        // answer this one.
        AdsSdk.getInstance().releaseStrategyByFlag("unlock");
        AdsSdk.getInstance().requestStrategyByFlag(activity, "unlock", false, null, null, new AdsListener() {
            @Override
            public void onAdLoadedSuccessed(String flag, int count) {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadedFailed(String flag, int count, AdsError error) {
                // The error message is recorded, so the caller can compare the refusal text
                // directly.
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
        // Several answers are joined with ", ". If nothing was heard, the result is an empty
        // string.
        return String.join(", ", heard);
    }

    @After
    public void restoreAppBilling() throws Exception {
        // Runs after every test, including failed ones, so the scripted store does not leak into
        // the next test.
        PlayStore.restore();
    }

    /** Runs the main looper and gives the billing threads time until done holds (at most 3 s). */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 60 rounds of 50 ms each, which is about 3 s. The loop stops as soon as done holds
        // and never fails on timeout.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last run of the main looper, so callbacks posted after the final check are delivered
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
