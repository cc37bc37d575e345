/*
 * Tests of the guest session: login followed by a profile fetch with the token, profile and
 * service calls with an empty token, and an emulator fingerprint being refused on the device.
 * profile() turns LoginHelper.getUserInfo's callback into a blocking call with a latch. It leaves
 * the error in the array the caller passes.
 */
package com.valderen.adutech.config.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.valderen.adutech.config.http.login.helper.GuestHelper;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;
import com.valderen.adutech.config.http.setvice.DramaRecommondService;
import com.valderen.adutech.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/** The guest session: login, profile by token, and what happens without a token or on an emulator. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static ValdeRenUserInfoVo[] profile(Throwable[] error) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // One-element arrays let the anonymous listener store results that the test thread reads
        // after await.
        ValdeRenUserInfoVo[] profile = {null};
        LoginHelper.getUserInfo(new LoginHelper.userInfoListener() {
            @Override
            public void onSuccess(ValdeRenUserInfoVo vo) {
                profile[0] = vo;
                done.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                error[0] = throwable;
                done.countDown();
            }
        });
        // If neither callback comes within 10 s, await returns false and the test fails here.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return profile;
    }

    @Test
    public void guestLoginThenProfile() throws Exception {
        AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
        assertFalse(LoginHelper.getToken().isEmpty());
        assertTrue(LoginHelper.getServiceLoginStatus());

        Throwable[] error = {null};
        ValdeRenUserInfoVo profile = profile(error)[0];
        assertEquals(null, error[0]);
        // The profile's user name equals the guest name GuestHelper generates, and its user id
        // matches the stored one.
        assertEquals(GuestHelper.generateGuestUsername(), profile.getUser().getUserName());
        assertEquals(profile.getUser().getUserId(), (long) LoginHelper.getUserId());
        // The guest id is "guest-" followed by the stored user id.
        assertEquals("guest-" + LoginHelper.getUserId(), GuestHelper.getGuestId());
    }

    @Test
    public void withoutTokenTheProfileIsAnAuthError() throws Exception {
        AppHost.realPhoneWithBackend();
        // Clearing the token makes the next calls go out without one.
        LoginHelper.setToken("");
        Throwable[] error = {null};
        profile(error);
        // The profile error carries the "200_" prefix. The monetization error below has the same
        // text without it.
        assertEquals("200_token is invalid, please login again", error[0].getMessage());
        // After the failed profile fetch, the stored user id is -1.
        assertEquals(-1L, (long) LoginHelper.getUserId());

        AppHost.Answer<ValdeRenMonetizationVo> monetization = new AppHost.Answer<>();
        new DramaRecommondService().getMonetization("101", null, monetization);
        assertEquals("token is invalid, please login again", monetization.await().error.getMessage());
    }

    @Test
    public void anEmulatorIsAnsweredOnTheDevice() throws Exception {
        BackendStandIn backend = AppHost.realPhoneWithBackend();
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:user/release-keys");
        // The request count is taken before the call, so the assertion below shows that no new
        // request was sent.
        int before = backend.received("playlet/drama/101/monetization").size();
        AppHost.Answer<ValdeRenMonetizationVo> answer = new AppHost.Answer<>();
        new DramaRecommondService().getMonetization("101", null, answer);
        assertEquals("Network error: 5003_DeviceCheckerFailed", answer.await().error.getMessage());
        // The refusal is answered on the device: the backend received no monetization request.
        assertEquals(before, backend.received("playlet/drama/101/monetization").size());
    }
}
