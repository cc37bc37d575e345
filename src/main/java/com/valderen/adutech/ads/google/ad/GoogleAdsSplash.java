/*
 * Loads and shows a single Google AdMob app-open ad for the splash slot, and reports each step to
 * Firebase Analytics and to the request, display and click logs. requestAds checks the release
 * state, VIP status, unit ID and the tag-based status, then starts AppOpenAd.load on the
 * activity's UI thread. SplashAdLoadCallback writes the loaded ad and its load time back into this
 * instance through a weak reference. showAD attaches paid-event and full-screen callbacks and
 * shows the stored ad, then drops it on dismissal or show failure. checkTimeOut discards an ad
 * older than thirty minutes, and release marks the instance released under releaseLock and queues
 * the actual cleanup.
 */
package com.valderen.adutech.ads.google.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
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
 * Google AdMob 开屏广告 Google Ad Splash
 */
public class GoogleAdsSplash extends GoogleBaseAds {

    //Log 标签
    private static final String TAG = "GoogleAdsSplash_Strategy";
    /**
     * Reset to 0 on each successful load in SplashAdLoadCallback.onAdLoaded.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    //请求appOpenAd 的状态
    private boolean isRequest = false;
    //展示广告用的Activity
    private Activity mActivity;
    /**
     * Supplies the Firebase event names for the current flag; setAdUnitID sets it from the tag.
     * While it is null (before setAdUnitID, or after release), requestAds and showAD fail with
     * code -9999.
     */
    public BaseAdsStatus googleStatus;
    //应用开屏
    private AppOpenAd splashAd;
    //回调监听
    public AdsRequestListener mAdsListener;


    /**
     * Wall-clock time of the last successful load; -1 means nothing has loaded yet, and
     * checkTimeOut skips any value that is not positive.
     */
    public long mLoadSplashAdsTime = -1;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so a loaded ad is kept for at most thirty minutes.
     */
    private static final int AD_OUT_TIME = 30 * 60 * 1000;

    /**
     * Holds the start timestamp of the latest request in milliseconds, not a duration; both load
     * callbacks pass it to LogRequestAD.
     */
    private long latency;
    /**
     * Adapter details of the most recent successful load. A failed load does not overwrite it, so
     * the failure log reports the previous success's source, or empty strings if none.
     */
    private AdapterResponseInfo adapterResponseInfo;
    /**
     * Set only by the paid-event listener in showAD. Until then, every log call falls back to
     * -9999 micros and "USD".
     */
    private AdValue mAdValue;

    //释放锁
    private final Object releaseLock = new Object();
    /**
     * Volatile because onAdLoaded reads it without taking releaseLock.
     */
    private volatile boolean isReleasing = false;

    /**
     * 构造函数
     */
    public GoogleAdsSplash(Context context) {
        // Passes the context to the base class; the slot type then tags every tracking call as
        // SPLASH.
        super(context);
        //广告位类型
        this.adSlotType = AdSlotType.SPLASH;
    }

    /**
     * Starts an asynchronous load; the result arrives later through SplashAdLoadCallback and
     * mAdsListener. Passing boo as true skips the VIP refusal.
     */
    @Override
    public void requestAds(boolean boo, Activity activity, AdsRequestListener adsListener) {
        // 已释放检查
        synchronized (releaseLock) {
            // Checked under releaseLock so a request cannot slip in while release is setting its
            // flags.
            if (this.isReleased || this.isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                adsListener.onAdLoadedFailed(this.adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }

        // 尝试修改广告位
        String tag = "AdUnitID_Splash";
        // Runs before the null check below, so the check sees whatever adUnitID holds after this
        // call.
        this.tryToChangeAdUnitID(tag);
        Log.e(TAG , "=======================adUnitID:" + this.adUnitID);
        // VIP devices are refused unless the caller forces the load with boo.
        if (ConfigLoaderUtil.isVip() && !boo) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("This device is Vip");
            adsListener.onAdLoadedFailed(this.adUnitID , error);
            return;
        }
        if (this.adUnitID == null ) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("UnitID is null");
            adsListener.onAdLoadedFailed(this.adUnitID , error);
            this.isRequest = false;
            return;
        }
        if (this.googleStatus == null ) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("googleStatus is null");
            adsListener.onAdLoadedFailed(this.adUnitID , error);
            this.isRequest = false;
            return;
        }

        // Stored so the load callback, which only holds a weak reference to this instance, can
        // reach the caller's listener.
        mAdsListener = adsListener;

        // 统计
        FirebaseAnalytics eventAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
        // Counts the request attempt before the load is even posted.
        eventAnalytics.logEvent(googleStatus.getEvent_request(flag) ,null);

        //请求开始
        this.isRequest = true;
        //广告对象
        this.splashAd = null;
        // Start time for the request log; it is read again in onAdLoaded or onAdFailedToLoad.
        this.latency = System.currentTimeMillis();
        // Covers the posting to the UI thread; if that throws, the listener gets a -9999 error and
        // the request flag is cleared.
        try {
            Log.d(TAG, "requestGoogleSplashAds start requestAds adUnitID:" + this.adUnitID);
            // 在UI线程调用AppOpenAd.load()
            activity.runOnUiThread(() -> {
                // 再次检查防止线程竞争
                synchronized (releaseLock) {
                    // Release may run between posting this task and its execution, so the flags
                    // are checked again on the UI thread.
                    if (this.isReleased || this.isReleasing) {
                        Log.w(TAG, "Ad is released or releasing, cannot show");
                        adsListener.onAdLoadedFailed(this.adUnitID, new AdsError(-9999, "Ad is released"));
                        return;
                    }
                }
                try {
                    // Caps the HTTP part of the request at 4000 ms. The load uses the application
                    // context, so the activity is only needed to reach the UI thread.
                    AdRequest request = new AdRequest.Builder()
                            .setHttpTimeoutMillis(4000) // 设置request超时时间
                            .build();
                    //回调结果 开屏广告
                    AppOpenAd.load(ConfigLoaderUtil.getApplicationContext(), this.adUnitID, request, new SplashAdLoadCallback(this));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "requestGoogleSplashAds Exception:" + e.getMessage());
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("requestGoogleSplashAds Exception:" + e.getMessage());
            adsListener.onAdLoadedFailed(this.adUnitID , error);
            //请求结束
            this.isRequest = false;
        }
    }

    /**
     * 静态内部类，避免内存泄漏
     */
    public static class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        /**
         * If the instance has already been collected when the SDK calls back, both callbacks
         * return without touching any state.
         */
        private final WeakReference<GoogleAdsSplash> outerRef;

        public SplashAdLoadCallback(GoogleAdsSplash outer) {
            // Only this weak reference is held, so a pending load does not keep the outer instance
            // reachable.
            this.outerRef = new WeakReference<>(outer);
        }

        /**
         * Called by the SDK when the load succeeds; it stores the ad, notifies the listener and
         * writes a SUCCESS request log.
         */
        @Override
        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
            // 如果外部实例已经被释放，直接返回
            GoogleAdsSplash outer = outerRef.get();
            Log.e(TAG, "requestGoogleSplashAds onAdLoaded outer:" + (outer != null));
            if (outer == null) {
                return;
            }

            //请求结束
            outer.isRequest = false;
            // isRequest is cleared first, so a release in progress still ends the request state,
            // but the new ad is not stored and the listener is not told.
            if (outer.isReleasing) {
                return;
            }
            outer.retryCount = 0;
            // Starting point of the thirty-minute expiry checked in checkTimeOut.
            outer.mLoadSplashAdsTime = System.currentTimeMillis();
            outer.splashAd = appOpenAd;

            //统计拉取广告成功
            FirebaseAnalytics eventAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
            eventAnalytics.logEvent(outer.googleStatus.getEvent_request_suc(outer.flag),null);

            if (outer.mAdsListener != null) {
                outer.mAdsListener.onAdLoadedSuccessed(outer.adUnitID);
            }

            // The loaded-adapter info may be null, hence the null checks in the log call below.
            outer.adapterResponseInfo = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
            try {
                // mAdValue here can only come from a paid event of an earlier show, otherwise the
                // defaults -9999 and "USD" are logged. Exceptions from logging are caught so they
                // cannot undo the success already reported.
                outer.LogRequestAD(outer.adapterResponseInfo != null ? outer.adapterResponseInfo.getAdSourceInstanceId() : "" , outer.adapterResponseInfo != null ? outer.adapterResponseInfo.getAdSourceInstanceName(): "" , outer.latency,outer.mAdValue != null ? outer.mAdValue.getValueMicros() : -9999, outer.mAdValue != null ? outer.mAdValue.getCurrencyCode() : "USD", Result.SUCCESS , "");
            }catch (Exception ex){
                Log.e(TAG , "LogRequestAD Error:" + ex.getMessage() , ex);
            }
        }

        /**
         * Called by the SDK when the load fails; it ends the request state and passes the SDK
         * error to the caller.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.e(TAG, "requestGoogleSplashAds onAdFailedToLoad");
            GoogleAdsSplash outer = outerRef.get();
            if (outer == null) {
                return;
            }
            //请求结束
            outer.isRequest = false;

            // The SDK's code and message are copied as they are; the same code, as a string,
            // becomes the reason in the FAILURE request log.
            AdsError adsError = new AdsError();
            adsError.setCode(loadAdError.getCode());
            adsError.setMessage(loadAdError.getMessage());
            if (outer.mAdsListener != null) {
                outer.mAdsListener.onAdLoadedFailed(outer.adUnitID , adsError);
            }

            try {
                AdapterResponseInfo responseInfo = outer.adapterResponseInfo;
                AdValue adValue = outer.mAdValue;
                outer.LogRequestAD(responseInfo != null ? responseInfo.getAdSourceInstanceId() : "" , responseInfo != null ? responseInfo.getAdSourceInstanceName(): "" , outer.latency,adValue != null ? adValue.getValueMicros() : -9999, adValue != null ? adValue.getCurrencyCode() : "USD", Result.FAILURE , String.valueOf(loadAdError.getCode()));
            }catch (Exception ex){
                Log.e(TAG , "LogRequestAD Error:" + ex.getMessage() , ex);
            }

        }
    }

    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag, String flag, String dramaInfo) {
        // The base class stores the IDs first; the status is then looked up with the same tag.
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        // 根据标签获取统计状态
        this.googleStatus = GoogleStatus.getStatusByTag(tag);
    }

    /**
     * Left empty because the ad is shown full screen by AppOpenAd.show, so no container view is
     * used.
     */
    @Override
    public void setView(FrameLayout frameLayout) {

    }

    /**
     * Left empty; no countdown is driven by this class.
     */
    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener countDownListener) {

    }

    /**
     * 展示开屏广告
     *
     * @param boo       为true时VIP设备也展示
     * @param activity  当前界面
     * @param listener  广告监听回调
     */
    @Override
    public void showAD(boolean boo, Activity activity, AdsShowListener listener) {




        // 已释放检查
        synchronized (releaseLock) {
            // Fails fast under the lock, and writes no display log, once release has started.
            if (this.isReleased || this.isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                listener.onAdFailed(this.adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }

        // As in requestAds, passing boo as true lets VIP devices see the ad.
        if (ConfigLoaderUtil.isVip() && !boo) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("This device is Vip");
            listener.onAdFailed(this.adUnitID , error);
            return;
        }
        if (this.adUnitID == null ) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("UnitID is null");
            listener.onAdFailed(this.adUnitID , error);
            this.isRequest = false;
            return;
        }

        if (this.googleStatus == null ) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("googleStatus is null");
            listener.onAdFailed(this.adUnitID , error);
            this.isRequest = false;
            return;
        }

        // 统计
        FirebaseAnalytics eventAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
        // The show event is counted before it is known whether an ad is actually loaded.
        eventAnalytics.logEvent(googleStatus.getEvent_show(flag),null);

        // Kept so the UI-thread task below can pass it to show; release sets it back to null.
        this.mActivity = activity;
        activity.runOnUiThread(() -> {
            try {
                // 再次检查防止线程竞争
                synchronized (releaseLock) {
                    // Unlike the re-check in requestAds, this path also writes a FAILURE display
                    // log, with "Ad is released" as the reason.
                    if (this.isReleased || this.isReleasing) {
                        Log.w(TAG, "Ad is released or releasing, cannot show");
                        listener.onAdFailed(this.adUnitID, new AdsError(-9999, "Ad is released"));
                        String sourceId = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceId() : "";
                        String sourceName = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceName() : "";
                        long micros = this.mAdValue != null ? this.mAdValue.getValueMicros() : -9999;
                        String currencyCode = this.mAdValue != null ? this.mAdValue.getCurrencyCode() : "USD";
                        LogAdDisplay(sourceId, sourceName, micros, currencyCode,
                                Result.FAILURE, "Ad is released");
                        return;
                    }
                }
                // 检查是否有加载的广告
                if (this.splashAd != null) {
                    Log.e(TAG , "===========================GoogleAdsSplash checkOpenAds start22--展示google===============================");
                    // 在显示广告之前先设置监听器
                    this.splashAd.setImmersiveMode(true);
                    // Registered before show so the paid event fired during display is caught.
                    // Storing the value lets the later click and close logs carry the revenue.
                    this.splashAd.setOnPaidEventListener(value -> {
                        // 记录广告价格信息
                        this.mAdValue = value;
                        // 处理太极相关功能
                        try {
                            // Any exception from dealTaichi is logged here so the display log
                            // after it still runs.
                            dealTaichi(splashAd , value);
                        } catch (Exception e) {
                            Log.e(TAG , "setOnPaidEventListener dealTaichi:" + e.getMessage() , e);
                        }

                        String sourceId = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceId() : "";
                        String sourceName = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceName() : "";
                        long micros = this.mAdValue != null ? this.mAdValue.getValueMicros() : -9999;
                        String currencyCode = this.mAdValue != null ? this.mAdValue.getCurrencyCode() : "USD";
                        // A successful display is logged when the paid event arrives, with the
                        // fixed reason string "-9999".
                        LogAdDisplay(sourceId, sourceName, micros, currencyCode,
                                Result.SUCCESS, "-9999");
                    });
                    //添加广告监听
                    this.splashAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        /**
                         * Called when a click is recorded for an ad.
                         */
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.e(TAG, "===========================GoogleAdsSplash onAdClicked===========================");
                            // Uses the FirebaseAnalytics instance captured when showAD ran.
                            eventAnalytics.logEvent(googleStatus.getEvent_click(flag),null);
                            // 记录点击日志
                            LogAdClick(GoogleAdsSplash.this.adapterResponseInfo != null ? GoogleAdsSplash.this.adapterResponseInfo.getAdSourceInstanceId() : "",
                                    GoogleAdsSplash.this.adapterResponseInfo != null ? GoogleAdsSplash.this.adapterResponseInfo.getAdSourceInstanceName() : ""
                                    , GoogleAdsSplash.this.mAdValue != null ? GoogleAdsSplash.this.mAdValue.getValueMicros() : -9999,
                                    GoogleAdsSplash.this.mAdValue != null ? GoogleAdsSplash.this.mAdValue.getCurrencyCode() : "USD"
                                    ,ClickType.JUMP);
                        }

                        /**
                         * Called when fullscreen content is dismissed.
                         */
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The caller is told first; the ad is then unhooked and dropped, so
                            // getAdsSize returns 0 and a new request is needed before the next
                            // show.
                            super.onAdDismissedFullScreenContent();
                            Log.e(TAG, "===========================GoogleAdsSplash onAdDismissedFullScreenContent===========================");
                            if (listener != null) {
                                listener.onAdDismissed(adUnitID);
                            }

                            // Clearing both listeners stops the used ad from calling back into
                            // this instance.
                            if (splashAd != null) {
                                splashAd.setOnPaidEventListener(null);
                                splashAd.setFullScreenContentCallback(null);
                                splashAd = null;
                            }

                            // 记录关闭日志
                            LogAdClick(GoogleAdsSplash.this.adapterResponseInfo != null ? GoogleAdsSplash.this.adapterResponseInfo.getAdSourceInstanceId() : "",
                                    GoogleAdsSplash.this.adapterResponseInfo != null ? GoogleAdsSplash.this.adapterResponseInfo.getAdSourceInstanceName() : ""
                                    , GoogleAdsSplash.this.mAdValue != null ? GoogleAdsSplash.this.mAdValue.getValueMicros() : -9999,
                                    GoogleAdsSplash.this.mAdValue != null ? GoogleAdsSplash.this.mAdValue.getCurrencyCode() : "USD"
                                    ,ClickType.CLOSE);
                        }

                        /**
                         * Called when fullscreen content failed to show.
                         */
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Converts the SDK error into an AdsError for the caller, then drops
                            // the ad just as on dismissal.
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.e(TAG, "===========================GoogleAdsSplash onAdFailedToShowFullScreenContent===========================");
                            AdsError error = new AdsError();
                            error.setCode(adError.getCode());
                            error.setMessage(adError.getMessage());
                            if (listener != null) {
                                listener.onAdFailed(adUnitID, error);
                            }
                            if (splashAd != null) {
                                splashAd.setOnPaidEventListener(null);
                                splashAd.setFullScreenContentCallback(null);
                                splashAd = null;
                            }
                            // 记录展示失败日志
                            LogAdDisplay(GoogleAdsSplash.this.adapterResponseInfo != null ? GoogleAdsSplash.this.adapterResponseInfo.getAdSourceInstanceId() : "",
                                    GoogleAdsSplash.this.adapterResponseInfo != null ? GoogleAdsSplash.this.adapterResponseInfo.getAdSourceInstanceName() : "", 
                                    GoogleAdsSplash.this.mAdValue != null ? GoogleAdsSplash.this.mAdValue.getValueMicros() : -9999, 
                                    GoogleAdsSplash.this.mAdValue != null ? GoogleAdsSplash.this.mAdValue.getCurrencyCode() : "USD", 
                                    Result.FAILURE, String.valueOf(adError.getCode()));
                        }

                        /**
                         * Called when an impression is recorded for an ad.
                         */
                        @Override
                        public void onAdImpression() {
                            // A successful show is counted here, at the impression, rather than
                            // when show was called.
                            super.onAdImpression();
                            Log.e(TAG, "===========================GoogleAdsSplash onAdImpression===========================");
                            eventAnalytics.logEvent(googleStatus.getEvent_show_suc(flag),null);
                            if (listener != null) {
                                listener.onAdShow(adUnitID);
                            }
                        }

                    });

                    // 记录Activity状态
                    Log.e(TAG, "Activity:" + (mActivity != null));
                    // Diagnostic only; the finishing and destroyed states are logged but not
                    // checked before showing.
                    if (mActivity != null) {
                        Log.e(TAG, "!isFinishing:" + (!mActivity.isFinishing()) + "  !isDestroyed:" + (!mActivity.isDestroyed()));
                    }
                    if (mActivity != null) {
                        splashAd.show(mActivity);
                    }

                } else {
                    // Reached when no ad is held: it was never loaded, or was cleared by a new
                    // request, dismissal, show failure, checkTimeOut, clearAds or release.
                    Log.e(TAG, "===========================GoogleAdsSplash checkOpenAds 返回失败===========================");
                    //返回失败
                    AdsError error = new AdsError();
                    error.setCode(-9999);
                    error.setMessage("SplashAds size is null");
                    // The listener is told before the failure log is written.
                    listener.onAdFailed(this.adUnitID , error);
                    // 记录展示失败日志
                    String sourceId = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceId() : "";
                    String sourceName = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceName() : "";
                    long micros = this.mAdValue != null ? this.mAdValue.getValueMicros() : -9999;
                    String currencyCode = this.mAdValue != null ? this.mAdValue.getCurrencyCode() : "USD";
                    LogAdDisplay(sourceId, sourceName, micros, currencyCode,
                            Result.FAILURE, "SplashAds size is null");
                }
            } catch (Exception e) {
                // Catches anything thrown on the UI thread, reports it as a -9999 failure, clears
                // the request flag and writes a FAILURE display log with the exception message.
                Log.e(TAG , "GoogleAdsSplash showAD error:" + e.getMessage() , e);
                //返回失败
                AdsError error = new AdsError();
                error.setCode(-9999);
                error.setMessage("GoogleAdsSplash showAD error:" + e.getMessage());
                listener.onAdFailed(this.adUnitID , error);
                //请求结束
                this.isRequest = false;
                // 记录展示失败日志
                String sourceId = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceId() : "";
                String sourceName = this.adapterResponseInfo != null ? this.adapterResponseInfo.getAdSourceInstanceName() : "";
                long micros = this.mAdValue != null ? this.mAdValue.getValueMicros() : -9999L;
                String currencyCode = this.mAdValue != null ? this.mAdValue.getCurrencyCode() : "USD";
                LogAdDisplay(sourceId, sourceName, micros, currencyCode,
                        Result.FAILURE, "GoogleAdsSplash showAD error:" + e.getMessage());
            }
        });
    }

    /**
     * No-op; a splash ad is loaded only on request.
     */
    @Override
    public void startAutoRefresh() {

    }

    @Override
    public void stopAutoRefresh() {

    }

    /**
     * Only one ad is ever held, so the result is 0 or 1.
     */
    @Override
    public int getAdsSize() {
        return this.splashAd != null ? 1 : 0;
    }

    @Override
    public boolean checkAdIsNotNull() {
        return this.splashAd != null;
    }

    @Override
    public void checkTimeOut() {
        // Example: an ad loaded at time T and checked at T + 1,800,001 ms is cleared, while a
        // check at T + 1,800,000 keeps it. With the initial -1 or no ad held, nothing happens.
        if(mLoadSplashAdsTime > 0 && (System.currentTimeMillis() - mLoadSplashAdsTime) > AD_OUT_TIME && this.getAdsSize() > 0){
            Log.d(TAG,"checkOpenAdTimeOut!!!!!!!!:");
            clearAds();
        }
    }

    @Override
    public void clearAds() {
        // Drops the reference without unhooking its listeners, unlike the dismissal path.
        this.splashAd = null;
    }

    @Override
    public boolean isRequesting() {
        // True from the start of requestAds until a load callback or an error path clears it.
        return this.isRequest;
    }


    /**
     * Only the first call does any work. It sets both flags at once, so later requestAds and
     * showAD calls fail immediately while the real cleanup waits in the queue.
     */
    @Override
    public void release() {
        // 防止并发释放
        synchronized (releaseLock) {
            if (this.isReleasing || this.isReleased) {
                Log.d(TAG, "Already releasing or released for: " + adUnitID);
                return;
            }
            // Both flags are set under the same lock that requestAds and showAD check.
            this.isReleasing = true;
            this.isReleased = true;
        }

        // 使用队列管理器处理广告释放
        AdReleaseQueueManager.getInstance().enqueueRelease("splash", adUnitID, () -> {
            // This body runs when AdReleaseQueueManager processes the "splash" entry for this unit
            // ID.
            try {
                Log.e(TAG, "release strategy Splash start");
                long startTime = System.currentTimeMillis();

                // Listeners are unhooked before the ad is dropped, so a late SDK callback cannot
                // reach this instance.
                if (splashAd != null) {
                    splashAd.setOnPaidEventListener(null);
                    splashAd.setFullScreenContentCallback(null);
                    splashAd = null;
                }

                // 清理回调引用
                mAdsListener = null;
                // After this, any later request or show would fail on the null status check, even
                // apart from the release flags.
                googleStatus = null;
                mActivity = null;

                // Logs how long the cleanup took, in milliseconds.
                Log.e(TAG, "release strategy Splash End:" + (System.currentTimeMillis() - startTime) + "ms");
            } catch (Exception e) {
                Log.e(TAG, "release strategy Splash error:" + e.getMessage(), e);
            }

            // 调用父类的release
            super.release();
        });
    }
}
