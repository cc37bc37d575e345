// Stand-in for the short-play SDK's detail page (com.bytedance.sdk.shortplay: ShortPlayFragment), which Maven Central does not serve.
package com.bytedance.sdk.shortplay.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ss.ttvideoengine.Resolution;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page of a drama: a plain player that decodes nothing. It shows the episode's title
 * and the drama's cover, and while it plays a clock advances the position (500 ms a tick, times
 * the speed) up to the episode's length (EPISODE_DURATION_MS), reporting start, progress,
 * completion and episode changes to the listener; after an episode it goes on to the next one
 * unless it plays a single item. It plays while resumed, unless paused or stopped by the host or a
 * tap, and loads the episodes first when the drama came without them.
 */
public class ShortPlayFragment extends Fragment {
    /** the length of every episode: there is no media to take it from */
    public static final int EPISODE_DURATION_MS = 30_000;
    private static final int TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private final Runnable immersive = this::enterImmersiveMode;
    private ShortPlay shortPlay;
    private PSSDK.DetailPageConfig config = new PSSDK.DetailPageConfig();
    private PSSDK.DetailPageListener listener;
    private final List<View> controlViews = new ArrayList<>();

    private int index = 1;
    private int positionMs;
    private float speed = 1.0f;
    private Resolution resolution = Resolution.SuperHigh;
    private boolean playing;
    private boolean started;
    private boolean heldByHost;
    private boolean isImmersive;
    private boolean loadingDetail;

    private ImageView coverView;
    private TextView titleView;
    private ProgressBar progressBar;

    void setup(ShortPlay shortPlay, PSSDK.DetailPageConfig config, PSSDK.DetailPageListener listener) {
        this.shortPlay = shortPlay;
        this.config = config;
        this.listener = listener;
        this.index = Math.max(1, config.startIndex);
        this.positionMs = Math.max(0, config.startSeconds) * 1000;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        coverView = new ImageView(inflater.getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(inflater.getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(config.hideTitle ? View.GONE : View.VISIBLE);
        titleView.setOnClickListener(v -> {
            if (listener != null && listener.onCloseClicked() && getActivity() != null) {
                getActivity().finish();
            }
        });
        bottom.addView(titleView);
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(EPISODE_DURATION_MS);
        progressBar.setVisibility(config.showProgressBar ? View.VISIBLE : View.GONE);
        bottom.addView(progressBar);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (listener != null && listener.onObtainPlayerControlViews() != null) {
            for (View view : listener.onObtainPlayerControlViews()) {
                controlViews.add(view);
                root.addView(view);
            }
        }
        root.setOnClickListener(v -> {
            if (playing) {
                heldByHost = true;
                pausePlay();
            } else {
                startPlay();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shortPlay == null) {
            return;
        }
        Glide.with(this).load(shortPlay.coverImage).into(coverView);
        if (hasEpisodes()) {
            showEpisode(index, positionMs / 1000);
        } else {
            loadDetail(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasEpisodes() && !heldByHost && !playing && (listener == null || !listener.isNeedBlock(shortPlay, index))) {
            startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean held = heldByHost;
        pausePlay();
        heldByHost = held;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        controlViews.clear();
        super.onDestroyView();
    }

    public void startPlay() {
        heldByHost = false;
        if (!hasEpisodes() || playing || getView() == null) {
            return;
        }
        playing = true;
        if (!started) {
            started = true;
            setLoading(false);
            if (listener != null) {
                listener.onPlayStart(shortPlay, index);
            }
        }
        if (listener != null) {
            listener.onPlayStateChanged(shortPlay, index, 1);
        }
        handler.postDelayed(tick, TICK_MS);
        scheduleImmersiveMode();
    }

    public void pausePlay() {
        heldByHost = true;
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(immersive);
        if (listener != null) {
            listener.onPlayStateChanged(shortPlay, index, 2);
        }
    }

    public void stopPlay() {
        heldByHost = true;
        boolean wasPlaying = playing;
        playing = false;
        started = false;
        positionMs = 0;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(immersive);
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (wasPlaying && listener != null) {
            listener.onPlayStateChanged(shortPlay, index, 0);
        }
    }

    /** Plays episode index (1-based) from its start. */
    public void startPlayIndex(int index) {
        if (!hasEpisodes()) {
            return;
        }
        stopPlay();
        showEpisode(Math.max(1, Math.min(index, episodeCount())), 0);
        startPlay();
    }

    public void setCurrentPlayTimeSeconds(int seconds) {
        positionMs = Math.max(0, Math.min(seconds * 1000, EPISODE_DURATION_MS));
        if (progressBar != null) {
            progressBar.setProgress(positionMs);
        }
    }

    /** The clock runs the same at every resolution; the choice is kept for the episodes to come. */
    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setVideoSpeed(float speed) {
        this.speed = speed;
    }

    /** Makes sure the episodes are known, so the page can start at once. */
    public void preLoadVideo(PSSDK.ActionResultListener actionResultListener) {
        if (hasEpisodes()) {
            actionResultListener.onSuccess();
        } else {
            loadDetail(actionResultListener);
        }
    }

    public void requestStopImmersiveMode() {
        if (isImmersive) {
            isImmersive = false;
            if (listener != null) {
                listener.onExitImmersiveMode();
            }
        }
        scheduleImmersiveMode();
    }

    private boolean hasEpisodes() {
        return shortPlay != null && shortPlay.episodes != null && !shortPlay.episodes.isEmpty();
    }

    private int episodeCount() {
        return shortPlay.episodes.size();
    }

    private void loadDetail(@Nullable PSSDK.ActionResultListener actionResultListener) {
        if (loadingDetail) {
            return;
        }
        loadingDetail = true;
        setLoading(true);
        PSSDK.requestDramaDetail(shortPlay.id, new PSSDK.DetailResultListener() {
            @Override
            public void onFail(PSSDK.ErrorInfo errorInfo) {
                loadingDetail = false;
                setLoading(false);
                showErrorPage(true);
                if (listener != null) {
                    listener.onPlayFailed(errorInfo);
                }
                if (actionResultListener != null) {
                    actionResultListener.onFail(errorInfo);
                }
            }

            @Override
            public void onSuccess(ShortPlay detail) {
                loadingDetail = false;
                shortPlay.episodes = detail.episodes;
                if (!hasEpisodes()) {
                    onFail(new PSSDK.ErrorInfo(-3, "the drama has no episodes"));
                    return;
                }
                showErrorPage(false);
                if (getView() != null) {
                    showEpisode(index, positionMs / 1000);
                    if (isResumed() && !heldByHost && (listener == null || !listener.isNeedBlock(shortPlay, index))) {
                        startPlay();
                    }
                }
                if (actionResultListener != null) {
                    actionResultListener.onSuccess();
                }
            }
        });
    }

    private void showEpisode(int index, int seconds) {
        this.index = Math.min(index, episodeCount());
        this.started = false;
        setCurrentPlayTimeSeconds(seconds);
        titleView.setText(String.format("%s (%s)", shortPlay.title, this.index));
        if (listener != null) {
            listener.onEpisodeChanged(shortPlay, this.index);
        }
        for (View view : controlViews) {
            if (view instanceof PSSDK.IControlView) {
                ((PSSDK.IControlView) view).bindItemData(this, shortPlay, this.index);
            }
            if (view instanceof PSSDK.IControlStatusView) {
                PSSDK.IControlStatusView statusView = (PSSDK.IControlStatusView) view;
                statusView.setCurrentStatus(shortPlay, this.index, statusView.getCurrentStatus(shortPlay, this.index), new PSSDK.StatusExtraInfo(false));
                view.setOnClickListener(v -> {
                    PSSDK.ControlStatus status = statusView.onClicked(shortPlay, this.index, statusView.getCurrentStatus(shortPlay, this.index));
                    statusView.setCurrentStatus(shortPlay, this.index, status, new PSSDK.StatusExtraInfo(true));
                });
            }
        }
    }

    private void setLoading(boolean loading) {
        for (View view : controlViews) {
            if (view instanceof PSSDK.IControlLoadingView) {
                view.setVisibility(loading ? View.VISIBLE : View.GONE);
                if (loading) {
                    ((PSSDK.IControlLoadingView) view).startAnimating();
                } else {
                    ((PSSDK.IControlLoadingView) view).stopAnimating();
                }
            }
        }
    }

    private void showErrorPage(boolean show) {
        for (View view : controlViews) {
            if (view instanceof PSSDK.IControlView && ((PSSDK.IControlView) view).getControlViewType() == PSSDK.ControlViewType.ERROR_PAGE) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void scheduleImmersiveMode() {
        handler.removeCallbacks(immersive);
        if (playing && config.immersiveMs > 0) {
            handler.postDelayed(immersive, config.immersiveMs);
        }
    }

    private void enterImmersiveMode() {
        if (playing && !isImmersive) {
            isImmersive = true;
            if (listener != null) {
                listener.onEnterImmersiveMode();
            }
        }
    }

    private void onTick() {
        if (!playing) {
            return;
        }
        // The position comes from this clock, not from decoded media as in the SDK. At speed 1.5
        // each 500 ms tick adds 750 ms, so a 30 000 ms episode ends after 40 ticks, about 20 s of
        // real time.
        positionMs = Math.min(EPISODE_DURATION_MS, positionMs + (int) (TICK_MS * speed));
        progressBar.setProgress(positionMs);
        if (listener != null) {
            listener.onProgressChange(shortPlay, index, positionMs / 1000, EPISODE_DURATION_MS / 1000);
        }
        if (positionMs < EPISODE_DURATION_MS) {
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        playing = false;
        handler.removeCallbacks(immersive);
        if (listener != null) {
            listener.onPlayStateChanged(shortPlay, index, 0);
            listener.onPlayCompleted(shortPlay, index);
        }
        if (!config.playSingleItem && index < episodeCount() && getView() != null) {
            showEpisode(index + 1, 0);
            if (listener == null || !listener.isNeedBlock(shortPlay, index)) {
                startPlay();
            }
        }
    }
}
