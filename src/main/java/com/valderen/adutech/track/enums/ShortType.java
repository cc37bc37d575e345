package com.valderen.adutech.track.enums;

/** Which kind of drama a tracked event is about; getType() is its tracking value. */
public enum ShortType {
    FREE("free"),
    HEARTFELT("heartfelt"),
    ANIME("anime"),
    OTHER("other");

    private final String type;

    ShortType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
