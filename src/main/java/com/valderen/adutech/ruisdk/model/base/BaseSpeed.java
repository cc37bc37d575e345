package com.valderen.adutech.ruisdk.model.base;

import java.util.ArrayList;

/** The playback speeds, by their label ("1.25x") and factor. */
public enum BaseSpeed {
    SPEED_075X("0.75x", 0.75f),
    SPEED_100X("1.0x", 1.0f),
    SPEED_125X("1.25x", 1.25f),
    SPEED_150X("1.5x", 1.5f),
    SPEED_200X("2.0x", 2.0f);

    public final String speedStr;
    public final float speed;

    BaseSpeed(String speedStr, float speed) {
        this.speedStr = speedStr;
        this.speed = speed;
    }

    /** The speed with this label; an unknown label gives normal speed. */
    public static BaseSpeed forString(String speedStr) {
        for (BaseSpeed value : values()) {
            if (value.speedStr.equals(speedStr)) {
                return value;
            }
        }
        return SPEED_100X;
    }

    public static ArrayList<String> getAllSpeedStr() {
        ArrayList<String> list = new ArrayList<>();
        for (BaseSpeed value : values()) {
            list.add(value.speedStr);
        }
        return list;
    }
}
