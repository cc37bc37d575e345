package com.valderen.adutech.ruisdk.model.base;

/**
 * The video resolutions a player offers, by their label ("720p"). The labels are those of the
 * video engine's resolutions, so each converts to the other through its label. 1080p is for VIP
 * members.
 */
public enum BaseResolution {
    Standard("360p"),
    High("480p"),
    SuperHigh("720p"),
    ExtremelyHigh("1080p");

    public final String resolution;

    BaseResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }

    /** The label of the resolution; type is the media type (0, video). */
    public String toString(int type) {
        return resolution;
    }

    /** The resolution with this label; an unknown or missing label gives SuperHigh. */
    public static BaseResolution forString(String resolution) {
        for (BaseResolution value : values()) {
            if (value.resolution.equals(resolution)) {
                return value;
            }
        }
        return SuperHigh;
    }
}
