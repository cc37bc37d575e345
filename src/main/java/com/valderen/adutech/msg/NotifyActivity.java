package com.valderen.adutech.msg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.ads.utils.FirebaseEventUtils;
import com.valderen.adutech.ruisdk.model.RuiDrama;

import unnamed.DeeplinkManager;

/**
 * Opened by a tapped notification. A push (ValdeRenFirebaseMessagingService) carries the drama id, title and
 * supplier, which go to DeeplinkManager as a deep link to search; a local notification (ShortPlayNotification)
 * carries the drama itself, which becomes DeeplinkManager's pending drama. The home screen then opens the player;
 * when it is not up, the app starts from its launcher and the home screen opens it once it is.
 */
public class NotifyActivity extends Activity {
    private static final String TAG = "NotifyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        DeeplinkManager deeplinkManager = DeeplinkManager.getInstance();
        RuiDrama ruiDrama = intent.getParcelableExtra("open_notification_action_shortplay");
        String title;
        if (ruiDrama != null) {
            title = ruiDrama.title;
            deeplinkManager.pendingDrama = ruiDrama;
            deeplinkManager.deeplinkIn = false;
        } else {
            title = intent.getStringExtra("deeplink_action_title");
            long ruiId = intent.getLongExtra("deeplink_action_ruiid", -1);
            Uri data = new Uri.Builder().appendQueryParameter("DEEPLINK_DRAMAID", String.valueOf(ruiId)).build();
            deeplinkManager.handleDeepLink(data, title, "notification", intent.getStringExtra("deeplink_action_supplier"), new DeeplinkManager.DeeplinkCallback() {
                @Override
                public void onDeeplinkSuccess() {
                    Log.i(TAG, "drama found: " + ruiId);
                }

                @Override
                public void onDeeplinkFailed() {
                    Log.e(TAG, "drama not found: " + ruiId);
                }
            });
        }
        FirebaseEventUtils.clickFirebaseMessage(title);

        // With the home screen up, a push's drama opens when its search broadcasts the result there.
        if (!MyApp.isHomeEd) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        } else if (ruiDrama != null) {
            deeplinkManager.handlePendingDeeplink();
        }
        finish();
    }
}
