/*
 * Opens the player directly on a drama from the feed, mostly through Player.open, and checks how
 * episodes advance, the episode grid and its limit, speed and resolution, collecting, downloading,
 * the watch report, the VIP offer and the back offer. Progress is awaited through MainLooper.until
 * on conditions such as the episode in the watch history, which watched reads. The find, clickRow
 * and pick helpers locate rows by text in the player's lists and operate the slide-in panels. VIP
 * is granted mid-test with LoginHelper.setVipExpiryDate, and the VIP offer is recognised only as a
 * fragment under its tag.
 */
package com.valderen.adutech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valderen.adutech.R;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.testing.AppDriver;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.MainLooper;
import com.valderen.adutech.testing.Player;
import com.valderen.adutech.ui.fragment.dialog.banner.BannerVideoDialog;
import com.valderen.adutech.ui.fragment.dialog.download.DownloadVideoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendStandIn;
import unnamed.DownloadSdk;
import unnamed.DramaListManager;
import unnamed.ShortVideoBean;

/** The player's own jobs (J14, J18, J20, J21): episodes, the grid, speed and resolution, collect, download, the report, back. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private BackendStandIn backend;

    /**
     * Runs before each test, so each one starts with its own backend and a guest login.
     */
    @Before
    public void host() throws Exception {
        backend = AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
    }

    /** Google Play's plans loaded, as the VIP offer needs them (the app asks Play for them as its first screen starts). */
    private static void plansLoaded() throws Exception {
        List<BillingShowData> plans = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        MainLooper.until("the plans", () -> plans.size() == 3);
    }

    /** The VIP offer (the subscription dialog) is showing. */
    private static void vipOffered(PlayActivity player) throws InterruptedException {
        // The offer is recognised only by its fragment tag; the wait runs the main looper until
        // the fragment is added.
        MainLooper.until("the VIP offer", () -> player.getSupportFragmentManager().findFragmentByTag("DialogBillingVipFragment") != null);
    }

    /** The episode the watch history holds for the drama (0 when none). */
    static int watched(PlayActivity player, long dramaId) {
        // Reads the player's own history store by drama id; getShortIndex is the stored episode,
        // e.g. 2 once playback has moved on to episode 2.
        ShortVideoBean record = player.mHistoryDao.findById(dramaId);
        return record == null ? 0 : record.getShortIndex();
    }

    /** Clicks the row of a list that reads the text. */
    static void clickRow(PlayActivity player, int listId, String text) throws InterruptedException {
        RecyclerView list = player.findViewById(listId);
        // Waits until a row with the text is bound, then clicks the view find returns, which is
        // the list's direct child.
        MainLooper.until("a row " + text, () -> find(list, text) != null);
        find(list, text).performClick();
    }

    /** Picks the item of the speed or resolution panel once it has slid in; returns the label it leaves on the button. */
    private static String pick(PlayActivity player, TextView button, String item) throws InterruptedException {
        button.performClick();
        // The 400 ms idle lets the panel finish sliding in before its rows are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Speed and resolution share this one list, so the same row lookup serves both buttons.
        clickRow(player, R.id.rv_newplay_resolution, item);
        // The label is read right after the click, so a refused choice still shows the old label,
        // as 720p does after 1080p without VIP.
        String label = button.getText().toString();
        View panel = player.findViewById(R.id.rl_newplay_resolution);
        MainLooper.until("the panel closed", () -> panel.getVisibility() == View.GONE);
        return label;
    }

    /**
     * Depth-first search for a TextView whose text equals the given text. Inside a RecyclerView it
     * returns the direct child that holds the match, so a click lands on the row view; elsewhere
     * it descends to the TextView itself.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (find(child, text) != null) {
                    return view instanceof RecyclerView ? child : find(child, text);
                }
            }
        }
        return null;
    }

    @Test
    public void anEpisodePlaysToItsEndAndTheNextFollows() throws Exception {
        PlayActivity player = Player.open(Player.fromFeed(106), 1).get();

        // Episode 1 plays to its end and the player moves on to episode 2, which the history then
        // holds.
        MainLooper.until("episode 2", () -> watched(player, 106) == 2);
        boolean episode1Reported = false;
        for (JsonElement body : backend.received("playlet/watched/drama")) {
            JsonObject report = body.getAsJsonObject();
            // The flag stays true once any report matches; a match needs the watched duration to
            // equal the total time, i.e. episode 1 watched to its end.
            episode1Reported |= report.get("episodeId").getAsString().equals("106001") && report.get("episodeNumber").getAsInt() == 1
                    && report.get("watchedDuration").getAsInt() == report.get("totalTime").getAsInt();
        }
        assertTrue("episode 1 reported as watched to its end", episode1Reported);
    }

    @Test
    public void anEpisodeChosenFromTheGridPlays() throws Exception {
        PlayActivity player = Player.open(Player.fromFeed(106), 1).get();
        MainLooper.until("episode 1", () -> watched(player, 106) == 1);

        // tvSelectTv opens the episode grid overlay.
        player.findViewById(R.id.tvSelectTv).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.llOverlayIndexContainer).getVisibility());
        // This is the path the test waits on for episode 3; the count is taken before the click so
        // that a rise proves the request came from it.
        int asked = backend.received("playlet/drama/pat/v10603").size();
        clickRow(player, R.id.listOverlayIndex, "3");

        MainLooper.until("episode 3 playing", () -> backend.received("playlet/drama/pat/v10603").size() > asked);
        // The grid overlay closes once an episode has been picked.
        assertEquals(View.GONE, player.findViewById(R.id.llOverlayIndexContainer).getVisibility());
    }

    /** A harmless mistake: an episode more than three past the furthest one watched is refused. */
    @Test
    public void anEpisodeFarAheadIsRefused() throws Exception {
        PlayActivity player = Player.open(Player.fromFeed(106), 1).get();
        MainLooper.until("episode 1", () -> watched(player, 106) == 1);

        player.findViewById(R.id.tvSelectTv).performClick();
        // Only episode 1 has been watched, so 6 is 5 past it, above the limit of 3; the furthest
        // allowed pick would be 4.
        clickRow(player, R.id.listOverlayIndex, "6");

        MainLooper.until("the tip", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(player.getString(R.string.play_select_index_tip), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the history on episode 1.
        assertEquals(1, watched(player, 106));
    }

    @Test
    public void speedAndResolutionChangeAnd1080pIsForVipOnly() throws Exception {
        plansLoaded();
        PlayActivity player = Player.open(Player.fromFeed(106), 1).get();
        TextView speed = player.findViewById(R.id.tvSpeed);
        TextView resolution = player.findViewById(R.id.tvResolution);
        MainLooper.until("the video info", () -> resolution.getText().length() > 0);
        // The player opens at 720p.
        assertEquals("720p", resolution.getText().toString());

        // Without VIP, choosing 1080p leaves 720p on the button and opens the VIP offer instead.
        assertEquals("720p", pick(player, resolution, "1080p"));
        vipOffered(player);

        // With a VIP expiry set, the same pick succeeds; the speed pick below needs no VIP.
        LoginHelper.setVipExpiryDate(System.currentTimeMillis(), "week_vip");
        assertEquals("1080p", pick(player, resolution, "1080p"));
        assertEquals("1.5x", pick(player, speed, "1.5x"));
    }

    @Test
    public void leavingReportsTheWatch() throws Exception {
        // The controller is kept so the test can drive the lifecycle itself when leaving.
        ActivityController<PlayActivity> screen = Player.open(Player.fromFeed(106), 1);
        PlayActivity player = screen.get();
        MainLooper.until("episode 1", () -> watched(player, 106) == 1);
        // The wait is on the overlay seek bar passing 23, which its label reads as 7 s watched;
        // the report must then carry at least 7.
        MainLooper.until("7 s of it", () -> player.findViewById(R.id.barOverlay) != null
                && ((android.widget.SeekBar) player.findViewById(R.id.barOverlay)).getProgress() > 23);

        int before = backend.received("playlet/watched/drama").size();
        player.finish();
        // Pausing, stopping and destroying after finish runs the exit path whose report the test
        // then waits for.
        screen.pause().stop().destroy();

        MainLooper.until("the watch report", () -> backend.received("playlet/watched/drama").size() > before);
        List<JsonElement> reports = backend.received("playlet/watched/drama");
        // The newest report is the one sent on leaving; episode 1 is 30 s long.
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("106001", report.get("episodeId").getAsString());
        assertEquals(1, report.get("episodeNumber").getAsInt());
        assertEquals(30, report.get("totalTime").getAsInt());
        assertTrue(report.toString(), report.get("watchedDuration").getAsInt() >= 7);
    }

    @Test
    public void theDramaIsCollected() throws Exception {
        PlayActivity player = Player.open(Player.fromFeed(106), 1).get();
        MainLooper.until("episode 1", () -> watched(player, 106) == 1);
        assertNull(player.mCollectDao.findById(106));
        int before = backend.received("dramas/collect/collect").size();

        // The click stores the drama locally at once, as the assert right after it shows; the
        // backend request arrives later and must name drama 106.
        player.findViewById(R.id.llCollect).performClick();

        assertNotNull(player.mCollectDao.findById(106));
        MainLooper.until("the collect request", () -> backend.received("dramas/collect/collect").size() > before);
        List<JsonElement> collects = backend.received("dramas/collect/collect");
        assertEquals("106", collects.get(collects.size() - 1).getAsJsonObject().get("dramaId").getAsString());
    }

    @Test
    public void theDownloadEntryShowsAndDownloadsAreForVipOnly() throws Exception {
        plansLoaded();
        PlayActivity player = Player.open(Player.fromFeed(106), 1).get();
        View download = player.findViewById(R.id.rlDownload);
        MainLooper.until("episode 1", () -> watched(player, 106) == 1);
        // isShown requires the entry and all its ancestors to be visible.
        MainLooper.until("the download entry", download::isShown);

        // Without VIP, the entry opens the offer and no download dialog.
        download.performClick();
        vipOffered(player);
        assertNull(player.getSupportFragmentManager().findFragmentByTag("DownloadVideoDialog"));

        LoginHelper.setVipExpiryDate(System.currentTimeMillis(), "week_vip");
        download.performClick();
        MainLooper.until("the download dialog", () -> player.getSupportFragmentManager().findFragmentByTag("DownloadVideoDialog") != null);
        DownloadVideoDialog dialog = (DownloadVideoDialog) player.getSupportFragmentManager().findFragmentByTag("DownloadVideoDialog");
        RecyclerView grid = dialog.requireView().findViewById(R.id.rv_dialog_download);
        MainLooper.until("episode 5 in the grid", () -> find(grid, "5") != null);
        find(grid, "5").performClick();

        // A download record for drama 106, episode 5 shows that the download started.
        MainLooper.until("the download of episode 5", () -> DownloadSdk.getInstance().findDownloadBean(106, 5) != null);
        // its toast comes from the download's thread: shown here, it is not left for the next test
        MainLooper.until("the download's start", () -> ShadowToast.showedToast(player.getString(com.udrama.ruiqilin.download.sdk.R.string.download_sdk_start)));
    }

    /** From the launcher, the first tap on the VIP badge offers Play's plans with their prices; a purchase sheet left without paying grants no VIP. */
    @Test
    public void theVipBadgeOffersThePlansAndAnUnpaidPurchaseGrantsNoVip() throws Exception {
        // Goes through the launcher and Play now rather than Player.open, and plansLoaded is not
        // called, so the prices shown come from the plans the app requests itself.
        AppDriver app = new AppDriver().launch();
        HomeScreensTest.untilTheFeedsFirstDrama(app, app.runUntil(HomeActivity.class, 20_000));
        app.tap("Play now");
        PlayActivity player = app.runUntil(PlayActivity.class, 5_000);
        // One history record shows the player has started the drama.
        app.runUntil(a -> player.mHistoryDao.queryAll().size() == 1, 10_000);
        app.tap(player.findViewById(R.id.ivSelectVip));
        vipOffered(player);
        View offer = player.getSupportFragmentManager().findFragmentByTag("DialogBillingVipFragment").requireView();
        View week = offer.findViewById(R.id.include_dialog_billing_vip_week);
        assertEquals("$4.99", ((TextView) week.findViewById(R.id.tv_item_money)).getText().toString());
        assertEquals("$59.99", ((TextView) offer.findViewById(R.id.include_dialog_billing_vip_year).findViewById(R.id.tv_item_money)).getText().toString());
        // Verification requests are counted before the purchase sheet opens.
        int verifications = backend.received("pay/google/verify").size();

        week.performClick();
        // After two seconds with the sheet left unpaid, neither VIP flag may be set and no
        // verification request may have been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ConfigLoaderUtil.isVip());
        assertFalse(BillingSdk.getInstance().isVip());
        assertEquals(verifications, backend.received("pay/google/verify").size());
    }

    @Test
    public void backOffersOtherDramasAsOftenAsTheDailyRuleAllows() throws Exception {
        // A one-element array lets the anonymous listener set a flag the wait below can read.
        boolean[] listed = {false};
        // Loads the home lists before the visits; onFail throws, so a failed load fails the test
        // instead of hanging the wait.
        DramaListManager.getInstance().fetchRuiPlayVideoList(new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                throw new AssertionError(errorInfo.toString());
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> result) {
                listed[0] = true;
            }
        });
        MainLooper.until("the home lists", () -> listed[0]);
        RuiDrama drama = Player.fromFeed(106);

        // Four visits: each of the first three back presses shows the offer, while the fourth
        // finishes at once, so the daily rule allows three offers.
        for (int visit = 1; visit <= 4; visit++) {
            ActivityController<PlayActivity> screen = Player.open(drama, 1);
            PlayActivity player = screen.get();
            MainLooper.until("episode 1", () -> watched(player, 106) == 1);

            // While the rule allows it, the first back press shows the offer instead of finishing,
            // and a second press then finishes.
            player.onBackPressed();
            // Idling lets the dialog's fragment transaction commit before the lookup by tag.
            shadowOf(Looper.getMainLooper()).idle();
            BannerVideoDialog offer = (BannerVideoDialog) player.getSupportFragmentManager().findFragmentByTag("BannerVideoDialog");
            if (visit <= 3) {
                assertNotNull("visit " + visit, offer);
                assertFalse(player.isFinishing());
                player.onBackPressed();
            } else {
                assertNull(offer);
            }
            assertTrue(player.isFinishing());
            // Each screen is destroyed before the next visit, so only one player exists at a time.
            screen.pause().stop().destroy();
        }
    }
}
