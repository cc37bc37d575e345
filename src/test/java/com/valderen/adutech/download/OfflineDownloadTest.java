/*
 * Runs the app's download code end to end on a Robolectric host with a local backend. An episode
 * is fetched through DownloadSdk, its in-memory bean and its DownloadDao row must agree, and the
 * detail page must then play it after the app's base URL has been moved away from the backend. A
 * second test starts three downloads back to back, waits for three rows and for every bean to end,
 * then re-runs DownloadSdk.init and opens DownloadActivity to see the list rebuilt. host() runs
 * before each test and gives it a backend and a guest session.
 */
package com.valderen.adutech.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruiplay.DetailPlaybackTest;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.testing.AppDriver;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.MainLooper;
import com.valderen.adutech.testing.PageRecorder;
import com.valderen.adutech.ui.DownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import backend.BackendStandIn;
import unnamed.DownloadDao;
import unnamed.DownloadSdk;

/** An episode is downloaded to a file, kept in the download table, and played from the file with the backend gone. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    /**
     * Kept so a test can read which paths the app requested and can put the app's base URL back
     * afterwards.
     */
    private BackendStandIn backend;

    @Before
    public void host() throws Exception {
        backend = AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
    }

    @Test
    public void aDownloadedEpisodePlaysOffline() throws Exception {
        // Drama 103 of the RUIPLAY provider, found through the same search the app uses; the same
        // drama is replayed offline below.
        RuiDrama drama = DetailPlaybackTest.drama(RuiDrama.DRAMA_RUIPLAY, 103);
        // Only episode 1 is downloaded, on another thread, so the test polls for its end instead
        // of asserting at once.
        DownloadSdk.getInstance().startDownloadByOneVideo(drama, 1);
        // the download thread marks the bean before it writes the row: the download has ended once the row says so
        MainLooper.until("the download", () -> {
            DownloadVideoBean bean = DownloadSdk.getInstance().findDownloadBean(103, 1);
            // A status of 2 or more on both the bean and the row ends the wait; the asserts below
            // demand exactly 2, so a download ending in any higher status fails there rather than
            // hanging here.
            return bean != null && bean.getDownloadStatus() >= 2
                    && new DownloadDao(RuntimeEnvironment.getApplication()).queryByVideoId(bean.getVideoId()).getDownloadStatus() >= 2;
        });

        DownloadVideoBean bean = DownloadSdk.getInstance().findDownloadBean(103, 1);
        assertEquals(2, bean.getDownloadStatus());
        assertEquals("1080p", bean.getVideoTitle());
        File file = new File(bean.getLocalPath());
        // The file on disk must be exactly the size the bean recorded and not empty, so a
        // truncated or zero-byte download fails.
        assertEquals(bean.getTotalSize(), file.length());
        assertTrue(file.length() > 0);
        // A fresh DAO reads the database, so the row is checked apart from the in-memory bean:
        // same path, same status.
        DownloadVideoBean row = new DownloadDao(RuntimeEnvironment.getApplication()).queryByVideoId(bean.getVideoId());
        assertEquals(file.getPath(), row.getLocalPath());
        assertEquals(2, row.getDownloadStatus());

        // the backend is out of reach: the page takes the detail the download kept, the player the file
        Object config = ReflectionHelpers.getField(ConfigLoaderUtil.getInstance(), "appConfig");
        // The config object is reached by reflection and its baseUrl is changed in place; the
        // finally block restores the backend's URL, so later tests in the same process still reach
        // it.
        ReflectionHelpers.setField(config, "baseUrl", "http://127.0.0.1:1/");
        try {
            PageRecorder recorder = new PageRecorder();
            // The same detail page the online playback test shows, starting at episode 1; it has
            // to find the downloaded detail and file on its own.
            DetailPlaybackTest.show(drama, recorder);
            MainLooper.until("the end of the downloaded episode", () -> !recorder.completed.isEmpty());
            assertEquals("[1]", recorder.played.toString());
            assertTrue(recorder.failures.toString(), recorder.failures.isEmpty());
            // The backend's log must hold no request for this drama's playlist path, so playback
            // came from the file.
            assertTrue(backend.received("playlet/drama/pat/v10301").isEmpty());
        } finally {
            ReflectionHelpers.setField(config, "baseUrl", backend.baseUrl());
        }
    }

    /** Episodes tapped one after another download at once, each on its network thread: all keep their row. */
    @Test
    public void episodesDownloadedTogetherAreAllKeptAndListedAfterARestart() throws Exception {
        RuiDrama drama = DetailPlaybackTest.drama(RuiDrama.DRAMA_RUIPLAY, 102);
        // Three starts in a row without waiting, so the downloads overlap.
        for (int episode = 1; episode <= 3; episode++) {
            DownloadSdk.getInstance().startDownloadByOneVideo(drama, episode);
        }
        DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
        // Rows are awaited first: the check below passes at once on an empty bean list, so it
        // means nothing until all three rows exist.
        MainLooper.until("three rows", () -> dao.queryByDramaId(102).size() == 3);
        // allMatch covers every bean in the list, not only drama 102, so a bean still running from
        // elsewhere also holds the wait.
        MainLooper.until("the downloads' end", () -> DownloadSdk.getInstance().getDownloadVideoBeans().stream().allMatch(bean -> bean.getDownloadStatus() >= 2));
        // Exactly three beans for drama 102, one per episode, none lost or doubled.
        assertEquals(3, DownloadSdk.getInstance().getDownloadVideoBeans().stream().filter(bean -> bean.getDramaId() == 102).count());

        // the app starts again: the list is rebuilt from the database
        DownloadSdk.getInstance().init(RuntimeEnvironment.getApplication(), new RuiInterface.InitListener() {
            // Both callbacks are empty: the test does not wait on init but relies on the activity
            // below to show the rebuilt list.
            public void oninitSuccess() {
            }

            public void oninitFailed() {
            }
        });
        // The download screen is started as a launch would start it; runUntilShown waits up to
        // 2000 ms for the text "3 episodes".
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class));
        app.runUntilShown("3 episodes", 2_000);
    }
}
