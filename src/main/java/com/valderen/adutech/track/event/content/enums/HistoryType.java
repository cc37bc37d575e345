/*
 * The two history lists, FAVORITE and HISTORY, sent by constant name.
 */
package com.valderen.adutech.track.event.content.enums;

public enum HistoryType {
    FAVORITE, HISTORY
}
