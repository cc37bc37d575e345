/*
 * Drives PlayActivity to a locked episode and checks each way of unlocking it against the backend
 * that AppHost sets up. host() prepares a fresh backend and guest login before every test.
 * unlockDialog waits until the dialog fragment is found and resumed, unlockPosted scans the bodies
 * the backend received on the ad-unlock path, and progress reads the overlay seek bar as the sign
 * of playback. The tests cover three cases: the dialog's arguments and a stalled player, the
 * rewarded ad, and the H5 task page that must be kept open for a stretch of real time before going
 * back.
 */
package com.valderen.adutech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.browse.AdsBrowseActivity;
import com.valderen.adutech.config.http.setvice.DramaUnlockService;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.MainLooper;
import com.valderen.adutech.testing.Player;
import com.valderen.adutech.ui.fragment.dialog.browse.DialogUnlockFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.BackendStandIn;

/** A locked episode (J15, J16): the unlock dialog, its rule from the backend, the ad and the H5 task that unlock it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerUnlockTest {
    /**
     * Replaced before each test; unlockPosted and two of the tests read the request bodies it has
     * received.
     */
    private BackendStandIn backend;

    @Before
    public void host() throws Exception {
        // Backend first, then the guest login, and both before any test body runs.
        backend = AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
    }

    /** The unlock dialog, once the player has stopped at the locked episode and opened it. */
    private static DialogUnlockFragment unlockDialog(PlayActivity player) throws InterruptedException {
        // A one-element array lets the lambda store the fragment it finds, because a lambda can
        // only capture effectively final locals; the condition both assigns and tests it, so the
        // returned value is the one that ended the wait.
        DialogUnlockFragment[] dialog = {null};
        // Waiting for isResumed as well as presence means callers can use requireView() on the
        // result straight away.
        MainLooper.until("the unlock dialog", () -> (dialog[0] = (DialogUnlockFragment) player.getSupportFragmentManager()
                .findFragmentByTag(DialogUnlockFragment.TAG)) != null && dialog[0].isResumed());
        return dialog[0];
    }

    /** Whether the backend has received the ad unlock of the episode. */
    private boolean unlockPosted(String dramaId, int episode) {
        // Checks every received body rather than only the last one, so unlocks sent earlier in the
        // same test don't hide a match; if nothing was received, it returns false.
        for (JsonElement body : backend.received("drama/unlock/ad")) {
            JsonObject unlock = body.getAsJsonObject();
            if (unlock.get("dramaId").getAsString().equals(dramaId) && unlock.get("episodeNumber").getAsInt() == episode) {
                return true;
            }
        }
        return false;
    }

    private static int progress(PlayActivity player) {
        // Playback is judged by this seek bar rising; a value that stays the same means the
        // episode is stopped.
        return ((SeekBar) player.findViewById(R.id.barOverlay)).getProgress();
    }

    @Test
    public void aLockedEpisodeStopsAndOpensTheUnlockDialogWithTheRuleOfTheBackend() throws Exception {
        // Drama 106 opened at episode 4; the test expects episode 4 to be locked.
        PlayActivity player = Player.open(Player.fromFeed(106), 4).get();
        DialogUnlockFragment dialog = unlockDialog(player);

        List<JsonElement> infos = backend.received("drama/unlock/info");
        // Takes the last unlock-info request, the one sent when this episode was opened.
        JsonObject asked = infos.get(infos.size() - 1).getAsJsonObject();
        assertEquals("106", asked.get("dramaId").getAsString());
        // getAsString also reads a JSON number, so a numeric 4 in the body passes this check as
        // well as a string.
        assertEquals("4", asked.get("episodeNumber").getAsString());
        // The rule from the backend reaches the dialog only through its arguments Bundle.
        Bundle rule = dialog.getArguments();
        assertEquals("REWARDED_VIDEO", rule.getString("ARG_BROWSE_AD_TYPE"));
        assertEquals(4, rule.getInt("ARG_BROWSE_EPISODE_NUMBER"));
        // the episode stays stopped while the dialog is up
        int stoppedAt = progress(player);
        // Advances Robolectric's main-looper clock 10 s and runs every task due in that time; an
        // unchanged progress afterwards shows playback did not resume behind the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(stoppedAt, progress(player));
    }

    @Test
    public void theRewardedAdUnlocksTheEpisodeAndItPlays() throws Exception {
        PlayActivity player = Player.open(Player.fromFeed(103), 4).get();
        DialogUnlockFragment dialog = unlockDialog(player);

        dialog.requireView().findViewById(R.id.include_dialog_doubleUnlock_ad).performClick();

        // Waits for the unlock request first, then for progress above 50, and then checks that the
        // dialog has been removed.
        MainLooper.until("the unlock", () -> unlockPosted("103", 4));
        MainLooper.until("episode 4 playing on", () -> progress(player) > 50);
        assertNull(player.getSupportFragmentManager().findFragmentByTag(DialogUnlockFragment.TAG));
    }

    @Test
    public void anH5TaskUnlocksTheEpisodeAfterItsMinimumStay() throws Exception {
        // drama 105 ("slow" lock: episodes from 6 locked) has used up the interstitial rule's share of 5 ads,
        // so the next rule, an H5 task, applies
        for (int episode : new int[]{7, 8, 9, 7, 8}) {
            // Each Answer is confirmed with ok() before the next post is sent; episodes 7 and 8
            // are each posted twice, five posts in all.
            AppHost.Answer<String> unlocked = new AppHost.Answer<>();
            new DramaUnlockService().postUnlockAd("105", episode, unlocked);
            unlocked.ok();
        }
        // Opened at episode 6, the first locked episode of drama 105.
        PlayActivity player = Player.open(Player.fromFeed(105), 6).get();
        DialogUnlockFragment dialog = unlockDialog(player);
        assertEquals("WEB_FF", dialog.getArguments().getString("ARG_BROWSE_AD_TYPE"));

        dialog.requireView().findViewById(R.id.include_dialog_doubleUnlock_ad).performClick();
        // peek leaves the intent in the queue; getNextStartedActivity below then takes it off.
        MainLooper.until("the task page", () -> shadowOf(player).peekNextStartedActivity() != null);
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(AdsBrowseActivity.class.getName(), page.getComponent().getClassName());
        // Robolectric records the intent without starting anything, so the page is built here from
        // that same intent, extras included, and run through create, start and resume.
        ActivityController<AdsBrowseActivity> browse = Robolectric.buildActivity(AdsBrowseActivity.class, page).setup();
        // the page counts the stay by the wall clock
        long stayedUntil = System.currentTimeMillis() + 30_500;
        while (System.currentTimeMillis() < stayedUntil) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Going back ends the stay; the unlock request and the task-edit request are checked only
        // after this.
        browse.get().onBackPressed();

        MainLooper.until("the unlock", () -> unlockPosted("105", 6));
        List<JsonElement> done = backend.received("coin/task/ff/task/edit");
        // Only the last task-edit body is checked, so any earlier edits in the run don't matter.
        assertEquals("ff-101", done.get(done.size() - 1).getAsJsonObject().get("taskId").getAsString());
        MainLooper.until("episode 6 playing on", () -> progress(player) > 50);
    }
}
