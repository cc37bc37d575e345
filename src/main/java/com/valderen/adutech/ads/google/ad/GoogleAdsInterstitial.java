/*
 * Wraps a Google Mobile Ads interstitial so it can be requested and shown through the shared ad
 * base API, and reports each stage to Firebase Analytics and the base logging helpers. requestAds
 * checks state and posts InterstitialAd.load to the UI thread, and the result comes back through
 * MyInterstitialAdLoadCallback. That callback stores the loaded ad in googleInterstitialAd. showAD
 * later attaches paid and full-screen callbacks to that ad and shows it. Every entry point and
 * each posted UI task checks the release flags under releaseLock, so once release() has run the
 * instance refuses all further work.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.base.BaseAdsStatus;
import com.valderen.adutech.ads.google.base.GoogleBaseAds;
import com.valderen.adutech.ads.google.base.GoogleStatus;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.ad.enums.AdSlotType;
import com.valderen.adutech.track.event.ad.enums.ClickType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds at most one loaded interstitial at a time, so getAdsSize is always 0 or 1.
 */
public class GoogleAdsInterstitial extends GoogleBaseAds {
    private static final String TAG = "GoogleAdsInterstitial_Strategy";
    /**
     * Taken from the loaded ad's response when it loads, and read by every later log call for the
     * ad source id and name; empty strings are logged while it is null.
     */
    private AdapterResponseInfo adapterResponseInfo;
    public InterstitialAd googleInterstitialAd;
    public BaseAdsStatus googleStatus;
    /**
     * Holds the request start time in milliseconds, set just before the load is posted and passed
     * to LogRequestAD when the load finishes.
     */
    private long latency;
    /**
     * Last revenue value from the paid-event listener; while null, logs use -9999 micros and
     * "USD", e.g. a load failure before any show logs (-9999, "USD").
     */
    private AdValue mAdValue;
    /**
     * Replaced on each accepted requestAds call, so only the latest caller hears the load result;
     * release() sets it to null, after which a late load result notifies nobody.
     */
    public AdsRequestListener mAdsListener;
    private AdsShowListener mAdsShowListener;
    /**
     * True from the moment a load is posted until either load callback runs; release() also clears
     * it.
     */
    private boolean isRequest = false;

    // 用于线程安全的释放控制
    private final Object releaseLock = new Object();
    /**
     * Set together with isReleased inside releaseLock; nothing in this class clears either flag,
     * so a released instance stays unusable.
     */
    private volatile boolean isReleasing = false;

    public GoogleAdsInterstitial(Context context) {
        super(context);
        this.adSlotType = AdSlotType.INTERSTITIAL;
    }

    /**
     * Interstitials take no countdown listener here, so the call has no effect.
     */
    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener countDownListener) {

    }

    @Override
    public void setView(FrameLayout view) {
    }

    @Override
    public boolean checkAdIsNotNull() {
        return googleInterstitialAd != null;
    }

    @Override
    public void checkTimeOut() {

    }

    /**
     * Drops the reference without detaching callbacks, unlike release() and the dismiss and
     * fail-to-show paths.
     */
    @Override
    public void clearAds() {
        if (googleInterstitialAd != null) {
            googleInterstitialAd = null;
        }
    }

    @Override
    public int getAdsSize() {
        return googleInterstitialAd != null ? 1 : 0;
    }

    @Override
    public boolean isRequesting() {
        return isRequest;
    }
    /**
     * 统一的资源释放方法
     */
    @Override
    public void release() {
        // The check and the setting of both flags happen in one locked block, so two concurrent
        // release() calls cannot both pass and clean up twice.
        synchronized (releaseLock) {
            // 检查是否正在释放或已经释放
            if (isReleasing || isReleased) {
                Log.d(TAG, "Already releasing or released for: " + adUnitID);
                return;
            }
            // 设置正在释放标志
            isReleasing = true;
            // Setting isReleased here, not at the end, makes requestAds and showAD calls that
            // arrive during cleanup fail at once with code -9999.
            isReleased = true;  // 标记为已释放，防止重复释放
        }

        Log.e(TAG, "release strategy Interstitial start");
        long timeStart = System.currentTimeMillis();

        // 清理广告对象
        if (googleInterstitialAd != null) {
            // 先清除回调
            googleInterstitialAd.setFullScreenContentCallback(null);
            // Both callbacks are detached before the reference is dropped, so an ad still on
            // screen cannot call back into this released instance.
            googleInterstitialAd.setOnPaidEventListener(null);
            googleInterstitialAd = null;
        }


        // 清理监听器
        mAdsListener = null;
        mAdsShowListener = null;
        // Reset so that isRequesting() reports false after release even if a load was still
        // pending.
        isRequest = false;
        // Runs after this class's own fields are cleared.
        super.release();
        Log.e(TAG, "release strategy Interstitial End:" + (System.currentTimeMillis() - timeStart) + "ms");
    }

    /**
     * Every refusal reports through requestListener.onAdLoadedFailed with code -9999, in this
     * order: released, null unit id, null googleStatus, VIP device without isLockVip; only after
     * all these checks pass is the listener stored and a load started.
     */
    @Override
    public void requestAds(boolean isLockVip, final Activity activity, final AdsRequestListener requestListener) {
        // 检查是否已释放
        synchronized (releaseLock) {
            // This early check fails fast on the caller's thread; a second check inside the UI
            // task covers a release that happens after posting.
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                requestListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }

        // Runs before the null check so that the check sees whatever unit id this call leaves in
        // adUnitID.
        this.tryToChangeAdUnitID("AdUnitID_Interstitial");
        Log.e(TAG, "=======================adUnitID:"+adUnitID);

        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            requestListener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }
        // googleStatus comes from setAdUnitID; without it there are no event names to log, so the
        // request is refused.
        if (googleStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("googleStatus is null");
            requestListener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }
        // 处理VIP逻辑
        if (ConfigLoaderUtil.isVip() && !isLockVip) {
            // VIP devices skip ads unless the caller passes isLockVip; this branch returns without
            // touching isRequest.
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("This device is Vip");
            requestListener.onAdLoadedFailed(adUnitID, adsError);
            return;
        }

        // Stored before posting so the load callback, which reaches this instance only through a
        // weak reference, can find the listener.
        mAdsListener = requestListener;
        // Logs the request event before the load is posted, so the event is counted even if
        // posting or loading later throws.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request(flag), null);
        isRequest = true;
        latency = System.currentTimeMillis();
        try {
            // The load is posted to the activity's UI thread, but the ad is loaded with the
            // application context, so the request does not hold the activity.
            activity.runOnUiThread(() -> {
                synchronized (releaseLock) {
                    // release() may have run between posting and this task; in that case the
                    // stored listener, if release has not already cleared it, gets the -9999
                    // failure and no load starts.
                    if (isReleased || isReleasing) {
                        Log.w(TAG, "Ad is released or releasing, cannot show");
                        if (mAdsListener != null) {
                            mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                        }
                        return;
                    }
                }
                try {
                    Log.d(TAG, "requestGoogleCpAds start");
                    AdRequest adRequest = (new AdRequest.Builder()).build();
                    // The callback gets this instance through a weak reference, so a pending load
                    // does not by itself keep the wrapper reachable.
                    InterstitialAd.load(
                            ConfigLoaderUtil.getApplicationContext(),
                            adUnitID,
                            adRequest,
                            new MyInterstitialAdLoadCallback(this)
                    );
                } catch (Exception error) {
                    // Exceptions thrown while building or starting the load are only logged; the
                    // listener hears nothing and isRequest stays true.
                    Log.e(TAG, error.getMessage(), error);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Static so it keeps no hidden reference to the outer instance; if the wrapper has been
     * collected when the SDK calls back, the result is ignored.
     */
    public static class MyInterstitialAdLoadCallback extends InterstitialAdLoadCallback {
        private final WeakReference<GoogleAdsInterstitial> weakInterstitial;

        public MyInterstitialAdLoadCallback(GoogleAdsInterstitial googleAdsInterstitial) {
            this.weakInterstitial = new WeakReference<>(googleAdsInterstitial);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Null here means the wrapper was garbage-collected while the load was in flight.
            GoogleAdsInterstitial googleAdsInterstitial = weakInterstitial.get();
            if (googleAdsInterstitial != null) {
                // 处理广告加载失败
                googleAdsInterstitial.isRequest = false;
                // The caller is notified before the analytics record is written, so an exception
                // thrown by LogRequestAD cannot suppress the callback.
                if (googleAdsInterstitial.mAdsListener != null) {
                    AdsError adsError = new AdsError();
                    adsError.setCode(loadAdError.getCode());
                    adsError.setMessage(loadAdError.getMessage());
                    googleAdsInterstitial.mAdsListener.onAdLoadedFailed(googleAdsInterstitial.adUnitID, adsError);
                }
                try {
                    AdapterResponseInfo adapterResponseInfo = googleAdsInterstitial.adapterResponseInfo;
                    AdValue adValue = googleAdsInterstitial.mAdValue;
                    // On a failed load, adapterResponseInfo and mAdValue usually still hold values
                    // from an earlier ad or are null, so the record may carry empty ids and -9999
                    // or older values; the SDK error code is sent as the reason string.
                    googleAdsInterstitial.LogRequestAD(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                            googleAdsInterstitial.latency,
                            adValue != null ? adValue.getValueMicros() : -9999L,
                            adValue != null ? adValue.getCurrencyCode() : "USD",
                            Result.FAILURE,
                            String.valueOf(loadAdError.getCode()));
                } catch (Exception e) {
                    Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            GoogleAdsInterstitial googleAdsInterstitial = weakInterstitial.get();
            if (googleAdsInterstitial != null) {
                // 处理广告加载成功
                googleAdsInterstitial.googleInterstitialAd = interstitialAd;
                interstitialAd.getAdUnitId();
                // Cleared before the listener is called, so a listener that checks isRequesting()
                // or requests again sees the load as finished.
                googleAdsInterstitial.isRequest = false;
                if (googleAdsInterstitial.mAdsListener != null) {
                    googleAdsInterstitial.mAdsListener.onAdLoadedSuccessed(googleAdsInterstitial.adUnitID);
                }
                // Set after the listener has been called, so a listener that shows the ad at once
                // runs before the source info is stored.
                googleAdsInterstitial.adapterResponseInfo = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();

                try {
                    AdapterResponseInfo adapterResponseInfo = googleAdsInterstitial.adapterResponseInfo;
                    AdValue adValue = googleAdsInterstitial.mAdValue;
                    // Success is logged with an empty reason; mAdValue here is still whatever an
                    // earlier show left, because paid events only arrive after showing.
                    googleAdsInterstitial.LogRequestAD(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                            googleAdsInterstitial.latency,
                            adValue != null ? adValue.getValueMicros() : -9999L,
                            adValue != null ? adValue.getCurrencyCode() : "USD",
                            Result.SUCCESS,
                            "");
                } catch (Exception e) {
                    Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * The guard checks match requestAds but report through adsShowListener.onAdFailed; if no ad is
     * loaded when the UI task runs, it returns without any callback, so callers check
     * checkAdIsNotNull first.
     */
    @Override
    public void showAD(boolean isLockVip, Activity activity, AdsShowListener adsShowListener) {
        // 检查是否已释放
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                adsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }
        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            adsShowListener.onAdFailed(adUnitID, adsError);
            return;
        }
        if (googleStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("googleStatus is null");
            adsShowListener.onAdFailed(adUnitID, adsError);
            return;
        }
        // 处理VIP逻辑
        if (ConfigLoaderUtil.isVip() && !isLockVip) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("This device is Vip");
            adsShowListener.onAdFailed(adUnitID, adsError);
            return;
        }
        // Stored before posting so the full-screen callbacks, which read this field, report to the
        // latest caller.
        this.mAdsShowListener = adsShowListener;
        activity.runOnUiThread(() -> {
            synchronized (releaseLock) {
                // Re-checked on the UI thread because release() may have run after posting; this
                // path also records a display failure with reason "Ad is released".
                if (isReleased || isReleasing) {
                    Log.w(TAG, "Ad is released or releasing, cannot show");
                    adsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                    AdapterResponseInfo adapterResponseInfo = this.adapterResponseInfo;
                    String responseId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                    AdapterResponseInfo networkName = this.adapterResponseInfo;
                    String network = networkName != null ? networkName.getAdSourceInstanceName() : "";
                    AdValue adValue = this.mAdValue;
                    long value = adValue != null ? adValue.getValueMicros() : -9999L;
                    AdValue adValueCurrency = this.mAdValue;
                    String currency = adValueCurrency != null ? adValueCurrency.getCurrencyCode() : "USD";
                    LogAdDisplay(responseId, network, value, currency, Result.FAILURE, "Ad is released");
                    return;
                }
            }
            if (this.googleInterstitialAd != null) {
                try {
                    // Logs the show event before show(); the impression event comes later from
                    // onAdImpression, so the two counts can differ when a show fails.
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext())
                            .logEvent(this.googleStatus.getEvent_show(flag), null);
                    this.googleInterstitialAd.setImmersiveMode(true);

                    // 1. 设置广告收益回调
                    this.googleInterstitialAd.setOnPaidEventListener(adValue -> {
                        // Saved first so that dealTaichi, the display log below and the later
                        // click and close logs all see this revenue value.
                        mAdValue = adValue;
                        try {
                            // Wrapped separately so an exception thrown here still lets the
                            // display record below be written.
                            dealTaichi(googleInterstitialAd, adValue);
                        } catch (Exception error) {
                            Log.e(TAG, "setOnPaidEventListener dealTaichi:" + error.getMessage(), error);
                        }
                        AdapterResponseInfo adapterResponseInfo = this.adapterResponseInfo;
                        String responseId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                        AdapterResponseInfo networkName = this.adapterResponseInfo;
                        String network = networkName != null ? networkName.getAdSourceInstanceName() : "";
                        AdValue adValueValue = this.mAdValue;
                        long value = adValueValue != null ? adValueValue.getValueMicros() : -9999L;
                        AdValue adValueCurrency = this.mAdValue;
                        String currency = adValueCurrency != null ? adValueCurrency.getCurrencyCode() : "USD";
                        // A successful display is recorded from the paid event, not from
                        // onAdImpression, so each paid event writes one success record.
                        LogAdDisplay(responseId, network, value, currency, Result.SUCCESS, "");
                    });

                    // 2. 设置全屏内容回调
                    this.googleInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.e(TAG, "=========================== GoogleAdsInterstitial onAdClicked===========================");
                            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext())
                                    .logEvent(googleStatus.getEvent_click(flag), null);

                            // Click records use ClickType.JUMP; the value fields are empty or
                            // -9999 if no paid event has arrived yet.
                            LogAdClick(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                    adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                    mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                    mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                    ClickType.JUMP);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Dismissal ends this ad's life: callbacks are detached and the
                            // reference cleared, so a new requestAds is needed before the next
                            // show.
                            Log.e(TAG, "===========================GoogleAdsInterstitial onAdDismissedFullScreenContent::::===========================");

                            // 先清除回调，防止重复触发
                            if (googleInterstitialAd != null) {
                                // 清理监听器
                                googleInterstitialAd.setFullScreenContentCallback(null);
                                googleInterstitialAd.setOnPaidEventListener(null);

                                // 释放广告对象
                                googleInterstitialAd = null;
                            }

                            // 通知监听器
                            if (mAdsShowListener != null) {
                                // The listener is notified after the ad reference is cleared, so
                                // checkAdIsNotNull() returns false inside onAdDismissed.
                                mAdsShowListener.onAdDismissed(adUnitID);
                            }

                            // 记录日志
                            LogAdClick(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                    adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                    mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                    mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                    ClickType.CLOSE);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.e(TAG, "===========================GoogleAdsInterstitial onAdFailedToShowFullScreenContent::::===========================");

                            // The SDK error code and message are copied into the shared error type
                            // before the ad is discarded.
                            AdsError adsError = new AdsError();
                            adsError.setCode(adError.getCode());
                            adsError.setMessage(adError.getMessage());

                            // 先清除回调
                            if (googleInterstitialAd != null) {
                                // 清理监听器
                                googleInterstitialAd.setFullScreenContentCallback(null);
                                googleInterstitialAd.setOnPaidEventListener(null);

                                // 释放广告对象
                                googleInterstitialAd = null;
                            }

                            // As on dismissal, the ad is already gone when the listener hears of
                            // the failure.
                            if (mAdsShowListener != null) {
                                mAdsShowListener.onAdFailed(adUnitID, adsError);
                            }

                            // 记录失败日志
                            LogAdDisplay(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                    adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                    mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                    mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                    Result.FAILURE,
                                    String.valueOf(adError.getCode()));
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.e(TAG, "=========================== GoogleAdsInterstitial onAdImpression===========================");
                            // onAdShow fires on the SDK impression, which comes after show()
                            // returns and not when the show was started.
                            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext())
                                    .logEvent(googleStatus.getEvent_show_suc(flag), null);
                            if (mAdsShowListener != null) {
                                mAdsShowListener.onAdShow(adUnitID);
                            }
                        }
                    });
                    // 显示广告
                    this.googleInterstitialAd.show(activity);

                } catch (Exception error) {
                    // Exceptions while attaching callbacks or showing are only logged; the show
                    // listener is not told.
                    Log.e(TAG, "Error in showGoogleAds: " + error.getMessage(), error);
                }
            } else {
                adsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Interstitial ad is null"));
            }
        });
    }

    /**
     * Sets the unit id through the base class, then looks up the analytics event names for that
     * id; if the lookup gives null, later requests and shows are refused.
     */
    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag, String flag, String dramaInfo) {
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        this.googleStatus = GoogleStatus.getStatusByTag(tag);
    }

    /**
     * Interstitials do not refresh themselves; both refresh hooks are empty.
     */
    @Override
    public void startAutoRefresh() {
    }

    @Override
    public void stopAutoRefresh() {
    }
}
