// Stand-in for the video engine SDK's Resolution (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine;

/** The resolutions of a video, by their label. */
public enum Resolution {
    Standard("360p"),
    High("480p"),
    SuperHigh("720p"),
    ExtremelyHigh("1080p");

    private final String label;

    Resolution(String label) {
        this.label = label;
    }

    /** The label of the resolution for a media type (model.VideoRef.TYPE_VIDEO). */
    public String toString(int type) {
        return label;
    }

    /** The resolution with this label; an unknown label gives Standard. */
    public static Resolution forString(String label) {
        for (Resolution value : values()) {
            if (value.label.equals(label)) {
                return value;
            }
        }
        return Standard;
    }
}
