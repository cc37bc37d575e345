// Stand-in for the video engine SDK's VideoModel (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;

import java.util.Arrays;

/** What the engine learnt about a video: its id and the resolutions it comes in. */
public class VideoModel {
    private final String vid;
    private final Resolution[] resolutions;

    public VideoModel(String vid, Resolution[] resolutions) {
        this.vid = vid;
        this.resolutions = resolutions;
    }

    public Resolution[] getResolutions() {
        return resolutions;
    }

    @Override
    public String toString() {
        return "VideoModel{vid='" + vid + "', resolutions=" + Arrays.toString(resolutions) + "}";
    }
}
