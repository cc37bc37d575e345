/*
 * Loads and shows one Google rewarded video ad at a time and reports each outcome to the caller's
 * listeners, to Firebase Analytics and to the base class's LogRequestAD, LogAdDisplay and
 * LogAdClick methods. requestAds validates state on the calling thread, then on the UI thread
 * counts the request and starts RewardedAd.load; the load callback either stores the ad in
 * mRewardedAd or cleans up, tells the stored request listener once and then drops it. showAD needs
 * an ad from an earlier successful load; it attaches paid-event and full-screen callbacks and
 * shows the ad. When the ad is dismissed, the earned-reward flag decides between a dismissed and a
 * failed report, and the ad is discarded. release, requestAds and showAD share releaseLock and the
 * release flags, so once released the instance rejects every later request and show. setAdUnitID
 * must run first because it sets googleStatus, which both paths need.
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
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.base.BaseAdsStatus;
import com.valderen.adutech.ads.google.base.GoogleBaseAds;
import com.valderen.adutech.ads.google.base.GoogleStatus;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.ad.enums.AdSlotType;
import com.valderen.adutech.track.event.ad.enums.ClickType;

import java.util.List;

public class GoogleAdsRewardVideo extends GoogleBaseAds {
    private static final String TAG = "GoogleAdsRewardVideo_Strategy";

    /**
     * The loaded ad. It is non-null from a successful load until the ad is dismissed or fails to
     * show, or until clearAds or release runs. getAdsSize and checkAdIsNotNull both read it.
     */
    private RewardedAd mRewardedAd;
    /**
     * Request listener, stored only after requestAds passes its checks. The load callbacks read
     * this field rather than the method parameter and null it after reporting, so a callback that
     * finds it null skips the report.
     */
    public AdsRequestListener mAdsListener;
    /**
     * Show listener, stored by showAD and cleared when the ad is dismissed or fails to show, and
     * on release.
     */
    private AdsShowListener mAdsShowListener;
    /**
     * Looked up from the tag in setAdUnitID; it supplies the Firebase event name for each flag.
     * When it is null, both requestAds and showAD fail with code -9999.
     */
    public BaseAdsStatus googleStatus;

    /**
     * Set true by the reward callback passed to show and read when the ad is dismissed. It is
     * reset after a dismissal or a failed show, so a reward earned on one ad never carries over to
     * the next.
     */
    private boolean checkReward = false;
    /**
     * Last value from the paid-event listener. Until one arrives, every log call falls back to
     * -9999L micros and the currency "USD".
     */
    private AdValue mAdValue;
    /**
     * Adapter info taken from a successful load. Before any load it is null, and the logs send
     * empty strings for the source id and name.
     */
    private AdapterResponseInfo adapterResponseInfo;
    /**
     * Holds the wall-clock time in milliseconds taken just before a load is dispatched, and is
     * passed to LogRequestAD as it is.
     */
    private long latency;
    /**
     * True from the dispatch of a load until a load callback or a dispatch error clears it;
     * isRequesting returns it.
     */
    private boolean isRequest = false;

    /**
     * Guards the check-and-set of the release flags, so release, requestAds and showAD see a
     * consistent state.
     */
    private final Object releaseLock = new Object();
    private volatile boolean isReleasing = false;

    public GoogleAdsRewardVideo(Context context) {
        super(context);
    }

    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag,
                            String flag, String dramaInfo) {
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        // Set after the super call so that this slot type always replaces whatever the base class
        // assigned.
        this.adSlotType = AdSlotType.INCENTIVE_VIDEO;
        // May yield null for an unknown tag, which makes later requests and shows fail.
        this.googleStatus = GoogleStatus.getStatusByTag(tag);
    }

    /**
     * Clears only the request listener; the show listener is cleared on its own paths.
     */
    private void clearListenerReferences() {
        this.mAdsListener = null;
    }

    @Override
    public void release() {
        // The check and the set happen together under the lock, so if two threads call release at
        // once, only the first runs the cleanup below. The shown code never resets either flag, so
        // a released instance stays unusable.
        synchronized (releaseLock) {
            if (isReleasing || isReleased) {
                Log.d(TAG, "Already releasing or released for: " + adUnitID);
                return;
            }
            isReleasing = true;
            isReleased = true;
        }

        Log.e(TAG, "release strategy Reward start");
        long start = System.currentTimeMillis();
        // Detaches the SDK callbacks before the ad reference is dropped, so a late callback from
        // the ad no longer reaches this instance.
        cleanUpAdResources();
        clearListenerReferences();
        this.mAdsShowListener = null;
        // The base class is released after this class's own cleanup.
        super.release();
        Log.e(TAG, "release strategy Reward End:" + (System.currentTimeMillis() - start) + "ms");
    }

    private void cleanUpAdResources() {
        // Does nothing when no ad is held, which lets the failure, dismissal, clearAds and release
        // paths each call it without checking first.
        if (this.mRewardedAd != null) {
            this.mRewardedAd.setFullScreenContentCallback(null);
            this.mRewardedAd.setOnPaidEventListener(null);
            this.mRewardedAd.setOnAdMetadataChangedListener(null);
            this.mRewardedAd = null;
        }
    }

    @Override
    public boolean isRequesting() {
        return this.isRequest;
    }

    @Override
    public int getAdsSize() {
        // At most one rewarded ad is held, so the size is 0 or 1.
        return this.mRewardedAd != null ? 1 : 0;
    }

    @Override
    public void clearAds() {
        cleanUpAdResources();
        clearListenerReferences();
    }

    /**
     * A rewarded video has no hosting view, countdown, auto refresh or timeout handling here, so
     * these overrides are empty.
     */
    @Override
    public void startAutoRefresh() {
    }

    @Override
    public void stopAutoRefresh() {
    }

    @Override
    public void setView(FrameLayout frameLayout) {
    }

    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener countDownListener) {
    }

    @Override
    public boolean checkAdIsNotNull() {
        return mRewardedAd != null;
    }

    @Override
    public void checkTimeOut() {
    }

    @Override
    public void requestAds(boolean isInVip, Activity activity, final AdsRequestListener adsListener) {
        // First release check, made on the calling thread. The failure goes to the parameter
        // because nothing is stored in mAdsListener yet.
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                adsListener.onAdLoadedFailed(this.adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }
        
        // Drops any listener left by an earlier call, so a failure in the checks below leaves no
        // listener stored.
        clearListenerReferences();
        // Called before the null check, so the unit ID left afterwards is the one that gets
        // checked and loaded.
        tryToChangeAdUnitID("AdUnitID_Rewarded");
        Log.e(TAG, "=======================adUnitID:" + adUnitID);

        if (adUnitID == null) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("UnitID is null");
            adsListener.onAdLoadedFailed(adUnitID, error);
            isRequest = false;
            return;
        }

        if (googleStatus == null) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("googleStatus is null");
            adsListener.onAdLoadedFailed(adUnitID, error);
            isRequest = false;
            return;
        }

        // The VIP gate fails only when the device is VIP and the caller did not pass isInVip. For
        // example, isVip true and isInVip false fail here, while isInVip true goes on to load.
        if (ConfigLoaderUtil.isVip() && !isInVip) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("This device is Vip");
            adsListener.onAdLoadedFailed(adUnitID, error);
            return;
        }

        // Stored only after every check has passed; the load callbacks below report through this
        // field.
        this.mAdsListener = adsListener;

        isRequest = true;
        // Taken before the work is posted to the UI thread, so any wait in the UI queue counts in
        // what LogRequestAD receives.
        latency = System.currentTimeMillis();

        try {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it to the UI queue.
            activity.runOnUiThread(() -> {
                // Release may happen between posting and running, so the state is checked again.
                // The failure goes to the captured parameter, and mAdsListener is left as it is.
                synchronized (releaseLock) {
                    if (isReleased || isReleasing) {
                        Log.w(TAG, "Ad is released or releasing, cannot show");
                        adsListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                        return;
                    }
                }
                
                try {
                    // Logs the request event, bumps the persisted request counter and starts
                    // RewardedAd.load with the application context and an empty AdRequest; the
                    // outcome arrives in one of the two callbacks below.
                    FirebaseAnalytics mFirebaseAnalytics =
                            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
                    mFirebaseAnalytics.logEvent(googleStatus.getEvent_request(flag), null);

                    // Counted before the load starts, so failed loads are included. For example, a
                    // stored 4 becomes 5 for this request.
                    int num = ShareUtils.getInstance().getInt("request_google_cp_times", 0) + 1;
                    ShareUtils.getInstance().setInt("request_google_cp_times", num);

                    // RewardedAd类提供了加载广告、展示广告以及处理广告事件回调的功能
                    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            // Failure path: drop any held ad, clear the busy flag, copy the SDK
                            // code and message into an AdsError, report it once and drop the
                            // listener.
                            Log.d(TAG, "onAdFailedToLoad loadAdError:" + adError.getMessage());
                            cleanUpAdResources();
                            isRequest = false;
                            AdsError error = new AdsError();
                            error.setCode(adError.getCode());
                            error.setMessage(adError.getMessage());
                            if (mAdsListener != null) {
                                mAdsListener.onAdLoadedFailed(adUnitID, error);
                            }
                            clearListenerReferences();
                            // Logging is wrapped so that an exception from it does not escape into
                            // the SDK callback after the listener has already been told.
                            try {
                                // adapterResponseInfo and mAdValue hold values from an earlier
                                // load or show, if there was one; otherwise the empty-string,
                                // -9999L and "USD" fallbacks apply.
                                LogRequestAD(
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                        latency,
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        Result.FAILURE, String.valueOf(adError.getCode()));
                            } catch (Exception e) {
                                Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            Log.d(TAG, "onAdLoaded");
                            // The ad is stored before the listener is notified, so a listener that
                            // calls showAD at once finds it.
                            mRewardedAd = rewardedAd;
                            isRequest = false;
                            FirebaseAnalytics mFirebaseAnalytics =
                                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
                            mFirebaseAnalytics.logEvent(googleStatus.getEvent_request_suc(flag), null);
                            if (mAdsListener != null) {
                                mAdsListener.onAdLoadedSuccessed(adUnitID);
                            }
                            // The listener is dropped right after the success report, so a later
                            // callback from this load cannot report again.
                            clearListenerReferences();

                            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                            // Keeps the adapter that filled this ad, for the request log below and
                            // for the show and click logs later.
                            adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                            // mAdValue at this point can only hold a value from an earlier shown
                            // ad, since paid events for this ad arrive only after showAD.
                            try {
                                LogRequestAD(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                        latency,
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        Result.SUCCESS, "");
                            } catch (Exception e) {
                                Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                            }
                        }
                    };

                    // RewardedAd.load方法，我们可以获取到RewardedAd对象，并且使用它展示广告
                    RewardedAd.load(ConfigLoaderUtil.getApplicationContext(), 
                            adUnitID,
                            new AdRequest.Builder()
                                    .build(),
                            adLoadCallback);
                } catch (Exception e) {
                    // Dispatch error, for example from the analytics or counter calls or from
                    // RewardedAd.load itself. It is reported only if the listener is still stored.
                    Log.e(TAG, "requestAds error:" + e.getMessage(), e);
                    isRequest = false;
                    if (mAdsListener != null) {
                        mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "requestAds error"));
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown by runOnUiThread itself, such as a null activity. It only
            // logs the error.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAD(boolean isInVip, Activity activity, AdsShowListener adsShowListener) {
        // The release state and the presence of an ad are checked together under the lock. The
        // failures here go straight to the parameter because no show listener is stored yet.
        synchronized (releaseLock) {
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                adsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                isRequest = false;
                return;
            }
            if (mRewardedAd == null) {
                Log.w(TAG, "RewardedAd is null");
                adsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Native ad is null"));
                return;
            }
        }

        // Same unit ID, status and VIP gates as in requestAds, reported through onAdFailed.
        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            adsShowListener.onAdFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }

        if (googleStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("googleStatus is null");
            adsShowListener.onAdFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }

        if (ConfigLoaderUtil.isVip() && !isInVip) {
            AdsError error = new AdsError();
            error.setCode(-9999);
            error.setMessage("This device is Vip");
            adsShowListener.onAdFailed(adUnitID, error);
            return;
        }

        // The show event is logged on the calling thread before any UI work, so it is counted even
        // if the show later fails.
        FirebaseAnalytics mFirebaseAnalytics =
                FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
        mFirebaseAnalytics.logEvent(googleStatus.getEvent_show(flag), null);

        // Stored before posting, because the full-screen callbacks and the error branches report
        // through this field.
        this.mAdsShowListener = adsShowListener;

        try {
            activity.runOnUiThread(() -> {
                // Checks again on the UI thread, since release may have run after posting; this
                // failure is also logged as a failed display.
                synchronized (releaseLock) {
                    if (isReleased || isReleasing) {
                        Log.w(TAG, "Ad is released or releasing, cannot show");
                        adsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                        LogAdDisplay(
                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                Result.FAILURE, "Ad is released");
                        return;
                    }
                }
                
                // The ad may have been cleared since the earlier check, for example by clearAds,
                // so the else branch below reports that case.
                if (mRewardedAd != null) {
                    try {
                        // 控制全屏沉浸模式
                        mRewardedAd.setImmersiveMode(true);

                        // 监听广告金额变化
                        mRewardedAd.setOnPaidEventListener(adValue -> {
                            // Each paid event replaces mAdValue, so the dismissal and click logs
                            // that follow use the latest value.
                            mAdValue = adValue;

                            // An exception from dealTaichi is caught so the display log below
                            // still runs.
                            try {
                                dealTaichi(mRewardedAd, adValue);
                            } catch (Exception e) {
                                Log.e(TAG, "setOnPaidEventListener dealTaichi:" + e.getMessage(), e);
                            }

                            // A paid event is logged as a successful display, passing "-9999" as
                            // the reason text.
                            LogAdDisplay(
                                    adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                    adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                    mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                    mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                    Result.SUCCESS, "-9999");
                        });

                        // 用于监听全屏内容的回调，
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            /**
                             * Called when the fullscreen content is dismissed. This will be called when
                             * either the user taps on the close icon or navigates back to the app.
                             */
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Dismissal runs once per shown ad; the checkReward value read
                                // here was set by the reward callback passed to show.
                                Log.e(TAG, "===========================" + "GoogleAdsInterstitial onAdDismissedFullScreenContent checkReward:" + checkReward + "===========================");
                                // Closing without an earned reward is reported as a failed show
                                try {
                                    // With checkReward true, the listener gets onAdDismissed and a
                                    // CLOSE click is logged. With it false, the listener gets
                                    // onAdFailed and a failed display is logged.
                                    if (checkReward) {
                                        if (mAdsShowListener != null) {
                                            mAdsShowListener.onAdDismissed(adUnitID);
                                        }
                                        LogAdClick(
                                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                                mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                                mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                                ClickType.CLOSE);
                                    } else {
                                        if (mAdsShowListener != null) {
                                            mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Reward video ad is null"));
                                        }
                                        LogAdDisplay(
                                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                                mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                                mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                                Result.FAILURE, "Reward video ad is null");
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "Error in onRewardedVideoAdClosed: " + e.getMessage());
                                } finally {
                                    // Runs even if reporting throws. Clearing the ad means each
                                    // loaded ad is shown at most once, and the next show needs a
                                    // new requestAds.
                                    checkReward = false;
                                    cleanUpAdResources();
                                    mAdsShowListener = null;
                                }
                            }

                            /**
                             * 当全屏内容成功展示时调用。
                             */
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            /**
                             * 当全屏内容尝试展示，但因为某些原因失败时调用。
                             *
                             * @param adError 广告因错误而无法展示的回调。
                             */
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Show failure copies the SDK code and message and logs a failed
                                // display with that code, then runs the same reset and cleanup as
                                // dismissal.
                                super.onAdFailedToShowFullScreenContent(adError);
                                Log.e(TAG, "===========================" + "GoogleAdsInterstitial onAdFailedToShowFullScreenContent::::" + "===========================");
                                AdsError error = new AdsError();
                                error.setCode(adError.getCode());
                                error.setMessage(adError.getMessage());
                                if (mAdsShowListener != null) {
                                    mAdsShowListener.onAdFailed(adUnitID, error);
                                }

                                LogAdDisplay(
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        Result.FAILURE, String.valueOf(adError.getCode()));
                                checkReward = false;
                                cleanUpAdResources();
                                mAdsShowListener = null;
                            }

                            /**
                             * 当广告的曝光事件时调用。
                             */
                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // Logs the show-success event and tells the captured
                                // adsShowListener parameter rather than the field, so this report
                                // does not depend on mAdsShowListener still being set.
                                FirebaseAnalytics mFirebaseAnalytics =
                                        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
                                mFirebaseAnalytics.logEvent(googleStatus.getEvent_show_suc(flag), null);
                                if (adsShowListener != null) {
                                    adsShowListener.onAdShow(adUnitID);
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                // A click logs the click event and a JUMP click record; the show
                                // listener is not told.
                                Log.e(TAG, "=========================== GoogleAdsInterstitial onAdClicked===========================");

                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext());
                                mFirebaseAnalytics.logEvent(googleStatus.getEvent_click(flag), null);
                                LogAdClick(
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        ClickType.JUMP);
                            }
                        });

                        // 展示广告；用户获得奖励时回调中记录 checkReward
                        int num = ShareUtils.getInstance().getInt("cp_show_time", 0) + 1;
                        // The show counter is bumped just before show is called. For example, a
                        // stored 2 becomes 3 even if show then throws.
                        ShareUtils.getInstance().setInt("cp_show_time", num);
                        // The reward callback only sets the flag; the report waits for dismissal,
                        // which reads it.
                        mRewardedAd.show(activity, item -> {
                            Log.d(TAG, "User earned the reward.");
                            checkReward = true;
                        });
                    } catch (Exception e) {
                        // An exception while setting up or starting the show is reported as code
                        // -9999 with the exception message and logged as a failed display, using
                        // an empty reason when the message is null.
                        Log.e(TAG, "===========================" + "GoogleAdsRewardVideo showAD:" + e.getMessage(), e);
                        AdsError error = new AdsError();
                        error.setCode(-9999);
                        error.setMessage(e.getMessage());
                        if (mAdsShowListener != null) {
                            mAdsShowListener.onAdFailed(adUnitID, error);
                        }

                        LogAdDisplay(
                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                                mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                Result.FAILURE, e.getMessage() != null ? e.getMessage() : "");
                    }
                } else {
                    // Reached when the ad was cleared after showAD's first check; reported and
                    // logged as a failed display.
                    AdsError error = new AdsError();
                    error.setCode(-9999);
                    error.setMessage("mRewardedAd is null");
                    if (mAdsShowListener != null) {
                        mAdsShowListener.onAdFailed(adUnitID, error);
                    }

                    LogAdDisplay(
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                            mAdValue != null ? mAdValue.getValueMicros() : -9999L,
                            mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                            Result.FAILURE, "mRewardedAd is null");
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown by runOnUiThread itself and only logs them; the show
            // listener stays stored.
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
