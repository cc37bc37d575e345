// Stand-in for the video engine SDK's VideoEngineCallback (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.ss.texturerender.VideoSurface;
import com.ss.ttvideoengine.utils.Error;

import java.util.Map;

/**
 * What the engine reports while it plays; every method has an empty default. Playback states: 0
 * stopped, 1 playing, 2 paused, 3 error. Load states: 1 playable, 2 stalled, 3 error. Times are ms.
 */
public interface VideoEngineCallback {
    @Nullable
    default String getEncryptedLocalTime() {
        return null;
    }

    default void onABRPredictBitrate(int mediaType, int bitrate) {
    }

    default void onAVBadInterlaced(Map error) {
    }

    default void onBufferEnd(int code) {
    }

    default void onBufferStart(int reason, int afterFirstFrame, int action) {
    }

    default void onBufferingUpdate(TTVideoEngine engine, int percent) {
    }

    default void onCompletion(TTVideoEngine engine) {
    }

    default void onCurrentPlaybackTimeUpdate(TTVideoEngine engine, int currentPlaybackTime) {
    }

    default void onError(Error error) {
    }

    default void onFirstAVSyncFrame(TTVideoEngine engine) {
    }

    default void onFrameAboutToBeRendered(TTVideoEngine engine, int mediaType, long pts, long wallClockTime, Map<Integer, String> extra) {
    }

    default void onFrameDraw(int frameCount, Map map) {
    }

    default void onInfoIdChanged(int infoId) {
    }

    default void onLoadStateChanged(TTVideoEngine engine, int loadState) {
    }

    default void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
    }

    default void onPrepare(TTVideoEngine engine) {
    }

    default void onPrepared(TTVideoEngine engine) {
    }

    default void onReadyForDisplay(TTVideoEngine engine) {
    }

    default void onRefreshSurface(TTVideoEngine engine) {
    }

    default void onRenderStart(TTVideoEngine engine) {
    }

    default void onSARChanged(int num, int den) {
    }

    default int onSetSurface(TTVideoEngine engine, VideoSurface videoSurface, Surface surface) {
        return 0;
    }

    default void onStreamChanged(TTVideoEngine engine, int type) {
    }

    default void onVideoSecondFrame(TTVideoEngine engine) {
    }

    /**
     * The engine in this program never calls this, as it makes no frames; the SDK's engine reports
     * the video's size here.
     */
    default void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
    }

    default void onVideoStatusException(int status) {
    }

    default void onVideoStreamBitrateChanged(Resolution type, int bitrate) {
    }

    default void onVideoURLRouteFailed(Error error, String videoURL) {
    }
}
