/*
 * Tests when the DeeplinkManager singleton, with a pending drama, starts PlayActivity from
 * handlePendingDeeplink. The start is only checked after one second of main-looper time. With
 * MyApp.isHomeEd false nothing starts, and once it is true the PlayActivity intent carries the
 * deeplink source. Calling twice in a row still opens the drama. Each test sets both the
 * singleton's fields and MyApp.isHomeEd itself before calling.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.PlayActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkManagerTest {

    private static DeeplinkManager withPendingDrama() {
        // getInstance hands back a shared object, so its deeplinkIn and pendingDrama fields are
        // reset here for each test.
        DeeplinkManager deeplink = DeeplinkManager.getInstance();
        deeplink.deeplinkIn = false;
        deeplink.pendingDrama = new RuiDrama(GsonUtils.jsonToBean("{\"dramaId\":\"101\",\"title\":\"The Heiress Returns\"}", ValdeRenNewListVo.class), 2);
        return deeplink;
    }

    @Test
    public void jumpWaitsForTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkManager deeplink = withPendingDrama();

        MyApp.isHomeEd = false;
        deeplink.handlePendingDeeplink();
        // One second of looper time is allowed for the jump; null means nothing was started in
        // that time.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        MyApp.isHomeEd = true;
        deeplink.handlePendingDeeplink();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent from the queue, so each check sees only starts
        // made since the last one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Source.DEEPLINK.type, started.getStringExtra("sourceType"));
    }

    @Test
    public void aSecondCallBeforeTheJumpStillOpensTheDrama() {
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkManager deeplink = withPendingDrama();
        MyApp.isHomeEd = true;
        // the DEEPLINK_SHOW broadcast and HomeActivity.getAct both call it
        deeplink.handlePendingDeeplink();
        // The two calls come with no idling in between; the check is that the intent started
        // afterwards still carries drama 101.
        deeplink.handlePendingDeeplink();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The JSON "dramaId":"101" shows up here as the int id 101 on the parcelled RuiDrama.
        assertEquals(101, ((RuiDrama) started.getParcelableExtra("short_play")).id);
    }
}
