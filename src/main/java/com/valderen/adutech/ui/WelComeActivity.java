/*
 * Runs the splash screen. It shows a spinning loading image and waits for MyApp.m to turn true,
 * then requests one strategy-driven splash ad through AdsSdk and leaves for HomeActivity or, on a
 * hot start, for the page stored under LAST_PAGE_NAME. Control passes from onResume through
 * continueLater and newStartLoading into the Handler, which polls every 500 ms and then calls
 * requestSplashAds. Ad callbacks end in sendNavigateBroadcast, whose broadcast returns through
 * NavigateReceiver to tryToNavigate, with a one-second delayed direct call as a backup. A 6000 ms
 * timeout message races these callbacks and goes straight to HomeActivity, while the flags
 * isAdCompleted, isNavigating, isTimeoutHandled and isRequest are shared across these paths to
 * decide which path acts and when the ad strategy is released.
 */
package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActWelcomeBinding;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackOpenTimeout;
import com.valderen.adutech.track.event.system.TrackAppStart;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class WelComeActivity extends BaseActivity<ActWelcomeBinding> {

    /**
     * Message codes for the Handler: the first two poll for readiness on a cold or hot start and
     * then call requestSplashAds with the flag "clod_start" or "hot_start", and the third runs
     * handleAdTimeout.
     */
    public static final int MSG_CHECK_ADS_IS_INIT_CLOD = 1;
    public static final int MSG_CHECK_ADS_IS_INIT_HOT = 2;
    public static final int MSG_AD_TIMEOUT = 3;
    private static final String TAG = "WelComeActivity";
    private static final String BROCAST_WELCOME_ACTION = "com.valderen.adutech.WELCOME_NAVIGATE";
    /**
     * Delay in milliseconds between starting the ad request and the timeout message; a request
     * that gets no load or failure callback within this window is abandoned for HomeActivity.
     */
    private static final int AD_TIMEOUT_MS = 6000;

    /**
     * Set once an ad callback has ended the flow or the navigate broadcast has arrived;
     * handleAdTimeout ignores a timeout while it is true, and together with isTimeoutHandled it
     * makes tryToNavigate skip.
     */
    private boolean isAdCompleted = false;
    /**
     * Set by NavigateReceiver before it navigates, so the one-second fallback posted in
     * sendNavigateBroadcast does not navigate a second time.
     */
    private boolean isNavigating = false;
    private boolean isTimeoutHandled = false; // timeout标志，防止重复处理
    private boolean isFinishingBySystem = false;
    /**
     * Only set, never cleared in this class, so each activity instance issues at most one ad
     * request even though continueLater runs on every onResume.
     */
    private boolean isRequest = false; // 防止重复请求广告

    /**
     * Flag of the requested strategy, null until requestSplashAds runs; onDestroy and
     * sendNavigateBroadcast use the null check to tell whether there is anything to release.
     */
    private String mFlag;
    private NavigateReceiver navigateReceiver;

    // 广告超时相关变量
    private long adRequestStartTime = 0;
    /**
     * Static, so the value outlives this activity instance for the whole process; only
     * toMainActivity sets it and nothing here clears it, so a jump through navigateToLastPage does
     * not count.
     */
    private static boolean hasNavigatedSuccessfully = false; // 标记是否已经成功跳转

    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so
     * messages run there; returning false from the callback lets Handler.handleMessage run as
     * well.
     */
    private final Handler handler = new Handler(msg -> {
        Log.e(TAG, "isInitFinishAdsStrategy:" + MyApp.m + " isInitFinishGoogle:" + MyApp.isInitFinishGoogle + " what:" + msg.what);
        switch (msg.what) {
            case MSG_CHECK_ADS_IS_INIT_CLOD: {
                // Re-posts itself every 500 ms until MyApp.m is true; for example, if it turns
                // true 1.2 s after the first message, the checks at 0, 500 and 1000 ms re-post and
                // the one at about 1500 ms issues the request.
                if (MyApp.m) {
                    requestSplashAds("clod_start", false);
                } else {
                    this.handler.sendEmptyMessageDelayed(MSG_CHECK_ADS_IS_INIT_CLOD, 500);
                }
            }
            break;
            case MSG_CHECK_ADS_IS_INIT_HOT: {
                if (MyApp.m) {
                    requestSplashAds("hot_start", true);
                } else {
                    this.handler.sendEmptyMessageDelayed(MSG_CHECK_ADS_IS_INIT_HOT, 500);
                }
            }
            break;
            case MSG_AD_TIMEOUT: {
                // 处理广告超时
                handleAdTimeout();
            }
            break;
        }
        return false;
    });

    @Override
    public void finish() {
        Log.e(TAG, "finish被触发");
        super.finish();
    }

    @Override
    public ActWelcomeBinding getLayoutId() {
        return ActWelcomeBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_welcome;
    }

    @Override
    public void initData() {
        // The cold-start event is tracked only when this activity is the root of its task; when it
        // is launched on top of other screens nothing is tracked here.
        boolean taskRoot = isTaskRoot();
        Log.e(TAG, "initData isTaskRoot:" + taskRoot);
        if (taskRoot) {
            TrackManager.getInstance().track(new TrackAppStart(TrackAppStart.StartType.CLOD));
        }
    }

    /**
     * 继续执行广告流程
     */
    private void continueLater() {
        // Resets the progress label and restarts the loading flow; this runs on every onResume and
        // after the 1001 result, and isRequest keeps the repeats from sending a second ad request.
        binding.tvWelcomeProgress.setText("0%");
        // 启动广告相关逻辑
        newStartLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ttttttttttttttttttt", "requestCode！！！！" + requestCode);
        // For request code 1001 the current notification setting is read, a Firebase Analytics
        // event is logged only when notifications are enabled, and the loading flow continues in
        // both cases.
        if (requestCode == 1001) {
            // 检查通知权限
            boolean isNotificationEnabled = NotificationManagerCompat.from(this)
                    .areNotificationsEnabled();

            if (isNotificationEnabled) {
                // 用户已授权
                Log.d("aaaaaaaaa", "用户已授权！！！！");
                FirebaseAnalytics.getInstance(MyApp.r()).logEvent("agree_notification", null);
            } else {
                // 用户拒绝授权
                Log.d("aaaaaaaaa", "用户拒绝授权！！！！");
            }
            continueLater();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Cleared first so that tryToNavigate refuses to navigate from this point on.
        MyApp.isSplashShowing = false;

        // 如果已经处理过timeout，不需要再释放
        if (!isTimeoutHandled && mFlag != null) {
            Log.e(TAG, "Releasing ad strategy for flag: " + mFlag);
            AdsSdk.getInstance().releaseStrategyByFlag(mFlag);
        } else {
            Log.e(TAG, "Skipping ad release - timeout handled or no flag");
        }

        // 停止loading动画
        hideWelcomeLoading();

        // Drops pending readiness polls, the timeout message and the one-second fallback runnable,
        // so none of them run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // 清除超时消息
        handler.removeMessages(MSG_AD_TIMEOUT);
        // onStop has normally already unregistered and nulled the receiver; the catch covers
        // unregisterReceiver throwing IllegalArgumentException for a receiver that is not
        // registered.
        if (navigateReceiver != null) {
            try {
                unregisterReceiver(navigateReceiver);
            } catch (IllegalArgumentException e) {
                // 接收器可能已经被注销,忽略异常
            }
            navigateReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 确保窗口获得焦点
        getWindow().getDecorView().post(() -> {
            getWindow().getDecorView().requestFocus();
            Log.e(TAG, "Force requested window focus");
        });
        // Must be set before continueLater starts the flow, because tryToNavigate does nothing
        // while this is false.
        MyApp.isSplashShowing = true;
        continueLater();
    }

    @Override
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void onStart() {
        super.onStart();
        // onStop unregisters it, so each start registers a fresh one; the action is the app's own.
        navigateReceiver = new NavigateReceiver(this);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where
        // sendNavigateBroadcast sends them from.
        ContextCompat.registerReceiver(this, navigateReceiver, new IntentFilter(BROCAST_WELCOME_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Between onStop and the next onStart no receiver is registered, so a broadcast sent then
        // is missed and only the delayed fallback in sendNavigateBroadcast can navigate.
        if (navigateReceiver != null) {
            try {
                unregisterReceiver(navigateReceiver);
            } catch (IllegalArgumentException e) {
                // 接收器可能已经被注销,忽略异常
            }
            navigateReceiver = null;
        }
    }

    @Override
    public void startBefore() {
        super.startBefore();
        // Runs before the layout flow: it empties the stored "my_hd" value and gives PSSDK a
        // one-item content language list, the user's selected language or, when none is stored,
        // the system language.
        ShareUtils.getInstance().setString("my_hd", "");
        String selectLanguage = Utils.getSelectLanguage();
        PSSDK.setContentLanguages(Collections.singletonList(TextUtils.isEmpty(selectLanguage) ? Utils.getSystemLanguage() : selectLanguage));
    }

    private void newStartLoading() {
        // 显示欢迎页面loading动画
        showWelcomeLoading();

        // Sends the first poll at once; EXTRA_HOT_START chooses between the hot and cold message
        // and defaults to cold when the extra is absent.
        handler.sendEmptyMessage(getIntent().getBooleanExtra(MyApp.EXTRA_HOT_START, false) ? MSG_CHECK_ADS_IS_INIT_HOT : MSG_CHECK_ADS_IS_INIT_CLOD);
    }

    /**
     * Holds the activity weakly so a registered receiver does not keep a destroyed activity alive;
     * a delivery is dropped once the activity is gone, finishing or destroyed.
     */
    public static class NavigateReceiver extends BroadcastReceiver {
        private final WeakReference<WelComeActivity> activityRef;

        public NavigateReceiver(WelComeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive Action:" + intent.getAction());
            WelComeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (BROCAST_WELCOME_ACTION.equals(intent.getAction())) {
                boolean isHot = intent.getBooleanExtra("isHot", false);
                // Marks the flow complete, which makes a later timeout message a no-op in
                // handleAdTimeout.
                activity.isAdCompleted = true;

                // 检查Activity状态是否安全
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Set before navigating so the one-second fallback posted by
                    // sendNavigateBroadcast sees it and does not navigate again.
                    activity.isNavigating = true;

                    // Any exception thrown while navigating to the last page or to home falls back
                    // to toMainActivity.
                    try {
                        Log.e(TAG, "onReceive tryToNavigate");
                        activity.tryToNavigate(isHot);
                    } catch (Exception e) {
                        Log.e(TAG, "Error during navigation: " + e.getMessage(), e);
                        // 发生异常时直接跳转到主页
                        activity.toMainActivity();
                    }
                } else {
                    Log.w(TAG, "Activity is not active, will navigate on resume");
                }
            }
        }
    }

    /**
     * Lets other classes ask whether toMainActivity has run in this process.
     */
    public static boolean hasNavigatedSuccessfully() {
        return hasNavigatedSuccessfully;
    }

    private void handleAdTimeout() {
        Log.e(TAG, "handleAdTimeout - Ad request timeout after " + AD_TIMEOUT_MS + "ms");

        // 检查页面状态，防止重复调用或页面已销毁时执行
        if (isAdCompleted || isTimeoutHandled || isFinishing() || isDestroyed()) {
            Log.e(TAG, "Timeout ignored - isAdCompleted:" + isAdCompleted + " isTimeoutHandled:" + isTimeoutHandled + " isFinishing:" + isFinishing() + " isDestroyed:" + isDestroyed());
            return;
        }

        // 立即设置timeout标志，防止重复处理
        isTimeoutHandled = true;

        // 超时时直接跳转，不释放strategy
        Log.e(TAG, "Timeout - navigating to home directly without releasing ad");

        // 计算超时时间用于统计
        long elapsedTime = System.currentTimeMillis() - adRequestStartTime;
        // Measured from adRequestStartTime; for example, a request started at 10,000 ms and a
        // timeout handled at 16,015 ms give 6015, usually a little over AD_TIMEOUT_MS because of
        // message scheduling.
        Log.e(TAG, "Timeout elapsed time: " + elapsedTime + "ms");

        // Reports the measured wait as an open-timeout event before leaving the screen.
        TrackOpenTimeout event = new TrackOpenTimeout();
        event.setOpenTimeout(elapsedTime);
        TrackManager.getInstance().track(event);

        // 在UI线程中执行跳转
        runOnUiThread(() -> {
            // Navigating from here sets hasNavigatedSuccessfully and finishes the activity, and
            // onDestroy then skips the strategy release because isTimeoutHandled is true.
            if (!isFinishing() && !isDestroyed()) {
                // 超时时总是跳转到主页，不管是冷启动还是热启动
                toMainActivity();
            }
        });
    }

    /**
     * Starts the single ad request once MyApp.m is true and ignores later calls because isRequest
     * stays true; it records mFlag, resets the timeout state, arms the 6000 ms timeout and passes
     * AdsSdk a listener whose success, show-failure and load-failure paths each end in
     * sendNavigateBroadcast.
     */
    public void requestSplashAds(String flag, boolean isHot) {
        Log.e(TAG, "=====================requestSplashAds getStrategyBySceneId isInitFinishAdsStrategy:" + MyApp.m);

        if (MyApp.m) {
            // 广告策略已初始化，可以开始请求广告
            Log.e(TAG, "=====================requestSplashAds getStrategyBySceneId isRequest:" + isRequest);
            if (!isRequest) {
                isRequest = true;
                mFlag = flag;

                // 启动超时计时器
                isTimeoutHandled = false; // 重置timeout标志
                isAdCompleted = false;
                adRequestStartTime = System.currentTimeMillis();
                // Clears every pending message first, including any queued readiness poll, so the
                // timeout is the only message left scheduled.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT_MS);

                // 使用策略模式请求广告
                AdsSdk.getInstance().requestStrategyByFlag(this, flag,  true,null,TrackDramaInfoJsonUtil.getDramaInfoJson("noDramaID", "noDramaTitle", -9999,-9999, false, ShortType.OTHER.getType()), new AdsListener() {
                    @Override
                    public void onAdLoadedSuccessed(String strategyFlag, int count) {
                        Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdLoadedSuccessed flag:" + strategyFlag + " count:" + count);
                        Log.e(TAG, "Ad request completed in " + (System.currentTimeMillis() - adRequestStartTime) + "ms");

                        // 广告加载成功，取消超时计时器
                        handler.removeMessages(MSG_AD_TIMEOUT);

                        // 显示场景广告
                        AdsSdk.getInstance().showStrategyAdByFlag(WelComeActivity.this, strategyFlag, new AdCompletionListener() {
                            @Override
                            public void onSceneAdsCompleted(String strategyFlag, List<AdResult> list) {
                                Log.e(TAG, "requestSplashAds getStrategyBySceneId onSceneAdsCompleted flag:" + strategyFlag);
                                if (null != list) {
                                    for (AdResult adResult : list) {
                                        Log.e(TAG, "requestSplashAds getStrategyBySceneId onSceneAdsCompleted adResult:" + adResult.toString());
                                    }
                                }

                                // 广告完成，发送跳转广播
                                sendNavigateBroadcast(isHot);
                            }
                        });
                    }

                    @Override
                    public void onAdDismissed(String strategyFlag, int count) {
                        Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdDismissed flag:" + strategyFlag + " count:" + count);
                    }

                    @Override
                    public void onAdShow(String strategyFlag, int count) {
                        Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdShow flag:" + strategyFlag + " count:" + count);
                    }

                    @Override
                    public void onAdFailed(String strategyFlag, int count, AdsError adsError) {
                        Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdFailed flag:" + strategyFlag + " count:" + count + " adsError:" + adsError.toString());
                        Log.e(TAG, "Ad failed in " + (System.currentTimeMillis() - adRequestStartTime) + "ms");

                        // 广告加载失败，取消超时计时器
                        handler.removeMessages(MSG_AD_TIMEOUT);
                        // A show failure here and a load failure below both end the same way as a
                        // completed ad, sending the navigate broadcast so the screen does not stay
                        // on the splash.
                        sendNavigateBroadcast(isHot);
                    }

                    @Override
                    public void onAdLoadedFailed(String strategyFlag, int count, AdsError adsError) {
                        Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdLoadedFailed flag:" + strategyFlag + " count:" + count + " adsError:" + adsError.toString());
                        Log.e(TAG, "Ad request failed in " + (System.currentTimeMillis() - adRequestStartTime) + "ms");

                        // 广告请求失败，取消超时计时器
                        handler.removeMessages(MSG_AD_TIMEOUT);
                        sendNavigateBroadcast(isHot);
                    }
                });
            }
        }
    }

    /**
     * Marks the ad flow complete and releases the strategy when the timeout already fired, since
     * onDestroy skips it then. It then asks for navigation twice: through the broadcast to
     * NavigateReceiver and, after 1000 ms, directly if the receiver has not set isNavigating.
     */
    public void sendNavigateBroadcast(boolean isHot) {
        Log.e(TAG, "sendBroadCast Strategy isHot:" + isHot);
        isAdCompleted = true;

        // 如果已经timeout，释放广告策略
        if (isTimeoutHandled && mFlag != null) {
            Log.e(TAG, "sendBroadCast Strategy Releasing for flag: " + mFlag);
            AdsSdk.getInstance().releaseStrategyByFlag(mFlag);
        } else {
            Log.e(TAG, "Skipping ad release - timeout handled or no flag");
        }

        // Nothing is sent when the activity is already finishing, which is the case when the
        // callback arrives after a timeout has navigated away.
        if (!isFinishing() && !isDestroyed()) {
            Intent intent = new Intent(BROCAST_WELCOME_ACTION);
            intent.putExtra("isHot", isHot);
            // Reaches NavigateReceiver only while it is registered, between onStart and onStop.
            MyApp.r().sendBroadcast(intent);

            boolean finalIsHot = isHot;
            // Fallback for a missed broadcast; it is posted on handler, so onDestroy's
            // removeCallbacksAndMessages cancels it if the activity is destroyed first.
            handler.postDelayed(() -> {
                if (!isNavigating && isAdCompleted) {
                    Log.e(TAG, "sendNavigateBroadcast tryToNavigate");
                    tryToNavigate(finalIsHot);
                }
            }, 1000); // 延迟1秒
        }
    }

    /**
     * Picks the destination: a cold start goes to HomeActivity, and a hot start goes to the page
     * saved under LAST_PAGE_NAME, or to HomeActivity when that is empty.
     */
    public void tryToNavigate(boolean isHot) {
        Log.e(TAG, "tryToNavigate Strategy isHot:" + isHot);
        // Navigation does nothing unless MyApp.isSplashShowing is true. This class sets it to true in onResume
        // and to false in onDestroy.
        if (!MyApp.isSplashShowing) {
            return;
        }

        // 如果已经timeout并且初始回调已处理，跳过
        if (isTimeoutHandled && isAdCompleted) {
            Log.e(TAG, "Timeout already handled, skipping navigation");
            return;
        }

        if (isHot) {
            // 热启动：获取最后一个页面信息
            String lastPageName = ShareUtils.getInstance().getString("LAST_PAGE_NAME", "");
            // The saved home tab index defaults to 0 when nothing is stored.
            int lastHomeFragmentIndex = ShareUtils.getInstance().getInt("LAST_HOME_FRAGMENT_INDEX", 0);
            Log.i(TAG, "Hot start ad timeout,Strategy going to last page: " + lastPageName);

            if (lastPageName != null && !lastPageName.isEmpty()) {
                // 跳转到最后一个页面
                navigateToLastPage(lastPageName, lastHomeFragmentIndex);
            } else {
                toMainActivity();
            }
        } else {
            toMainActivity();
        }
    }

    private void toMainActivity() {
        Log.e(TAG, "toMainActivity");

        // 标记已经成功跳转
        hasNavigatedSuccessfully = true;

        // 跳转到主页
        Intent intent = new Intent(MyApp.r(), HomeActivity.class);
        // CLEAR_TASK combined with NEW_TASK empties the current task before HomeActivity starts as
        // its root, so Back cannot return to this splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        MyApp.r().startActivity(intent);
        // Finishing leads to onDestroy, which clears isSplashShowing and the handler; the fade
        // transition is applied to this exit.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 跳转到最后一个页面
     */
    private void navigateToLastPage(String pageName, int homeFragmentIndex) {
        Log.e(TAG, "navigateToLastPage");
        Intent intent;

        // Only three saved names are recognised, and any other value opens HomeActivity without a
        // tab extra; for HomeActivity the tab index is passed as the string extra "lt", so index 2
        // becomes "2".
        if ("HomeActivity".equals(pageName)) {
            intent = new Intent(MyApp.r(), HomeActivity.class);
            intent.putExtra("lt", String.valueOf(homeFragmentIndex));
        } else if ("SearchActivity".equals(pageName)) {
            intent = new Intent(MyApp.r(), SearchActivity.class);
        } else if ("HistoryActivity".equals(pageName)) {
            intent = new Intent(MyApp.r(), HistoryActivity.class);
        } else {
            intent = new Intent(MyApp.r(), HomeActivity.class);
        }

        // Uses the same task-clearing flags as toMainActivity, but leaves hasNavigatedSuccessfully
        // unchanged and overrides no transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.r().startActivity(intent);
        finish();
    }

    /**
     * 显示欢迎页面loading动画
     */
    private void showWelcomeLoading() {
        // 创建旋转动画
        mHandler.post(() -> {
            try {
                // 使用库的动画资源
                Animation rotateAnimation = AnimationUtils.loadAnimation(this, com.valderen.adutech.ads.R.anim.ads_rotate_animation);

                if (binding != null) {
                    binding.ivWelcome.startAnimation(rotateAnimation);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error showing loading animation: " + e.getMessage(), e);
            }
        });
    }

    /**
     * 隐藏欢迎页面loading动画
     */
    private void hideWelcomeLoading() {
        // Called from onDestroy to stop the spin started by showWelcomeLoading, which onResume can
        // start again on each resume.
        if (binding != null) {
            binding.ivWelcome.clearAnimation();
        }
    }

    /**
     * Does the same work as the anonymous listener in requestSplashAds but holds the activity
     * weakly, so keeping this listener does not keep the activity alive.
     */
    public static class MyAdsListener implements AdsListener {
        private final WeakReference<WelComeActivity> activityRef;
        private final String mFlag;
        private final boolean isHot;

        public MyAdsListener(WelComeActivity activity, String flag, boolean isHot) {
            this.activityRef = new WeakReference<>(activity);
            this.mFlag = flag;
            this.isHot = isHot;
        }

        @Override
        public void onAdLoadedSuccessed(String flag, int currentStrategyIndex) {
            WelComeActivity activity = activityRef.get();
            // Each result callback returns early once the activity is gone, finishing or
            // destroyed, so no timer cancelling or navigation runs on a dead screen.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdLoadedSuccessed flag:" + flag + " count:" + currentStrategyIndex);
            Log.e(TAG, "Ad request completed in " + (System.currentTimeMillis() - activity.adRequestStartTime) + "ms");

            // 广告加载成功，取消超时计时器
            activity.handler.removeMessages(MSG_AD_TIMEOUT);

            // 显示场景广告
            AdsSdk.getInstance().showStrategyAdByFlag(activity, mFlag, (s, list) -> {
                Log.e(TAG, "requestSplashAds getStrategyBySceneId onSceneAdsCompleted flag:" + s);
                if (null != list) {
                    for (AdResult adResult : list) {
                        Log.e(TAG, "requestSplashAds getStrategyBySceneId onSceneAdsCompleted adResult:" + adResult.toString());
                    }
                }

                // 广告完成，发送跳转广播
                activity.sendNavigateBroadcast(isHot);
            });
        }

        @Override
        public void onAdDismissed(String flag, int currentStrategyIndex) {
            Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdDismissed flag:" + flag + " count:" + currentStrategyIndex);
        }

        @Override
        public void onAdShow(String flag, int currentStrategyIndex) {
            Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdShow flag:" + flag + " count:" + currentStrategyIndex);
        }

        @Override
        public void onAdFailed(String flag, int currentStrategyIndex, AdsError adsError) {
            WelComeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdFailed flag:" + flag + " count:" + currentStrategyIndex + " adsError:" + adsError.toString());
            Log.e(TAG, "Ad failed in " + (System.currentTimeMillis() - activity.adRequestStartTime) + "ms");

            // 广告加载失败，取消超时计时器
            activity.handler.removeMessages(MSG_AD_TIMEOUT);
            // Like the load-failure path below, a show failure cancels the timeout and ends the
            // flow through sendNavigateBroadcast.
            activity.sendNavigateBroadcast(isHot);
        }

        @Override
        public void onAdLoadedFailed(String flag, int currentStrategyIndex, AdsError adsError) {
            WelComeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            Log.e(TAG, "requestSplashAds getStrategyBySceneId onAdLoadedFailed flag:" + flag + " count:" + currentStrategyIndex + " adsError:" + adsError.toString());
            Log.e(TAG, "Ad request failed in " + (System.currentTimeMillis() - activity.adRequestStartTime) + "ms");

            // 广告请求失败，取消超时计时器
            activity.handler.removeMessages(MSG_AD_TIMEOUT);
            activity.sendNavigateBroadcast(isHot);
        }
    }
}
