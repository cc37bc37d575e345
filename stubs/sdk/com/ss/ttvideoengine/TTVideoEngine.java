// Stand-in for the video engine SDK's TTVideoEngine (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.source.StrategySource;
import com.ss.ttvideoengine.source.VidPlayAuthTokenSource;
import com.ss.ttvideoengine.utils.Error;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * A video engine that decodes and renders nothing; it calls back on the main thread. play() first opens the source on a worker
 * thread: a direct URL (http or a local file) is read to its end, a VOD video needs its id and
 * play token. Then a clock on the main thread advances the position (500 ms a tick, times the
 * speed) and reports it, until the video's length (MEDIA_DURATION_MS) is reached and playback
 * completes. A source that cannot be opened is reported through onError.
 */
public class TTVideoEngine {
    /** the length of every video: there is no media to take it from */
    public static final int MEDIA_DURATION_MS = 30_000;
    private static final int TICK_MS = 500;
    private static final VideoEngineCallback NO_CALLBACK = new VideoEngineCallback() {
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private VideoEngineCallback callback = NO_CALLBACK;
    private VideoInfoListener videoInfoListener;
    private StrategySource source;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private View displayView;
    private boolean muted;
    private float speed = 1.0f;

    private boolean preparing;
    private boolean prepared;
    private boolean rendered;
    private boolean playing;
    private boolean completed;
    private boolean playWhenReady;
    private boolean released;
    private int pendingSeekMs = -1;
    private int positionMs;
    private int durationMs;
    private Resolution[] resolutions = new Resolution[0];
    private Resolution resolution;

    private final Runnable tick = this::onTick;

    public TTVideoEngine(Context context, int type) {
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        this.videoInfoListener = listener;
    }

    public void setVideoEngineCallback(VideoEngineCallback callback) {
        this.callback = callback != null ? callback : NO_CALLBACK;
    }

    /**
     * The surface is kept but never drawn on, while the SDK's engine renders the video's frames
     * into it.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setDisplayMode(View view, int mode) {
        this.displayView = view;
    }

    /**
     * Options are stored but nothing reads them, so none of them changes playback, unlike the
     * SDK's engine, which applies them.
     */
    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public void setStrategySource(StrategySource source) {
        this.source = source;
    }

    public void setIsMute(boolean mute) {
        this.muted = mute;
    }

    public void setPlaybackParams(PlaybackParams params) {
        this.speed = params.getSpeed();
    }

    /** The resolutions of the video; known once a VOD video is prepared. */
    public Resolution[] supportedResolutionTypes() {
        return resolutions;
    }

    /** The resolution to play the video in. */
    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    /** The playback position in ms. */
    public int getCurrentPlaybackTime() {
        return positionMs;
    }

    /** The length of the video in ms, 0 until it is prepared. */
    public int getDuration() {
        return durationMs;
    }

    public void play() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::play);
            return;
        }
        if (released || source == null) {
            return;
        }
        playWhenReady = true;
        if (prepared) {
            startClock();
            return;
        }
        if (preparing) {
            return;
        }
        preparing = true;
        callback.onPrepare(this);
        final StrategySource opening = source;
        new Thread(() -> {
            Error error = open(opening);
            handler.post(() -> onOpened(error));
        }, "TTVideoEngine-open").start();
    }

    public void pause() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::pause);
            return;
        }
        playWhenReady = false;
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            callback.onPlaybackStateChanged(this, 2);
        }
    }

    public void stop() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::stop);
            return;
        }
        playWhenReady = false;
        boolean wasPlaying = playing;
        playing = false;
        handler.removeCallbacks(tick);
        positionMs = 0;
        if (prepared || wasPlaying) {
            callback.onPlaybackStateChanged(this, 0);
        }
    }

    public void releaseAsync() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        callback = NO_CALLBACK;
        videoInfoListener = null;
    }

    /** Seeks to a position in ms; before the video is prepared, playback starts there. */
    public void seekTo(int ms, SeekCompletionListener listener) {
        if (!prepared) {
            pendingSeekMs = ms;
        } else {
            positionMs = Math.max(0, Math.min(ms, durationMs));
            completed = false;
        }
        if (listener != null) {
            handler.post(() -> listener.onCompletion(true));
        }
    }

    /** MD5 of the text, as 32 lowercase hex digits. */
    public static String computeMD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Runs on the worker thread: null when the source can be played, else the error. */
    private Error open(StrategySource source) {
        if (source instanceof VidPlayAuthTokenSource) {
            String token = ((VidPlayAuthTokenSource) source).playAuthToken();
            if (source.vid() == null || source.vid().isEmpty() || token == null || token.isEmpty()) {
                return new Error(-499981, "no video id or play token");
            }
            // Every VOD video gets all four resolutions without asking the service, where the
            // SDK's engine learns them from the video's info.
            resolutions = Resolution.values();
            return null;
        }
        DirectUrlSource direct = (DirectUrlSource) source;
        if (direct.items().isEmpty() || direct.items().get(0).url() == null) {
            return new Error(-499982, "no url");
        }
        String url = direct.items().get(0).url();
        try (InputStream in = openStream(url)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                total += n;
            }
            if (total == 0) {
                return new Error(-499983, "empty media: " + url);
            }
            return null;
        } catch (Exception e) {
            return new Error(-499984, "cannot open " + url + ": " + e.getMessage());
        }
    }

    private static InputStream openStream(String url) throws Exception {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            return connection.getInputStream();
        }
        return new FileInputStream(new File(url.startsWith("file://") ? url.substring("file://".length()) : url));
    }

    private void onOpened(Error error) {
        preparing = false;
        if (released) {
            return;
        }
        if (error != null) {
            playWhenReady = false;
            callback.onLoadStateChanged(this, 3);
            callback.onPlaybackStateChanged(this, 3);
            callback.onError(error);
            return;
        }
        prepared = true;
        // Every video gets the fixed 30 s length, where the SDK's engine takes the length from the
        // media.
        durationMs = MEDIA_DURATION_MS;
        if (source instanceof VidPlayAuthTokenSource && videoInfoListener != null) {
            videoInfoListener.onFetchedVideoInfo(new VideoModel(source.vid(), resolutions));
        }
        callback.onPrepared(this);
        callback.onLoadStateChanged(this, 1);
        if (pendingSeekMs >= 0) {
            positionMs = Math.max(0, Math.min(pendingSeekMs, durationMs));
            pendingSeekMs = -1;
        }
        if (playWhenReady) {
            startClock();
        }
    }

    private void startClock() {
        if (playing || released) {
            return;
        }
        if (completed) {
            completed = false;
            positionMs = 0;
        }
        playing = true;
        callback.onPlaybackStateChanged(this, 1);
        if (!rendered) {
            rendered = true;
            callback.onRenderStart(this);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void onTick() {
        if (!playing) {
            return;
        }
        // The position comes from a timer, not from decoded frames: at speed 1.0 it gains 500 ms a
        // tick, at 1.5 it gains 750, and it stops at the length.
        positionMs = Math.min(durationMs, positionMs + (int) (TICK_MS * speed));
        callback.onCurrentPlaybackTimeUpdate(this, positionMs);
        // Buffering is reported full on every tick because nothing is buffered here.
        callback.onBufferingUpdate(this, 100);
        if (positionMs >= durationMs) {
            playing = false;
            completed = true;
            callback.onPlaybackStateChanged(this, 0);
            callback.onCompletion(this);
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
    }
}
