/*
 * Loads one Google native ad into a caller-supplied FrameLayout, shows it, and reports request,
 * show, click and paid events to Firebase Analytics and the inherited logging methods. requestAds
 * builds an AdLoader. Its load callback stores the result in googleNativeAd and notifies the
 * AdsRequestListener. showAD then inflates the tag's layout on the container's UI thread and fills
 * it through populateNativeAdView. A background HandlerThread polls container visibility every
 * second and runs refreshAdIfNeeded, which requests and shows again, once autoRefreshInterval has
 * passed. releaseLock and the release flags guard googleNativeAd across these threads. setView and
 * setAdUnitID must come before a request, because a missing container or status makes it fail.
 */
package com.valderen.adutech.ads.google.ad;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.base.BaseAdsStatus;
import com.valderen.adutech.ads.google.R;
import com.valderen.adutech.ads.google.base.GoogleBaseAds;
import com.valderen.adutech.ads.google.base.GoogleStatus;
import com.valderen.adutech.ads.strategy.manager.AdReleaseQueueManager;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.ad.enums.AdSlotType;
import com.valderen.adutech.track.event.ad.enums.ClickType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * One instance owns at most one loaded native ad and one polling thread, and it cannot be reused
 * once release has run.
 */
public class GoogleAdsNative extends GoogleBaseAds {

    private static final String TAG = "GoogleAdsNative_Strategy";

    /**
     * The single loaded ad; getAdsSize and checkAdIsNotNull report from it. Before it is replaced
     * or dropped, its paid listener is cleared and it is destroyed.
     */
    public NativeAd googleNativeAd;

    /**
     * Held weakly so this ad unit does not keep the container alive. Every use calls get(), and a
     * null result counts as a missing container, error -9997 in requestAds and showAD.
     */
    public WeakReference<FrameLayout> nativityFrameLayout;


    /**
     * Set by requestAds and showAD, read by refreshAdIfNeeded for its repeat request and show, and
     * cleared by release.
     */
    private Activity mActivity;
    /**
     * True from the moment a request passes its checks until the loader reports success or
     * failure. refreshAdIfNeeded skips a tick while it is set.
     */
    private boolean isRequest = false;

    /**
     * Resolved from the tag in setAdUnitID; supplies the Firebase event names per flag and the
     * layout to inflate. When null, both requests and shows fail at once.
     */
    public BaseAdsStatus googleStatus;

    /**
     * Seconds shown by the countdown text. setCountDownListener sets it to 5, each timer tick
     * decrements it, and zero makes startCountDown finish immediately.
     */
    private int countdown = 0;
    private BaseAdsSdk.countDownListener countDownListener;
    private CountDownTimer countDownTimer;

    /**
     * Time of the last accepted request. Polling refreshes when the container is visible and now
     * minus this is at least autoRefreshInterval.
     */
    private long lastRequestTime = 0;

    private TextView tvNativeCountdown;

    /**
     * True while a visibility runnable is posted. Load success and failure start polling only when
     * it is false.
     */
    private boolean isAutoRefreshScheduled = false;
    /**
     * Dedicated looper for visibility polling, so refreshAdIfNeeded and the requestAds it calls
     * run off the main thread. release quits it.
     */
    private HandlerThread handlerThread;
    private Handler visibilityCheckHandler;
    private Runnable visibilityCheckRunnable;

    /**
     * Last isForce given to requestAds or showAD; refreshAdIfNeeded reuses it so refreshed ads
     * keep the same VIP bypass.
     */
    private boolean mIsForce = false;
    public AdsRequestListener mAdsListener;
    /**
     * Guards googleNativeAd and the release flags between callers, loader callbacks, the polling
     * thread and the release thread.
     */
    private final Object releaseLock = new Object();
    /**
     * Set together with isReleased in release and never cleared here, so from then on requests,
     * shows and late loads are all refused.
     */
    private volatile boolean isReleasing = false;

    /**
     * Holds the request start time in epoch milliseconds, passed as is to LogRequestAD.
     */
    private long latency;
    /**
     * Adapter details of the last successful load, used for the ad source id and name in every log
     * call. Empty strings are logged while it is null.
     */
    private AdapterResponseInfo adapterResponseInfo;
    /**
     * Last paid value from the listener set in showAD. Until one arrives, logs use -9999 micros
     * and "USD".
     */
    private AdValue mAdValue;

    /**
     * Each instance starts its own polling thread here, which runs until release quits it.
     */
    public GoogleAdsNative(Context context) {
        super(context);
        this.adSlotType = AdSlotType.NATIVE;
        handlerThread = new HandlerThread("NativeVisibilityCheckThread");
        handlerThread.start();
        visibilityCheckHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void startAutoRefresh() {
        // Auto refresh is only the visibility poll; nothing reloads unless the container is
        // visible and autoRefreshInterval is positive and has elapsed.
        startVisibilityCheck();
    }

    @Override
    public void stopAutoRefresh() {
        stopVisibilityCheck();
    }

    @Override
    public int getAdsSize() {
        return googleNativeAd != null ? 1 : 0;
    }

    @Override
    public boolean isRequesting() {
        return isRequest;
    }

    @Override
    public void setView(FrameLayout frameLayout) {
        // Only swaps the reference; whatever the previous container held is left as it is.
        this.nativityFrameLayout = new WeakReference<>(frameLayout);
    }

    /**
     * Cancels and drops the timer. With no timer it does nothing, so it may be called repeatedly.
     */
    private void destroyCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void release() {
        try {
            synchronized (releaseLock) {
                // Check and set happen in one synchronized block, so only the first caller goes on
                // to tear down; later calls just log and return.
                if (isReleasing || isReleased) {
                    Log.d(TAG, "Already releasing or released for: " + adUnitID);
                    return;
                }
                isReleasing = true;
                isReleased = true;
            }

            Thread releaseThread = new Thread(() -> {
                Log.e(TAG, "release strategy Native start");
                long startTime = System.currentTimeMillis();

                // Polling and the countdown stop before the ad is dropped, so no further tick or
                // timer callback is scheduled by this instance afterwards.
                stopVisibilityCheck();
                destroyCountDown();

                synchronized (releaseLock) {
                    if (googleNativeAd != null) {
                        NativeAd ad = googleNativeAd;
                        // The paid listener is detached now, before the destroy is queued, so a
                        // late paid event cannot log a display for a released unit.
                        ad.setOnPaidEventListener(null);

                        String finalAdUnitID = adUnitID;
                        NativeAd finalAd = ad;

                        // The destroy itself is deferred to AdReleaseQueueManager under the
                        // "Native" label and this ad unit id. Any exception it throws is caught
                        // and logged inside the task.
                        AdReleaseQueueManager.getInstance().enqueueRelease(
                                "Native",
                                finalAdUnitID,
                                () -> {
                                    Log.e(TAG, "release strategy Native destroy start for: " + finalAdUnitID);
                                    long destroyStartTime = System.currentTimeMillis();
                                    try {
                                        finalAd.destroy();
                                    } catch (Exception e) {
                                        Log.e(TAG, "Error in queued Native destruction", e);
                                    }
                                    Log.e(TAG, "release strategy Native destroy End:" +
                                            (System.currentTimeMillis() - destroyStartTime) + "ms");
                                });

                        // Container cleanup is queued only inside the branch where an ad existed.
                        // The field is cleared before queuing, so later code in this instance sees
                        // no container.
                        if (this.nativityFrameLayout != null) {
                            WeakReference<FrameLayout> frameLayoutRef = this.nativityFrameLayout;
                            this.nativityFrameLayout = null;

                            AdReleaseQueueManager.getInstance().enqueueRelease(
                                    "Native",
                                    finalAdUnitID,
                                    () -> {
                                        performQuickUiCleanup(frameLayoutRef);
                                    });
                        }

                        // The field is nulled at once; the queued task keeps its own reference in
                        // finalAd until it runs.
                        this.googleNativeAd = null;
                    }
                }

                mActivity = null;
                mAdsListener = null;

                // quitSafely lets messages already due run and then stops the looper. Nulling
                // visibilityCheckHandler also stops a running poll from posting itself again.
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                    handlerThread = null;
                }
                visibilityCheckHandler = null;

                // The qualified super call is needed inside the lambda to reach the base class
                // release on this instance.
                GoogleAdsNative.super.release();

                long endTime = System.currentTimeMillis();
                Log.e(TAG, "release strategy Native End:" + (endTime - startTime) + "ms");
            });
            // A daemon thread does not keep the process from exiting while teardown is still
            // running.
            releaseThread.setDaemon(true);
            releaseThread.start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Empties the container and clears its tag when it is still reachable and attached. Errors are
     * swallowed, and a cleanup slower than 50 ms is logged as a warning.
     */
    private void performQuickUiCleanup(WeakReference<FrameLayout> frameLayoutRef) {
        try {
            long cleanupStartTime = System.currentTimeMillis();

            if (frameLayoutRef != null) {
                FrameLayout frameLayout = frameLayoutRef.get();
                // A collected or detached container is skipped entirely, so nothing is removed
                // from a view outside a window.
                if (frameLayout != null && frameLayout.isAttachedToWindow()) {
                    try {
                        frameLayout.removeAllViews();
                        frameLayout.setTag(null);
                    } catch (Exception e) {
                    }
                }
            }

            long cleanupEndTime = System.currentTimeMillis();
            if ((cleanupEndTime - cleanupStartTime) > 50) {
                Log.w(TAG, "UI cleanup took " + (cleanupEndTime - cleanupStartTime) + "ms");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in quick UI cleanup", e);
        }
    }

    @Override
    public void clearAds() {
        if (nativityFrameLayout != null) {
            FrameLayout frameLayout = nativityFrameLayout.get();
            if (frameLayout != null) {
                frameLayout.removeAllViews();
            }
            if (googleNativeAd != null) {
                googleNativeAd.setOnPaidEventListener(null);
                googleNativeAd.destroy();
                googleNativeAd = null;
            }
        }
    }

    @Override
    public void requestAds(boolean isForce, Activity activity, AdsRequestListener listener) {
        // Runs first, so the log and every check below use whatever id it leaves in adUnitID.
        tryToChangeAdUnitID("AdUnitID_Native");
        Log.e(TAG, "=======================adUnitID:" + adUnitID);

        // The release check and the destroy of the old ad share one lock, so release cannot run
        // between them.
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad unit is released or releasing, skip request");
                AdsError adsError = new AdsError();
                adsError.setCode(-9999);
                adsError.setMessage("Ad unit is released");
                listener.onAdLoadedFailed(adUnitID, adsError);
                return;
            }

            // The old ad is destroyed even if validation below fails, so a rejected request still
            // leaves no ad loaded.
            if (googleNativeAd != null) {
                googleNativeAd.setOnPaidEventListener(null);
                googleNativeAd.destroy();
                googleNativeAd = null;
            }
        }


        // Error codes used here: -9999 for missing id, missing status, release or VIP, and -9997
        // for a missing container.
        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            listener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }
        if (googleStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("googleStatus is null");
            listener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }

        if (nativityFrameLayout == null || nativityFrameLayout.get() == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9997);
            adsError.setMessage("Native ad container is null or has been garbage collected");
            listener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }
        // VIP devices are refused unless isForce is true; isRequest is not touched on this path.
        if (ConfigLoaderUtil.isVip() && !isForce) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("This device is Vip");
            listener.onAdLoadedFailed(adUnitID, adsError);
            return;
        }

        // State is recorded only after every check passes, so rejected calls do not move
        // lastRequestTime or replace the listener.
        this.mActivity = activity;
        this.isRequest = true;
        this.mIsForce = isForce;
        this.mAdsListener = listener;
        this.lastRequestTime = System.currentTimeMillis();
        latency = System.currentTimeMillis();
        // The request event name comes from googleStatus for the current flag.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request(flag), null);

        Log.e(TAG, "requestAds");
        // The loader uses the application context, not the passed activity.
        AdLoader adLoader = new AdLoader.Builder(ConfigLoaderUtil.getApplicationContext(), adUnitID)
                .forNativeAd(ad -> {

                    Log.e(TAG, "onNativeAdLoaded");
                    // Cleared before the release check, so even an ad arriving after release ends
                    // the requesting state.
                    GoogleAdsNative.this.isRequest = false;
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request_suc(flag), null);

                    synchronized (releaseLock) {
                        // An ad that arrives after release is destroyed immediately, never stored,
                        // and the listener is not told.
                        if (isReleased || isReleasing) {
                            ad.destroy();
                            return;
                        }

                        // Any ad stored while this request was in flight is destroyed before being
                        // replaced, so only one ad is held.
                        if (googleNativeAd != null) {
                            googleNativeAd.setOnPaidEventListener(null);
                            googleNativeAd.destroy();
                        }

                        // Store the loaded ad and notify the listener
                        googleNativeAd = ad;
                    }
                    // The listener is called outside the lock, so it can call back into this class
                    // without holding releaseLock.
                    if (this.mAdsListener != null)
                        this.mAdsListener.onAdLoadedSuccessed(adUnitID);

                    // The first successful load starts polling when autoRefreshInterval is
                    // positive and no poll is already posted.
                    if (!isAutoRefreshScheduled && autoRefreshInterval > 0) {
                        startVisibilityCheck();
                    }

                    // If the response has no info, the adapter details from the previous load are
                    // kept and used in the logs.
                    ResponseInfo responseInfo = ad.getResponseInfo();
                    if (responseInfo != null) {
                        adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                    }

                    try {
                        String adSourceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                        String adSourceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
                        // At load time mAdValue still holds the previous ad's paid value, or null
                        // on the first load, which logs -9999 and "USD".
                        LogRequestAD(adSourceId, adSourceName, latency, mAdValue != null ? mAdValue.getValueMicros() : -9999, mAdValue != null ? mAdValue.getCurrencyCode() : "USD", Result.SUCCESS, "");

                    } catch (Exception e) {
                        Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                    }
                }).withAdListener(new AdListener() {

                    @Override
                    public void onAdClicked() {
                        // Confirmed clicks reported by the AdListener are counted with the same
                        // event and ClickType.JUMP as unconfirmed clicks below.
                        super.onAdClicked();
                        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_click(flag), null);
                        LogAdClick(
                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                mAdValue != null ? mAdValue.getCurrencyCode() : "USD", ClickType.JUMP);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        Log.e(TAG, "Code: " + loadAdError.getCode());
                        Log.e(TAG, "Message: " + loadAdError.getMessage());
                        Log.e(TAG, "Cause: " + loadAdError.getCause());
                        Log.e(TAG, "Response Info: " + loadAdError.getResponseInfo());
                        GoogleAdsNative.this.isRequest = false;
                        AdsError adsError = new AdsError();
                        adsError.setCode(loadAdError.getCode());
                        adsError.setMessage(loadAdError.getMessage());
                        if (mAdsListener != null)
                            mAdsListener.onAdLoadedFailed(adUnitID, adsError);


                        // Start visibility checks so a later refresh can retry the request
                        if (!isAutoRefreshScheduled && autoRefreshInterval > 0) {
                            startVisibilityCheck();
                        }

                        try {
                            // adapterResponseInfo is not updated on failure, so this log carries
                            // the source of the last successful load, if any, with the SDK error
                            // code as the reason.
                            LogRequestAD(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "", adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "", latency, mAdValue != null ? mAdValue.getValueMicros() : -9999, mAdValue != null ? mAdValue.getCurrencyCode() : "USD", Result.FAILURE, String.valueOf(loadAdError.getCode()));
                        } catch (Exception e) {
                            Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                        }

                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestCustomMuteThisAd(true)
                        .setRequestMultipleImages(false)
                        .setReturnUrlsForImageAssets(false)
                        .build()).build();

        // loadAd returns at once; the result reaches this object only through the callbacks above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public boolean checkAdIsNotNull() {
        return googleNativeAd != null;
    }

    @Override
    public void checkTimeOut() {

    }


    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag, String flag, String dramaInfo) {
        // The status is looked up again on every call. If the tag yields null, requests and shows
        // fail with "googleStatus is null".
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        googleStatus = GoogleStatus.getStatusByTag(tag);
    }

    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener countDownListener) {
        // Also resets the countdown to 5. showAD runs the timer only when a listener has been set
        // here.
        this.countDownListener = countDownListener;
        this.countdown = 5;
    }

    @Override
    public void showAD(boolean isForce, Activity activity, AdsShowListener listener) {
        Log.e(TAG, "showAD flag:" + flag);

        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                // Error codes here: -9999 for a released unit, -9998 when no ad is loaded, and
                // -9997 for a missing container.
                listener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
            if (googleNativeAd == null) {
                Log.w(TAG, "Native ad is null, cannot show");
                listener.onAdFailed(adUnitID, new AdsError(-9998, "Native ad is null"));
                return;
            }
        }


        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            listener.onAdFailed(adUnitID, adsError);
            return;
        }
        if (googleStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("googleStatus is null");
            listener.onAdFailed(adUnitID, adsError);
            return;
        }

        // Only this rejection and the ones further down also log a failed display; the earlier
        // ones just call the listener.
        if (nativityFrameLayout == null || nativityFrameLayout.get() == null) {
            Log.e(TAG, "Native ad container is null or has been garbage collected");
            listener.onAdFailed(adUnitID,
                    new AdsError(-9997, "Native ad container is null or has been garbage collected"));
            String adSourceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
            String adSourceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
            LogAdDisplay(adSourceId, adSourceName,
                    mAdValue != null ? mAdValue.getValueMicros() : -9999,
                    mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                    Result.FAILURE, "Native ad container is null or has been garbage collected");
            return;
        }

        if (ConfigLoaderUtil.isVip() && !isForce) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("This device is Vip");
            listener.onAdFailed(adUnitID, adsError);
            return;
        }
        // Stored so refreshAdIfNeeded can repeat the show with the same activity and isForce.
        mActivity = activity;
        this.mIsForce = isForce;

        Log.e(TAG, "showAD flag:" + flag + " nativityFrameLayout:" + (nativityFrameLayout != null));

        if (nativityFrameLayout != null) {
            // The show event is logged before the activity check, so a show refused for a
            // finishing activity is still counted.
            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show(flag), null);

            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "Activity is finishing or destroyed, cannot execute UI updates");
                if (listener != null) {
                    listener.onAdFailed(adUnitID,
                            new AdsError(-1, "Activity is destroyed"));
                    String adSourceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                    String adSourceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
                    LogAdDisplay(adSourceId, adSourceName,
                            mAdValue != null ? mAdValue.getValueMicros() : -9999,
                            mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                            Result.FAILURE, "Activity is destroyed");
                }
                return;
            }

            try {
                FrameLayout frameLayoutRef = nativityFrameLayout.get();
                if (frameLayoutRef != null) {
                    // Posting runs the view work on the container's UI thread; this matters when
                    // showAD is called from a loader callback during refresh.
                    frameLayoutRef.post(() -> {
                        try {

                            synchronized (releaseLock) {
                                // Checked again because release may run between posting and
                                // execution. isReleased is set together with isReleasing, so one
                                // flag is enough here.
                                if (isReleased) {
                                    Log.w(TAG, "Ad unit already released, cannot show ad");
                                    if (listener != null) {
                                        listener.onAdFailed(adUnitID, new AdsError(
                                                -1,
                                                "Ad unit already released, cannot show ad"
                                        ));
                                        String adSourceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                                        String adSourceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
                                        LogAdDisplay(adSourceId, adSourceName,
                                                mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                                mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                                Result.FAILURE, "Ad unit already released, cannot show ad");
                                    }
                                    return;
                                }
                            }

                            try {
                                // Old children are removed before the new view is built, so a
                                // failure below leaves the container empty rather than showing a
                                // stale ad.
                                frameLayoutRef.removeAllViews();
                            } catch (Exception e) {
                                Log.e(TAG, "showAD frameLayout removeAllViews " + e.getMessage(), e);
                            }

                            LayoutInflater inflater = (LayoutInflater) ConfigLoaderUtil.getApplicationContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            // The layout comes from googleStatus and must contain
                            // R.id.native_adview; otherwise populate fails and the inner catch
                            // reports it.
                            View removeView = inflater.inflate(googleStatus.getLayoutid(), null);
                            NativeAdView adView = removeView.findViewById(R.id.native_adview);

                            // The paid listener is attached at show time. Each paid event stores
                            // the value first, so the success display log that follows carries the
                            // real micros and currency. Errors from dealTaichi are caught so the
                            // log still happens.
                            googleNativeAd.setOnPaidEventListener(adValue -> {
                                mAdValue = adValue;
                                try {
                                    dealTaichi(googleNativeAd, adUnitID, adValue);
                                } catch (Exception e) {
                                    Log.e(TAG, "setOnPaidEventListener dealTaichi:" + e.getMessage(), e);
                                }

                                String adSourceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                                String adSourceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
                                LogAdDisplay(adSourceId,
                                        adSourceName,
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        Result.SUCCESS,
                                        "-9999");
                            });

                            // Unconfirmed clicks are logged exactly like confirmed clicks;
                            // cancellation is ignored.
                            googleNativeAd.setUnconfirmedClickListener(new NativeAd.UnconfirmedClickListener() {
                                @Override
                                public void onUnconfirmedClickReceived(@NonNull String s) {
                                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext())
                                            .logEvent(googleStatus.getEvent_click(flag), null);
                                    LogAdClick(
                                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                            mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                            mAdValue != null ? mAdValue.getCurrencyCode() : "USD", ClickType.JUMP);
                                }

                                @Override
                                public void onUnconfirmedClickCancelled() {
                                    // no op
                                }
                            });


                            try {
                                populateNativeAdView(googleNativeAd, adView, listener);
                                // The close button only hides the inflated view; the ad stays
                                // loaded, the container stays visible and polling continues.
                                ImageView closeButton = removeView.findViewById(R.id.native_ad_close);
                                if (closeButton != null) {
                                    closeButton.setOnClickListener(v -> {
                                        Log.d(TAG, "Strategy Native ad close button clicked");
                                        try {
                                            removeView.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            Log.e(TAG, e.getMessage(), e);
                                        }
                                    });
                                    closeButton.setVisibility(View.VISIBLE);
                                }

                                // The view is added only after populate succeeds. A failure in
                                // this inner block is logged and reported to the listener.
                                frameLayoutRef.addView(removeView);
                                frameLayoutRef.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                // This inner catch reports failure to the listener but logs no
                                // failed display, unlike the outer catch.
                                Log.e(TAG, "showAD frameLayout addView " + e.getMessage(), e);
                                if (listener != null) {
                                    listener.onAdFailed(adUnitID, new AdsError(-1, "showAD frameLayout addView"));
                                }
                            }

                        } catch (Exception e) {
                            // The outer catch covers inflation and listener setup, and it also
                            // logs a failed display.
                            Log.e(TAG, "showAD frameLayout addView " + e.getMessage(), e);
                            if (listener != null) {
                                listener.onAdFailed(adUnitID, new AdsError(
                                        -1,
                                        "showAD frameLayout addView"
                                ));
                                String adSourceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                                String adSourceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
                                LogAdDisplay(adSourceId, adSourceName,
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        Result.FAILURE, "showAD frameLayout addView");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Covers errors before or during posting, and it also logs a failed display with
                // the exception message.
                Log.e(TAG, "showAD frameLayout addView " + e.getMessage(), e);
                if (listener != null) {
                    listener.onAdFailed(adUnitID, new AdsError(
                            -1,
                            "showAD frameLayout addView " + e.getMessage()
                    ));
                    String adSourceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                    String adSourceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
                    LogAdDisplay(adSourceId, adSourceName,
                            mAdValue != null ? mAdValue.getValueMicros() : -9999,
                            mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                            Result.FAILURE, "showAD frameLayout addView " + e.getMessage());
                }
            }
        }
    }

    /**
     * Binds the assets and fires the show callbacks, after a release gate under the lock. The
     * headline is required. A missing body, call to action or advertiser is made INVISIBLE,
     * keeping its space, while a missing icon is GONE. onAdShow and then onAdDismissed are called
     * back to back.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, AdsShowListener listener) {
        synchronized (releaseLock) {
            if (isReleased || isReleasing || googleNativeAd == null) {
                Log.w(TAG, "Ad is released or nativeAd is null during populate");
                if (listener != null) {
                    listener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released during populate"));
                }
                return;
            }
        }


        // Cached in a field because the countdown timer updates it later.
        tvNativeCountdown = adView.findViewById(R.id.tv_native_countdown);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // requireNonNull throws if the layout lacks a headline view; showAD's inner catch then
        // reports the failure.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());


        adView.setBodyView(adView.findViewById(R.id.ad_body));

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        TextView callToActionButton = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(callToActionButton);

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The setting page shows "OK" on the call-to-action button
        if (flag.equals("setting_page"))
            callToActionButton.setText("OK");

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        if (nativeAd.getIcon() == null) {
            // GONE collapses the icon's space, unlike the INVISIBLE used for the other optional
            // assets.
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView()))
                    .setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registered only after every asset view is bound and filled.
        adView.setNativeAd(nativeAd);
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show_suc(flag), null);

        // Without a listener no timer starts and tvNativeCountdown keeps whatever visibility the
        // layout gives it.
        if (countDownListener != null) {
            startCountDown();
        }
        //曝光
        if (listener != null) {
            listener.onAdShow(adUnitID);
        }
        //创建成功，等于播放结束
        if (listener != null) {
            listener.onAdDismissed(adUnitID);
        }
    }

    /**
     * This runs on the visibility HandlerThread. It needs mActivity from an earlier request or
     * show and quietly does nothing without it. The reload and the follow-up show reuse the last
     * isForce.
     */
    private void refreshAdIfNeeded() {
        // Early exit so a tick after release does no work.
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                return;
            }
        }

        // While a request is in flight the tick is skipped, so polling cannot stack requests.
        if (isRequesting()) return;
        if (mContext == null || mContext.get() == null || mActivity == null) return;

        synchronized (releaseLock) {
            if (isReleased || isReleasing) return;
            // The current ad is destroyed and dropped here before the next one is requested.
            if (googleNativeAd != null) {
                googleNativeAd.setOnPaidEventListener(null);
                googleNativeAd.destroy();
            }
            googleNativeAd = null;
        }

        if (isReleased) {
            Log.d(TAG, "Ad unit already released, skip refresh");
            return;
        }

        // This runs after the current ad has been destroyed, so skipping here leaves no ad loaded
        // until the next successful refresh.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            Log.d(TAG, "Activity is finishing or destroyed, skip refresh");
            return;
        }

        // Chains a request and then a show, and ignores every callback result. After a failed
        // load, requestAds has already moved lastRequestTime, so the next try waits another full
        // interval.
        requestAds(mIsForce, mActivity, new AdsRequestListener() {
            @Override
            public void onAdLoadedSuccessed(String adPlatformId) {
                // Runs on the loader's callback thread; showAD posts its view work to the
                // container itself.
                showAD(mIsForce, mActivity, new AdsShowListener() {
                    @Override
                    public void onAdShow(String adPlatformId) {

                    }

                    @Override
                    public void onAdDismissed(String adPlatformId) {

                    }

                    @Override
                    public void onAdFailed(String adPlatformId, AdsError error) {

                    }
                });
            }

            @Override
            public void onAdLoadedFailed(String adPlatformId, AdsError error) {
            }
        });
    }

    /**
     * With countdown at 5 the timer runs 5000 ms in 1000 ms steps. Each tick reports
     * isCountDowning(false), then shows 5, 4, 3, 2, 1 and decrements. A tick that finds 0 calls
     * onFinish directly.
     */
    private void startCountDown() {
        // countdown is not reset by showAD, so once one countdown reaches 0, later shows finish at
        // once unless setCountDownListener runs again.
        if (countdown != 0) {
            // 5 s countdown, ticking once per second
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownListener != null) {
                        countDownListener.isCountDowning(false);
                    }
                    // tvNativeCountdown is set in populateNativeAdView, so the inflated layout
                    // must contain tv_native_countdown.
                    tvNativeCountdown.setVisibility(View.VISIBLE);
                    if (countdown == 0) {
                        if (countDownTimer != null) {
                            countDownTimer.onFinish();
                        }
                    } else {
                        tvNativeCountdown.setText(String.format(Utils.getStringBySelectedLanguage(ConfigLoaderUtil.getApplicationContext(), R.string.ads_google_native_countdown), String.valueOf(countdown)));
                        countdown--;
                    }
                }

                @Override
                public void onFinish() {
                    if (countDownListener != null) {
                        countDownListener.isCountDowning(true);
                    }
                    tvNativeCountdown.setVisibility(View.GONE);
                    // onFinish drops the timer field, so a later destroyCountDown finds nothing to
                    // cancel.
                    destroyCountDown();
                }
            }.start();
        } else {
            if (countDownListener != null) {
                countDownListener.isCountDowning(true);
            }
            tvNativeCountdown.setVisibility(View.GONE);
            destroyCountDown();
        }
    }


    /**
     * Any existing poll is stopped first, so only one runnable circulates. It reposts itself every
     * 1000 ms on the polling thread.
     */
    private void startVisibilityCheck() {
        stopVisibilityCheck();

        visibilityCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the loop for good after release.
                if (isReleased) {
                    Log.d(TAG, "Ad unit already released, skip refresh");
                    return;
                }

                // Once the context is gone, polling stops rather than rescheduling.
                if (mContext == null || mContext.get() == null) {
                    stopVisibilityCheck();
                    return;
                }

                // A missing or collected container counts as not visible, so no refresh fires
                // while it is gone.
                boolean isVisible = nativityFrameLayout != null ?
                        isViewVisible(nativityFrameLayout.get()) : false;

                long currentTime = System.currentTimeMillis();

                if (isVisible) {
                    long timeSinceLastRequest = currentTime - lastRequestTime;
                    // Example: with autoRefreshInterval 30000 and a request at time t, the first
                    // visible tick at or after t + 30000 refreshes; a zero or negative interval
                    // never does.
                    if (timeSinceLastRequest >= autoRefreshInterval && autoRefreshInterval > 0) {
                        refreshAdIfNeeded();
                    }
                }

                // A local copy is used because release may null the field on another thread
                // between the check and the post.
                Handler handler = visibilityCheckHandler;
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        if (visibilityCheckHandler != null) {
            visibilityCheckHandler.post(visibilityCheckRunnable);
        }
        // Set even when no handler exists and nothing was posted, so load callbacks will not try
        // to start polling again.
        isAutoRefreshScheduled = true;
    }

    /**
     * Removes pending posts of the current runnable and clears the flag, so load callbacks may
     * start a new poll later.
     */
    private void stopVisibilityCheck() {
        Log.e(TAG, "stopVisibilityCheck visibilityCheckRunnable:" + (this.visibilityCheckRunnable != null));
        if (visibilityCheckRunnable != null) {
            visibilityCheckHandler.removeCallbacks(visibilityCheckRunnable);
            visibilityCheckRunnable = null;
        }
        isAutoRefreshScheduled = false;
    }


}
