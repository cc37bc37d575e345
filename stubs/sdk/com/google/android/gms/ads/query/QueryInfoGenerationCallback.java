/*
 * Stand-in for Google Mobile Ads' QueryInfoGenerationCallback (com.google.android.gms.ads.query):
 * the answer to QueryInfo.generate.
 */
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String errorMessage) {
    }
}
