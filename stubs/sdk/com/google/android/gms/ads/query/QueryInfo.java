/*
 * Stand-in for Google Mobile Ads' QueryInfo (com.google.android.gms.ads.query): the signals query
 * of one ad format. generate builds a fresh query for the format on the main thread's next turn
 * and hands it to the callback.
 */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        QueryInfo queryInfo = new QueryInfo(format.name().toLowerCase() + ":" + UUID.randomUUID());
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(queryInfo));
    }

    public String getQuery() {
        return query;
    }
}
