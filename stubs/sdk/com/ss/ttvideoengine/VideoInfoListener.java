// Stand-in for the video engine SDK's VideoInfoListener (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;

/** Told what the engine learnt about a VOD video before it plays; the answer is not used. */
public interface VideoInfoListener {
    boolean onFetchedVideoInfo(VideoModel videoModel);
}
