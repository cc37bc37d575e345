package com.valderen.adutech.testing;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.setvice.DramaStartService;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import play.GooglePlayStandIn;

/** The host the app runs on in tests: a retail phone with Google Play, with the backend stand-in behind the base URL. */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Build values of a retail handset, which the app's device check (DeviceSecurityCheck) lets use the network,
     * with Google Play installed (its stand-in, answering an account that has not paid) behind the app's billing.
     */
    public static void realPhone() {
        String[][] values = {
                {"FINGERPRINT", "samsung/a52qnsxx/a52q:13/TP1A.220624.014/A525FXXU4CWA1:user/release-keys"},
                {"MODEL", "SM-A525F"}, {"MANUFACTURER", "samsung"}, {"BRAND", "samsung"}, {"DEVICE", "a52q"},
                {"PRODUCT", "a52qnsxx"}, {"HARDWARE", "qcom"}, {"BOARD", "atoll"}};
        for (String[] value : values) {
            ReflectionHelpers.setStaticField(Build.class, value[0], value[1]);
        }
        PlayStore.use(new GooglePlayStandIn());
    }

    /**
     * A freshly installed app on a retail phone, with the backend stand-in behind the base URL. Answers that an
     * earlier test's app was still waiting for (its guest session, say) land first, before this test begins.
     */
    public static BackendStandIn realPhoneWithBackend() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        realPhone();
        return BackendStandIn.forApp();
    }

    /** Logs the device's guest in the way the app does at start, and waits for the answer. */
    public static void loginGuest() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        String[] failure = {null};
        DramaStartService.checkUserIsLogin(new DramaStartService.LoginListener() {
            @Override
            public void onLoginSuccess() {
                done.countDown();
            }

            @Override
            public void onLoginFailed(String error) {
                failure[0] = String.valueOf(error);
                done.countDown();
            }
        });
        assertTrue("no login answer", done.await(20, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw new AssertionError("guest login failed: " + failure[0]);
        }
    }

    /** Waits for one answer of an HttpCallback. */
    public static final class Answer<T> implements HttpCallback<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        public T value;
        public boolean flag;
        public Throwable error;

        @Override
        public void success(T obj, boolean flag) {
            this.value = obj;
            this.flag = flag;
            done.countDown();
        }

        @Override
        public void error(Throwable throwable) {
            this.error = throwable;
            done.countDown();
        }

        public Answer<T> await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }

        public T ok() throws InterruptedException {
            await();
            if (error != null) {
                throw new AssertionError("request failed: " + error, error);
            }
            return value;
        }
    }
}
