/*
 * The page kinds of reward events; only REWARD, sent by name.
 */
package com.valderen.adutech.track.event.engagement.enums;

public enum PageType {
    REWARD
}
