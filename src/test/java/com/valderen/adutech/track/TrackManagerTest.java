/*
 * Checks the app's event tracking against its local SQLite queue. Each test clears the
 * TrackManager and TrackDatabase singletons, tracks a TrackOpenTimeout with a distinctive timeout
 * value, polls the track_event table for rows whose params contain that value, then triggers an
 * upload. With the backend answering, the row must disappear and the event must be among the
 * bodies received at track/event/add; with an emulator fingerprint the upload fails and the row
 * must stay with retry_count 1.
 */
package com.valderen.adutech.track;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valderen.adutech.config.track.dao.TrackDatabase;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.track.event.content.TrackOpenTimeout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** Events queue in the local database, upload to the backend and leave the queue; a failed upload is retried. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

    @Before
    public void freshQueueOfThisApp() {
        // With the static instances cleared, getInstance builds new objects in this test instead
        // of reusing those created under a previous test's application.
        ReflectionHelpers.setStaticField(TrackManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TrackDatabase.class, "instance", null);
    }

    /** The retry counts of the stored events whose parameters hold this text (other screens may track too). */
    private static List<Integer> stored(String marker) {
        List<Integer> retries = new ArrayList<>();
        // The LIKE pattern matches the marker anywhere in params, e.g. "%6001%"; each test uses
        // its own timeout value so rows tracked by other screens or the other test are not
        // counted.
        try (Cursor c = TrackDatabase.getInstance(ConfigLoaderUtil.getApplicationContext()).getReadableDatabase()
                .rawQuery("SELECT retry_count FROM track_event WHERE params LIKE ?", new String[]{"%" + marker + "%"})) {
            while (c.moveToNext()) {
                retries.add(c.getInt(0));
            }
        }
        return retries;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, about 10 s in all; it only sleeps and does not
        // idle the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void aTrackedEventIsStoredUploadedAndRemoved() throws Exception {
        // Sets build values the app's device check accepts, so uploads reach the backend this
        // returns.
        BackendStandIn backend = AppHost.realPhoneWithBackend();
        TrackOpenTimeout event = new TrackOpenTimeout();
        event.setOpenTimeout(6001);
        TrackManager.getInstance().track(event);
        // Exactly one row must match, so tracking the event twice would also fail here.
        waitFor("stored", () -> stored("6001").size() == 1);

        TrackManager.getInstance().triggerUpload();
        waitFor("removed after upload", () -> stored("6001").isEmpty());
        // Any received body may carry the event, since other events can be uploaded in the same
        // run; one match sets uploaded for good.
        boolean uploaded = false;
        for (JsonElement received : backend.received("track/event/add")) {
            JsonObject body = received.getAsJsonObject();
            // getAsString reads the value whether the JSON holds it as a number or a string, so
            // 6001 and "6001" both match.
            uploaded |= "open_timeout".equals(body.get("event_name").getAsString()) && body.has("open_timeout")
                    && "6001".equals(body.get("open_timeout").getAsString());
        }
        assertTrue("the backend got the event", uploaded);
    }

    @Test
    public void aFailedUploadRaisesTheRetryCount() throws Exception {
        // On an emulator the app answers every request itself with 5003.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:user/release-keys");
        TrackOpenTimeout event = new TrackOpenTimeout();
        event.setOpenTimeout(7002);
        // No backend is set up here, so a failed upload is the only outcome checked.
        TrackManager.getInstance().track(event);
        waitFor("stored", () -> stored("7002").size() == 1);

        TrackManager.getInstance().triggerUpload();
        // The list must be exactly [1]: one row still stored, with its retry count raised once by
        // the failed upload.
        waitFor("retried once", () -> stored("7002").equals(Collections.singletonList(1)));
    }
}
