/*
 * Stand-in for Google Mobile Ads' AdFormat (com.google.android.gms.ads): the ad formats a query
 * can be generated for.
 */
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
