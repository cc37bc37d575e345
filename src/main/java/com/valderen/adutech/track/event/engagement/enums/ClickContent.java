/*
 * One click content, OTHER, whose type string is "other".
 */
package com.valderen.adutech.track.event.engagement.enums;

public enum ClickContent {
    OTHER("other");

    public final String type;

    ClickContent(String type) {
        this.type = type;
    }
}
