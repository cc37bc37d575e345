/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
 * The state of the SDK after initialising.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
