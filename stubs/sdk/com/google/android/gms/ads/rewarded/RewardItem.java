/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
 * The reward a rewarded ad grants once watched to its end.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
