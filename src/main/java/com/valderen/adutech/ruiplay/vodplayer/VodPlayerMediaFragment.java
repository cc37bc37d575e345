/*
 * Plays one episode of a drama through TTVideoEngine inside a paged player and reports
 * preparation, progress, play state and errors to two listeners. The engine is built lazily:
 * onResume posts true to a LiveData whose view-lifecycle observer calls checkVodPlayer when no
 * engine exists. That call reads the episode from the parent VideoPlayFragment, starts a subtitle
 * fetch, and either plays a finished local download directly or requests a play token and builds
 * the engine in initVideoInfo. setActiveFragment, clicks and the parent drive startPlay and
 * pausePlay, which keep isPlaying, subtitle updates and the immersive-mode counters in step. The
 * engine callback feeds positions to subtitles and listeners, enters immersive mode after a run of
 * playback-time updates, and reports and uploads failures.
 */
package com.valderen.adutech.ruiplay.vodplayer;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.ss.texturerender.VideoSurface;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineCallback;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.source.VidPlayAuthTokenSource;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenVodTokenVo;
import com.valderen.adutech.config.http.setvice.DramaVodPlayerService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.DeviceSecurityCheckerUtil;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruiplay.base.RuiFragment;
import com.valderen.adutech.ruiplay.vodplayer.manager.PlaybackStateManager;
import com.valderen.adutech.ruiplay.vodplayer.manager.SubtitleManager;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DownloadSdk;

public class VodPlayerMediaFragment extends RuiFragment {
    private static final String TAG = "VodPlayerMediaFragment_ruiplay";
    /**
     * Combines two inputs, whether the fragment is resumed (set in onResume and onPause) and
     * whether play was last requested (set in startPlay and pausePlay); onRenderStart asks it
     * shouldActuallyPlay when this page is not the active one.
     */
    private final PlaybackStateManager playbackStateManager = new PlaybackStateManager();
    /**
     * Host listener for ads, progress, play state and immersive mode; null when none was passed to
     * init, and every use checks for that.
     */
    private RuiInterface.DramaDetailPageListener dramaDetailPageListener;
    private SurfaceView svRuiplayMedia;
    private TextureView tvRuiplayMedia;
    private TextView tvRuiplaySubTitle;
    /**
     * Listener toward the parent for preparing, play, pause, progress, failures and resolution
     * lists; may be null, and every use checks.
     */
    private VideoPlayFragment.playListener playListener;
    /**
     * Refreshed from the parent by getVideosVo on each checkVodPlayer; episodeVo is the entry that
     * mIndex selects from it.
     */
    private ValdeRenNewDetailVo mValdeRenNewDetailVo;
    private ValdeRenNewDetailVo.EpisodeVo episodeVo;
    /**
     * The file of the finished download of the episode, or null to play it from the VOD service.
     */
    private String downloadPath;
    /**
     * One-based position of the episode: 1 selects getEpisodes().get(0), and onCompletion reports
     * mIndex - 1 to the parent.
     */
    private int mIndex = 0;
    /**
     * Seconds to seek to when an engine is built; init sets it, and setResolution overwrites it
     * with the current position before rebuilding.
     */
    private int startTimeSeconds = 0;
    /**
     * The resolution the user chose, applied to each engine built; null until one is chosen.
     */
    private BaseResolution resolution;
    /**
     * Current engine, null until checkVodPlayer builds one and again after release;
     * performSafeActions builds only while it is null.
     */
    private TTVideoEngine ttVideoEngine;
    /**
     * Counts positive playback-time updates since the last reset; once it reaches 5, the next
     * update enters immersive mode.
     */
    private int immersiveModeCount = 0;
    private boolean immersiveMode = false;
    /**
     * Starts true, so subtitles that arrive before any pause begin updating at once; the click
     * listener toggles between pausePlay and startPlay on it.
     */
    private boolean isPlaying = true;
    /**
     * Cleared by onRenderStart or onError; until then clicks on the video are ignored.
     */
    private boolean isLoading = true; // 加载状态标志
    /**
     * Set by pausePlayNoState; while set, startPlay also calls playListener.play() and the next
     * onPlaybackStateChanged is not forwarded, and that callback clears it.
     */
    private boolean isNoState = false;
    /**
     * Created with new rather than through a ViewModelProvider, so it lives exactly as long as
     * this fragment object.
     */
    private final RuiPlayMediaViewModel viewModel = new RuiPlayMediaViewModel();
    private SubtitleManager subtitleManager;
    /**
     * Set when the engine reports a stalled load state; the next playable state clears it and
     * reports one onBuffering to the host.
     */
    private boolean isBuffing = false;

    // State tracking flag
    private boolean isActiveFragment = false;

    /**
     * 从配置中应用字幕样式
     */
    private void applySubtitleStyleFromConfig() {
        // Reads a JSON style string from the drama detail for font size, color and position,
        // defaulting to 16, white and 60. It runs only from the subtitle fetch's success callback,
        // after setSubtitleData and after subtitleManager was checked non-null.
        if (mValdeRenNewDetailVo == null || mValdeRenNewDetailVo.getSubtitleStyle() == null) {
            return;
        }

        try {
            JSONObject styleConfig = new JSONObject(mValdeRenNewDetailVo.getSubtitleStyle());

            // 解析字体大小
            int fontSize = 16; // 默认值
            // isNull is true for a missing key and for JSON null alike, so both keep the default.
            // getString also converts numbers, so "font": 18 and "font": "18" both give 18, while
            // a non-numeric font or hight throws into the outer catch and no part of the style is
            // applied.
            if (!styleConfig.isNull("font")) {
                fontSize = Integer.parseInt(styleConfig.getString("font"));
            }

            // 解析字体颜色
            int fontColor = 0xFFFFFFFF; // 默认白色
            if (!styleConfig.isNull("color")) {
                String colorStr = styleConfig.getString("color");
                // A bad color only falls back to white here; the other values are still applied.
                try {
                    // 支持 #RRGGBB 和 #AARRGGBB 格式
                    fontColor = Color.parseColor(colorStr);
                } catch (Exception e) {
                    Log.e(TAG, "Parse color error", e);
                }
            }

            // 解析位置（hight字段）
            int position = 60; // 默认值
            if (!styleConfig.isNull("hight")) {
                position = Integer.parseInt(styleConfig.getString("hight"));
            }

            // 应用样式到 SubtitleManager
            subtitleManager.setSubtitleStyle(fontColor, fontSize, 0, position);

        } catch (Exception e) {
            Log.e(TAG, "Apply subtitle style error: " + e.getMessage(), e);
        }
    }

    /**
     * Copies the parent's current speed onto the engine, or BaseSpeed.SPEED_100X when there is no
     * parent. It does nothing while no engine exists, which is why initVideoInfo calls it only
     * after building one.
     */
    private void applyVideoSpeed() {
        VideoPlayFragment fragment = (VideoPlayFragment) getParentFragment();
        if (fragment != null) {
            setVideoSpeed(fragment.getCurrentSpeed());
        } else {
            setVideoSpeed(BaseSpeed.SPEED_100X);
        }
    }

    /**
     * Refreshes the drama detail and episode from the parent, then looks for a local download.
     * With 5 episodes, mIndex 3 selects get(2), while 0 or 6 only logs and leaves episodeVo as it
     * was; a null parent leaves both fields as they were.
     */
    private boolean getVideosVo() {
        // Get parent fragment
        VideoPlayFragment fragment = (VideoPlayFragment) getParentFragment();
        Log.e(TAG, "getVideosVo parentFragment:" + (fragment != null));

        if (fragment != null) {
            // Get the corresponding episode using current index
            mValdeRenNewDetailVo = fragment.getDramaNewDetail();
            Log.e(TAG, "getVideosVo mValdeRenNewDetailVo:" + (mValdeRenNewDetailVo != null));

            if (mValdeRenNewDetailVo != null) {
                Log.e(TAG, "getVideosVo mIndex:" + mIndex + " mValdeRenNewDetailVo.getEpisodes().size:" + mValdeRenNewDetailVo.getEpisodes().size());
                if (mIndex > 0 && mIndex <= mValdeRenNewDetailVo.getEpisodes().size()) {
                    episodeVo = mValdeRenNewDetailVo.getEpisodes().get(mIndex - 1);
                    Log.e(TAG, "getVideosVo episodeVo:" + (episodeVo != null));
                } else {
                    Log.e(TAG, "Invalid index: " + mIndex + ", episodes size: " + mValdeRenNewDetailVo.getEpisodes().size());
                }
            } else {
                Log.e(TAG, "mValdeRenNewDetailVo is null");
            }
        } else {
            Log.e(TAG, "parentFragment is null");
        }
        // True when the episode has a finished download: it then plays from downloadPath through
        // the direct-URL source.
        DownloadVideoBean download = mValdeRenNewDetailVo == null || episodeVo == null ? null
                : DownloadSdk.getInstance().findDownloadBean(Long.parseLong(mValdeRenNewDetailVo.getDramaId()), episodeVo.getEpisodeNumber());
        // A bean in any status other than 2, or no bean at all, sets downloadPath to null, so the
        // episode goes through the token request.
        downloadPath = download != null && download.getDownloadStatus() == 2 ? download.getLocalPath() : null;
        return downloadPath != null;
    }

    private void handlePlaybackAfterActivation() {
        // Runs one main-loop pass after setActiveFragment has already called startPlay, so the
        // active and visible state is checked again because the page may have moved on meanwhile.
        // When both listeners exist and the parent asks to block, it pauses and lets the host show
        // an ad, resuming only from the ad callback. Otherwise it calls startPlay again.
        Log.e(TAG, "setActiveFragment strategy dramaDetailPageListener:" + (dramaDetailPageListener != null) + " playListener:" + (playListener != null) + " index:" + mIndex);

        if (!isActiveFragment()) {
            Log.w(TAG, "Fragment is not active anymore, skipping playback handling");
            return;
        }

        if (!isFragmentVisible()) {
            Log.w(TAG, "Fragment is not visible, skipping playback handling");
            return;
        }

        if (dramaDetailPageListener != null && playListener != null) {
            boolean isNeedBlock = playListener.isNeedBlock();
            Log.i(TAG, "ExoPlayerMediaFragment strategy isNeedBlock:" + isNeedBlock + " mIndex:" + mIndex);
            if (isNeedBlock) {
                pausePlay();
                dramaDetailPageListener.showAdIfNeed(mValdeRenNewDetailVo, RuiDrama.DRAMA_RUIPLAY, mIndex, () -> {
                    Log.w(TAG, "ExoPlayerMediaFragment strategy showAdIfNeed mindex:" + mIndex);
                    startPlay(); // Start playback
                });
            } else {
                startPlay(); // Start playback
            }
        } else {
            startPlay(); // Start playback
        }
    }

    private boolean isFragmentVisible() {
        // True only when the fragment is added, not hidden, visible by user hint and has a view;
        // any false value stops handlePlaybackAfterActivation.
        return isAdded() &&
                !isHidden() &&
                getUserVisibleHint() &&
                getView() != null;
    }

    private void initVideoInfo(String vid, String token, boolean isDownload) {
        // Builds and starts the engine for one source: vid is the file id, and token is either a
        // play auth token or, when isDownload is true, the local file path used as the URL.
        // Nothing happens without an activity. Any exception is logged and swallowed, and
        // ttVideoEngine keeps whatever engine was assigned before the failing step.
        Log.i(TAG, "initVideoInfo");
        try {
            if (getActivity() != null) {
                Log.e(TAG, "==============episodeVo:" + episodeVo.toString());
                // A new engine on every call. An engine still held from an earlier call, such as
                // one built by an earlier token response, is released first.
                if (ttVideoEngine != null) {
                    ttVideoEngine.releaseAsync();
                }
                ttVideoEngine = new TTVideoEngine(getActivity(), 0);
                // Turns the engine's supported resolutions into BaseResolution values through
                // their video-type string form and hands the list to playListener, so the parent
                // can offer the choices. A null model skips the report.
                ttVideoEngine.setVideoInfoListener(new VideoInfoListener() {
                    @Override
                    public boolean onFetchedVideoInfo(VideoModel videoModel) {
                        Log.v(TAG, "onFetchedVideoInfo " + videoModel);
                        if (videoModel == null) {
                            return false;
                        }
                        Resolution[] resolutions = ttVideoEngine.supportedResolutionTypes();
                        ArrayList<BaseResolution> list = new ArrayList<>();
                        for (Resolution resolution : resolutions) {
                            Log.e(TAG, "onFetchedVideoInfo resolution:" + resolution.toString(VideoRef.TYPE_VIDEO));
                            list.add(BaseResolution.forString(resolution.toString(VideoRef.TYPE_VIDEO)));
                        }
                        if (playListener != null) {
                            playListener.onFetchedVideoInfo(list);
                        }
                        return false;
                    }
                });

                // The listener reads the ttVideoEngine field when it is called, so it feeds
                // whichever engine is current at that moment. Returning true from
                // onSurfaceTextureDestroyed lets the TextureView release the SurfaceTexture
                // itself.
                tvRuiplayMedia.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                        if (ttVideoEngine != null) {
                            ttVideoEngine.setSurface(new Surface(surface));
                        }
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

                    }
                });
                ttVideoEngine.setDisplayMode(svRuiplayMedia, 0);
                ttVideoEngine.setSurfaceHolder(svRuiplayMedia.getHolder());
                ttVideoEngine.setVideoEngineCallback(videoEngineCallback);
                ttVideoEngine.setIntOption(602, 1000);
                ttVideoEngine.setIntOption(12, 10);
                ttVideoEngine.setIntOption(184, 0);
                ttVideoEngine.setIntOption(28, 0);
                // A resolution chosen through setResolution lasts across rebuilds because the
                // field is applied here to every new engine; with none chosen, no resolution is
                // configured.
                if (resolution != null) {
                    ttVideoEngine.configResolution(Resolution.forString(resolution.getResolution()));
                }
                Log.i(TAG, "init index:" + mIndex + " videoName:" + vid + "  isDownload:" + isDownload);
                if (isDownload) {
                    // For a local file the cache key is the MD5 of the path, so the same file
                    // always maps to the same key.
                    String cacheKey = TTVideoEngine.computeMD5(token);
                    Log.i(TAG, "initVideoInfo  vid:" + vid + "  cacheKey:" + cacheKey);
                    DirectUrlSource directUrlSource = new DirectUrlSource.Builder()
                            .setVid(vid)
                            .addItem(new DirectUrlSource.UrlItem.Builder()
                                    .setUrl(token)
                                    .setCacheKey(cacheKey)
                                    .build())
                            .build();
                    ttVideoEngine.setStrategySource(directUrlSource);
                } else {
                    // Online playback: the engine resolves vid with the play auth token returned
                    // by getVideoTokenByVid.
                    VidPlayAuthTokenSource vidPlayAuthTokenSource = new VidPlayAuthTokenSource.Builder()
                            .setVid(vid)
                            .setPlayAuthToken(token)
                            .build();
                    ttVideoEngine.setStrategySource(vidPlayAuthTokenSource);
                }
                // Runs before play so playback starts at the saved position. seekTo multiplies by
                // 1000, so startTimeSeconds is passed on as seconds: 12 starts playback at
                // 12000 ms.
                seekTo(startTimeSeconds);
                // Plays at once even on a page that is not active; onRenderStart later decides
                // whether the play callbacks reach the listeners.
                startPlay();
                applyVideoSpeed();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Create new instance of VodPlayerMediaFragment
     *
     * @param index                   Video index
     * @param startTimeSeconds        Start position, in seconds
     * @param playListener            Play listener
     * @param dramaDetailPageListener Drama detail page listener
     * @return VodPlayerMediaFragment instance, or null if init fails
     */
    public static VodPlayerMediaFragment newInstance(int index, int startTimeSeconds,
                                                     VideoPlayFragment.playListener playListener, RuiInterface.DramaDetailPageListener dramaDetailPageListener) {
        // Stores the index and start time in the arguments Bundle and, through init, in fields. No
        // engine is created here; that waits for the first onResume.
        Log.i(TAG, "ExoPlayerMediaFragment newInstance index:" + index);
        VodPlayerMediaFragment fragment = new VodPlayerMediaFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("start_time", startTimeSeconds);
        fragment.setArguments(args);

        try {
            fragment.init(index, startTimeSeconds, playListener, dramaDetailPageListener);
            return fragment;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage(), e);
            return null;
        }
    }

    private void performSafeActions() {
        // Called from the LiveData observer after each onResume; it builds the engine only when
        // none exists, so resuming a page that already has one rebuilds nothing.
        Log.i(TAG, "performSafeActions getParentFragment:" + (getParentFragment() != null));

        if (ttVideoEngine == null) {
            checkVodPlayer();
        }
    }

    public static void setupPlayerRatio(View view) {
        // Sizes view to the largest 9:16 portrait box inside its parent, posted so that it runs
        // after the parent is laid out. Parent 1080x2400 gives height 1080*16/9 = 1920, which
        // fits, so 1080x1920; parent 1080x1800 gives 1920 > 1800, so height 1800 and width
        // 1800*9/16 = 1012 after truncation. No parent, a detached view or a zero parent size
        // leave the view untouched.
        if (view == null || view.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();

        parent.post(() -> {
            if (!view.isAttachedToWindow()) return;

            int containerW = parent.getWidth();
            int containerH = parent.getHeight();

            if (containerW <= 0 || containerH <= 0) {
                Log.w(TAG, "Invalid parent dimensions");
                return;
            }

            int finalW = containerW;
            int finalH = (int) (containerW * 16f / 9f);

            if (finalH > containerH) {
                finalH = containerH;
                finalW = (int) (containerH * 9f / 16f);
            }

            if (finalW > 0 && finalH > 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = finalW;
                params.height = finalH;
                view.setLayoutParams(params);
            } else {
                Log.w(TAG, "Invalid calculated dimensions");
            }
        });
    }

    public void checkVodPlayer() {
        // Entry point for loading: it reports preparing, resolves the episode, starts the subtitle
        // fetch alongside, then either plays the download at once or requests a token and builds
        // the engine on success. Without an episode it reports failure straight away. Every call
        // can build a new engine, because initVideoInfo releases any previous one.
        if (playListener != null) playListener.onPreparing();
        boolean isDownload = getVideosVo();
        Log.i(TAG, "checkVodPlayer isDownload:" + isDownload);
        if (episodeVo != null) {

            // 获取字幕配置
            List<ValdeRenNewDetailVo.SubtitleTrackVo> subtitles = episodeVo.getSubtitleTracks();
            if (!subtitles.isEmpty()) {
                ValdeRenNewDetailVo.SubtitleTrackVo firstSubtitle = subtitles.get(0);
                if (firstSubtitle.getLabel() != null) {
                    DramaVodPlayerService dramaVodPlayerService = new DramaVodPlayerService();
                    dramaVodPlayerService.getSubTitleByUrl(firstSubtitle.getLabel(), new HttpCallback<String>() {
                        @Override
                        public void error(Throwable t) {
                            Log.e(TAG, "getSubTitleByUrl error t:" + t.getMessage(), t);
                        }

                        @Override
                        public void success(String result, boolean isCache) {
                            Log.i(TAG, "getSubTitleByUrl success");
                            if (subtitleManager != null) {
                                subtitleManager.setSubtitleData(result);
                                applySubtitleStyleFromConfig();
                                if (isPlaying) {
                                    subtitleManager.setSubtitleEnabled(true);
                                    subtitleManager.startSubtitleUpdate();
                                }
                            }
                        }
                    });
                }
            }

            // A finished download skips the token request and passes the local path where
            // initVideoInfo expects the token.
            if (isDownload) {
                initVideoInfo(episodeVo.getFileId(), downloadPath, true);
                return;
            }
            DramaVodPlayerService dramaVodPlayerService = new DramaVodPlayerService();
            // Asynchronous. The engine is built only on success, and an error is logged and
            // reported through onPlayFailed.
            dramaVodPlayerService.getVideoTokenByVid(episodeVo.getFileId(), new HttpCallback<ValdeRenVodTokenVo>() {
                @Override
                public void error(Throwable t) {
                    Log.e(TAG, "getVideoTokenByVid error t:" + t.getMessage(), t);
                    // OkHttp calls back on its own thread, and onPlayFailed changes views.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (playListener != null)
                            playListener.onPlayFailed(new RuiInterface.ErrorInfo(-9999, "初始化播放器失败,请检查网络"));
                    });
                }

                @Override
                public void success(ValdeRenVodTokenVo result, boolean isCache) {
                    Log.e(TAG, "getVideoTokenByVid success token:" + (result.getToken() != null));
                    // isDownload is false on this path, so the token goes into the auth-token
                    // source.
                    initVideoInfo(episodeVo.getFileId(), result.getToken(), isDownload);
                }
            });
        } else {
            if (playListener != null)
                playListener.onPlayFailed(new RuiInterface.ErrorInfo(-9999, "初始化播放器失败,请检查网络"));
        }
    }

    public void init(int index, int startTimeSeconds, VideoPlayFragment.playListener playListener,
                     RuiInterface.DramaDetailPageListener dramaDetailPageListener) {
        // Only fields are set, so calling it again replaces the listeners and position without
        // touching an existing engine.
        Log.i(TAG, "init index:" + index);
        this.playListener = playListener;
        this.mIndex = index;
        this.startTimeSeconds = startTimeSeconds;
        this.dramaDetailPageListener = dramaDetailPageListener;
    }

    @Override
    public boolean isActiveFragment() {
        return isActiveFragment;
    }

    @Override
    public boolean isPreloaded() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creates a fresh SubtitleManager for this view, sizes the container and wires the click
        // listener. The observer is tied to the view lifecycle, so a recreated view registers a
        // new one, which receives the last posted value once it is active.
        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.ruiplay_vodplayer_ruiplay_media, container, false);
        FrameLayout videoContainer = view.findViewById(R.id.ruiplay_vodplayer_rl_video_container);

        svRuiplayMedia = view.findViewById(R.id.ruiplay_vodplayer_sv_ruiplay_media);
        tvRuiplayMedia = view.findViewById(R.id.ruiplay_vodplayer_tv_ruiplay_media);
        tvRuiplaySubTitle = view.findViewById(R.id.ruiplay_vodplayer_tv_ruiplay_sub_title);
        subtitleManager = new SubtitleManager(tvRuiplaySubTitle);
        setupPlayerRatio(videoContainer);
        svRuiplayMedia.setOnClickListener(new PlayerClickListener(this));
        this.viewModel.getShouldExecute().observe(getViewLifecycleOwner(), new ViewModelObserver(this));

        return view;
    }

    @Override
    public void onDestroy() {
        // Engine and subtitle release happen here, once for the fragment, and not when only the
        // view is destroyed.
        Log.i(TAG, "onDestroy");
        release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        try {
            // Clearing the reference makes the click listener's svRuiplayMedia check fail, so a
            // listener still holding this fragment neither pauses nor starts playback.
            svRuiplayMedia = null;
        } catch (Exception e) {
            Log.e(TAG, "Error in onDestroyView: " + e.getMessage(), e);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The manager is told before pausing, so a render start arriving after this point sees the
        // fragment as inactive.
        playbackStateManager.setFragmentActive(false);
        pausePlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        playbackStateManager.setFragmentActive(true);
        Log.i(TAG, "onResume mIndex:" + mIndex);
        // postValue delivers on the main thread to the view-lifecycle observer, which builds the
        // engine if none exists.
        this.viewModel.triggerExecution();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void pausePlay() {
        // Full pause: it records that play is not wanted, pauses the engine and subtitles, and
        // tells both listeners, passing play state 2 to the host. pausePlayNoState is the variant
        // that tells neither the manager nor playListener.
        playbackStateManager.setUserRequestedPlay(false);
        Log.i(TAG, "RuiPlayMediaFragment pause");
        if (ttVideoEngine != null) {
            ttVideoEngine.pause();
        }
        isPlaying = false;

        // 停止字幕更新
        if (subtitleManager != null) {
            subtitleManager.stopSubtitleUpdate();
        }

        if (playListener != null) {
            playListener.pause();
        }
        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onExitImmersiveMode();
        }
        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onVideoPlayStateChanged(mValdeRenNewDetailVo, RuiDrama.DRAMA_RUIPLAY, mIndex, 2);
        }
        // Pausing resets the immersive counter, so immersive mode starts again only after a new
        // run of playback-time updates.
        immersiveModeCount = 0;
        immersiveMode = false;
    }

    @Override
    public void pausePlayNoState() {
        // Pauses the engine and subtitles without touching the state manager or playListener, and
        // marks isNoState so the engine's next playback-state change is not forwarded to the host.
        Log.i(TAG, "RuiPlayMediaFragment pausePlayNoState");
        isNoState = true;
        if (ttVideoEngine != null) {
            ttVideoEngine.pause();
        }
        isPlaying = false;

        // 停止字幕更新
        if (subtitleManager != null) {
            subtitleManager.stopSubtitleUpdate();
        }

        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onExitImmersiveMode();
        }
        immersiveModeCount = 0;
        immersiveMode = false;
    }

    @Override
    public void preLoadVideo(RuiInterface.ActionResultListener listener) {
        // On an existing engine it plays and pauses right away, then reports success. With no
        // engine neither onSuccess nor onFail is called.
        Log.e(TAG, "RuiPlayMediaBytedanceFragment preLoadVideo  ttVideoEngine:" + (ttVideoEngine != null));
        try {
            if (ttVideoEngine != null) {
                ttVideoEngine.play();
                ttVideoEngine.pause();
                listener.onSuccess(new RuiInterface.FeedListLoadResult<>());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            listener.onFail(new RuiInterface.ErrorInfo(-9999, "预加载失败"));
        }
    }

    public void prepareVideo() {

    }

    public void release() {
        // Each part is checked for null, so a second call does nothing. Afterwards ttVideoEngine
        // is null, which lets performSafeActions or checkVodPlayer build a new engine.
        if (ttVideoEngine != null) {
            ttVideoEngine.releaseAsync();
            ttVideoEngine = null;
        }

        // 清理字幕管理器
        if (subtitleManager != null) {
            subtitleManager.release();
            subtitleManager = null;
        }
    }

    @Override
    public void reloadVideo() {
        // Rebuild path used by setResolution: release, then a new SubtitleManager if the view
        // still exists, then checkVodPlayer. Without a view subtitleManager stays null, so no
        // subtitles are shown for the new engine. The new engine seeks to startTimeSeconds as init
        // or setResolution last set it.
        Log.i(TAG, "RuiPlayMediaFragment reloadVideo ttVideoEngine:" + (ttVideoEngine != null));
        release();
        if (getView() != null && tvRuiplaySubTitle != null) {
            subtitleManager = new SubtitleManager(tvRuiplaySubTitle);
        }
        checkVodPlayer();
        isPlaying = true;
        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onExitImmersiveMode();
        }
        immersiveModeCount = 0;
        immersiveMode = false;
    }

    @Override
    public void requestStartImmersiveMode() {
        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onEnterImmersiveMode();
        }
    }

    @Override
    public void requestStopImmersiveMode() {
        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onExitImmersiveMode();
        }
        immersiveMode = false;
        immersiveModeCount = 0;
    }

    public void seekTo(int timeSec) {
        try {
            // Converts seconds to milliseconds, so 12 becomes 12000. With no engine the call
            // throws NullPointerException, which the catch logs, so the seek is dropped; the
            // completion result is ignored.
            Log.i(TAG, "seekTo:" + timeSec);
            ttVideoEngine.seekTo(timeSec * 1000, success -> {
            });
        } catch (Exception e) {
            Log.e(TAG, "seekTo error:" + e.getMessage(), e);
        }
    }

    // 添加状态检查
    @Override
    public void setActiveFragment(boolean isActive) {
        if (isActiveFragment == isActive) return;
        isActiveFragment = isActive;
        Log.i(TAG, "setActiveFragment: " + isActive + " index:" + mIndex);

        // Activation plays at once and posts HandlePlaybackRunnable to run after the current
        // main-loop message, where the ad gate may pause again; deactivation does a full
        // pausePlay.
        if (isActive) {
            // 在主线程中延后处理播放策略，同时立即执行播放
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new HandlePlaybackRunnable(this));
            startPlay();
        } else {
            pausePlay();
        }
    }

    @Override
    public void setBottomExtraViewContent(View customView, RuiFragment.BottomViewType type) {

    }

    @Override
    public void setCurrentPlayTimeSeconds(int timeSeconds) {
        // Seeks the current engine in seconds and leaves startTimeSeconds unchanged.
        seekTo(timeSeconds);
    }

    @Override
    public void setMuted(boolean muted) {
        // Ignored while no engine exists.
        if (ttVideoEngine != null) {
            ttVideoEngine.setIsMute(muted);
        }
    }

    @Override
    public void setResolution(BaseResolution resolution) {
        // A resolution change rebuilds the engine through reloadVideo. The new engine gets the
        // chosen resolution and resumes at the current position.
        this.resolution = resolution;
        if (ttVideoEngine != null) {
            // Milliseconds are truncated to seconds, so 12345 ms becomes 12 and the rebuilt engine
            // resumes at 12000 ms.
            startTimeSeconds = ttVideoEngine.getCurrentPlaybackTime() / 1000;
        }
        reloadVideo();
    }

    @Override
    public void setVideoSpeed(BaseSpeed speed) {
        // Ignored while no engine exists; initVideoInfo calls applyVideoSpeed after building one,
        // so the chosen speed reaches the new engine.
        if (ttVideoEngine != null) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(speed.speed);
            ttVideoEngine.setPlaybackParams(params);
        }
    }

    @Override
    public void startPlay() {
        // Records that play is wanted even when no engine exists yet, so onRenderStart on a
        // visible page lets the callbacks through once the engine renders.
        playbackStateManager.setUserRequestedPlay(true);
        Log.i(TAG, "RuiPlayMediaFragment play ttVideoEngine:" + (ttVideoEngine != null));
        if (ttVideoEngine != null) {
            ttVideoEngine.play();
        }
        isPlaying = true;
        // Subtitles restart only after data has loaded; before that, the fetch callback starts
        // them itself when isPlaying is true.
        if (subtitleManager != null && subtitleManager.hasSubtitles()) {
            subtitleManager.setSubtitleEnabled(true);
            subtitleManager.startSubtitleUpdate();
        }
        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onExitImmersiveMode();
        }
        // After pausePlayNoState, playListener never heard of the pause, so it is told about the
        // play here. The flag itself is cleared by onPlaybackStateChanged, not here.
        if (isNoState) {
            if (playListener != null) {
                playListener.play();
            }
        }
        immersiveModeCount = 0;
        immersiveMode = false;
    }

    @Override
    public void startPlayIndex(int playerIndex) {

    }

    @Override
    public void startPlayIndexAndTimeSeconds(int playIndex, int timeSeconds) {

    }

    @Override
    public void stopPlay() {
        // Stops the engine and tells playListener, but unlike pausePlay it does not update the
        // state manager or send the host a play-state change.
        Log.i(TAG, "RuiPlayMediaFragment stop");
        if (ttVideoEngine != null) {
            ttVideoEngine.stop();
        }
        isPlaying = false;
        if (playListener != null) {
            playListener.stop();
        }
        if (dramaDetailPageListener != null) {
            dramaDetailPageListener.onExitImmersiveMode();
        }
        immersiveModeCount = 0;
        immersiveMode = false;
    }

    // 通知 Fragment 在恢复时执行初始化检查
    public static class RuiPlayMediaViewModel extends ViewModel {
        /**
         * Holds only true once triggered. LiveData keeps the last value, so each new observer gets
         * true on becoming active, and several posts before dispatch arrive as a single change.
         */
        private final MutableLiveData<Boolean> shouldExecute = new MutableLiveData<>();

        public LiveData<Boolean> getShouldExecute() {
            return shouldExecute;
        }

        public void triggerExecution() {
            shouldExecute.postValue(Boolean.TRUE);
        }
    }

    // 点击事件处理
    public static class PlayerClickListener implements View.OnClickListener {
        /**
         * Held weakly, so the listener set on the SurfaceView does not keep the fragment reachable
         * on its own.
         */
        private final WeakReference<VodPlayerMediaFragment> fragmentRef;

        public PlayerClickListener(VodPlayerMediaFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            VodPlayerMediaFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            // Clicks are ignored until the first frame renders or an error arrives.
            if (fragment.isLoading) {
                return;
            }

            // A click during immersive mode only leaves it; the next click then toggles playback.
            if (fragment.immersiveMode) {
                if (fragment.dramaDetailPageListener != null) {
                    fragment.dramaDetailPageListener.onExitImmersiveMode();
                }
                fragment.immersiveModeCount = 0;
                fragment.immersiveMode = false;
            } else {
                if (fragment.svRuiplayMedia != null) {
                    if (fragment.isPlaying) {
                        fragment.pausePlay();
                    } else {
                        fragment.startPlay();
                    }
                }
            }
        }
    }

    // ViewModel 观察者 - 带空值检查
    public static class ViewModelObserver implements Observer<Boolean> {
        private final WeakReference<VodPlayerMediaFragment> fragmentRef;

        public ViewModelObserver(VodPlayerMediaFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean shouldExecute) {
            VodPlayerMediaFragment fragment = fragmentRef.get();
            // Null and false are ignored; only true leads to performSafeActions.
            if (fragment == null || shouldExecute == null) return;

            if (shouldExecute) {
                fragment.performSafeActions();
            }
        }
    }

    // 激活后处理播放的 Handler 任务
    public static class HandlePlaybackRunnable implements Runnable {
        private final WeakReference<VodPlayerMediaFragment> fragmentRef;

        public HandlePlaybackRunnable(VodPlayerMediaFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            VodPlayerMediaFragment fragment = fragmentRef.get();
            // Skips the work when the fragment was collected, removed or detached, or its activity
            // is gone or finishing, between the post and this run.
            if (fragment == null || !fragment.isAdded() || fragment.isDetached() ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            fragment.handlePlaybackAfterActivation();
        }
    }

    /**
     * Receives events from whichever engine is current. Most overrides only log and defer to the
     * interface defaults; the ones with logic drive buffering reports, progress, subtitles,
     * immersive mode, failures and the first-frame notifications.
     */
    private final VideoEngineCallback videoEngineCallback = new VideoEngineCallback() {

        @Nullable
        @Override
        public String getEncryptedLocalTime() {
            Log.i(TAG, "videoEngineCallback getEncryptedLocalTime");
            return VideoEngineCallback.super.getEncryptedLocalTime();
        }

        /**
         * Bitrate predicted by ABR
         *
         * @param mediaType Media type
         * @param bitrate   Bit rate
         */
        @Override
        public void onABRPredictBitrate(int mediaType, int bitrate) {
            Log.i(TAG, "videoEngineCallback onABRPredictBitrate  mediaType:" + mediaType + "  bitrate:" + bitrate);
            VideoEngineCallback.super.onABRPredictBitrate(mediaType, bitrate);
        }

        /**
         * 隔行扫描
         */
        @Override
        public void onAVBadInterlaced(Map error) {
            Log.i(TAG, "videoEngineCallback onAVBadInterlaced");
            VideoEngineCallback.super.onAVBadInterlaced(error);
        }

        /**
         * Notify when buffering ends
         */
        @Override
        public void onBufferEnd(int code) {
            Log.i(TAG, "videoEngineCallback onBufferEnd  code:" + code);
            VideoEngineCallback.super.onBufferEnd(code);
        }

        /**
         * Notify when buffering starts
         */
        @Override
        public void onBufferStart(int reason, int afterFirstFrame, int action) {
            Log.i(TAG, "videoEngineCallback onBufferStart  reason:" + reason + "  afterFirstFrame:" + afterFirstFrame + "  action:" + action);
            VideoEngineCallback.super.onBufferStart(reason, afterFirstFrame, action);
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine engine, int percent) {
            // Buffer progress is reported only for the active page, turned from a percentage into
            // a position: 40 percent of a 60000 ms duration gives 24000.
            if (isActiveFragment) {
                Log.i(TAG, "videoEngineCallback onBufferingUpdate percent:" + percent);
                VideoEngineCallback.super.onBufferingUpdate(engine, percent);
                if (playListener != null) {
                    playListener.onBufferProgressChange(mIndex, (long) (percent / 100.0 * engine.getDuration()), engine.getDuration());
                }
            }
        }

        @Override
        public void onCompletion(TTVideoEngine engine) {
            // The index goes out zero-based here, unlike the one-based mIndex used everywhere
            // else.
            Log.i(TAG, "videoEngineCallback onCompletion position:" + (mIndex - 1));
            VideoEngineCallback.super.onCompletion(engine);
            if (playListener != null) {
                playListener.onVideoPlayCompleted(mValdeRenNewDetailVo, mIndex - 1);
            }
        }

        @Override
        public void onCurrentPlaybackTimeUpdate(TTVideoEngine engine, int currentPlaybackTime) {
            Log.i(TAG, "videoEngineCallback onCurrentPlaybackTimeUpdate currentPlaybackTime:" + currentPlaybackTime);
            VideoEngineCallback.super.onCurrentPlaybackTimeUpdate(engine, currentPlaybackTime);
            // Zero times and fragments without an activity are skipped. The work runs on the UI
            // thread because it touches the subtitle view and counters that the click listener
            // also changes.
            if (currentPlaybackTime > 0 && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (subtitleManager != null) subtitleManager.updatePosition(currentPlaybackTime);
                    if (playListener != null) {
                        playListener.onProgressChange(mIndex, currentPlaybackTime, engine.getDuration());
                    }
                    if (dramaDetailPageListener != null) {
                        // The host receives seconds while playListener receives milliseconds:
                        // 65432 ms becomes 65.
                        dramaDetailPageListener.onProgressChange(mValdeRenNewDetailVo, RuiDrama.DRAMA_RUIPLAY, mIndex, currentPlaybackTime / 1000, engine.getDuration() / 1000);
                    }
                    // Counter trace: updates one to five raise it from 0 to 5, the sixth enters
                    // immersive mode once, and later updates change nothing until a play, pause,
                    // stop, error, render start or a click that leaves immersive mode resets it.
                    if (immersiveModeCount >= 5) {
                        if (!immersiveMode) {
                            if (dramaDetailPageListener != null)
                                dramaDetailPageListener.onEnterImmersiveMode();
                            immersiveMode = true;
                        }
                    } else {
                        immersiveModeCount++;
                    }
                });
            }
        }

        @Override
        public void onError(com.ss.ttvideoengine.utils.Error error) {
            Log.i(TAG, "videoEngineCallback onError code:" + error.code + "  description:" + error.description);
            VideoEngineCallback.super.onError(error);
            // An error also ends loading, so clicks work again.
            isLoading = false;

            RuiInterface.ErrorInfo errorInfo = new RuiInterface.ErrorInfo(error.code, error.description);
            if (dramaDetailPageListener != null) {
                dramaDetailPageListener.onPlayFailed(errorInfo);
            }
            if (playListener != null) {
                playListener.onPlayFailed(errorInfo);
            }
            if (dramaDetailPageListener != null) {
                dramaDetailPageListener.onExitImmersiveMode();
            }
            immersiveModeCount = 0;
            immersiveMode = false;
            // The failure upload reads the drama detail and episode; if either is null, the
            // exception is caught below and only logged. A failing VPN check counts as no VPN.
            try {
                boolean isUseVpn;

                try {
                    isUseVpn = DeviceSecurityCheckerUtil.performSecurityCheck(ConfigLoaderUtil.getApplicationContext()).isVpnConnected;
                } catch (Exception e) {
                    isUseVpn = false;
                    Log.e(TAG, e.getMessage(), e);
                }

                String exceptionReason = errorInfo.toString(mValdeRenNewDetailVo.getDramaId(),
                        mValdeRenNewDetailVo.getTitle(),
                        episodeVo.getId(),
                        LoginHelper.getServiceLoginStatus(),
                        isUseVpn
                );
                DramaVodPlayerService service = new DramaVodPlayerService();
                service.updateFailedVodPlayerDrama(getContext(), mValdeRenNewDetailVo.getDramaId(), mValdeRenNewDetailVo.getTitle(), errorInfo.getMsg(), errorInfo.getServerity(), exceptionReason, episodeVo.getId(), LoginHelper.getServiceLoginStatus(), new HttpCallback<String>() {
                    @Override
                    public void error(Throwable t) {
                        Log.e(TAG, "videoEngineCallback updateFailedVodPlayerDrama error:" + t.getMessage(), t);
                    }

                    @Override
                    public void success(String result, boolean isFromCache) {
                        Log.e(TAG, "videoEngineCallback updateFailedVodPlayerDrama success:" + result);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "videoEngineCallback Ruiplay " + e.getMessage(), e);
            }
        }

        @Override
        public void onFirstAVSyncFrame(TTVideoEngine engine) {
            Log.i(TAG, "videoEngineCallback onFirstAVSyncFrame");
            VideoEngineCallback.super.onFirstAVSyncFrame(engine);
        }

        @Override
        public void onFrameAboutToBeRendered(TTVideoEngine engine, int mediaType, long pts, long wallClockTime, Map<Integer, String> extra) {
            Log.i(TAG, "videoEngineCallback onFrameAboutToBeRendered type:" + mediaType + " pts:" + pts + " wallClockTime:" + wallClockTime);
            VideoEngineCallback.super.onFrameAboutToBeRendered(engine, mediaType, pts, wallClockTime, extra);
        }

        @Override
        public void onFrameDraw(int frameCount, Map map) {
            Log.i(TAG, "videoEngineCallback onFrameDraw  frameCount:" + frameCount);
            VideoEngineCallback.super.onFrameDraw(frameCount, map);
        }

        @Override
        public void onInfoIdChanged(int info) {
            Log.i(TAG, "videoEngineCallback onInfoIdChanged  infoId:" + info);
            VideoEngineCallback.super.onInfoIdChanged(info);
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine engine, int loadState) {
            Log.i(TAG, "videoEngineCallback onLoadStateChanged loadState:" + loadState + "  isplaying:" + isPlaying);
            VideoEngineCallback.super.onLoadStateChanged(engine, loadState);
            // A stall followed by playable reports one onBuffering: 2 sets isBuffing, and the next
            // 1 clears it and reports. A playable state without a stall before it reports nothing,
            // and 3 only logs.
            switch (loadState) {
                case 1:
                    Log.i(TAG, "videoEngineCallback onLoadStateChanged loadState:LOAD_STATE_PLAYABLE");
                    if (isBuffing) {
                        isBuffing = false;
                        Log.i(TAG, "--------------------------------videoEngineCallback onLoadStateChanged 出现了卡顿");
                        if (dramaDetailPageListener != null) {
                            dramaDetailPageListener.onBuffering();
                        }
                    }
                    break;
                case 2:
                    Log.i(TAG, "videoEngineCallback onLoadStateChanged loadState:LOAD_STATE_STALLED");
                    isBuffing = true;
                    break;
                case 3:
                    Log.i(TAG, "videoEngineCallback onLoadStateChanged loadState:LOAD_STATE_ERROR");
                    break;
            }
        }

        @Override
        public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
            Log.i(TAG, "videoEngineCallback onPlaybackStateChanged playbackState:" + playbackState+" isNoState:"+isNoState);
            VideoEngineCallback.super.onPlaybackStateChanged(engine, playbackState);
            // The first state change after pausePlayNoState is swallowed and resets the flag;
            // later changes reach the host again.
            if (!isNoState) {
                if (dramaDetailPageListener != null) {
                    dramaDetailPageListener.onVideoPlayStateChanged(mValdeRenNewDetailVo, RuiDrama.DRAMA_RUIPLAY, mIndex, playbackState);
                }
            } else {
                isNoState = false;
            }
        }

        @Override
        public void onPrepare(TTVideoEngine engine) {
            Log.i(TAG, "videoEngineCallback onPrepare");
            VideoEngineCallback.super.onPrepare(engine);
            // Engine onPrepare maps to playListener.onPreparing, and onPrepared below maps to
            // playListener.onPrepare.
            if (playListener != null) {
                playListener.onPreparing();
            }
        }

        @Override
        public void onPrepared(TTVideoEngine engine) {
            Log.i(TAG, "videoEngineCallback onPrepared");
            VideoEngineCallback.super.onPrepared(engine);
            if (playListener != null) {
                playListener.onPrepare();
            }
        }

        @Override
        public void onReadyForDisplay(TTVideoEngine ttVideoEngine) {
            Log.i(TAG, "videoEngineCallback onReadyForDisplay");
            VideoEngineCallback.super.onReadyForDisplay(ttVideoEngine);
        }

        @Override
        public void onRefreshSurface(TTVideoEngine engine) {
            Log.i(TAG, "videoEngineCallback onRefreshSurface");
            VideoEngineCallback.super.onRefreshSurface(engine);
        }

        @Override
        public void onRenderStart(TTVideoEngine engine) {
            Log.i(TAG, "videoEngineCallback onRenderStart");
            VideoEngineCallback.super.onRenderStart(engine);

            // Cleared before the guard, so clicks work even on a page whose play callbacks are
            // suppressed.
            isLoading = false;

            // 只有在 Fragment 处于激活状态，或可见且状态管理器允许播放时，才执行播放相关的回调
            if (!isActiveFragment() && !(getUserVisibleHint() && playbackStateManager.shouldActuallyPlay())) {
                Log.i(TAG, "First frame rendered but should not play according to state manager, ignoring callback index:" + mIndex);
                return;
            }

            // Past the guard, both listeners learn that playback started and which item is
            // selected, and immersive mode starts a fresh count.
            if (playListener != null) {
                playListener.play();
            }
            if (dramaDetailPageListener != null) {
                dramaDetailPageListener.onDramaPlayPlayed(mValdeRenNewDetailVo, RuiDrama.DRAMA_RUIPLAY, mIndex);
            }
            if (dramaDetailPageListener != null) {
                dramaDetailPageListener.onItemSelected(mIndex, RuiInterface.DramaDetailPageListener.ItemType.VIDEO);
            }
            if (dramaDetailPageListener != null) {
                dramaDetailPageListener.onExitImmersiveMode();
            }
            immersiveModeCount = 0;
            immersiveMode = false;
        }

        @Override
        public void onSARChanged(int num, int den) {
            Log.i(TAG, "videoEngineCallback onSARChanged  num:" + num + "  den:" + den);
            VideoEngineCallback.super.onSARChanged(num, den);
        }

        @Override
        public int onSetSurface(TTVideoEngine engine, VideoSurface videoSurface, Surface surface) {
            Log.i(TAG, "videoEngineCallback onSetSurface");
            return VideoEngineCallback.super.onSetSurface(engine, videoSurface, surface);
        }

        @Override
        public void onStreamChanged(TTVideoEngine engine, int type) {
            Log.i(TAG, "videoEngineCallback onStreamChanged  type:" + type);
            VideoEngineCallback.super.onStreamChanged(engine, type);
        }

        @Override
        public void onVideoSecondFrame(TTVideoEngine engine) {
            Log.i(TAG, "videoEngineCallback onVideoSecondFrame");
            VideoEngineCallback.super.onVideoSecondFrame(engine);
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
            Log.i(TAG, "videoEngineCallback onVideoSizeChanged width:" + width + "  height:" + height);
            VideoEngineCallback.super.onVideoSizeChanged(engine, width, height);
        }

        @Override
        public void onVideoStatusException(int status) {
            Log.i(TAG, "videoEngineCallback onVideoStatusException  status:" + status);
            VideoEngineCallback.super.onVideoStatusException(status);
        }

        @Override
        public void onVideoStreamBitrateChanged(Resolution type, int bitrate) {
            Log.i(TAG, "videoEngineCallback onVideoStreamBitrateChanged  bitrate:" + bitrate);
            VideoEngineCallback.super.onVideoStreamBitrateChanged(type, bitrate);
        }

        @Override
        public void onVideoURLRouteFailed(com.ss.ttvideoengine.utils.Error error, String videoURL) {
            Log.i(TAG, "videoEngineCallback onVideoURLRouteFailed code:" + error.code + "  description:" + error.description + " url:" + videoURL);
            VideoEngineCallback.super.onVideoURLRouteFailed(error, videoURL);
        }
    };
}
