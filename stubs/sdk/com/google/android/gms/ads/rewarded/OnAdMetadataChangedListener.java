/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
 */
package com.google.android.gms.ads.rewarded;

public interface OnAdMetadataChangedListener {
}
