/*
 * Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve.
 * A interstitial ad: it loads on the next turn of the main loop (an ad for any placement id, an error for an empty
 * one); shown, it reports shown, then dismissed, as when the user closes it. An ad shows once.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener adInteractionListener;
    private boolean shown;

    private PAGInterstitialAd() {
    }

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(40006, "Invalid placement id");
            } else {
                listener.onAdLoaded(new PAGInterstitialAd());
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PAGInterstitialAdInteractionListener listener = adInteractionListener;
            if (shown || activity.isFinishing() || listener == null) {
                return;
            }
            shown = true;
            listener.onAdShowed();
            listener.onAdDismissed();
        });
    }
}
