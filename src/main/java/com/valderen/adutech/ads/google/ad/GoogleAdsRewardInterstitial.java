/*
 * Wraps a Google Mobile Ads rewarded interstitial behind the shared ad base class: requestAds
 * checks state, unit ID, event status and VIP gating, then loads on the UI thread through a static
 * callback that holds only a weak reference back to this object. That callback stores the loaded
 * ad or reports the failure to the request listener, and logs the outcome. showAD runs the same
 * checks, then on the UI thread attaches paid-event and full-screen callbacks and shows the ad,
 * with checkReward deciding whether dismissal is reported as onAdDismissed or onAdFailed. release
 * clears the ad and listeners under releaseLock, and requestAds and showAD check the released
 * flags before and after posting to the UI thread. The ad is nulled after dismissal or a failed
 * show, so each show needs a fresh requestAds first.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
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

public class GoogleAdsRewardInterstitial extends GoogleBaseAds {
    private static final String TAG = "GoogleAdsRewardInterstitial_Strategy";
    /**
     * The loaded ad, or null when none is ready; set by onAdLoaded and cleared by dismissal, show
     * failure, clearAds and release. checkAdIsNotNull and getAdsSize derive their answers from
     * this field alone.
     */
    public RewardedInterstitialAd googleRewardInterstitialAd;
    /**
     * Supplies the Firebase event names for the current tag; assigned in setAdUnitID, and
     * requestAds and showAD both refuse to proceed while it is null, so setAdUnitID has to run
     * first.
     */
    public BaseAdsStatus googleStatus;
    /**
     * True from the moment requestAds posts the load until either load callback fires; release
     * also resets it.
     */
    private boolean isRequest = false;
    private AdsShowListener mAdsShowListener;
    public AdsRequestListener mAdsListener;
    /**
     * Holds the request start time in milliseconds, set in requestAds; both load callbacks pass
     * this stored value to LogRequestAD.
     */
    private long latency;
    /**
     * Last value delivered by the paid-event listener; the load logs read it too, so a request log
     * can carry the value from an earlier show, or -9999 and "USD" when no paid event has arrived
     * yet.
     */
    private AdValue mAdValue;
    /**
     * Adapter that served the most recently loaded ad, read by the request, display and click
     * logs, each of which falls back to empty strings while it is null.
     */
    private AdapterResponseInfo adapterResponseInfo;

    /**
     * Makes the check-and-set of isReleasing and isReleased atomic, so concurrent release, request
     * and show calls agree on whether this instance is still usable.
     */
    private final Object releaseLock = new Object();
    private volatile boolean isReleasing = false;   // 标记是否正在执行 release
    /**
     * Set true only by onUserEarnedReward and cleared before each show; decides whether dismissal
     * counts as completion.
     */
    private boolean checkReward = false;

    public GoogleAdsRewardInterstitial(Context context) {
        super(context);
        // Tracking classifies this slot as INTERSTITIAL even though the ad format is a rewarded
        // interstitial.
        adSlotType = AdSlotType.INTERSTITIAL;
    }

    @Override
    public boolean checkAdIsNotNull() {
        return googleRewardInterstitialAd != null;
    }

    @Override
    public void checkTimeOut() {

    }

    @Override
    public void clearAds() {
        // Only drops the reference; unlike release, the ad's callbacks are left attached.
        if (googleRewardInterstitialAd != null) {
            googleRewardInterstitialAd = null;
        }
    }

    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener listener) {
    }

    @Override
    public int getAdsSize() {
        // Example: returns 1 after onAdLoaded has stored an ad, and 0 again once the ad is
        // dismissed.
        return googleRewardInterstitialAd != null ? 1 : 0;
    }

    @Override
    public boolean isRequesting() {
        return isRequest;
    }

    @Override
    public void release() {
        // Both flags are set inside the lock, so a second release, or a request or show racing
        // with this one, returns early; the cleanup below then runs outside the lock, at most once
        // per instance.
        synchronized (releaseLock) {
            if (isReleasing || isReleased) {
                Log.d(TAG,"Already releasing or released for: " + adUnitID);
                return;
            }
            isReleasing = true;     // 标记开始释放
            isReleased = true;
        }
        Log.e(TAG, "release strategy RewardInterstitial start");
        long time = System.currentTimeMillis();

        // 释放广告对象及 listener
        if (googleRewardInterstitialAd != null) {
            // Callbacks are detached before the reference is dropped so that a late SDK event
            // cannot reach the listeners being cleared below.
            googleRewardInterstitialAd.setFullScreenContentCallback(null);
            googleRewardInterstitialAd.setOnPaidEventListener(null);
            googleRewardInterstitialAd = null;
        }
        mAdsListener = null;
        mAdsShowListener = null;
        isRequest = false;
        // Local ad and listener state is cleared before the base class releases its own state.
        super.release();

        time = System.currentTimeMillis() - time;
        Log.e(TAG, "release strategy RewardInterstitial End:" + time + "ms");
    }

    /**
     * Static so that the SDK, which keeps this callback until the load finishes, holds the wrapper
     * only weakly; if the wrapper has been collected by then, the load result is dropped without
     * any listener call or log.
     */
    public static class MyRewardedInterstitialAdLoadCallback extends RewardedInterstitialAdLoadCallback {
        private final WeakReference<GoogleAdsRewardInterstitial> weakInterstitial;

        public MyRewardedInterstitialAdLoadCallback(GoogleAdsRewardInterstitial ref) {
            this.weakInterstitial = new WeakReference<>(ref);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            GoogleAdsRewardInterstitial interstitial = weakInterstitial.get();
            if (interstitial != null) {
                // Cleared before the listener runs, so a listener that retries immediately sees
                // isRequesting return false.
                interstitial.isRequest = false;
                if (interstitial.mAdsListener != null) {
                    AdsError e = new AdsError();
                    e.setCode(loadAdError.getCode());
                    e.setMessage(loadAdError.getMessage());
                    interstitial.mAdsListener.onAdLoadedFailed(interstitial.adUnitID, e);
                }
                // Logging is wrapped so an exception there cannot escape into the SDK callback.
                // Example: with no earlier show, mAdValue is null, so the log gets value -9999,
                // currency "USD", FAILURE and the load error code as a string.
                try {

                    AdapterResponseInfo adapterResponseInfo = interstitial.adapterResponseInfo;
                    AdValue adValue = interstitial.mAdValue;

                    interstitial.LogRequestAD(
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                            interstitial.latency,
                            adValue != null ? adValue.getValueMicros() : -9999,
                            adValue != null ? adValue.getCurrencyCode() : "USD",
                            Result.FAILURE,
                            String.valueOf(loadAdError.getCode())
                    );

                } catch (Exception e) {
                    Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd interstitialAd) {
            GoogleAdsRewardInterstitial interstitial = weakInterstitial.get();
            if (interstitial != null) {
                // The ad is stored before the listener is told, so a listener that calls showAD
                // from onAdLoadedSuccessed finds it present.
                interstitial.googleRewardInterstitialAd = interstitialAd;
                interstitialAd.getAdUnitId();
                interstitial.isRequest = false;
                if (interstitial.mAdsListener != null) {
                    interstitial.mAdsListener.onAdLoadedSuccessed(interstitial.adUnitID);
                }
                // Captured so this request log and the later display and click logs can name the
                // ad source instance.
                interstitial.adapterResponseInfo = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
                try {
                    AdapterResponseInfo adapterResponseInfo = interstitial.adapterResponseInfo;
                    AdValue adValue = interstitial.mAdValue;

                    interstitial.LogRequestAD(
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                            adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                            interstitial.latency,
                            adValue != null ? adValue.getValueMicros() : -9999,
                            adValue != null ? adValue.getCurrencyCode() : "USD",
                            Result.SUCCESS,
                            ""
                    );

                } catch (Exception e) {
                    Log.e(TAG, "LogRequestAD Error:" + e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void requestAds(boolean allowVip, Activity activity, AdsRequestListener mAdsListener) {
        // 已释放则直接失败
        synchronized (releaseLock) {
            // A released instance fails at once through the caller's listener, which is not
            // stored.
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }
        //先尝试备用 UnitID
        tryToChangeAdUnitID("AdUnitID_Interstitial");
        AdsError error;
        Log.e(TAG, "=======================adUnitID:" + adUnitID);
        // Each validation failure reports code -9999 to the passed listener and returns;
        // mAdsListener is only stored once every check has passed.
        if (adUnitID == null) {
            error = new AdsError();
            error.setCode(-9999);
            error.setMessage("UnitID is null");
            mAdsListener.onAdLoadedFailed(adUnitID, error);
            isRequest = false;
            return;
        }
        if (googleStatus == null) {
            error = new AdsError();
            error.setCode(-9999);
            error.setMessage("googleStatus is null");
            mAdsListener.onAdLoadedFailed(adUnitID, error);
            isRequest = false;
            return;
        }
        // VIP devices get no ad unless the caller passes allowVip as true.
        if (ConfigLoaderUtil.isVip() && !allowVip) {
            error = new AdsError();
            error.setCode(-9999);
            error.setMessage("This device is Vip");
            mAdsListener.onAdLoadedFailed(adUnitID, error);
            return;
        }
        // Stored on the instance because the load callback reaches the listener only through its
        // weak reference to this object.
        this.mAdsListener = mAdsListener;
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request(flag), null);
        isRequest = true;
        latency = System.currentTimeMillis();
        try {
            // The load is posted to the activity's UI thread, and the release check is repeated
            // inside it because release can run between posting and execution.
            activity.runOnUiThread(() -> {
                synchronized (releaseLock) {
                    if (isReleased || isReleasing) {
                        Log.w(TAG, "Ad is released or releasing, cannot show");
                        if (this.mAdsListener != null) {
                            this.mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                        }
                        return;
                    }
                }
                try {
                    Log.d(TAG, "requestGoogleCpAds start");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // A new callback is created for every request, and the load uses the
                    // application context rather than the activity.
                    RewardedInterstitialAd.load(ConfigLoaderUtil.getApplicationContext(), adUnitID, adRequest, new MyRewardedInterstitialAdLoadCallback(this));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            });
        } catch (Exception e) {
            // Only a failure to post the runnable reaches this handler; load errors arrive through
            // onAdFailedToLoad instead.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAD(boolean allowVip, Activity activity, AdsShowListener mAdsShowListener) {
        // 已释放则直接失败
        synchronized (releaseLock) {
            // Same fail-fast rule as requestAds, reported through the show listener passed in.
            if (isReleased || isReleasing) {
                Log.w(TAG, "Ad is released or releasing, cannot show");
                mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                return;
            }
        }
        AdsError e;
        if (adUnitID == null) {
            e = new AdsError();
            e.setCode(-9999);
            e.setMessage("UnitID is null");
            mAdsShowListener.onAdFailed(adUnitID, e);
            return;
        }
        if (googleStatus == null) {
            e = new AdsError();
            e.setCode(-9999);
            e.setMessage("googleStatus is null");
            mAdsShowListener.onAdFailed(adUnitID, e);
            return;
        }
        if (ConfigLoaderUtil.isVip() && !allowVip) {
            e = new AdsError();
            e.setCode(-9999);
            e.setMessage("This device is Vip");
            mAdsShowListener.onAdFailed(adUnitID, e);
            return;
        }
        // Stored so the full-screen callbacks, which read it through the outer instance, report to
        // the most recent caller of showAD.
        this.mAdsShowListener = mAdsShowListener;

        activity.runOnUiThread(() -> {
            synchronized (releaseLock) {
                // If release ran after posting, the caller still gets onAdFailed and a display
                // failure is logged with whatever adapter and value data remain.
                if (isReleased || isReleasing) {
                    Log.w(TAG, "Ad is released or releasing, cannot show");
                    mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Ad is released"));
                    AdapterResponseInfo adapterResponseInfo = this.adapterResponseInfo;
                    String adSourceInstanceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                    String adSourceInstanceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";
                    long valueMicros = mAdValue != null ? mAdValue.getValueMicros() : -9999;
                    String currencyCode = mAdValue != null ? mAdValue.getCurrencyCode() : "USD";
                    LogAdDisplay(adSourceInstanceId, adSourceInstanceName, valueMicros, currencyCode, Result.FAILURE, "Ad is released");
                    return;
                }
            }
            // UI 线程中
            if (googleRewardInterstitialAd != null) {
                try {
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show(flag), null);
                    googleRewardInterstitialAd.setImmersiveMode(true);
                    // Each paid event first updates mAdValue, so the display log below carries
                    // this event's amount; dealTaichi errors are caught so that log is still
                    // written.
                    googleRewardInterstitialAd.setOnPaidEventListener(adValue -> {
                        this.mAdValue = adValue;
                        try {
                            dealTaichi(googleRewardInterstitialAd, adValue);
                        } catch (Exception e2) {
                            Log.e(TAG, "setOnPaidEventListener dealTaichi:" + e2.getMessage(), e2);
                        }
                        AdapterResponseInfo adapterResponseInfo = this.adapterResponseInfo;
                        String adSourceInstanceId = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "";
                        String adSourceInstanceName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "";

                        long valueMicros = mAdValue != null ? mAdValue.getValueMicros() : -9999;
                        String currencyCode = mAdValue != null ? mAdValue.getCurrencyCode() : "USD";
                        // A successful display is logged from the paid event, while onAdImpression
                        // only records the Firebase event and notifies the listener.
                        LogAdDisplay(adSourceInstanceId, adSourceInstanceName, valueMicros, currencyCode, Result.SUCCESS, "");
                    });
                    googleRewardInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.e(TAG, "=========================== GoogleAdsRewardInterstitial onAdClicked===========================");
                            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_click(flag), null);
                            LogAdClick(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                    adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                    mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                    mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                    ClickType.JUMP);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.e(TAG, "===========================GoogleAdsRewardInterstitial onAdFailedToShowFullScreenContent::::===========================");
                            AdsError e2 = new AdsError();
                            e2.setCode(adError.getCode());
                            e2.setMessage(adError.getMessage());

                            // The failed ad is discarded, so another requestAds is required before
                            // the next show.
                            if (googleRewardInterstitialAd != null) {
                                googleRewardInterstitialAd.setFullScreenContentCallback(null);
                                googleRewardInterstitialAd.setOnPaidEventListener(null);
                                googleRewardInterstitialAd = null;
                            }
                            if (GoogleAdsRewardInterstitial.this.mAdsShowListener != null) {
                                GoogleAdsRewardInterstitial.this.mAdsShowListener.onAdFailed(adUnitID, e2);
                            }

                            LogAdDisplay(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                    adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                    mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                    mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                    Result.FAILURE,
                                    String.valueOf(adError.getCode()));
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.e(TAG, "=========================== GoogleAdsRewardInterstitial onAdImpression===========================");
                            // Impression marks the successful show for Firebase and is when the
                            // listener receives onAdShow.
                            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show_suc(flag), null);
                            if (GoogleAdsRewardInterstitial.this.mAdsShowListener != null) {
                                GoogleAdsRewardInterstitial.this.mAdsShowListener.onAdShow(adUnitID);
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            Log.e(TAG, "===========================GoogleAdsRewardInterstitial onAdDismissedFullScreenContent::::===========================");
                            // Same single-use rule: the ad is dropped whether or not a reward was
                            // earned.
                            if (googleRewardInterstitialAd != null) {
                                googleRewardInterstitialAd.setFullScreenContentCallback(null);
                                googleRewardInterstitialAd.setOnPaidEventListener(null);
                                googleRewardInterstitialAd = null;
                            }
                            // Example: if onUserEarnedReward fired during this show, the caller
                            // gets onAdDismissed and a CLOSE click is logged; if the user closed
                            // early, the caller gets onAdFailed and a display failure is logged
                            // instead.
                            if (checkReward) {
                                if (GoogleAdsRewardInterstitial.this.mAdsShowListener != null) {
                                    GoogleAdsRewardInterstitial.this.mAdsShowListener.onAdDismissed(adUnitID);
                                }
                                LogAdClick(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        ClickType.CLOSE);
                            } else {
                                if (GoogleAdsRewardInterstitial.this.mAdsShowListener != null) {
                                    GoogleAdsRewardInterstitial.this.mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Reward Interstitial video ad is null"));
                                }
                                LogAdDisplay(adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceId() : "",
                                        adapterResponseInfo != null ? adapterResponseInfo.getAdSourceInstanceName() : "",
                                        mAdValue != null ? mAdValue.getValueMicros() : -9999,
                                        mAdValue != null ? mAdValue.getCurrencyCode() : "USD",
                                        Result.FAILURE,
                                        "Reward Interstitial video ad is null");
                            }
                        }
                    });
                    // Reset just before show so that a reward earned during an earlier show cannot
                    // count for this one.
                    checkReward = false;
                    googleRewardInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            Log.d(TAG, "User earned the reward.");
                            // The only place checkReward becomes true;
                            // onAdDismissedFullScreenContent reads it to pick the completion path.
                            checkReward = true;
                        }
                    });
                } catch (Exception e2) {
                    // An exception while attaching callbacks or showing is only logged; the show
                    // listener is not called on this path.
                    Log.e(TAG, "Error in showGoogleAds: " + e2.getMessage(), e2);
                }
            } else {
                mAdsShowListener.onAdFailed(adUnitID, new AdsError(-9999, "Reward Interstitial video ad is null"));
            }
        });
    }

    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag, String flag, String dramaInfo) {
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        // The same tag that configures the base class selects the event-name set; a null result
        // makes later requests and shows fail with "googleStatus is null".
        googleStatus = GoogleStatus.getStatusByTag(tag);
    }

    @Override
    public void setView(FrameLayout container) {
    }

    @Override
    public void startAutoRefresh() {

    }

    @Override
    public void stopAutoRefresh() {

    }

}
