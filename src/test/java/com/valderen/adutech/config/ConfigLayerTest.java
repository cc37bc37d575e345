/*
 * Robolectric creates the app as MyApp. These tests check that the app context is shared by MyApp
 * and ConfigLoaderUtil, that config file values are read, and that ShareUtils writes to the
 * settings store. They also check that VIP status follows the expiry LoginHelper stores from a
 * purchase time and a plan key.
 */
package com.valderen.adutech.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.http.login.helper.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start: MyApp, its config file and its settings; VIP from the stored expiry. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLayerTest {
    /**
     * Milliseconds in one day, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void theStartCreatesTheAppWithItsConfigAndSettings() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertSame(app, MyApp.getAppContext());
        assertSame(app, ConfigLoaderUtil.getApplicationContext());
        // Base URL, version code and billing value all come from the config the test app starts
        // with.
        assertEquals("http://127.0.0.1:18243/", ValdeRenConstant.getDramaBaseUrl());
        assertEquals(243, ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionCode());
        assertEquals("google", ConfigLoaderUtil.getInstance().getConfigModel().getBilling());

        ShareUtils.getInstance().setInt("LAST_HOME_FRAGMENT_INDEX", 2);
        // What ShareUtils writes is read back straight from the "short_drama_settings" preferences
        // file, which confirms which file it uses.
        assertEquals(2, app.getSharedPreferences("short_drama_settings", Context.MODE_PRIVATE)
                .getInt("LAST_HOME_FRAGMENT_INDEX", 0));
    }

    @Test
    public void vipLastsUntilTheStoredExpiry() {
        // No expiry is stored at start, so the user is not VIP.
        assertFalse(ConfigLoaderUtil.isVip());
        // A week plan bought 8 days ago expires 8 − 7 = 1 day in the past.
        LoginHelper.setVipExpiryDate(System.currentTimeMillis() - 8 * DAY, "vip_week");
        assertFalse("a weekly plan bought eight days ago has run out", ConfigLoaderUtil.isVip());
        // A month plan from the same time expires 30 − 8 = 22 days from now.
        LoginHelper.setVipExpiryDate(System.currentTimeMillis() - 8 * DAY, "vip_month");
        assertTrue("a monthly plan bought eight days ago still runs", ConfigLoaderUtil.isVip());
        // An unknown plan key leaves the earlier month expiry in place, so VIP still holds.
        LoginHelper.setVipExpiryDate(System.currentTimeMillis(), "vip_forever");
        assertTrue("an unknown plan changes nothing", ConfigLoaderUtil.isVip());
    }
}
