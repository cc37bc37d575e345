/*
 * Robolectric tests of the ad strategy flow through AdsSdk. Each test asks for a strategy by flag
 * for a set-up Activity, runs the main looper so queued callbacks arrive, and then compares the
 * whole sequence of events an AdsListener heard. requestAndShow chains four steps: request, looper
 * run, show, looper run. It then returns the one tally the completion listener got. The tests rely
 * on the strategy MyApp loads at start, which MyApp.m reports. They also rely on the AdsSdk,
 * AdsStrategySdk and AdManagerStrategy singletons, whose state carries from one call to the next
 * within a test.
 */
package com.valderen.adutech.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.AdsStrategySdk;
import com.valderen.adutech.ads.strategy.manager.AdManagerStrategy;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.ads.strategy.model.AdsStrategyVo;
import com.valderen.adutech.testing.MainLooper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Ads by strategy flag, as the screens ask for them, from the strategy MyApp loads at start. */
@RunWith(RobolectricTestRunner.class)
public class AdsStrategyTest {

    /** Records what a screen hears about one flag. */
    private static class Events implements AdsListener {
        /**
         * Events are appended in the order they arrive, so a test can assert the whole sequence
         * with one equals. The flag and count arguments are not recorded.
         */
        final List<String> seen = new ArrayList<>();
        AdsError loadError;

        @Override
        public void onAdLoadedSuccessed(String flag, int count) {
            seen.add("loaded");
        }

        @Override
        public void onAdLoadedFailed(String flag, int count, AdsError error) {
            seen.add("load failed");
            // Only the latest load error is kept, so the cooldown test can read its code and
            // message after the looper has run.
            loadError = error;
        }

        @Override
        public void onAdFailed(String flag, int count, AdsError error) {
            seen.add("failed " + error.getMessage());
        }

        @Override
        public void onAdShow(String flag, int count) {
            seen.add("shown");
        }

        @Override
        public void onAdDismissed(String flag, int count) {
            seen.add("dismissed");
        }
    }

    /**
     * setup() drives the Activity through create, start and resume, so requests and shows get a
     * live host.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        // Under Robolectric the main looper only runs posted work when told to. Without this call,
        // callbacks queued by the SDK would not have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests the flag, shows it once loaded, and returns the tally handed to the completion listener. */
    private List<AdResult> requestAndShow(String flag, boolean isForce, Events events) {
        List<List<AdResult>> completed = new ArrayList<>();
        AdsSdk.getInstance().requestStrategyByFlag(activity, flag, isForce, null, null, events);
        idle();
        // The show is attempted only after exactly one "loaded" event. Any other outcome fails
        // here, before showStrategyAdByFlag is called.
        assertEquals(List.of("loaded"), events.seen);
        // The results are copied when the callback runs, so later changes to the list handed in
        // cannot alter what the test checks.
        AdsSdk.getInstance().showStrategyAdByFlag(activity, flag, (f, results) -> completed.add(new ArrayList<>(results)));
        idle();
        // Exactly one completion per show is expected. A second callback for the same show would
        // fail here.
        assertEquals(1, completed.size());
        return completed.get(0);
    }

    @Test
    public void splashAdOfTheColdStartLoadsShowsAndCompletes() {
        // Lets start-up work that is still queued on the main looper finish before checking that
        // MyApp has loaded the strategy.
        idle();
        assertTrue("MyApp has loaded the ad strategy", MyApp.m);

        Events events = new Events();
        // isForce is true for this cold-start request; the other tests pass false.
        List<AdResult> results = requestAndShow("clod_start", true, events);

        assertEquals(List.of("loaded", "shown", "dismissed"), events.seen);
        assertEquals(1, results.size());
        // A single AdResult is expected, with one successful show counted in it.
        assertEquals(1, results.get(0).getSuccessCount());
    }

    @Test
    public void rewardedUnlockCompletesWithItsReward() {
        Events events = new Events();
        List<AdResult> results = requestAndShow("unlock", false, events);

        // a rewarded ad closed without its reward would be a failed show, not a success
        assertEquals(List.of("loaded", "shown", "dismissed"), events.seen);
        assertEquals(1, results.get(0).getSuccessCount());
    }

    @Test
    public void flagInsideItsCooldownIsRefused() {
        Events first = new Events();
        AdsSdk.getInstance().requestStrategyByFlag(activity, "hot_start", false, null, null, first);
        idle();
        // The first request has to succeed before the second one can be tested against the
        // cooldown it starts.
        assertEquals(List.of("loaded"), first.seen);

        // hot_start's scene holds an app-wide cooldown of 30 s, counted from the first request
        Events second = new Events();
        AdsSdk.getInstance().requestStrategyByFlag(activity, "hot_start", false, null, null, second);
        idle();
        // The refusal arrives only through onAdLoadedFailed. There is no "loaded" and no
        // onAdFailed event.
        assertEquals(List.of("load failed"), second.seen);
        assertNotNull(second.loadError);
        // The test pins the exact error code and message the refusal carries.
        assertEquals("-9999", second.loadError.getCode());
        assertEquals("Global restrictions", second.loadError.getMessage());
    }

    @Test
    public void aDelayedStrategyStillLoadsAfterTheExitCleanup() throws InterruptedException {
        idle();
        AdsStrategyVo.Strategy unlock = null;
        // Every config is scanned, so if two configs share the "unlock" flag, the last one wins.
        // If none matches, unlock stays null and the setField below throws.
        for (AdsStrategyVo.Config config : AdsStrategySdk.getInstance().getAdsStrategyVo().getConfigs()) {
            if (config.getFlag().equals("unlock")) unlock = config.getScene().getStrategys().get(0);
        }
        // The delay is set through reflection on the live strategy object, so the load is
        // postponed until after the cleanup below.
        ReflectionHelpers.setField(unlock, "delay", 10L);
        // Cleanup runs before the request. This checks that a load scheduled with a delay is not
        // dropped by the exit cleanup that came before it.
        AdManagerStrategy.getInstance().cleanupOnAppExit();
        Events events = new Events();
        AdsSdk.getInstance().requestStrategyByFlag(activity, "unlock", false, null, null, events);
        // The main looper alone is not enough here because of the delay. The test helper keeps
        // waiting until the listener has heard something.
        MainLooper.until("the delayed load", () -> !events.seen.isEmpty());
        // The delay is put back to 0 before the assertion, so a failing assert does not leave the
        // changed field on the shared strategy.
        ReflectionHelpers.setField(unlock, "delay", 0L);
        assertEquals(List.of("loaded"), events.seen);
    }
}
