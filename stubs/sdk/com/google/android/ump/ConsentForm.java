/*
 * Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which Maven Central does
 * not serve.
 * The consent form; the stand-in never needs to show one.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
