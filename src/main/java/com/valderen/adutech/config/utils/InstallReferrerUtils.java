/*
 * Reads the install referrer through Google Play's InstallReferrerClient and stores a non-empty
 * answer in ShareUtils under one key, which InstallReferrer.getInstallReferrer reads back. init
 * skips the service when a referrer is already stored. The connection is ended inside the setup
 * callback whatever its result. The enums give fixed string and int values for referrer kinds and
 * attribution sources.
 */
package com.valderen.adutech.config.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Where the install came from, asked once of the Play Store's install referrer service and kept in the settings;
 * Organic until (and unless) the service answers.
 */
public class InstallReferrerUtils {
    private static final String TAG = "InstallReferrerUtils";
    /**
     * Shared by init, which writes it, and getInstallReferrer, which reads it.
     */
    private static final String KEY_INSTALL_REFERRER = "install_referrer";

    public enum InstallReferrers {
        Organic("Organic"), Google("google-play"), INVITE_FRIEND_ORGANIC("invite_friend_organic");

        public final String value;

        InstallReferrers(String value) {
            this.value = value;
        }
    }

    /** The attribution source stored under "attr_Source". */
    public enum AttrSource {
        NOMAL(0), RUIPLAY(1);

        private final int value;

        AttrSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class InstallReferrer {
        public static String getInstallReferrer() {
            // When nothing is stored yet, this returns Organic's value, "Organic".
            return ShareUtils.getInstance().getString(KEY_INSTALL_REFERRER, InstallReferrers.Organic.value);
        }
    }

    /** Asks the install referrer service once; a referrer it gives is kept. */
    public static void init(Context context) {
        // An empty stored string counts as none, so every call until a referrer is stored opens a
        // new connection.
        if (!TextUtils.isEmpty(ShareUtils.getInstance().getString(KEY_INSTALL_REFERRER, ""))) {
            return;
        }
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        String referrer = client.getInstallReferrer().getInstallReferrer();
                        // An empty referrer is not stored, which leaves the next init to ask
                        // again.
                        if (!TextUtils.isEmpty(referrer)) {
                            ShareUtils.getInstance().setString(KEY_INSTALL_REFERRER, referrer);
                        }
                    } else {
                        Log.i(TAG, "install referrer unavailable: " + responseCode);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "install referrer", e);
                } finally {
                    // Runs after success, after a non-OK code and after an exception alike.
                    client.endConnection();
                }
            }

            // A lost connection is neither logged nor retried.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
