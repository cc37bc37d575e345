package com.valderen.adutech.ads.google.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdValue;
import com.valderen.adutech.ads.base.BaseAds;
import com.valderen.adutech.ads.utils.AdsEventFiveMoreUtils;
import com.valderen.adutech.ads.utils.FacebookEventUtils;
import com.valderen.adutech.ads.utils.FirebaseEventUtils;
import com.valderen.adutech.ads.utils.FirebaseShowSuccessUtils;
import com.valderen.adutech.ads.utils.FirebaseTaichiCountUtils;
import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.cons.TrackCons;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.ad.enums.AdSlotType;
import com.valderen.adutech.track.event.ad.enums.ClickType;

/**
 * Base of the Google (and Pangle) ad formats: the slot type, the paid-event revenue reports ("Taichi"), and the
 * request, display and click events for tracking.
 */
public abstract class GoogleBaseAds extends BaseAds {
    private static final String TAG = "GoogleBaseAds";

    public AdSlotType adSlotType;

    public GoogleBaseAds(Context context) {
        super(context);
    }

    /** Takes the next ad unit id for the format named by key (AdUnitID_Splash, AdUnitID_Native, ...). */
    public void tryToChangeAdUnitID(String key) {
        tryToChangeAdUnitID();
        Log.d(TAG, key + ":" + adUnitID);
    }

    /** The view is on screen: shown, and some of it inside the window. */
    public boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** A paid event of a shown ad: its revenue goes to the revenue counters and reports. */
    public void dealTaichi(Object ad, AdValue adValue) {
        dealTaichi(ad, adUnitID, adValue);
    }

    public void dealTaichi(Object ad, String adUnitId, AdValue adValue) {
        double revenue = adValue.getValueMicros() / 1_000_000.0;
        Log.d(TAG, "dealTaichi " + ad.getClass().getSimpleName() + " adUnitId:" + adUnitId + " flag:" + flag
                + " revenue:" + revenue + " " + adValue.getCurrencyCode());
        FirebaseTaichiCountUtils.countEvent(revenue);
        AdsEventFiveMoreUtils.trackAndLogAdRevenue(revenue);
        FirebaseEventUtils.revenue((float) revenue);
        FacebookEventUtils.revenue((float) revenue);
        FirebaseShowSuccessUtils.countShowSuccess();
    }

    public void LogRequestAD(String adSourceId, String adSourceName, long requestStartMs, long valueMicros,
            String currency, Result result, String reason) {
        AdTrack track = new AdTrack(TrackCons.TRACK_REQUEST_AD, this, adSourceId, adSourceName, valueMicros, currency);
        track.add("latency", System.currentTimeMillis() - requestStartMs);
        track.add("result", result);
        track.add("reason", reason);
        TrackManager.getInstance().track(track);
    }

    public void LogAdDisplay(String adSourceId, String adSourceName, long valueMicros, String currency, Result result,
            String reason) {
        AdTrack track = new AdTrack(TrackCons.TRACK_AD_DISPLAY, this, adSourceId, adSourceName, valueMicros, currency);
        track.add("result", result);
        track.add("reason", reason);
        TrackManager.getInstance().track(track);
    }

    public void LogAdClick(String adSourceId, String adSourceName, long valueMicros, String currency,
            ClickType clickType) {
        AdTrack track = new AdTrack(TrackCons.TRACK_AD_CLICK, this, adSourceId, adSourceName, valueMicros, currency);
        track.add("click_type", clickType);
        TrackManager.getInstance().track(track);
    }

    /** One ad event: the slot, the unit, the flag and drama it was for, the ad source and its value. */
    private static class AdTrack extends BaseTrack {
        AdTrack(String eventName, GoogleBaseAds ads, String adSourceId, String adSourceName, long valueMicros,
                String currency) {
            super(eventName);
            put("ad_slot_type", ads.adSlotType);
            put("ad_unit_id", ads.adUnitID);
            put("ad_tag", ads.tag);
            put("ad_flag", ads.flag);
            put("ad_source_id", adSourceId);
            put("ad_source_name", adSourceName);
            put("value_micros", valueMicros);
            put("currency", currency);
            parseDramaInfoJson(ads.dramaInfo);
        }

        void add(String key, Object value) {
            put(key, value);
        }
    }
}
