/*
 * The ad slot kinds: splash, interstitial, banner, native, incentive video.
 */
package com.valderen.adutech.track.event.ad.enums;

public enum AdSlotType {
    SPLASH, INTERSTITIAL, BANNER, NATIVE, INCENTIVE_VIDEO
}
