/*
 * Signs the device in as a guest, retries failed attempts, and records login and registration
 * outcomes. checkUserIsLogin resets the login flag, keeps the listener in a static field and
 * starts loginGuest, which logs in with a stored or newly generated guest name. On success,
 * GuestHelper and LoginHelper store the returned openid and access token, the listener is told,
 * and tracking events are written to the local TrackDatabase on background threads. On failure, a
 * Firebase event is logged and the attempt repeats after a delay until the retry limit, after
 * which the listener gets onLoginFailed. State shared between calls lives in LoginHelper,
 * GuestHelper, ShareUtils and the static listener.
 */
package com.valderen.adutech.config.http.setvice;

import android.content.Context;
import android.util.Log;

import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.GuestHelper;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.bo.ValdeRenLoginBo;
import com.valderen.adutech.config.http.model.bo.ValdeRenRegisterBo;
import com.valderen.adutech.config.http.model.vo.ValdeRenLoginVo;
import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.config.track.dao.TrackDatabase;
import com.valderen.adutech.config.track.dao.entity.TrackEventEntity;
import com.valderen.adutech.config.track.event.account.TrackCompleteLogin;
import com.valderen.adutech.config.track.event.account.TrackCompleteRegistration;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.ShareUtils;

public class DramaStartService {
    private static final String TAG = "DramaLoginDefaultService";
    /**
     * Retries after the first attempt: counts 0, 1 and 2 retry and count 3 gives up, so one
     * checkUserIsLogin makes at most four login requests.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Slept before each retry on the thread that delivered the error, blocking that thread for one
     * second.
     */
    private static final long RETRY_DELAY_MS = 1000;

    // 持有监听器的强引用
    private static LoginListener mStrongListener;

    /**
     * Reports the final outcome of a guest login; onLoginFailed fires only after the last retry
     * has failed.
     */
    public interface LoginListener {
        void onLoginSuccess();
        void onLoginFailed(String error);
    }

    public static void checkUserIsLogin() {
        checkUserIsLogin(null);
    }

    /**
     * On a first launch with no stored token, the guest name is cleared so loginGuest generates a
     * fresh one. Calling again replaces the stored listener and starts a new retry chain from
     * zero.
     */
    public static void checkUserIsLogin(LoginListener listener) {
        Log.e(TAG,"isFirstOpenApp:"+LoginHelper.isFirstOpenApp()+"  nowToken:***");
        if (LoginHelper.isFirstOpenApp() && LoginHelper.getToken().isEmpty()) {
            GuestHelper.setGuestName("");
        }
        // 确保服务登录状态为false
        LoginHelper.setServiceLoginStatus(false);
        // 先设置强引用再调用loginGuest
        mStrongListener = listener;
        loginGuest(listener, 0);
    }

    public static void clearListener() {
        mStrongListener = null;
    }


    /**
     * A null listener is replaced by mStrongListener when one is set, and the result is fixed in
     * effectiveListener so every retry reports to the same object.
     */
    private static void loginGuest(LoginListener listener, int retryCount) {
        // 如果传入的listener为null，使用mStrongListener
        if (listener == null && mStrongListener != null) {
            Log.e(TAG, "Using strong reference listener");
            listener = mStrongListener;
        }
        final LoginListener effectiveListener = listener;
        // getGuestName must not return null, since isEmpty is called on it directly.
        String guestUsername = GuestHelper.getGuestName();
        if (guestUsername.isEmpty()) {
            guestUsername = GuestHelper.generateGuestUsername();
        }
        Log.e(TAG, "login name:" + guestUsername);
        // The guest name is passed as both arguments of ValdeRenLoginBo.
        new DramaLoginService().login(
                new ValdeRenLoginBo(guestUsername, guestUsername),
                new HttpCallback<ValdeRenLoginVo>() {
                    @Override
                    public void success(ValdeRenLoginVo result, boolean isCache) {
                        Log.e(TAG, "ruisdk loginGuest DramaLoginService success token:***");
                        // The openid becomes the guest id, and the first-open flag is cleared so
                        // later checkUserIsLogin calls keep the saved guest name.
                        GuestHelper.setGuestId(result.getOpenid());
                        LoginHelper.setFirstOpenApp(false);
                        LoginHelper.setServiceLoginStatus(true);
                        LoginHelper.setToken(result.getAccessToken());
                        // The profile stores the user's id, which Tapjoy connects with.
                        LoginHelper.getUserInfo(null);
                        // Written only while getRegisterTime still returns -9999, so the first
                        // successful login sets it and later logins keep it.
                        if (LoginHelper.getRegisterTime() == -9999){
                            LoginHelper.setRegisterTime();
                        }
                        // By now the token, guest id and login flag are stored, so the listener
                        // can already read them from the helpers.
                        if (effectiveListener != null) {
                            effectiveListener.onLoginSuccess();
                        }

                        // The flag defaults to true and is cleared here, so the
                        // registration-success event is recorded once until the flag is reset, and
                        // it is queued ahead of the login event.
                        if (ShareUtils.getInstance().getBoolean("APP_FIRST_REGIST",true)){
                            ShareUtils.getInstance().setBoolean("APP_FIRST_REGIST",false);
                            saveEventToDatabase(new TrackCompleteRegistration("success",""));
                        }

                        saveEventToDatabase(new TrackCompleteLogin("success",""));

                    }

                    @Override
                    public void error(Throwable throwable) {
                        Log.e(TAG, "ruisdk error: login error:" + throwable.getMessage(), throwable);
                        LoginHelper.setServiceLoginStatus(false);
                        // Shortens the message for the event name: null gives "Unknown error", a
                        // message containing "token is invalid" gives "401", and longer messages
                        // keep ten characters. Example: "Network error: 500_Internal Server Error"
                        // becomes "Network er", so the event is "login_f_Network er".
                        String errorMessage = "Unknown error";
                        if (throwable.getMessage() != null) {
                            errorMessage = throwable.getMessage();

                            if (errorMessage.contains("token is invalid")) {
                                errorMessage = "401";
                            } else if (errorMessage.length() > 10) {
                                errorMessage = errorMessage.substring(0, 10);
                            }
                        }

                        String resultType = "f";
                        String eventName = String.format("login_%s_%s", resultType, errorMessage);

                        FirebaseValueBehaviorUtil.getInstance().logEvent(ConfigLoaderUtil.getApplicationContext(),eventName,null,true);

                        // Each retry reuses effectiveListener and looks up the guest name again;
                        // the sleep holds the calling thread for RETRY_DELAY_MS before the next
                        // request.
                        if (retryCount < MAX_RETRY_COUNT) {
                            Log.e(TAG, "Login failed, retrying... (" + (retryCount + 1) + "/" + MAX_RETRY_COUNT + ")");
                            try {
                                Thread.sleep(RETRY_DELAY_MS);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                            loginGuest(effectiveListener, retryCount + 1);
                        } else {
                            Log.e(TAG, "Login failed after " + MAX_RETRY_COUNT + " retries");
                            if (effectiveListener != null) {
                                // Receives the raw throwable message, which may be null, not the
                                // shortened form used in the event name.
                                effectiveListener.onLoginFailed(throwable.getMessage());
                            }

                            // The flag is not cleared on failure, so each final failure while it
                            // is still true records another registration-failure event.
                            if (ShareUtils.getInstance().getBoolean("APP_FIRST_REGIST",true)){
                                saveEventToDatabase(new TrackCompleteRegistration("failure",throwable.getMessage()));
                            }

                            saveEventToDatabase(new TrackCompleteLogin("failure",throwable.getMessage()));

                        }
                    }
                }
        );
    }

    /**
     * Asks DramaLoginService for a new token and stores it on success; a failure is only logged
     * and nothing retries.
     */
    private static void refreshToken() {
        new DramaLoginService().refreshToken(new HttpCallback<ValdeRenLoginVo>() {
            @Override
            public void error(Throwable throwable) {
                Log.e(TAG, "error: token refresh error", throwable);
            }

            @Override
            public void success(ValdeRenLoginVo result, boolean isCache) {
                LoginHelper.setToken(result.getAccessToken());
            }
        });
    }

    /**
     * Registers a new guest only when no guest name is saved, then logs in with it; an existing
     * name skips registration. A failed register does not repeat register: it calls loginGuest
     * with the next count, and with no name saved that generates another one.
     */
    private static void registerGuestUser(LoginListener listener, int retryCount) {
        DramaLoginService dramaLoginService = new DramaLoginService();
        // 已有游客名时直接登录，不再请求register接口
        String guestUsername = GuestHelper.getGuestName();
        Log.e(TAG,"registerGuestUser  guestUsername:"+guestUsername);
        if (!guestUsername.isEmpty()) {
            loginGuest(listener, retryCount);
        } else {
            final String finalGuestUsername = GuestHelper.generateGuestUsername();
            Log.e(TAG,"registerGuestUser  true guestUsername:"+finalGuestUsername);
            dramaLoginService.register(new ValdeRenRegisterBo(finalGuestUsername, finalGuestUsername), new HttpCallback<String >() {
                @Override
                public void success(String result, boolean isCache) {
                    Log.e(TAG, "ruisdk  registerGuestUser");
                    // Saving the name before loginGuest lets loginGuest find it instead of
                    // generating a different one.
                    GuestHelper.setGuestName(finalGuestUsername);
                    loginGuest(listener, retryCount);
                }

                @Override
                public void error(Throwable throwable) {
                    Log.e(TAG, "ruisdk error: register error", throwable);
                    if (retryCount < MAX_RETRY_COUNT) {
                        Log.e(TAG, "Login failed, retrying... (" + (retryCount + 1) + "/" + MAX_RETRY_COUNT + ")");
                        try {
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        loginGuest(listener, retryCount + 1);
                    } else {
                        Log.e(TAG, "Login failed after " + MAX_RETRY_COUNT + " retries");
                        if (listener != null) {
                            listener.onLoginFailed(throwable.getMessage());
                        }
                    }
                }
            });
        }
    }


    /**
     * Each call starts its own thread, so events saved in one callback, such as registration then
     * login, are inserted in no guaranteed order, and failures are only logged.
     */
    private static void saveEventToDatabase(BaseTrack baseTrack) {
        Thread dbThread = new Thread(() -> {
            try {
                // 1. 创建实体对象
                TrackEventEntity entity = new TrackEventEntity(baseTrack);

                // 2. 使用Application Context获取数据库实例
                Context appContext = ConfigLoaderUtil.getApplicationContext();
                TrackDatabase db = TrackDatabase.getInstance(appContext);

                // 3. 插入数据（在后台线程中）
                long insertedId = db.trackEventDao().insert(entity);
                Log.d(TAG, "Track event saved, id: " + insertedId);

            } catch (Exception e) {
                Log.e(TAG, "Database insert error: " + e.getMessage(), e);
            }
        });

        dbThread.setDaemon(true); // 设置为守护线程，避免阻止应用退出
        dbThread.start();
    }

}
