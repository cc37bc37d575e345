/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the banner view's
 * events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
