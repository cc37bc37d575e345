/*
 * Looks up or creates one BaseAdsStatus per ad tag in the caller's map.
 */
package com.valderen.adutech.ads.utils;

import android.util.Log;

import com.valderen.adutech.ads.base.BaseAdsStatus;

import java.util.concurrent.ConcurrentHashMap;

public class AdsStatusUtil {

    /**
     * Later calls for an existing key return the stored object and ignore the new adsTypeTag and
     * canRequestHours. With a null map, a fresh uncached status with -1 is returned.
     */
    public static BaseAdsStatus getByTag(ConcurrentHashMap<String, BaseAdsStatus> adsStatus, String adsTag, String adsTypeTag, int canRequestHours) {
        return adsStatus != null ? adsStatus.computeIfAbsent(adsTag, key -> {
            Log.e("TopOnAdsNative_Strategy", "key:"+key);
            // only keys of ad type 1041 keep the given request hours
            if (key.contains(String.valueOf(1041))) {
                return new BaseAdsStatus(adsTypeTag, key, canRequestHours);
            } else {
                return new BaseAdsStatus(adsTypeTag,  key, -1);
            }
        }) : new BaseAdsStatus(adsTypeTag, adsTag, -1);
    }
}
