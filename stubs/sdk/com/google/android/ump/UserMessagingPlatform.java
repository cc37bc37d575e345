/*
 * Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which Maven Central does
 * not serve.
 * One consent state per app; the form is shown only when consent is required, which it never is here, so the
 * listener hears at once (on the next turn of the main loop) that the form is done, with no error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Activity activity) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
