/*
 * Trigger scenarios, each carrying a lowercase string from getType that repeats its constant name,
 * such as "other" for OTHER.
 */
package com.valderen.adutech.track.event.iap.enums;

public enum Triggerscenario {
    PLAYER_UNLOCK_POPUP_DIRECT_PAYMENT("player_unlock_popup_direct_payment"),
    PLAYER_UNLOCK_POPUP_RECHARGE_POPUP("player_unlock_popup_recharge_popup"),
    HOME_MEMBERSHIP_CORNER_BADGE("home_membership_corner_badge"),
    OTHER("other");

    private final String type;

    Triggerscenario(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
