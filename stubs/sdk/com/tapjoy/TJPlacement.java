/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) placement, which Maven Central does not serve. Every placement
 * is an offerwall: its content is ready once Tapjoy is connected, and showing it opens TJActivity.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Handler main = new Handler(Looper.getMainLooper());
        if (!Tapjoy.isConnected()) {
            main.post(() -> listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected")));
            return;
        }
        contentReady = true;
        main.post(() -> listener.onContentReady(this));
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Context context = Tapjoy.context();
        context.startActivity(new Intent(context, TJActivity.class)
                .putExtra(TJActivity.EXTRA_PLACEMENT, name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
