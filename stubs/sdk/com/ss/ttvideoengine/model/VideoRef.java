// Stand-in for the video engine SDK's VideoRef (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.model;

public class VideoRef {
    /** the media type of a video stream */
    public static final int TYPE_VIDEO = 0;
}
