package com.valderen.adutech.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Build;

import com.google.gson.JsonElement;
import com.valderen.adutech.config.track.dao.TrackDatabase;
import com.valderen.adutech.config.track.dao.entity.TrackEventEntity;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.track.event.content.TrackOpenTimeout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** Events queue in the local database, upload to the backend and leave the queue; a failed upload is retried. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

    @Before
    public void freshQueueOfThisApp() {
        ReflectionHelpers.setStaticField(TrackManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TrackDatabase.class, "instance", null);
    }

    private static int stored() {
        try (Cursor c = TrackDatabase.getInstance(ConfigLoaderUtil.getApplicationContext()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM track_event", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static List<TrackEventEntity> pending() {
        return TrackDatabase.getInstance(ConfigLoaderUtil.getApplicationContext()).trackEventDao().getPendingEvents(20, 3);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void aTrackedEventIsStoredUploadedAndRemoved() throws Exception {
        BackendStandIn backend = AppHost.realPhoneWithBackend();
        int before = backend.received("track/event/add").size();
        TrackOpenTimeout event = new TrackOpenTimeout();
        event.setOpenTimeout(6001);
        TrackManager.getInstance().track(event);
        waitFor("stored", () -> pending().size() == 1);

        TrackManager.getInstance().triggerUpload();
        waitFor("removed after upload", () -> stored() == 0);
        List<JsonElement> received = backend.received("track/event/add");
        assertEquals(before + 1, received.size());
        assertEquals("open_timeout", received.get(received.size() - 1).getAsJsonObject().get("event_name").getAsString());
        assertEquals("6001", received.get(received.size() - 1).getAsJsonObject().get("open_timeout").getAsString());
    }

    @Test
    public void aFailedUploadRaisesTheRetryCount() throws Exception {
        // On an emulator the app answers every request itself with 5003.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:user/release-keys");
        TrackManager.getInstance().track(new TrackOpenTimeout());
        waitFor("stored", () -> pending().size() == 1);

        TrackManager.getInstance().triggerUpload();
        waitFor("retried once", () -> {
            List<TrackEventEntity> events = pending();
            return events.size() == 1 && events.get(0).getRetryCount() == 1;
        });
    }
}
