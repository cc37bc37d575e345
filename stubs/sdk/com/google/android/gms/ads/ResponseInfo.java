/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
 * What answered a load: the ad unit; no mediation adapter.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String adUnitId;

    public ResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{adUnitId='" + adUnitId + "'}";
    }
}
