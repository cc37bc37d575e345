package com.valderen.adutech.ads.google.base;

import com.valderen.adutech.ads.base.BaseAdsStatus;
import com.valderen.adutech.ads.google.R;
import com.valderen.adutech.ads.utils.AdsStatusUtil;

import java.util.concurrent.ConcurrentHashMap;

/** One BaseAdsStatus per Google (and Pangle) ad tag, with the native layout of the tag's flag. */
public class GoogleStatus {
    private static final ConcurrentHashMap<String, BaseAdsStatus> STATUS = new ConcurrentHashMap<>();
    /** how many hours a native slot goes on requesting */
    private static final int NATIVE_REQUEST_HOURS = 24;

    public static BaseAdsStatus getStatusByTag(String tag) {
        if (tag == null) {
            return null;
        }
        BaseAdsStatus status = AdsStatusUtil.getByTag(STATUS, tag, "GOOGLE", NATIVE_REQUEST_HOURS);
        if (tag.startsWith("unlock")) {
            status.setLayoutid(R.layout.ads_google_native_ad_billing_unlock_layout);
        } else if (tag.startsWith("home_")) {
            status.setLayoutid(R.layout.ads_google_native_ad_home1_layout);
        } else if (tag.startsWith("home2_") || tag.startsWith("slide_play_page")) {
            status.setLayoutid(R.layout.ads_google_native_ad_home2_layout);
        } else {
            status.setLayoutid(R.layout.ads_google_native_ad_play_layout);
        }
        return status;
    }
}
