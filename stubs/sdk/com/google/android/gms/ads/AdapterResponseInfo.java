/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
 * The mediation source that filled an ad. The stand-in fills every ad itself, so there is none.
 */
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceInstanceId;
    private final String adSourceInstanceName;

    private AdapterResponseInfo(String adSourceInstanceId, String adSourceInstanceName) {
        this.adSourceInstanceId = adSourceInstanceId;
        this.adSourceInstanceName = adSourceInstanceName;
    }

    public String getAdSourceInstanceId() {
        return adSourceInstanceId;
    }

    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }
}
