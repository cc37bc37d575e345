/*
 * The player kinds; the tracking events send the constant's name, such as PLAYER.
 */
package com.valderen.adutech.track.event.content.enums;

public enum PlayerType {
    PLAYER, NEWPLAY, TAB2_RECOMMENDATION
}
