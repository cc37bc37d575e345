/*
 * Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which Maven Central does
 * not serve.
 * Why a consent update or form failed; the stand-in's updates do not fail.
 */
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    private FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
