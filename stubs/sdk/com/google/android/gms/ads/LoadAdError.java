/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
 * A failed load: its error, with no underlying cause and no response (nothing was fetched).
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public AdError getCause() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }
}
