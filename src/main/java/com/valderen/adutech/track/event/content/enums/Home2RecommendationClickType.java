/*
 * Click kinds WATCH_NOW and SELECT_EPISODES, sent as the constant's name.
 */
package com.valderen.adutech.track.event.content.enums;

public enum Home2RecommendationClickType {
    WATCH_NOW, SELECT_EPISODES
}
