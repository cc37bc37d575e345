/*
 * The two ad click kinds, JUMP and CLOSE, without data.
 */
package com.valderen.adutech.track.event.ad.enums;

public enum ClickType {
    JUMP, CLOSE
}
