// Stand-in for the video engine SDK's Error (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.utils;

/** A playback error: its code and what went wrong. */
public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
