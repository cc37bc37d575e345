/*
 * Loads and shows a single Google Mobile Ads anchored adaptive banner inside a caller-supplied
 * FrameLayout, and refreshes it while the container is on screen. Callers give the slot its unit
 * IDs with setAdUnitID and its container with setView. They then call requestAds and, once the
 * AdsRequestListener reports success, showAD, which swaps the loaded AdView into the container on
 * its UI thread. Each load result starts a once-a-second tick on a private HandlerThread, which
 * calls refreshAdIfNeeded when the container is visible and the refresh interval has passed.
 * release() claims the release under releaseLock and then tears down on a daemon thread; request,
 * show and refresh each check the release flags under that lock before doing work.
 */
package com.valderen.adutech.ads.google.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.base.BaseAdsStatus;
import com.valderen.adutech.ads.google.base.GoogleBaseAds;
import com.valderen.adutech.ads.google.base.GoogleStatus;
import com.valderen.adutech.ads.strategy.manager.AdReleaseQueueManager;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.ad.enums.AdSlotType;
import com.valderen.adutech.track.event.ad.enums.ClickType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Google 横幅广告管理类
 *
 */
public class GoogleAdsBanner extends GoogleBaseAds {

    /**
     * True from the moment requestAds passes its checks until the AdListener reports load success
     * or failure, or the finished-Activity path clears it. isRequesting() returns it, and the tick
     * skips refreshes while it is set.
     */
    private boolean isRequest = false;
    private static final String TAG = "GoogleAdsBanner_Strategy";

    public AdView adView;
    /**
     * The isForce value of the latest accepted request, reused by refreshAdIfNeeded so automatic
     * refreshes follow the same VIP bypass as the caller's request.
     */
    private boolean mIsForce = false;
    /**
     * Held weakly so this object does not keep the host layout alive; every use re-reads get() and
     * treats a cleared reference like an absent container.
     */
    public WeakReference<FrameLayout> bannerFrameLayout;
    public AdsRequestListener mAdsListener;
    private Activity mActivity;
    public AdsShowListener mAdsShowListener;
    /**
     * Revenue from the most recent paid event; until one arrives, log calls substitute -9999
     * micros and the currency code USD.
     */
    private AdValue mAdValue;
    /**
     * Supplies the Firebase event names for this slot's flag; null until setAdUnitID resolves it.
     */
    public BaseAdsStatus googleStatus;
    /**
     * Adapter info of the last loaded response, captured in onAdLoaded; logging falls back to an
     * empty source ID and name while it is null.
     */
    private AdapterResponseInfo adapterResponseInfo;
    /**
     * Wall-clock millis taken just before loadAd is dispatched; the load listeners pass this
     * stored value to LogRequestAD unchanged.
     */
    private long latency;
    
    // 使用 Handler 定期检查可见性并自动请求新广告
    private HandlerThread handlerThread;
    /**
     * Runs ticks on handlerThread's looper, so the visibility check and any refresh request it
     * triggers run off the main thread. release() sets it to null, which stops the tick from
     * re-posting itself.
     */
    private Handler visibilityCheckHandler;
    private boolean isAutoRefreshScheduled = false;
    /**
     * Set when requestAds accepts a request, so a failed load restarts the interval just as a
     * successful one does.
     */
    private long lastRequestTime = 0;
    /**
     * The single live tick, kept so stopVisibilityCheck can remove exactly this callback from the
     * handler.
     */
    private Runnable visibilityCheckRunnable;
    
    // 释放状态标志
    private volatile boolean isReleasing = false;
    /**
     * Makes the check-and-set of isReleasing atomic, so release() cannot run twice and no request
     * or show starts once releasing has begun.
     */
    private final Object releaseLock = new Object();

    /**
     * Each instance owns one background thread from construction until release() quits it.
     */
    public GoogleAdsBanner(Context mContext) {
        super(mContext);
        adSlotType = AdSlotType.BANNER;
        
        // 创建 HandlerThread 用于可见性检查
        handlerThread = new HandlerThread("BannerAutoRefreshThread");
        // The thread must be started before getLooper(), which waits until the looper exists.
        handlerThread.start();
        visibilityCheckHandler = new Handler(handlerThread.getLooper());
    }
    
    /**
     * 刷新广告（由自动刷新逻辑调用）
     */
    private void refreshAdIfNeeded() {
        // Checked first so a tick that races with release() does nothing.
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                return;
            }
        }
        
        // 检查状态
        if (isRequesting() || mContext == null || mContext.get() == null || mActivity == null) {
            // A load in flight, a lost context or no stored Activity skips this tick; a later tick
            // tries again.
            return;
        }
        
        // 重要：请求新广告前，必须先清空旧的 adView
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                return;
            }
            // Clearing the field instead of destroying the view leaves the current banner attached
            // and showing. requestAds then skips its destroy branch and builds a fresh AdView.
            // showAD destroys the old view later, when it removes other AdView children from the
            // container.
            adView = null; // 确保创建新实例
        }
        
        // 请求新广告
        if (isReleased) {
            // Re-read outside the lock in case release() ran between the block above and this
            // call.
            return;
        }
        
        // This listener replaces mAdsListener, so after an automatic refresh the caller's original
        // listener stops receiving load results. On success the new banner is shown at once with a
        // show listener whose callbacks do nothing.
        requestAds(mIsForce, mActivity, new AdsRequestListener() {

            // No action needed: onAdFailedToLoad has already restarted the tick, which retries
            // after another full interval.
            @Override
            public void onAdLoadedFailed(String adUnitID, AdsError error) {
                // 请求失败时，下次可见性检查会重新尝试
            }

            @Override
            public void onAdLoadedSuccessed(String adUnitID) {
                // 广告加载成功，显示广告
                showAD(mIsForce, mActivity, new AdsShowListener() {
                    @Override
                    public void onAdShow(String adUnitID) {
                    }

                    @Override
                    public void onAdDismissed(String adUnitID) {
                    }

                    @Override
                    public void onAdFailed(String adUnitID, AdsError error) {
                    }
                });
            }
        });
    }
    
    /**
     * 开始可见性检查循环
     */
    private void startVisibilityCheck() {
        // Removing the previous runnable first keeps at most one tick loop per instance. This
        // matters because both load callbacks and startAutoRefresh call this method.
        stopVisibilityCheck(); // 先停止之前的检查
        
        visibilityCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Returns without re-posting, which ends the loop once isReleased is set.
                if (isReleased) {
                    Log.d(TAG, "Banner ad unit already released, skip refresh");
                    return;
                }
                
                // A cleared context stops the loop; only a later start call resumes it.
                if (mContext == null || mContext.get() == null) {
                    stopVisibilityCheck();
                    return;
                }
                
                // 检查广告容器是否可见
                boolean isVisible = bannerFrameLayout != null && isViewVisible(bannerFrameLayout.get());
                
                // 检查是否需要刷新广告
                long currentTime = System.currentTimeMillis();
                // Example: with autoRefreshInterval at 30000 ms and a request accepted at t=0,
                // ticks every 1000 ms do nothing until the first visible tick at or after t=30000.
                // A hidden container keeps ticking without refreshing, and an interval of 0 or
                // less turns refresh off.
                if (isVisible) {
                    // 如果广告可见，检查是否需要刷新广告
                    long timeSinceLastRequest = currentTime - lastRequestTime;
                    if (timeSinceLastRequest >= autoRefreshInterval && autoRefreshInterval > 0 && !isRequesting()) {
                        refreshAdIfNeeded();
                    }
                }
                
                // 每 1000 毫秒检查一次
                Handler handler = visibilityCheckHandler;
                // Copied to a local because release() may null the field from another thread
                // between the check and the post; a null handler ends the loop.
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        
        if (visibilityCheckHandler != null) {
            // The first tick runs right away on the handler thread rather than after one second.
            visibilityCheckHandler.post(visibilityCheckRunnable);
        }
        isAutoRefreshScheduled = true;
    }
    
    /**
     * 停止可见性检查
     */
    private void stopVisibilityCheck() {
        // Only the current runnable is removed, and the field is cleared so the next loop gets a
        // fresh instance.
        if (visibilityCheckRunnable != null && visibilityCheckHandler != null) {
            visibilityCheckHandler.removeCallbacks(visibilityCheckRunnable);
            visibilityCheckRunnable = null;
        }
        isAutoRefreshScheduled = false;
    }

    /**
     * Reports 1 whenever an AdView instance exists, whether loaded, still loading or detached by
     * clearAds, otherwise 0.
     */
    @Override
    public int getAdsSize() {
        if (adView != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean checkAdIsNotNull() {
        return adView != null;
    }

    /**
     * Does nothing for banners.
     */
    @Override
    public void checkTimeOut() {

    }

    /**
     * Detaches every child of the container without destroying any. adView keeps its reference, so
     * checkAdIsNotNull still reports true afterwards.
     */
    @Override
    public void clearAds() {
        if (bannerFrameLayout != null) {
            FrameLayout frameLayout = bannerFrameLayout.get();
            if (frameLayout != null) {
                frameLayout.removeAllViews();
            }
        }
    }

    @Override
    public boolean isRequesting() {
        return isRequest;
    }

    /**
     * Returns at once: the calling thread only claims the release under releaseLock, and the
     * teardown runs on a new daemon thread. A repeat call during or after release only logs.
     */
    @Override
    public void release() {
        // 防止重复释放
        synchronized (releaseLock) {
            if (isReleasing || isReleased) {
                Log.d(TAG, "Already releasing or released for: " + adUnitID);
                return;
            }
            // Set before the worker thread starts, so requestAds, showAD and the refresh path
            // refuse work immediately.
            isReleasing = true;
        }
        
        // 在后台线程执行释放操作，避免阻塞调用线程
        Thread releaseThread = new Thread(() -> {
            // isReleasing 已在调用线程中置为 true，这里只检查是否已释放
            synchronized (releaseLock) {
                if (isReleased) {
                    Log.d(TAG, "Already releasing or released for: " + adUnitID);
                    return;
                }
            }
            
            Log.e(TAG, "release strategy Banner start");
            long startTime = System.currentTimeMillis();
            
            // 停止可见性检查
            stopVisibilityCheck();
            
            // Listeners are detached before queuing, so no load, paid or click callback reaches
            // this object while destruction waits in the queue.
            if (adView != null) {
                adView.setAdListener(null);
                adView.setOnPaidEventListener(null);
                // 将销毁任务加入释放队列
                String currentAdUnitID = adUnitID;
                // The unit ID and view are copied into locals so the queued task destroys this
                // exact view even if the fields change afterwards.
                AdView currentAdView = adView;
                AdReleaseQueueManager.getInstance().enqueueRelease("Banner", currentAdUnitID, () -> {
                    Log.e(TAG, "release strategy Banner destroy start for: " + currentAdUnitID);
                    long destroyStartTime = System.currentTimeMillis();
                    // Exceptions from destroy() are caught and logged inside the task itself.
                    try {
                        currentAdView.destroy();
                    } catch (Exception e) {
                        Log.e(TAG, "Error in queued banner destruction", e);
                    }
                    Log.e(TAG, "release strategy Banner destroy End:" + (System.currentTimeMillis() - destroyStartTime) + "ms");
                });
            }
            // Dropping the Activity and request listener releases them; the adView field itself is
            // not cleared here.
            mActivity = null;
            mAdsListener = null;
            
            // 关闭 HandlerThread
            if (handlerThread != null) {
                try {
                    // quitSafely lets messages already due finish but drops delayed ones, so a
                    // pending one-second tick never runs.
                    handlerThread.quitSafely();
                } catch (Exception e) {
                    Log.w(TAG, "Error quitting handler thread: " + e.getMessage());
                }
                handlerThread = null;
            }
            // With the handler gone, a tick already running reads null and does not re-post.
            visibilityCheckHandler = null;
            
            super.release();
            Log.e(TAG, "release strategy Banner End:" + (System.currentTimeMillis() - startTime) + "ms");
        });
        // Daemon, so a teardown still in progress does not keep the JVM alive.
        releaseThread.setDaemon(true);
        releaseThread.start();
    }

    /**
     * Validates state, replaces any previous AdView with a new one for the current unit ID, and
     * posts loadAd to the Activity's UI thread. The result arrives through mAdsListener from the
     * AdListener callbacks. Each early rejection is reported through onAdLoadedFailed rather than
     * returned.
     */
    @Override
    public void requestAds(boolean isForce, Activity mActivity, AdsRequestListener mAdsListener) {
        // 检查是否正在释放或已释放
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }
        
        // May switch adUnitID before use, so the null check below applies to the unit chosen for
        // this request.
        tryToChangeAdUnitID("AdUnitID_Banner");
        Log.e(TAG, "=======================adUnitID:" + adUnitID);
        // Code -9999 marks a missing unit ID or status, a released slot and VIP suppression. -9997
        // marks a missing or collected container, and -1 marks the finished-Activity and exception
        // failures below.
        if (adUnitID == null) {
            AdsError mAdsError = new AdsError();
            mAdsError.setCode(-9999);
            mAdsError.setMessage("UnitID is null");
            mAdsListener.onAdLoadedFailed(adUnitID, mAdsError);
            isRequest = false;
            return;
        }
        if (googleStatus == null) {
            AdsError mAdsError = new AdsError();
            mAdsError.setCode(-9999);
            mAdsError.setMessage("googleStatus is null");
            mAdsListener.onAdLoadedFailed(adUnitID, mAdsError);
            isRequest = false;
            return;
        }
        if (bannerFrameLayout == null || bannerFrameLayout.get() == null) {
            AdsError mAdsError = new AdsError();
            mAdsError.setCode(-9997);
            mAdsError.setMessage("Banner ad container is null or has been garbage collected");
            mAdsListener.onAdLoadedFailed(adUnitID, mAdsError);
            isRequest = false;
            return;
        }
        // VIP devices get no banner unless isForce is set.
        if (ConfigLoaderUtil.isVip() && !isForce) {
            AdsError mAdsError = new AdsError();
            mAdsError.setCode(-9999);
            mAdsError.setMessage("This device is Vip");
            mAdsListener.onAdLoadedFailed(adUnitID, mAdsError);
            return;
        }
        // State is committed only after every check passes, so a rejected request leaves the
        // previous Activity, listener and lastRequestTime in place.
        this.mActivity = mActivity;
        isRequest = true;
        mIsForce = isForce;
        this.mAdsListener = mAdsListener;
        lastRequestTime = System.currentTimeMillis();
        Log.e(TAG, "requestAds");
        // Logged before the view is built, so it also counts attempts that fail below.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request(flag), null);
        // A leftover view from an earlier request is detached and destroyed before a new one is
        // built. refreshAdIfNeeded nulls the field first so the displayed banner is not destroyed
        // here.
        if (adView != null) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
            adView.destroy();
            adView = null;
        }
        try {
            // Built on the application context rather than the Activity, so the view holds no
            // Activity reference.
            adView = new AdView(ConfigLoaderUtil.getApplicationContext());
            adView.setAdUnitId(adUnitID);

            // Anchored adaptive size for a 360 dp width in the current orientation; the SDK
            // chooses the height for that width.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ConfigLoaderUtil.getApplicationContext(), 360);
            adView.setAdSize(adSize);
            adView.setAdListener(new AdListener() {
                // Clears isRequest, forwards the SDK error code and message, and restarts the tick
                // loop so a visible container retries after the interval.
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.e(TAG, "onAdFailedToLoad Code: " + loadAdError.getCode());
                    Log.e(TAG, "onAdFailedToLoad Message: " + loadAdError.getMessage());
                    Log.e(TAG, "onAdFailedToLoad Cause: " + loadAdError.getCause());
                    Log.e(TAG, "onAdFailedToLoad Response Info: " + loadAdError.getResponseInfo());
                    isRequest = false;
                    AdsError mAdsError = new AdsError();
                    mAdsError.setCode(loadAdError.getCode());
                    mAdsError.setMessage(loadAdError.getMessage());
                    // Read through the outer field at callback time, because a later request may
                    // have replaced the listener and release() may have cleared it.
                    AdsRequestListener currentListener = GoogleAdsBanner.this.mAdsListener;
                    if (currentListener != null) {
                        currentListener.onAdLoadedFailed(adUnitID, mAdsError);
                    }
                    // 请求失败时，启动可见性检查循环（会在下次可见时重试）
                    startVisibilityCheck();
                    // Wrapped so a logging error cannot escape the SDK callback; missing adapter
                    // info or revenue falls back to empty strings, -9999 and USD.
                    try {
                       LogRequestAD(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "", adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "", latency, mAdValue != null ? mAdValue.getValueMicros() : -9999, mAdValue != null ? mAdValue.getCurrencyCode() : "USD", Result.FAILURE, String.valueOf(loadAdError.getCode()));
                    }catch (Exception e){
                        Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                    }
                }

                // Clears isRequest and notifies the listener before reading the loaded adapter
                // info. A listener that reads adapterResponseInfo synchronously therefore still
                // sees the previous response.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(TAG, "onAdLoaded");
                    isRequest = false;
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request_suc(flag), null);
                    AdsRequestListener currentListener = GoogleAdsBanner.this.mAdsListener;
                    if (currentListener != null) {
                        currentListener.onAdLoadedSuccessed(adUnitID);
                    }
                    // 请求成功，启动可见性检查循环
                    startVisibilityCheck();
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    // A null response keeps the previous adapter info.
                    if (responseInfo != null) {
                        adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                    }
                    try {
                        LogRequestAD(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "", adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "", latency, mAdValue != null ? mAdValue.getValueMicros() : -9999, mAdValue != null ? mAdValue.getCurrencyCode() : "USD", Result.SUCCESS, "");
                    }catch (Exception e){
                        Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                    }
                }
            });
            // 检查 Activity 是否仍然有效，避免在已结束的 Activity 上执行 UI 更新
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                // A finishing or destroyed Activity aborts before loading: the new view is
                // destroyed, the field is cleared, and failure code -1 is reported.
                Log.e(TAG, "Activity is finishing or destroyed, cannot execute UI updates");
                isRequest = false;
                adView.setAdListener(null);
                adView.destroy();
                adView = null;
                // 即使 Activity 已结束，也要调用失败监听器
                if (mAdsListener != null) {
                    mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-1, "Activity is destroyed"));
                }
                return;
            }
            latency = System.currentTimeMillis();
            try {
                // loadAd is posted to the Activity's main thread because requestAds can be entered
                // from the refresh HandlerThread.
                mActivity.runOnUiThread(() -> {
                    // Checked again inside the posted block, since release() may begin between
                    // posting and running.
                    synchronized (releaseLock) {
                        if (isReleased || isReleasing) {
                            Log.w(TAG, "Ad is released or releasing, cannot show");
                            mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                            return;
                        }
                    }
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    } catch (Exception e) {
                        Log.e(TAG, "Error loading banner ad: " + e.getMessage(), e);
                        if (mAdsListener != null) {
                            mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-1, "Error loading banner ad: " + e.getMessage()));
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Error running on UI thread: " + e.getMessage(), e);
                if (mAdsListener != null) {
                    mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-1, "Error loading banner ad: " + e.getMessage()));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error running on UI thread: " + e.getMessage(), e);
            if (mAdsListener != null) {
                mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-1, "Error running on UI thread: " + e.getMessage()));
            }
        }
    }

    /**
     * Also resolves googleStatus from the flag. requestAds and showAD fail with -9999 while it is
     * null, so this must be called before them.
     */
    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag, String flag, String dramaInfo) {
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        googleStatus = GoogleStatus.getStatusByTag(flag);
    }

    /**
     * Does nothing for banners.
     */
    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener mListener) {

    }

    /**
     * Must be called before requestAds or showAD, which both fail with -9997 without a live
     * container. A later call replaces the container used by later shows.
     */
    @Override
    public void setView(FrameLayout frameLayout) {
        this.bannerFrameLayout = new WeakReference<>(frameLayout);
    }

    /**
     * Attaches adView to the container on the container's UI thread, wires the paid and click
     * listeners, and reports the show. When adView is null at call time, only the show event is
     * logged and no listener callback fires.
     */
    @Override
    public void showAD(boolean isForce, Activity mActivity, AdsShowListener mAdsShowListener) {
        // 检查是否正在释放或已释放
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }
        
        if (adUnitID == null) {
            AdsError mAdsError = new AdsError();
            mAdsError.setCode(-9999);
            mAdsError.setMessage("UnitID is null");
            mAdsShowListener.onAdFailed(adUnitID, mAdsError);
            return;
        }
        if (googleStatus == null) {
            AdsError mAdsError = new AdsError();
            mAdsError.setCode(-9999);
            mAdsError.setMessage("googleStatus is null");
            mAdsShowListener.onAdFailed(adUnitID, mAdsError);
            return;
        }
        if (this.bannerFrameLayout == null || this.bannerFrameLayout.get() == null) {
            Log.e(TAG, "Banner ad container is null or has been garbage collected");
            mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9997, "Banner ad container is null or has been garbage collected"));
            return;
        }
        if (ConfigLoaderUtil.isVip() && !isForce) {
            AdsError mAdsError = new AdsError();
            mAdsError.setCode(-9999);
            mAdsError.setMessage("This device is Vip");
            mAdsShowListener.onAdFailed(adUnitID, mAdsError);
            return;
        }
        // Replaces the stored Activity and show listener used by this and later callbacks.
        this.mActivity = mActivity;
        this.mAdsShowListener = mAdsShowListener;
        
        Log.e(TAG, "showAD  bannerFrameLayout:" + (bannerFrameLayout != null));
        // Logged before it is known whether the banner can be displayed; show_suc is logged only
        // after the view is attached.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show(flag), null);
        if (adView != null && bannerFrameLayout != null) {
            // 检查 Activity 是否仍然有效，避免在已结束的 Activity 上执行 UI 更新
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                // Reports -1; the LogAdDisplay failure record is written only when a listener was
                // supplied.
                Log.e(TAG, "Activity is finishing or destroyed, cannot execute UI updates");
                // 即使 Activity 已结束，也要调用失败监听器
                if (mAdsShowListener != null) {
                    mAdsShowListener.onAdFailed(adUnitID, new AdsError(-1, "Activity is destroyed"));
                    AdapterResponseInfo responseInfo = this.adapterResponseInfo;
                    String adSourceInstanceId = (responseInfo != null) ? responseInfo.getAdSourceInstanceId() : "";
                    String adSourceInstanceName = (responseInfo != null) ? responseInfo.getAdSourceInstanceName() : "";
                    long adValueInMicros = (this.mAdValue != null) ? this.mAdValue.getValueMicros() : -9999;
                    String currencyCode = (this.mAdValue != null) ? this.mAdValue.getCurrencyCode() : "USD";
                    LogAdDisplay(adSourceInstanceId, adSourceInstanceName, adValueInMicros, currencyCode, Result.FAILURE, "Activity is destroyed");
                }
                return;
            }
            try {
                // 使用 post 确保在 UI 线程执行，但检查状态
                FrameLayout frameLayout = bannerFrameLayout.get();
                // A container collected since the earlier check ends the show with no callback.
                if (frameLayout == null) {
                    return;
                }
                // Posting to the container's queue runs the swap on its UI thread, possibly after
                // release() has begun, so the block re-checks the flags first.
                frameLayout.post(() -> {
                    // 再次检查状态
                    synchronized (releaseLock) {
                        if (isReleased || isReleasing) {
                            Log.w(TAG, "Ad is released or releasing, cannot show");
                            if (this.mAdsShowListener != null) {
                                this.mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                            }
                            AdapterResponseInfo responseInfo = this.adapterResponseInfo;
                            String adSourceInstanceId = (responseInfo != null) ? responseInfo.getAdSourceInstanceId() : "";
                            String adSourceInstanceName = (responseInfo != null) ? responseInfo.getAdSourceInstanceName() : "";
                            long adValueInMicros = (this.mAdValue != null) ? this.mAdValue.getValueMicros() : -9999;
                            String currencyCode = (this.mAdValue != null) ? this.mAdValue.getCurrencyCode() : "USD";
                            LogAdDisplay(adSourceInstanceId, adSourceInstanceName, adValueInMicros, currencyCode, Result.FAILURE, "Activity is released");
                            return;
                        }
                    }
                    
                    try {
                        // Re-read inside the posted block because refreshAdIfNeeded may have
                        // nulled it since showAD was called.
                        if (adView == null) {
                            if (this.mAdsShowListener != null) {
                                this.mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "adView is null"));
                            }
                            AdapterResponseInfo responseInfo = this.adapterResponseInfo;
                            String adSourceInstanceId = (responseInfo != null) ? responseInfo.getAdSourceInstanceId() : "";
                            String adSourceInstanceName = (responseInfo != null) ? responseInfo.getAdSourceInstanceName() : "";
                            long adValueInMicros = (this.mAdValue != null) ? this.mAdValue.getValueMicros() : -9999;
                            String currencyCode = (this.mAdValue != null) ? this.mAdValue.getCurrencyCode() : "USD";
                            LogAdDisplay(adSourceInstanceId, adSourceInstanceName, adValueInMicros, currencyCode, Result.FAILURE, "adView is null");
                            return;
                        }
                        // Any other AdView in the container, such as the banner left attached by
                        // refreshAdIfNeeded, loses its listeners and is destroyed. The current
                        // adView is skipped so it survives.
                        for (int i = 0; i < frameLayout.getChildCount(); i++) {
                            View child = frameLayout.getChildAt(i);
                            if (child instanceof AdView && child != adView) {
                                ((AdView) child).setAdListener(null);
                                ((AdView) child).setOnPaidEventListener(null);
                                ((AdView) child).destroy();
                            }
                        }
                        // Every child is then removed, including adView if it was already
                        // attached, so the addView below never receives a view that still has a
                        // parent.
                        frameLayout.removeAllViews();
                        // Display success is recorded when the SDK reports a paid event, not when
                        // the view is attached. Each event first updates mAdValue, so the log
                        // carries that event's revenue.
                        adView.setOnPaidEventListener(adValue -> {
                            this.mAdValue = adValue;
                            try {
                                // Errors from dealTaichi are caught so the display log below still
                                // runs.
                                dealTaichi(adView, adValue);
                            } catch (Exception e) {
                                Log.e(TAG, "setOnPaidEventListener dealTaichi:" + e.getMessage(), e);
                            }
                            AdapterResponseInfo responseInfo = this.adapterResponseInfo;
                            String adSourceInstanceId = (responseInfo != null) ? responseInfo.getAdSourceInstanceId() : "";
                            String adSourceInstanceName = (responseInfo != null) ? responseInfo.getAdSourceInstanceName() : "";
                            long adValueInMicros = (this.mAdValue != null) ? this.mAdValue.getValueMicros() : -9999;
                            String currencyCode = (this.mAdValue != null) ? this.mAdValue.getCurrencyCode() : "USD";
                            LogAdDisplay(adSourceInstanceId, adSourceInstanceName, adValueInMicros, currencyCode, Result.SUCCESS, "");
                        });
                        // Replaces the load listener set in requestAds; from here on the view only
                        // reports clicks, logging both a Firebase click event and LogAdClick with
                        // ClickType.JUMP.
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_click(flag), null);

                                LogAdClick(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "", adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "", mAdValue != null ? mAdValue.getValueMicros() : -9999, mAdValue != null ? mAdValue.getCurrencyCode() : "USD", ClickType.JUMP);
                            }
                        });
                        frameLayout.addView(adView);
                        frameLayout.setVisibility(View.VISIBLE);
                        // onAdShow and onAdDismissed fire back to back in this same UI-thread
                        // pass, each only if the listener is still set.
                        if (this.mAdsShowListener != null) {
                            this.mAdsShowListener.onAdShow(adUnitID);
                        }
                        if (this.mAdsShowListener != null) {
                            this.mAdsShowListener.onAdDismissed(adUnitID);
                        }
                        // Logged only after the view has been attached and both callbacks have
                        // run.
                        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show_suc(flag), null);
                    } catch (Exception e) {
                        Log.e(TAG, "Error showing banner ad: " + e.getMessage(), e);
                        if (this.mAdsShowListener != null) {
                            this.mAdsShowListener.onAdFailed(adUnitID, new AdsError(-1, "Error showing banner ad: " + e.getMessage()));
                        }
                        AdapterResponseInfo responseInfo = this.adapterResponseInfo;
                        String adSourceInstanceId = (responseInfo != null) ? responseInfo.getAdSourceInstanceId() : "";
                        String adSourceInstanceName = (responseInfo != null) ? responseInfo.getAdSourceInstanceName() : "";
                        long adValueInMicros = (this.mAdValue != null) ? this.mAdValue.getValueMicros() : -9999;
                        String currencyCode = (this.mAdValue != null) ? this.mAdValue.getCurrencyCode() : "USD";
                        LogAdDisplay(adSourceInstanceId, adSourceInstanceName, adValueInMicros, currencyCode, Result.FAILURE, "Error showing banner ad: " + e.getMessage());
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Error running on UI thread: " + e.getMessage(), e);
                if (mAdsShowListener != null) {
                    mAdsShowListener.onAdFailed(adUnitID, new AdsError(-1, "Error running on UI thread: " + e.getMessage()));
                }
                AdapterResponseInfo responseInfo = this.adapterResponseInfo;
                String adSourceInstanceId = (responseInfo != null) ? responseInfo.getAdSourceInstanceId() : "";
                String adSourceInstanceName = (responseInfo != null) ? responseInfo.getAdSourceInstanceName() : "";
                long adValueInMicros = (this.mAdValue != null) ? this.mAdValue.getValueMicros() : -9999;
                String currencyCode = (this.mAdValue != null) ? this.mAdValue.getCurrencyCode() : "USD";
                LogAdDisplay(adSourceInstanceId, adSourceInstanceName, adValueInMicros, currencyCode, Result.FAILURE, e.getMessage() != null ? e.getMessage() : "");
            }
        }
    }

    /**
     * Starts or restarts the once-a-second tick; the first check runs right away.
     */
    @Override
    public void startAutoRefresh() {
        startVisibilityCheck();
    }

    /**
     * Stops the ticks but keeps the HandlerThread, so startAutoRefresh can resume them.
     */
    @Override
    public void stopAutoRefresh() {
        stopVisibilityCheck();
    }
}
