/*
 * Finds a drama in the app's feed and opens PlayActivity for it the way the app does. fromFeed
 * waits on the main looper until the RuiPlay SDK is registered, then loads pages 1 and 2 in turn,
 * each blocking until its success callback has added its dramas, and searches the merged list by
 * id. open lets PlayActivity.start build its intent, takes that recorded intent instead of
 * launching it, and sets up the activity from it, returning the controller so the test drives its
 * lifecycle.
 */
package com.valderen.adutech.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.PlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The player as the app opens it: a drama of the feed handed to PlayActivity.start. */
public final class Player {
    private Player() {
    }

    /** The drama with this id from the first two pages of the app's own feed (the RuiPlay provider MyApp starts). */
    public static RuiDrama fromFeed(long id) throws InterruptedException {
        // Feed pages can only be requested once getSdk returns the provider; MainLooper.until
        // gives this at most 20 s of real time.
        MainLooper.until("the SDKs", () -> ValdeRenSdk.getInstance().getSdk(RuiDrama.DRAMA_RUIPLAY) != null);
        List<RuiDrama> feed = new ArrayList<>();
        page(1, feed);
        page(2, feed);
        // Linear search in page order, so if an id appears on both pages the page 1 entry is
        // returned.
        for (RuiDrama drama : feed) {
            if (drama.id == id) {
                return drama;
            }
        }
        // Only the first two pages are searched, so a drama further down the feed ends up here.
        throw new AssertionError("drama " + id + " is not in the feed");
    }

    private static void page(int page, List<RuiDrama> feed) throws InterruptedException {
        // A one-element array gives the anonymous listener and the lambda a shared, effectively
        // final flag.
        boolean[] done = {false};
        ValdeRenSdk.getInstance().feedListByCategoryIds(RuiDrama.DRAMA_RUIPLAY).setDataByPage(page, new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                // A failed page fails with the SDK's error text rather than setting done.
                throw new AssertionError(errorInfo.toString());
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> result) {
                feed.addAll(result.dataList);
                done[0] = true;
            }
        });
        // Page 2 is requested only after page 1 has answered, so the feed list keeps page order.
        MainLooper.until("page " + page + " of the feed", () -> done[0]);
    }

    /** PlayActivity.start at the episode (1-based), and the activity it starts, shown. */
    public static ActivityController<PlayActivity> open(RuiDrama drama, int episode) {
        Application app = RuntimeEnvironment.getApplication();
        PlayActivity.start(app, drama, episode, Source.HOME_FREE_NEW_DRAMA.type);
        // Robolectric records started intents instead of launching them; this takes the oldest one
        // off that record, which is the one start just sent.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // player screen is up when this returns.
        return Robolectric.buildActivity(PlayActivity.class, started).setup();
    }
}
