/*
 * Wraps a Pangle interstitial ad in the GoogleBaseAds contract: requestAds loads one ad into
 * mInterstitialAd and reports to a request listener, and showAD attaches interaction callbacks and
 * displays it. setAdUnitID has to run first, because it sets googleStatus, and both requestAds and
 * showAD fail at once with code -9999 while that is null. Each stage (request, load success, show,
 * shown, click) logs a Firebase Analytics event whose name googleStatus derives from flag.
 * isRequest marks an in-flight load, and isPassCheck blocks a second show until the ad is
 * dismissed.
 */
package com.valderen.adutech.ads.google.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.base.BaseAdsStatus;
import com.valderen.adutech.ads.google.base.GoogleBaseAds;
import com.valderen.adutech.ads.google.base.GoogleStatus;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.track.event.ad.enums.AdSlotType;

import java.util.List;

public class PangleAdsInterstitial extends GoogleBaseAds {
    private static final String TAG = "PangleAdsInterstitial";

    /**
     * Replaced on each requestAds that passes its checks, and the load callbacks read this field
     * rather than their parameter, so a later request redirects the result of an earlier pending
     * load to the newer listener.
     */
    public AdsRequestListener mAdsListener;
    public AdsShowListener mAdsShowListener;

    /**
     * Stays null until setAdUnitID runs.
     */
    public BaseAdsStatus googleStatus;

    /**
     * Holds at most one loaded ad, so getAdsSize only returns 0 or 1.
     */
    private PAGInterstitialAd mInterstitialAd;

    /**
     * True from the start of a load until either load callback fires.
     */
    private boolean isRequest = false;
    /**
     * Set when a show starts and cleared on dismissal, or at once when no ad is held.
     */
    private boolean isPassCheck = false;

    public PangleAdsInterstitial(Context context) {
        super(context);
        adSlotType = AdSlotType.INTERSTITIAL;
    }

    @Override
    public boolean checkAdIsNotNull() {
        return mInterstitialAd != null;
    }

    @Override
    public void clearAds() {
        mInterstitialAd = null;
    }

    @Override
    public int getAdsSize() {
        if (mInterstitialAd != null) {
            return 1;
        } else
            return 0;
    }

    @Override
    public boolean isRequesting() {
        return isRequest;
    }

    @Override
    public void release() {
        // The base class is released first, then the held ad reference is dropped.
        super.release();
        mInterstitialAd = null;
    }

    @Override
    public void requestAds(boolean noCache, Activity activity,
                           AdsRequestListener adsRequestListener) {
        // Runs before the null check, so the check sees whatever adUnitID this leaves.
        this.tryToChangeAdUnitID();
        Log.e(TAG, "=======================adUnitID:" + adUnitID);
        // Fails synchronously with a null unit ID and code -9999, without storing the listener or
        // starting a load.
        if (adUnitID == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("UnitID is null");
            adsRequestListener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }
        if (googleStatus == null) {
            AdsError adsError = new AdsError();
            adsError.setCode(-9999);
            adsError.setMessage("googleStatus is null");
            adsRequestListener.onAdLoadedFailed(adUnitID, adsError);
            isRequest = false;
            return;
        }
        mAdsListener = adsRequestListener;
        // The request event is logged before the load starts, so it counts attempts whether they
        // succeed or not.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request(flag), null);
        isRequest = true;

        PAGInterstitialRequest request = new PAGInterstitialRequest();

        PAGInterstitialAd.loadAd(adUnitID, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                Log.d("initAds", "requestPangleCpAds onAdLoaded");
                FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request_suc(flag), null);
                isRequest = false;
                // Stored before the listener is notified, so a show triggered from
                // onAdLoadedSuccessed finds the ad.
                mInterstitialAd = ad;
                mAdsListener.onAdLoadedSuccessed(adUnitID);
            }

            @Override
            public void onError(int code, String message) {
                Log.d("initAds", "requestPangleCpAds onError");
                // mInterstitialAd is left untouched, so an ad loaded earlier stays showable after
                // a failed reload.
                isRequest = false;
                mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(code, message));
            }
        });
    }

    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag,
                            String flag, String dramaInfo) {
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        // Runs after the base call so the lookup uses the tag just set.
        googleStatus = GoogleStatus.getStatusByTag(tag);
    }

    @Override
    public void setCountDownListener(BaseAdsSdk.countDownListener listener) {

    }

    @Override
    public void setView(FrameLayout frameLayout) {

    }

    @Override
    public void showAD(boolean noCache, Activity activity,
                       AdsShowListener adsShowListener) {
        // These checks run before the isPassCheck guard, so they report failure even while an ad
        // is on screen.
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
        // A show already in progress makes this call return without invoking adsShowListener at
        // all.
        if (isPassCheck) return;
        
        isPassCheck = true;
        mAdsShowListener = adsShowListener;

        // Logged whether or not an ad is held.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show(flag), null);

        if (mInterstitialAd != null) {
            // Attached before show so the callbacks are in place when the SDK reports display,
            // clicks and dismissal.
            mInterstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_click(flag), null);
                }

                @Override
                public void onAdDismissed() {
                    // The guard is cleared before the listener runs, so the listener can start
                    // another show.
                    isPassCheck = false;
                    if (mAdsShowListener != null) {
                        mAdsShowListener.onAdDismissed(adUnitID);
                    }
                }

                @Override
                public void onAdShowed() {
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show_suc(flag), null);
                }
            });
            // The ad is not cleared after showing; it stays in mInterstitialAd until clearAds,
            // release or a new load replaces it.
            mInterstitialAd.show(activity);
        } else {
            // Reset so a later showAD can retry; this error carries a message but no code.
            isPassCheck = false;
            AdsError adsError = new AdsError();
            adsError.setMessage("Ad is null");
            adsShowListener.onAdFailed(adUnitID, adsError);
        }
    }

    /**
     * No auto-refresh, timeout or countdown support: these overrides do nothing for this format.
     */
    @Override
    public void startAutoRefresh() {

    }

    @Override
    public void stopAutoRefresh() {

    }

    @Override
    public void checkTimeOut() {

    }
}
