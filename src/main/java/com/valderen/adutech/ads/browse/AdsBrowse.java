/*
 * Runs a browse-task ad. requestAds asks the task service for the unit's task list, keeps the
 * first task that is not yet finished, and saves its scene and task ID in the shared AdsBrowseUtil
 * singleton. showAD starts that task on the server and opens its URL in either an external browser
 * or the in-app AdsBrowseActivity. Completion comes later from a process-lifecycle observer
 * (browser path) or from AdsBrowseActListener (WebView path). Both post an edit-task call and
 * report the result through handleAdCompletion. setAdUnitID must run before requestAds, and a
 * successful requestAds must come before showAD.
 */
package com.valderen.adutech.ads.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAds;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.base.BaseAdsStatus;
import com.valderen.adutech.ads.strategy.manager.AdReleaseQueueManager;
import com.valderen.adutech.ads.utils.AdsBrowseUtil;
import com.valderen.adutech.ads.utils.AdsStatusUtil;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskEditVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskGetVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.setvice.DramaFireFlyService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 浏览广告实现类
 */
public class AdsBrowse extends BaseAds {
    /**
     * Activity from the latest request or show; it is stored only after the guard checks pass.
     */
    private Activity mActivity;
    /**
     * Set true once a request passes its checks; cleared by the unit-ID and status failures and by
     * a network error in postGetTask.
     */
    private boolean isRequest = false;
    /**
     * Holds the isVip argument of the latest admitted request or show.
     */
    private boolean mIsForce = false;
    /**
     * Looked up in setAdUnitID; until then both requestAds and showAD fail with "browseAdsStatus
     * is null". It also supplies the name of the request analytics event.
     */
    private BaseAdsStatus browseAdsStatus;
    public static final String TAG = "AdsBrowse_strategy";
    
    /**
     * The first unfinished task chosen by the latest successful request. showAD reads its URL and
     * task ID; while it is still null, showAD throws inside its try block and reports error -9993.
     */
    private ValdeRenFFTaskGetVo mValdeRenFFTaskGetVo;
    private AdsRequestListener requestListener;
    /**
     * The show listener from the latest showAD. handleAdCompletion reports to it and then clears
     * it, so later completion callbacks report nothing until the next show.
     */
    private AdsShowListener mAdsShowListener;
    /**
     * Holds a strong reference to the listener registered for the WebView path, while that
     * listener reaches back to this object only through a weak reference.
     */
    private AdsBrowseActListener adsBrowseActListener;
    /**
     * Request listener used by the asynchronous postGetTask callbacks; a later requestAds replaces
     * it, so late results go to the newest listener.
     */
    private AdsRequestListener mAdsListener;
    
    // Lifecycle observer for monitoring app state change
    private LifecycleObserver lifecycleObserver;

    private final ConcurrentHashMap<String, String> flagToAdIdMap = new ConcurrentHashMap<>();

    public AdsBrowse(Context context) {
        super(context);
    }
    
    /**
     * Handle ad completion result
     * @param success true if ad completed successfully
     * @param error error information if completion failed
     */
    private void handleAdCompletion(boolean success, AdsError error) {
        // Shared end point of both completion paths. Success maps to onAdDismissed, and the error
        // argument is then ignored; failure passes the error to onAdFailed.
        if (success) {
            Log.d(TAG, "Ad completed successfully");
            // Call onAdDismissed when ad completes successfully
            if (mAdsShowListener != null) {
                mAdsShowListener.onAdDismissed(adUnitID);
            }
        } else {
            Log.d(TAG, "Ad completion failed");
            if (mAdsShowListener != null) {
                mAdsShowListener.onAdFailed(adUnitID, error);
            }
        }
        
        // Clean up listener
        mAdsShowListener = null;
    }
    
    /**
     * Start monitoring ad completion using lifecycle events
     */
    private void startAdCompletionMonitoring() {
        // Used only on the external-browser path, after the browser has been started.
        Log.d(TAG, "Starting ad completion monitoring");
        
        // An observer left from an earlier show of this ad is replaced, not kept beside the new one.
        if (lifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        }
        // Create lifecycle observer to monitor app state changes
        lifecycleObserver = new LifecycleObserver() {
            // ProcessLifecycleOwner sends ON_STOP once the app's last activity stops, for example
            // after the browser has taken over the screen.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onMoveToBackground() {
                Log.d(TAG, "=====LifecycleObserver App moved to background");
                AdsBrowseUtil.getInstance().setInBackGround(true);
            }
            
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onMoveToForeground() {
                Log.d(TAG, "=====LifecycleObserver App moved to foreground isBackEd:" + AdsBrowseUtil.getInstance().isInBackGround());
                // Both flags are cleared before the network call, and the observer removes
                // itself, so a second return to the foreground does not post the same task again
                // and it cannot take a later show's flags. If the scene or task ID is missing, the
                // show listener is left untouched.
                if(AdsBrowseUtil.getInstance().isCanRequest() && AdsBrowseUtil.getInstance().isInBackGround()) {
                    AdsBrowseUtil.getInstance().setCanRequest(false);
                    AdsBrowseUtil.getInstance().setInBackGround(false);
                    ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
                    String currentScene = AdsBrowseUtil.getInstance().getCurrentScene();
                    String currentTaskID = AdsBrowseUtil.getInstance().getCurrentTaskID();
                    if(currentScene == null|| currentTaskID == null) {
                        return;
                    }
                    // Reports the task as done to the server. Only the outcome of this call
                    // decides whether the show ends as dismissed or failed.
                    new DramaFireFlyService().postEditTask(currentScene, currentTaskID, new HttpCallback<ValdeRenFFTaskEditVo>() {
                        @Override
                        public void success(ValdeRenFFTaskEditVo bean, boolean fromMock) {
                            Log.e(TAG, "=====LifecycleObserver postEditTask success:" + bean.toString());
                            // With success true, handleAdCompletion does not use this error
                            // object.
                            AdsError adsError = new AdsError(-9999, "Ad completion verification failed");
                            handleAdCompletion(true, adsError);
                        }
                        @Override
                        public void error(Throwable t) {
                            Log.e(TAG, "=====LifecycleObserver postEditTask error:" + t, t);
                            AdsError adsError = new AdsError(-9999, "Ad completion verification failed");
                            handleAdCompletion(false, adsError);
                        }
                    });
                }
            }
        };

        // Add lifecycle observer to monitor app state changes
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * 检查广告是否就绪
     * 对于 AdsBrowse，始终返回false
     *
     * @return boolean 始终为false
     */
    @Override
    public boolean checkAdIsNotNull() {
        return false;
    }

    /**
     * These overrides do nothing for this ad type.
     */
    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener countDownListener) {
    }

        @Override
    public void setView(android.widget.FrameLayout parentView) {
    }

    /**
     * 获取当前已加载但未展示的广告数量
     * @return 当前广告槽位数量
     */
    @Override
    public int getAdsSize() {
        return 0;
    }

    /**
     * Check timeout
     * no need to implement
     */
    @Override
    public void checkTimeOut() {

    }

    @Override
    public void stopAutoRefresh() {

    }

    /**
     * 检查是否正在刷新广告请求
     * @return 如果正在刷新返回true，否则返回false
     */
    @Override
    public boolean isRequesting() {
        return false;
    }

    /**
     * 释放广告资源
     */
    @Override
    public void release() {
        // Removing the observer keeps a released instance from receiving later process events and
        // posting an edit task.
        Log.d(TAG, "release called");

        // Clean up lifecycle observer to prevent memory leaks
        if (lifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        }
        
        super.release();
    }

    @Override
    public void startAutoRefresh() {
    }

    @Override
    public void clearAds() {
    }

    @Override
    public void setAdUnitID(java.util.List<String> adUnitIDs, String connectionIDs, String flag,String flagID) {
        // The status is found by this flag under the "BROWSE" type; a lookup that yields null
        // makes every later request and show fail.
        super.setAdUnitID(adUnitIDs, connectionIDs, flag, flagID);
        browseAdsStatus = AdsStatusUtil.getByTag(null, flag, "BROWSE", -1);
    }

    @Override
    public void requestAds(boolean isVip, Activity activity, AdsRequestListener listener) {

        // step.1 Ensure the UnitID is valid
        tryToChangeAdUnitID();
        Log.e(TAG, "=======================adUnitID:" + adUnitID);

        // Failures here call the listener directly, so the listener passed in must not be null.
        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            listener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }

        // step.2 检查广告状态是否存在
        if(browseAdsStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("browseAdsStatus is null");
            listener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }

        // step.3 判断会员
        if(ConfigLoaderUtil.isVip() && !isVip) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("This device is Vip");
            listener.onAdLoadedFailed(adUnitID, adsError);
            return;
        }

        mActivity = activity;
        isRequest = true;
        mIsForce = isVip;
        mAdsListener = listener;

        // step.4 记录事件
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
        // The event is logged before the network call, so every admitted request is counted
        // whether or not it finds a task.
        firebaseAnalytics.logEvent(browseAdsStatus.getEvent_request(this.flag), null);

        Log.e(TAG, "requestAds adUnitID:" + this.adUnitID);
        // 请求任务列表，选取第一个未完成的任务
        new DramaFireFlyService().postGetTask(adUnitID, new HttpCallback<List<ValdeRenFFTaskGetVo>>() {
            @Override
            public void success(List<ValdeRenFFTaskGetVo> valdeRenFFTaskGetVos, boolean fromMock) {
                // A null list returns without calling any listener.
                if (valdeRenFFTaskGetVos == null) {
                    return;
                }
                try {
                    Log.e(TAG, "postGetTask success valdeRenFFTaskGetVos:" + valdeRenFFTaskGetVos.toString());
                    for(ValdeRenFFTaskGetVo valdeRenFFTaskGetVo: valdeRenFFTaskGetVos) {
                        // Tasks are taken in list order. For example, a task with count 3 and 3
                        // complete is skipped, and the next one with count 5 and 2 complete is
                        // chosen.
                        if(valdeRenFFTaskGetVo.getTaskCount() > valdeRenFFTaskGetVo.getTaskCompleteCount()) {
                            mValdeRenFFTaskGetVo = valdeRenFFTaskGetVo;
                            
                            // 保存场景和任务ID到工具类
                            AdsBrowseUtil.getInstance().saveSceneAndTaskID(adUnitID, valdeRenFFTaskGetVo.getTaskId());
                            
                            if (mAdsListener != null) {
                                mAdsListener.onAdLoadedSuccessed(adUnitID);
                            }
                            return;
                        }
                    }
                    // Reached when no task has work left, including when the list is empty.
                    AdsError adsError = new AdsError();
                    adsError.setCode(-9999);
                    adsError.setMessage("All Browse AD is Finish");
                    if (mAdsListener != null) {
                        mAdsListener.onAdLoadedFailed(adUnitID, adsError);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "postGetTask error e:" + e.getMessage(), e);
                    AdsError adsError = new AdsError();
                    adsError.setCode(-9999);
                    adsError.setMessage("postGetTask error e:" + e.getMessage());
                    if (mAdsListener != null) {
                        mAdsListener.onAdLoadedFailed(adUnitID, adsError);
                    }
                }
            }

            @Override
            public void error(Throwable t) {
                Log.e(TAG, "postGetTask error t:" + t.getMessage(), t);
                AdsError adsError = new AdsError();
                adsError.setCode(-9999);
                adsError.setMessage("Get Browse AD is failed");
                if (mAdsListener != null) {
                    mAdsListener.onAdLoadedFailed(adUnitID, adsError);
                }
                // Only the network-error path clears isRequest; the success callback leaves it
                // set.
                isRequest = false;
            }
        });
    }

    @Override
    public void showAD(boolean isVip, Activity activity, AdsShowListener listener) {
        Log.e(TAG, "showAD flag:" + this.flag);

        // step. 1 Ensure the UnitID is valid
        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            listener.onAdFailed(adUnitID, adsError);
            return;
        }

        // step.2 检查广告状态是否存在
        if(browseAdsStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("browseAdsStatus is null");
            listener.onAdFailed(adUnitID, adsError);
            return;
        }

        // step.3 判断会员
        if(ConfigLoaderUtil.isVip() && !isVip) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("This device is Vip");
            listener.onAdFailed(adUnitID, adsError);
            return;
        }

        // step. 4 Store necessary data
        mActivity = activity;
        mIsForce = isVip;
        mAdsShowListener = listener;
        Log.e(TAG, "showAds");

        try {
            // Get the URL of the selected task
            String baseUrl = mValdeRenFFTaskGetVo.getTaskOpenUrl();
            Log.e(TAG, "showAds taskOpenUrl:" + baseUrl);

            // The start-task call only logs its result, and the show goes ahead whether it
            // succeeds or fails.
            new DramaFireFlyService().postStartTask(mValdeRenFFTaskGetVo.getTaskId(), new HttpCallback<String>() {
                @Override
                public void success(String valdeRenFFTaskEditVo, boolean fromMock) {
                    Log.e(TAG, "postStartTask success:" + valdeRenFFTaskEditVo);
                }

                @Override
                public void error(Throwable t) {
                    Log.e(TAG, "postStartTask error:" + t.getMessage(), t);
                }
            });

            // canRequest arms the one-shot foreground check. Clearing inBackGround means only an
            // ON_STOP after this point can satisfy it.
            AdsBrowseUtil.getInstance().setCanRequest(true);
            AdsBrowseUtil.getInstance().setInBackGround(false);
            
            // A finishing or destroyed activity cannot start anything, so the show fails at once
            // with -9994.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                boolean shouldOpenWeb = !AdsBrowseUtil.getInstance().getCurrentOpenType().equals(ValdeRenMonetizationVo.UnlockRule.OpenType.OPEN_TYPE_APP_WEBVIEW.getValue()) && !ConfigLoaderUtil.getInstance().getAppBuildConfig().isDebug();
                // Use the external browser unless the open type is the in-app WebView or this is a debug build
                if (shouldOpenWeb) {
                    Log.d(TAG, "VIP user - using external browser");
                    
                    // Create intent to open URL with external browser
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl));
                    // The intent is started with NEW_TASK so the browser runs in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.startActivity(intent);

                        // Notify app opened
                        if (mAdsShowListener != null) {
                            // onAdShow fires as soon as the browser is launched. Dismissal or
                            // failure follows later from the lifecycle observer.
                            mAdsShowListener.onAdShow(adUnitID);
                        }
                        // Lifecycle observers must be added on the main thread, so monitoring is
                        // posted to the UI thread.
                        activity.runOnUiThread(() -> {
                            // Start monitoring for ad completion
                            startAdCompletionMonitoring();
                        });
                        Log.d(TAG, "Launched browser with ad URL: " + baseUrl);
                    } else {
                        // Activity is not valid
                        AdsError adsError = new AdsError(-9994, "Activity is not valid");
                        if (mAdsShowListener != null) {
                            mAdsShowListener.onAdFailed(adUnitID, adsError);
                        }
                    }
                } else {
                    // Use the internal WebView
                    Log.d(TAG, "Free user - using internal WebView");
                    
                    // Create intent to open AdsBrowseActivity with the ad URL
                    Intent intent = new Intent(activity, AdsBrowseActivity.class);
                    // AdsBrowseActivity receives the task URL under this extra key.
                    intent.putExtra("ADS_BROWSE_URL", baseUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.startActivity(intent);

                        // 动态注册监听器
                        adsBrowseActListener = new AdsBrowseActListener(this);
                        AdsBrowseUtil.getInstance().setAdsBrowseActivityListener(adsBrowseActListener);
                        
                        // Notify app opened
                        if (mAdsShowListener != null) {
                            mAdsShowListener.onAdShow(adUnitID);
                        }
                        Log.d(TAG, "Launched internal WebView with ad URL: " + baseUrl);
                    } else {
                        // Activity is not valid
                        AdsError adsError = new AdsError(-9994, "Activity is not valid");
                        if (mAdsShowListener != null) {
                            mAdsShowListener.onAdFailed(adUnitID, adsError);
                        }
                    }
                }
                Log.d(TAG, "Launched browser with ad URL: " + baseUrl);
            } else {
                // Activity is not valid
                AdsError adsError = new AdsError(-9994, "Activity is not valid");
                if (mAdsShowListener != null) {
                    mAdsShowListener.onAdFailed(adUnitID, adsError);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error launching browser: " + e.getMessage(), e);
            AdsError adsError = new AdsError(-9993, "Failed to launch browser: " + e.getMessage());
            if (mAdsShowListener != null) {
                mAdsShowListener.onAdFailed(adUnitID, adsError);
            }
        }
    }

    /**
     * A static class holding only a weak reference, so being registered in AdsBrowseUtil does not
     * keep the AdsBrowse instance reachable. Once that instance is collected, both callbacks do
     * nothing.
     */
    public static class AdsBrowseActListener implements AdsBrowseUtil.AdsBrowseActivityListener {
        private final WeakReference<AdsBrowse> browseRef;

        public AdsBrowseActListener(AdsBrowse browse) {
            this.browseRef = new WeakReference<>(browse);
        }

        @Override
        public void success() {
            AdsBrowse browse = browseRef.get();
            if (browse == null) return; // 已被回收，直接跳过

            // The edit-task work is handed to the release queue under the "Browse" tag and this
            // instance's unit ID, not run inline.
            AdReleaseQueueManager.getInstance().enqueueRelease("Browse", browse.adUnitID, () -> {
                String currentScene = AdsBrowseUtil.getInstance().getCurrentScene();
                String currentTaskID = AdsBrowseUtil.getInstance().getCurrentTaskID();

                Log.e(TAG, "=====LifecycleObserver currentScene:" + currentScene + " currentTaskID:" + currentTaskID);
                // Unlike the foreground observer, this path reports missing scene or task IDs to
                // the show listener as a failure.
                if (currentScene == null || currentTaskID == null) {
                    AdsError error = new AdsError(-9999, "Ad completion verification failed");
                    browse.handleAdCompletion(false, error);
                    return;
                }

                new DramaFireFlyService().postEditTask(
                        currentScene,
                        currentTaskID,
                        new HttpCallback<ValdeRenFFTaskEditVo>() {
                            @Override
                            public void success(ValdeRenFFTaskEditVo bean, boolean fromMock) {
                                Log.e(TAG, "=====LifecycleObserver postEditTask success:" + bean.toString());
                                AdsError adsError = new AdsError(-9999, "Ad completion verification failed");
                                browse.handleAdCompletion(true, adsError);
                            }

                            @Override
                            public void error(Throwable t) {
                                Log.e(TAG, "=====LifecycleObserver postEditTask error:" + t, t);
                                AdsError adsError = new AdsError(-9999, "Ad completion verification failed");
                                browse.handleAdCompletion(false, adsError);
                            }
                        });
            });
        }

        @Override
        public void failed() {
            AdsBrowse browse = browseRef.get();
            if (browse == null) return;

            // A cancel ends the show as failed without contacting the task service.
            AdsError error = new AdsError(-9999, "User Cancel");
            browse.handleAdCompletion(false, error);
        }
    }


}
