/*
 * Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve.
 * A app-open (splash) ad: it loads on the next turn of the main loop (an ad for any placement id, an error for an empty
 * one); shown, it reports shown, then dismissed, as when the user closes it. An ad shows once.
 */
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener adInteractionListener;
    private boolean shown;

    private PAGAppOpenAd() {
    }

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(40006, "Invalid placement id");
            } else {
                listener.onAdLoaded(new PAGAppOpenAd());
            }
        });
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PAGAppOpenAdInteractionListener listener = adInteractionListener;
            if (shown || activity.isFinishing() || listener == null) {
                return;
            }
            shown = true;
            listener.onAdShowed();
            listener.onAdDismissed();
        });
    }
}
