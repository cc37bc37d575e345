/*
 * Drives the app from the launcher into the Me tab, then checks both what the user sees and what
 * the backend receives on the screens Me opens. Each test starts with openMe, which launches the
 * app, waits for the home screen and its feed's first drama, then taps Me. Backend checks take the
 * count of requests received on a path before an action and compare it afterwards, so requests
 * from earlier steps don't disturb them. Several tests change process-wide state through
 * singletons: the login, the download list and the loaded config.
 */
package com.valderen.adutech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valderen.adutech.R;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.testing.AppDriver;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.Player;
import com.valderen.adutech.ui.fragment.dialog.download.DownloadVideoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;
import unnamed.DownloadSdk;
import unnamed.HistoryDao;
import unnamed.ShortVideoBean;

/** The "me" tab and the screens it opens: history, downloads, settings, feedback, help & support, the web page. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * Built anew for each test, since JUnit creates a new instance per test method; received(path)
     * lists what the backend got on that path, and its size serves as the request counter
     * throughout.
     */
    private final BackendStandIn backend = AppHost.realPhoneWithBackend();
    private final AppDriver app = new AppDriver();

    /**
     * Waits for the feed's first drama before tapping Me, so every test starts on Me with the home
     * screen loaded; the returned home screen lets tests read its tab index later.
     */
    private HomeActivity openMe() {
        app.launch();
        HomeActivity home = app.runUntil(HomeActivity.class, 20_000);
        HomeScreensTest.untilTheFeedsFirstDrama(app, home);
        app.tap("Me");
        return home;
    }

    @Test
    public void aWatchedDramaIsInTheHistoryAndOpensOnItsEpisode() {
        openMe();
        // Play now on For you opens the feed's current drama; the player writes the history
        // record, so the test waits on the history table rather than on the screen.
        app.tap("Home").tap("For you").tap("Play now");
        PlayActivity player = app.runUntil(PlayActivity.class, 5_000);
        app.runUntil(a -> !new HistoryDao(player).queryAll().isEmpty(), 15_000);
        List<ShortVideoBean> history = new HistoryDao(player).queryAll();
        // Exactly one record: this run has opened only one drama.
        assertEquals(1, history.size());
        player.finish();
        app.runUntil(HomeActivity.class, 5_000);

        app.tap("Me").tap("History").runUntil(HistoryActivity.class, 2_000);
        // ivHome1Other is the history entry's tap target; the reopened player must get the stored
        // episode index and the history source type in its intent.
        app.tap(app.current().findViewById(R.id.ivHome1Other));
        PlayActivity reopened = app.runUntil(PlayActivity.class, 5_000);
        assertEquals(history.get(0).getShortIndex(), reopened.getIntent().getIntExtra("short_play_index", -1));
        assertEquals("my_browsing_history", reopened.getIntent().getStringExtra("sourceType"));
    }

    /** A finished download of the drama's episode, once the download has ended. */
    private DownloadVideoBean downloaded(RuiDrama drama, int episode) {
        DownloadSdk.getInstance().startDownloadByOneVideo(drama, episode);
        // The wait ends on any status of 2 or more, so the assert below then fails unless the
        // status is exactly 2, the finished state this helper requires.
        app.runUntil(a -> DownloadSdk.getInstance().findDownloadBean(drama.id, episode) != null
                && DownloadSdk.getInstance().findDownloadBean(drama.id, episode).getDownloadStatus() >= 2, 15_000);
        DownloadVideoBean bean = DownloadSdk.getInstance().findDownloadBean(drama.id, episode);
        assertEquals(2, bean.getDownloadStatus());
        return bean;
    }

    @Test
    public void downloadedDramasAreListedPlayFromTheirFilesAndAreDeleted() throws Exception {
        openMe();
        // a new user, who has not paid, has downloaded nothing
        app.tap("Downloads").runUntil(DownloadActivity.class, 2_000);
        // A user who has downloaded nothing sees the empty text, and no Edit button is offered.
        app.runUntilShown("No data available", 1_000);
        assertNull(app.shown("Edit"));
        app.back().runUntil(HomeActivity.class, 2_000);

        // downloaded as OfflineDownloadTest downloads (the player lets only a VIP start one: PlayActivityTest)
        RuiDrama wolf = Player.fromFeed(104);
        RuiDrama contract = Player.fromFeed(102);
        // The wolf's file path is kept so the test can check that deleting the download also
        // removes the file.
        File wolfFile = new File(downloaded(wolf, 1).getLocalPath());
        downloaded(contract, 1);
        // Stripping the backend's base URL from the video URL leaves the path under which the
        // backend records fetches of this file; playing it later must not add one.
        String file = downloaded(contract, 2).getVideoUrl().substring(backend.baseUrl().length());
        int fetched = backend.received(file).size();

        app.tap("Me").tap("Downloads");
        DownloadActivity downloads = app.runUntil(DownloadActivity.class, 2_000);
        app.runUntilShown("Midnight Contract", 2_000);
        // visibleTexts flattens each row's texts in order: the contract with its two episodes
        // comes first, then the wolf with one.
        assertEquals(Arrays.asList("Midnight Contract", "2 episodes", "Completed", "Wolf of the Northern Pass", "1 episodes", "Completed"),
                AppDriver.visibleTexts(downloads.findViewById(R.id.rvListDownload)));

        // The episode dialog is a fragment found only by its tag, so the test waits until it has
        // been added.
        app.tap("Midnight Contract").runUntil(a -> downloads.getSupportFragmentManager().findFragmentByTag(DownloadVideoDialog.TAG) != null, 2_000);
        DownloadVideoDialog dialog = (DownloadVideoDialog) downloads.getSupportFragmentManager().findFragmentByTag(DownloadVideoDialog.TAG);
        RecyclerView grid = dialog.requireView().findViewById(R.id.rv_dialog_download);
        // Waiting for the cell "1" ensures the grid's cells are bound before a child is tapped by
        // position.
        app.runUntil(a -> AppDriver.visibleTexts(grid).contains("1"), 5_000);
        // Child 1 is the second cell, episode 2, which the intent check then confirms.
        app.tap(grid.getChildAt(1));
        PlayActivity player = app.runUntil(PlayActivity.class, 5_000);
        assertEquals(2, player.getIntent().getIntExtra("short_play_index", -1));
        // The history reaching episode 2 shows playback began; the unchanged fetch count then
        // shows the file was played without fetching it from the backend.
        app.runUntil(a -> PlayActivityTest.watched(player, 102) == 2, 10_000);
        assertEquals(2, PlayActivityTest.watched(player, 102));
        assertEquals(fetched, backend.received(file).size());
        player.finish();
        app.runUntil(DownloadActivity.class, 2_000);
        // flBack closes the episode dialog so the list's Edit button can be tapped.
        app.tap(dialog.requireView().findViewById(R.id.flBack));

        // In edit mode a row is selected and deleted; the wolf's row, its download record and its
        // file all go, leaving the contract's two episodes.
        app.tap("Edit").tap("Wolf of the Northern Pass").tap("Delete");
        assertEquals(Arrays.asList("Midnight Contract", "2 episodes", "Completed"),
                AppDriver.visibleTexts(downloads.findViewById(R.id.rvListDownload)));
        assertNull(DownloadSdk.getInstance().findDownloadBean(104, 1));
        assertFalse(wolfFile.exists());
        assertEquals(2, DownloadSdk.getInstance().getDownloadVideoBeans().size());
    }

    @Test
    public void settingsLogOutAndDeleteTheAccount() {
        openMe();
        // A positive user id means an account is logged in, which logging out needs.
        app.runUntil(a -> LoginHelper.getUserId() > 0, 5_000);
        String token = LoginHelper.getToken();
        int logouts = backend.received("auth/logout").size();
        app.tap("Settings").runUntil(SettingActivity.class, 2_000);
        app.tap(app.current().findViewById(R.id.btn_setting_logout));
        // Logout returns to the home screen; a new login follows, seen below as a token that
        // differs from the first one.
        HomeActivity home = app.runUntil(HomeActivity.class, 5_000);
        assertEquals(logouts + 1, backend.received("auth/logout").size());
        app.runUntil(a -> !LoginHelper.getToken().isEmpty(), 5_000);
        assertNotEquals(token, LoginHelper.getToken());
        // The home screen comes back on tab index 2, not on Me, which is index 3 in the home
        // screen tests.
        assertEquals(2, home.getNowIndex());

        int deletions = backend.received("auth/del").size();
        // Back on Me, the test waits for a user id again, as deletion works on the account of the
        // new login.
        app.tap("Me").runUntil(a -> LoginHelper.getUserId() > 0, 5_000);
        app.tap("Settings").runUntil(SettingActivity.class, 2_000);
        app.tap(app.current().findViewById(R.id.ll_setting_delete_account));
        // A negative id marks that no account is held; after deletion it is exactly -1.
        app.runUntil(a -> LoginHelper.getUserId() < 0, 5_000);
        assertEquals(deletions + 1, backend.received("auth/del").size());
        assertEquals(-1L, (long) LoginHelper.getUserId());
    }

    @Test
    public void feedbackIsCheckedSentAndConfirmed() {
        openMe();
        FeedBackActivity feedback = app.tap("Feedback").runUntil(FeedBackActivity.class, 2_000);
        int sent = backend.received("system/user/feedback").size();
        // The first tap, with both fields empty, is refused with a toast and posts nothing, which
        // the sent + 1 count below confirms.
        app.tap(feedback.findViewById(R.id.tv_feedback_btn));
        assertEquals(feedback.getString(R.string.feedback_update_content_toast), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feeback_sug)).setText("The player stops at episode 3");
        ((EditText) feedback.findViewById(R.id.et_feeback_cont)).setText("viewer@example.com");
        // With both fields filled, the request goes out and the success dialog is added under its
        // tag.
        app.tap(feedback.findViewById(R.id.tv_feedback_btn));
        app.runUntil(a -> feedback.getSupportFragmentManager().findFragmentByTag("FeedBackSucDialog") != null, 5_000);
        assertEquals(sent + 1, backend.received("system/user/feedback").size());
        // get(sent) is the first request after the count taken earlier, i.e. this submission, and
        // it must carry the contact text.
        assertTrue(backend.received("system/user/feedback").get(sent).toString().contains("viewer@example.com"));
    }

    @Test
    public void helpAndSupportShowsTheBackendsChannelsAndOpensThemInTheirApp() {
        openMe();
        // Counted before the screen opens, because the help screen sends its ops/chat request as
        // soon as it starts.
        int asked = backend.received("ops/chat").size();
        HelpSupActivity help = app.tap("Help").runUntil(HelpSupActivity.class, 2_000);
        app.runUntilShown("Mail us", 5_000);
        // The request sent on opening names PLAY_STUCK as the scene shown by default.
        assertTrue(backend.received("ops/chat").get(asked).toString().contains("PLAY_STUCK"));
        assertEquals(Arrays.asList("Mail us", "Open"), AppDriver.visibleTexts(help.findViewById(R.id.ll_help_sup)));
        // getGlobalVisibleRect returns true only when part of the view lies on screen, so this
        // proves the Open button is not pushed out of view.
        assertTrue(app.shown("Open").getGlobalVisibleRect(new Rect()));

        // the phone has a mail app
        ComponentName mail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity");
        // Registers a mail composer activity that handles mailto views, so the intent Open sends
        // has an app to resolve to.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_VIEW);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(help.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(help.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        app.tap("Open");
        // app.external collects intents sent out of the app; the last one is the one Open sent.
        Intent opened = app.external.get(app.external.size() - 1);
        assertEquals(mail, opened.resolveActivity(help.getPackageManager()));
    }

    @Test
    public void helpAndSupportWithoutTheBackendDropsItsLoadingDialog() {
        openMe();
        // Reaches the private appConfig of the config singleton by reflection and repoints its
        // baseUrl, so the help screen's request cannot reach the backend.
        Object config = ReflectionHelpers.getField(ConfigLoaderUtil.getInstance(), "appConfig");
        ReflectionHelpers.setField(config, "baseUrl", "http://127.0.0.1:1/");
        try {
            HelpSupActivity help = app.tap("Help").runUntil(HelpSupActivity.class, 2_000);
            // mMyDialog is the help screen's loading dialog; after the failed request it must have
            // been dismissed.
            Dialog loading = ReflectionHelpers.getField(help, "mMyDialog");
            app.runUntil(a -> !loading.isShowing(), 5_000);
            assertFalse("the loading dialog still blocks the screen", loading.isShowing());
        } finally {
            // Restored even when the test fails, because the config singleton outlives this test.
            ReflectionHelpers.setField(config, "baseUrl", backend.baseUrl());
        }
    }

    @Test
    // a phone's height: the sheet opens below the rows, past the bottom of the default 470dp screen
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void helpAndSupportShowsEveryRowOfTheChosenScene() {
        openMe();
        HelpSupActivity help = app.tap("Help").runUntil(HelpSupActivity.class, 2_000);
        app.runUntilShown("Mail us", 5_000);
        // Opening the channel picker and idling half a second lets the sheet finish opening before
        // its hint is checked for being on screen.
        app.tap("Select a channel").runUntilShown("Payment", 5_000).run(500);
        assertTrue(app.shown(help.getString(R.string.help_support_hint)).getGlobalVisibleRect(new Rect()));
        app.tap("Payment").runUntilShown("Billing help", 5_000);
        // The newest ops/chat request is the one for the picked scene and must name PAYMENT.
        assertTrue(backend.received("ops/chat").get(backend.received("ops/chat").size() - 1).toString().contains("PAYMENT"));
        assertEquals(Arrays.asList("Billing help", "Open", "Chat on WhatsApp", "Open"), AppDriver.visibleTexts(help.findViewById(R.id.ll_help_sup)));
    }

    @Test
    public void thePrivacyPageOpensInTheWebPage() {
        openMe();
        app.tap("Settings").tap("Privacy policy");
        WebviewActivity web = app.runUntil(WebviewActivity.class, 2_000);
        app.runUntilShown("Privacy policy", 1_000);
        // The policy is loaded from the app's bundled assets; the WebView shadow records the last
        // URL it was given.
        assertEquals("file:////android_asset/nav_privacy.html", shadowOf(web.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
