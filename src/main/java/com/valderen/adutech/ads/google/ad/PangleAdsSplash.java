/*
 * Wraps a Pangle app-open ad as the splash slot behind the GoogleBaseAds contract, with the same
 * shape as the interstitial wrapper: requestAds loads one ad into openAd and showAD displays it.
 * setAdUnitID must come before either call, since a null googleStatus makes both fail with code
 * -9999. Firebase Analytics events for request, load success, show, shown and click are named by
 * googleStatus for the current flag. isRequest tracks an in-flight load, and isPassCheck blocks
 * repeated shows until dismissal.
 */
package com.valderen.adutech.ads.google.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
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

public class PangleAdsSplash extends GoogleBaseAds {
    private static final String TAG = "PangleAdsSplash";

    /**
     * Overwritten by each requestAds that passes its checks; both load callbacks report to
     * whatever this holds when they fire.
     */
    public AdsRequestListener mAdsListener;
    public AdsShowListener mAdsShowListener;

    /**
     * Null until setAdUnitID assigns it from the tag.
     */
    public BaseAdsStatus googleStatus;
    /**
     * At most one ad is held, which is why getAdsSize answers only 0 or 1.
     */
    private PAGAppOpenAd openAd;

    /**
     * Set just before the load starts and cleared by either load callback.
     */
    private boolean isRequest = false;
    /**
     * Set when a show starts and cleared by onAdDismissed, or at once when no ad is loaded, so
     * further showAD calls are ignored while the ad is on screen.
     */
    private boolean isPassCheck = false;

    public PangleAdsSplash(Context context) {
        super(context);
        adSlotType = AdSlotType.SPLASH;
    }

    @Override
    public boolean checkAdIsNotNull() {
        return openAd != null;
    }

    @Override
    public void clearAds() {
        openAd = null;
    }

    @Override
    public int getAdsSize() {
        if (openAd != null) {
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
        // Releases the base state first, then drops the held ad.
        super.release();
        openAd = null;
    }

    @Override
    public void requestAds(boolean noCache, Activity activity, AdsRequestListener adsRequestListener) {
        // Must precede the null check so the check applies to the unit ID this leaves.
        this.tryToChangeAdUnitID();
        Log.e(TAG, "=======================adUnitID:" + adUnitID);
        // Fails at once through the given listener with code -9999; mAdsListener keeps its
        // previous value and no load starts.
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
        // Logged before loading, so every attempt that passes the checks is counted.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request(flag), null);
        isRequest = true;
        Log.d("initAds", "requestPangleOpenAds requestAds adUnitID:" + adUnitID);
        PAGAppOpenRequest request = new PAGAppOpenRequest();

        PAGAppOpenAd.loadAd(adUnitID, request, new PAGAppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(PAGAppOpenAd ad) {
                isRequest = false;
                FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_request_suc(flag), null);
                Log.d("initAds", "requestPangleOpenAds onAdLoaded");
                // Stored before the listener is notified, so a show from onAdLoadedSuccessed finds
                // the ad.
                openAd = ad;
                mAdsListener.onAdLoadedSuccessed(adUnitID);
            }

            @Override
            public void onError(int code, String message) {
                // openAd is not cleared here, so a previously loaded ad remains available.
                isRequest = false;
                Log.d("initAds", "requestPangleOpenAds onError::" + code);
                mAdsListener.onAdLoadedFailed(adUnitID, new AdsError(code, message));
            }
        });
    }

    @Override
    public void setAdUnitID(List<String> adUnitIDs, String tag, String flag, String dramaInfo) {
        super.setAdUnitID(adUnitIDs, tag, flag, dramaInfo);
        // Called after super so the status matches the tag the base has just stored.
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
        // Checked before the isPassCheck guard, so these failures are reported even during a show
        // in progress.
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
        // A repeat call during a show returns silently, and its listener is never called.
        if (isPassCheck) {
            return;
        }
        isPassCheck = true;
        mAdsShowListener = adsShowListener;

        // Logged even when no ad is loaded and the show fails below.
        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show(flag), null);
        if (openAd != null) {
            openAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_click(flag), null);
                }

                // Unlike the interstitial, this calls mAdsShowListener without a null check and
                // before clearing the guard, so a show started from that callback is ignored.
                @Override
                public void onAdDismissed() {
                    mAdsShowListener.onAdDismissed(adUnitID);
                    isPassCheck = false;
                }

                @Override
                public void onAdShowed() {
                    FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(googleStatus.getEvent_show_suc(flag), null);
                }
            });
            // openAd is kept after showing and is replaced only by clearAds, release or the next
            // successful load.
            openAd.show(activity);
        } else {
            // Cleared so a later showAD can try again; the error has a message but no code.
            isPassCheck = false;
            AdsError adsError = new AdsError();
            adsError.setMessage("Ad is null");
            adsShowListener.onAdFailed(adUnitID, adsError);
        }
    }

    /**
     * Refresh, timeout and countdown handling do nothing for this format.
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
