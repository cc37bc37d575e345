/*
 * Drives the app's messaging service directly. onNewToken must store the token, and
 * onMessageReceived with a notifyData JSON string must post one notification: its custom views
 * must fit their heights, and its content intent, replayed through NotifyActivity, must end in
 * PlayActivity for the drama. JSON that is malformed or lacks a required field must post nothing
 * and log no notify_show event. The helpers wrap a string in a data message, poll the shadow
 * NotificationManager while running the main looper, count logged analytics events, and lay out a
 * RemoteViews at a fixed height.
 */
package com.valderen.adutech.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendStandIn;
import unnamed.DeeplinkManager;

/** Push (J09): a data message posts the app's notification, whose tap opens the drama; bad notifyData posts nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static RemoteMessage dataMessage(String notifyData) {
        // Only the notifyData key is set; the tests change nothing else in the message.
        Bundle data = new Bundle();
        data.putString("notifyData", notifyData);
        return new RemoteMessage(data);
    }

    /** Runs the main looper, while Glide loads the image on its own threads, until a notification is posted. */
    private static Notification awaitNotification(NotificationManager manager, long millis) throws InterruptedException {
        // The deadline is wall-clock time because the image loads on other threads: each pass
        // idles the looper and then sleeps 20 ms so those threads can finish. On timeout the
        // method returns null, which the malformed test expects. Only the first posted
        // notification is returned.
        long end = System.currentTimeMillis() + millis;
        while (shadowOf(manager).size() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(manager).size() == 0 ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    /** How often the event was logged (the analytics instance lives as long as the test process). */
    private static int logged(String event) {
        // Tests compare counts before and after a message, never absolute values, since the
        // instance outlives each test and may already hold the event.
        int count = 0;
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
            if (e.first.equals(event)) {
                count++;
            }
        }
        return count;
    }

    /** Inflated at the height a notification gives it (dp), the custom view shows the title and Play within it. */
    private static void assertTitleAndPlayWithin(RemoteViews views, int heightDp) {
        Application app = RuntimeEnvironment.getApplication();
        // The views are applied into a throwaway FrameLayout and measured at the full screen width
        // and at the given height in pixels: for example, 64 dp at a density of 2 gives 128 px.
        ViewGroup root = (ViewGroup) views.apply(app, new FrameLayout(app));
        root.measure(View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.round(heightDp * app.getResources().getDisplayMetrics().density), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Each view's rect is moved into the root's coordinates. It must have height and keep its
        // top, bottom and right edges inside the root, so a title or Play button pushed off the
        // bottom fails.
        for (int id : new int[] {R.id.notification_video_title, R.id.notification_video_play}) {
            Rect rect = new Rect();
            root.findViewById(id).getDrawingRect(rect);
            root.offsetDescendantRectToMyCoords(root.findViewById(id), rect);
            assertTrue(app.getResources().getResourceEntryName(id) + " at " + rect + " in " + heightDp + "dp",
                    rect.height() > 0 && rect.top >= 0 && rect.bottom <= root.getHeight() && rect.right <= root.getWidth());
        }
    }

    @Test
    public void dataMessagePostsNotificationThatOpensTheDrama() throws Exception {
        BackendStandIn backend = AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
        Application app = RuntimeEnvironment.getApplication();
        // the SDKs start as the app starts them, now that the backend answers
        ValdeRenSdk.getInstance().init(app, null);
        long ready = System.currentTimeMillis() + 10_000;
        while (PSSDK.getInitState() != PSSDK.InitState.SUCCESS && System.currentTimeMillis() < ready) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ValdeRenFirebaseMessagingService service = Robolectric.setupService(ValdeRenFirebaseMessagingService.class);
        service.onNewToken("fcm-token-1");
        // The token must be stored in the shared preferences under notify_Token.
        assertEquals("fcm-token-1", ShareUtils.getInstance().getString("notify_Token"));

        int shown = logged("notify_show");
        // The image URL points at the backend's poster, so posting waits on a real image load;
        // shortPlayId 101 is the drama the tap must finally open.
        service.onMessageReceived(dataMessage("{\"title\":\"The Heiress Returns\",\"body\":\"Episode 1 is out\",\"imageUrl\":\""
                + backend.baseUrl() + "media/poster/101.png\",\"shortPlayId\":101,\"notificationId\":7,\"supplier\":\"1\"}"));
        Notification notification = awaitNotification(manager, 10_000);
        assertNotNull("no notification", notification);
        // The collapsed view is applied again only to read the text of its title.
        TextView title = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_video_title);
        assertEquals("The Heiress Returns", title.getText().toString());
        // The collapsed view is checked at 64 dp and the expanded one at 256 dp.
        assertTitleAndPlayWithin(notification.contentView, 64);
        assertTitleAndPlayWithin(notification.bigContentView, 256);
        // Exactly one notify_show for this single message.
        assertEquals(1, logged("notify_show") - shown);

        // The app is not at its home screen: the tap starts the launcher and DeeplinkManager searches the drama.
        MyApp.isHomeEd = false;
        // The saved content intent is handed to NotifyActivity, as a tap would hand it; with
        // isHomeEd false, the first activity started must be WelComeActivity.
        Robolectric.buildActivity(NotifyActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).create();
        assertEquals(WelComeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Five seconds of looper time first, then up to 20 s of real time for DeeplinkManager to
        // hold a pending drama.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long end = System.currentTimeMillis() + 20_000;
        while (DeeplinkManager.getInstance().pendingDrama == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The home screen comes up (HomeActivity.getAct) and opens the pending drama in the player.
        MyApp.isHomeEd = true;
        // handlePendingDeeplink is called by hand once isHomeEd is true; the next activity must be
        // PlayActivity with drama 101 in its short_play extra.
        DeeplinkManager.getInstance().handlePendingDeeplink();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(101, ((RuiDrama) play.getParcelableExtra("short_play")).id);
    }

    @Test
    public void malformedNotifyDataPostsNothing() throws Exception {
        // Runs without a backend host or login.
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ValdeRenFirebaseMessagingService service = Robolectric.setupService(ValdeRenFirebaseMessagingService.class);

        int shown = logged("notify_show");
        // The JSON is cut off after "body", so it cannot be parsed.
        service.onMessageReceived(dataMessage("{\"title\":\"The Heiress Returns\",\"body\":"));
        // every field but the image: parsed, then dropped by the required-field check
        service.onMessageReceived(dataMessage("{\"title\":\"The Heiress Returns\",\"body\":\"Episode 1 is out\",\"shortPlayId\":101,\"notificationId\":7}"));
        // One second is enough to see that nothing was posted, and the notify_show count must be
        // unchanged.
        assertNull(awaitNotification(manager, 1_000));
        assertEquals(shown, logged("notify_show"));
    }
}
