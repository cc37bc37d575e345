/*
 * Shows a drama's detail page from ValdeRenSdk in a bare FragmentActivity and watches a
 * PageRecorder for played and completed episodes. drama() starts the SDKs, waits for the provider
 * of the type to report CheckIsUse_SUPPORT, and returns the first search hit for an id; show()
 * then adds the page for episode 1 as a single item. The offline download test reuses both
 * helpers. The tests cover the short-play fragment, the VOD player with its token request, and a
 * resolution change that must not rewind.
 */
package com.valderen.adutech.ruiplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.valderen.adutech.ruiplay.vodplayer.VodPlayerMediaFragment;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.MainLooper;
import com.valderen.adutech.testing.PageRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/** A drama's detail page from ValdeRenSdk plays an episode and tells its host. */
@RunWith(RobolectricTestRunner.class)
public class DetailPlaybackTest {
    /**
     * Used to check which request paths the app sent.
     */
    private BackendStandIn backend;

    @Before
    public void host() throws Exception {
        backend = AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
    }

    /** The drama with this id, as the search of a provider finds it (after the app's start of the SDKs). */
    public static RuiDrama drama(int dramaType, long id) throws InterruptedException {
        // A one-element array, so the anonymous listener can set the flag the wait below reads.
        boolean[] started = {false};
        ValdeRenSdk.getInstance().init(RuntimeEnvironment.getApplication(), new RuiInterface.InitListener() {
            @Override
            public void oninitSuccess() {
                started[0] = true;
            }

            @Override
            public void oninitFailed() {
            }
        });
        // Init success alone is not enough: the provider for this drama type must also report
        // CheckIsUse_SUPPORT before the search starts.
        MainLooper.until("the SDKs", () -> started[0] && ValdeRenSdk.getInstance().getSdk(dramaType).CheckIsUse().equals("CheckIsUse_SUPPORT"));
        List<RuiDrama> found = new ArrayList<>();
        ValdeRenSdk.getInstance().searchDrama(dramaType).doGetData(id, new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                // A failed search fails the test at once.
                throw new AssertionError(errorInfo.toString());
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                found.addAll(feedListLoadResult.dataList);
            }
        });
        MainLooper.until("drama " + id, () -> !found.isEmpty());
        // Only the first hit is returned; the search is by id, so one drama is expected.
        return found.get(0);
    }

    /** Shows the page of the first episode, as one item, in an activity. */
    public static Fragment show(RuiDrama drama, PageRecorder recorder) {
        // startPlayIndex(1) with playSingleItem(true) makes the page hold episode 1 alone.
        Fragment page = ValdeRenSdk.getInstance().showDetailFragment(drama,
                new RuiPlayBuilder.Builder().startPlayIndex(1).playSingleItem(true).build(), recorder);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page before the caller starts polling the recorder.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void theShortPlayPagePlaysAnEpisodeToItsEnd() throws Exception {
        PageRecorder recorder = new PageRecorder();
        Fragment page = show(drama(RuiDrama.DRAMA_SHORTPLAY, 101), recorder);
        assertTrue(page instanceof ShortPlayFragment);

        MainLooper.until("the end of episode 1", () -> !recorder.completed.isEmpty());
        assertEquals("[1]", recorder.played.toString());
        assertEquals("[1]", recorder.completed.toString());
        // A run to the end leaves the last position equal to the duration, in seconds, which must
        // be the fragment's EPISODE_DURATION_MS divided by 1000.
        assertEquals(recorder.lastDuration, recorder.lastPosition);
        assertEquals(ShortPlayFragment.EPISODE_DURATION_MS / 1000, recorder.lastDuration);
    }

    @Test
    public void theVodPlayerPlaysWithATokenFromTheBackend() throws Exception {
        PageRecorder recorder = new PageRecorder();
        RuiDrama drama = drama(RuiDrama.DRAMA_RUIPLAY2, 112);
        assertEquals(RuiDrama.DRAMA_RUIPLAY2, drama.dramaType);
        Fragment page = show(drama, recorder);
        assertTrue(page instanceof VideoPlayFragment);

        MainLooper.until("episode 1 playing", () -> !recorder.played.isEmpty());
        // By the time episode 1 plays, the token path must have been requested exactly once.
        assertEquals(1, backend.received("playlet/drama/pat/v11201").size());
        // The player is the page's first child fragment.
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof VodPlayerMediaFragment);
        MainLooper.until("the end of episode 1", () -> !recorder.completed.isEmpty());
        assertEquals("[1]", recorder.completed.toString());
        assertTrue(recorder.failures.toString(), recorder.failures.isEmpty());
    }

    @Test
    public void anotherResolutionContinuesWherePlaybackWas() throws Exception {
        PageRecorder recorder = new PageRecorder();
        VideoPlayFragment page = (VideoPlayFragment) show(drama(RuiDrama.DRAMA_RUIPLAY2, 111), recorder);
        // Waits for 5 s of playback so there is a position to carry over.
        MainLooper.until("5 s played", () -> recorder.lastPosition >= 5);

        int before = recorder.lastPosition;
        page.setResolution(BaseResolution.ExtremelyHigh);
        // Setting -1 marks the position as unseen, so the next wait ends only on a report made
        // after the switch.
        recorder.lastPosition = -1;
        MainLooper.until("playing again", () -> recorder.lastPosition >= 0);
        // The position after the switch must not be below the one before: if it was at 6 s, a
        // report of 0 fails.
        assertTrue("resumed at " + recorder.lastPosition + " s, was at " + before + " s", recorder.lastPosition >= before);
    }
}
