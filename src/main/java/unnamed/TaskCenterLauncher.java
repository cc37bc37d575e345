/*
 * Opens the task center: the Tapjoy offerwall placement, after connecting as the user signed in now.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

/**
 * Connects Tapjoy as the signed-in user, then requests the offerwall placement and shows it once
 * its content is ready. A failed connect or a failed placement request is only logged, so the
 * caller learns nothing either way.
 */
public class TaskCenterLauncher {
    private static final String TAG = "TaskCenterLauncher";
    private static final String OFFERWALL = "Offerwall";

    public static void launch(Context context) {
        TapjoyBalanceFetcher.connect(context, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // This runs only after connect succeeds, so the placement is requested under the
                // user id that connect just set.
                showOfferwall();
            }

            @Override
            public void onConnectFailure(int code, String message) {
                Log.e(TAG, "connect failed: " + code + " " + message);
            }
        });
    }

    private static void showOfferwall() {
        // The listener overrides only the failure and ready callbacks, so other placement events
        // are left to the listener's defaults.
        Tapjoy.getPlacement(OFFERWALL, new TJPlacementListener() {
            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Log.e(TAG, "offerwall failed: " + error.code + " " + error.message);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                placement.showContent();
            }
        }).requestContent();
    }
}
