/*
 * Two monetization modes; value holds the exact upper-case string each represents.
 */
package com.valderen.adutech.config.http.model.cons;

public enum MonetizationConst {

    FREE_PLAY("FREE_PLAY"),
    HEART_PlAY("HEART_PLAY");

    public final String value;
    MonetizationConst(String value) {
        this.value = value;
    }
}
