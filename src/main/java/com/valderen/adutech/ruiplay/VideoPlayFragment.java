/*
 * Plays one drama as a vertical ViewPager2 of per-episode child player fragments. The drama detail
 * is taken from the download SDK if it has it, else fetched from the network service; episodes are
 * then filtered, and a handler message builds the adapter on the main thread. Child players are
 * created by reflection and get one shared PlayListenerImpl, which routes their events back to the
 * loading, poster and pause overlays and on to the host's DramaDetailPageListener. Start, pause,
 * seek, resolution, speed and mute go to the child at mPoisition, which the page-change callback
 * updates, while a view-tree visibility tracker starts or pauses that child as the root view
 * scrolls in or out.
 */
package com.valderen.adutech.ruiplay;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.setvice.DramaNewShortService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruiplay.base.RuiFragment;
import com.valderen.adutech.ruiplay.manager.RuiPlayerManager;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import unnamed.DownloadSdk;
import com.bumptech.glide.RequestManager;

/**
 * The host holds no player itself; every playback command looks up the child fragment for the
 * current page and returns quietly when no attached child is found.
 */
public class VideoPlayFragment extends RuiFragment {
    private static final String TAG = "RuiPlayFragment";

    /**
     * This is the only message MainHandler acts on. It is sent once the detail has been parsed, or
     * when getShortVideoDetail finds it already loaded, so that setting the title and building the
     * adapter run on the main looper.
     */
    public static final int MSG_NOTIFY_INIT_MEDIA_PLAYER = 1;

    // Constants

    private static final long POSITION_CHANGE_THRESHOLD = 100; // 100ms threshold to prevent rapid changes

    /**
     * Set by the child through setNeedBlock and refreshed by isNeedBlock(); while true, a
     * visibility change or a page selection does not start playback, though pausing still happens.
     */
    private boolean isNeedBlock = false;


    private TextView tvRuiplayTitle;
    private TextView tvSubTitle;
    private ImageView ivRuiplay;
    private LinearLayout llRuiplayBack;

    private ViewPager2 vp2Ruiplay;

    private View rootView;

    /**
     * Both the scroll listener and the layout listener call checkVisibility; they are final fields
     * so that the very same instances can later be removed from the observer they were added to.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = () -> checkVisibility();
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> checkVisibility();
    /**
     * The window's observer, which holds the two listeners above once rootView is attached. By
     * onDestroyView the fragment manager has already detached rootView, and
     * rootView.getViewTreeObserver() then returns a new, empty observer.
     */
    private ViewTreeObserver windowTreeObserver;
    /**
     * Records the observer of the window the root view joins. The detach callback is left empty,
     * so the recorded observer stays in place for onDestroyView after the view has already left
     * the window.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            windowTreeObserver = v.getViewTreeObserver();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {
        }
    };


    // Core components
    private RuiPlayerManager ruiPlayerManager;
    /**
     * Host-side callback supplied through newInstance; every forwarding path in this class checks
     * it for null first, so a null listener only turns notifications into no-ops.
     */
    private RuiInterface.DramaDetailPageListener dramaDetailPageListener;
    /**
     * At most one instance is registered: initMediaPlayer unregisters the old one before
     * registering a new one, and both destroy callbacks unregister it and null it.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    // UI components
    private ImageView ivRuiplayLoading;
    /**
     * Pause overlay. Tapping it starts playback when the detail is loaded, or fetches the detail
     * again, which is the retry path after a failed network load.
     */
    private ImageView ivRuiplayPauseing;

    // Parameters and state
    private int mIndex=1;
    /**
     * Zero-based page of the current episode. onViewCreated and onPageSelected keep it one less
     * than mIndex, so episode 3 sits at position 2, and every forwarded command targets the child
     * found at this position.
     */
    private int mPoisition=0;
    /**
     * Key for both the download SDK lookup and the network request, which takes it as a decimal
     * string.
     */
    private long dramaId;
    /**
     * Null until parseDramaNewDetailVo runs; afterwards its episode list holds only the filtered
     * episodes, so adapter counts, page positions and the 1-based indexes all refer to that
     * filtered list.
     */
    private ValdeRenNewDetailVo dramaNewDetail;

    /**
     * Applied only to the child created for the starting page (position mIndex-1); every other
     * child is created starting at 0 seconds.
     */
    private int startPlayAtTimeSeconds=0;
    /**
     * When true, initMediaPlayer turns off user swiping so the viewer stays on the starting
     * episode.
     */
    private boolean playSingleItem = false;
    private boolean hideLeftTopCloseAndTitle = false;
    private boolean isVisibleOnScreen = false;
    /**
     * One-based episode to open first; onViewCreated maps values below 1 to episode 1 for mIndex
     * and mPoisition.
     */
    private int startPlayIndex = 1;
    private RuiInterface.ShortPlayDetailPageCloseListener closeListener;
    /**
     * Set by stopPlay and cleared when startPlay or reloadVideo reaches a child; while true,
     * PlayListenerImpl.play keeps the poster and pause overlay visible instead of hiding them.
     */
    private boolean isUserStop = false;
    /**
     * Starts at SuperHigh, is replaced by the builder value in init, and later by the
     * episode-based choice in onDramaPlayPlayed or by setResolution; getVideosVo matches video
     * entries against it.
     */
    private BaseResolution currentResolution = BaseResolution.SuperHigh;
    /**
     * Gate for preLoadVideo: when false, it reports failure at once without looking for the next
     * child.
     */
    private boolean enablePreload = false;

    /**
     * Chooses which episode type survives parsing: type 0 when true, type 1 when false.
     */
    private boolean ispreview = false;
    private BaseSpeed currentSpeed = BaseSpeed.SPEED_100X;
    // Track the last selected position to prevent rapid duplicate selections
    private int lastSelectedPosition = -1;
    /**
     * Together with lastSelectedPosition it drops a repeat selection of the same page arriving
     * within POSITION_CHANGE_THRESHOLD milliseconds of the previous one.
     */
    private long lastSelectedTime = 0;

    /**
     * Bound to the main looper and holding only a weak reference to this fragment, so queued init
     * messages and posted UI work run on the UI thread without keeping a destroyed fragment
     * reachable.
     */
    private final Handler mHandler = new VideoPlayFragment.MainHandler(this);

    /**
     * Flag read and written only through isActiveFragment and setActiveFragment by an outer
     * caller; the page logic here sets the flag on the children instead.
     */
    private boolean isActiveFragmentFlag = false;

    /**
     * Callers must handle a null result, because any exception from init, for example a null
     * builder, is logged and turned into a null return.
     */
    public static VideoPlayFragment newInstance(long dramaId, RuiPlayBuilder builder , RuiInterface.DramaDetailPageListener dramaDetailPageListener) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        try {
            fragment.init( dramaId,  builder , dramaDetailPageListener);
        }catch (Exception e){
            Log.i(TAG, e.getMessage(),e);
            return null;
        }

        return fragment;
    }

    /**
     * One instance serves every child created by createByIndex; it holds only a weak reference
     * back to this fragment.
     */
    private final VideoPlayFragment.playListener playListener = new VideoPlayFragment.PlayListenerImpl(this);

    /**
     * Callbacks that child player fragments make into the host. createByIndex looks up the child's
     * newInstance with this interface as a parameter type, so the child's factory signature has to
     * name it exactly.
     */
    public interface playListener {
        void onFetchedVideoInfo(ArrayList<BaseResolution> resolutions);

        boolean isNeedBlock();

        void onVideoPlayCompleted(ValdeRenNewDetailVo dramaNewDetailVo, int index) ;

        void onBufferProgressChange(int index, long bufferedPosition,long duration);
        void onProgressChange(int index, int currentPlayTime, int duration) ;

        void onPrepare() ;

        void onDramaPlayPlayed(ValdeRenNewDetailVo.EpisodeVo episodeVo, int index) ;
        void setNeedBlock(boolean needBlock);

        void play() ;

        void stop() ;

        void pause() ;

        void onPlayFailed(  RuiInterface.ErrorInfo errorInfo) ;

        void onPreparing() ;
    }



    /**
     * Each method first resolves the weak reference and returns, or for isNeedBlock returns false,
     * once the host has been collected, so a child that outlives the host does not keep it alive.
     */
    public static class PlayListenerImpl implements VideoPlayFragment.playListener {
        private final WeakReference<VideoPlayFragment> fragmentRef;

        public PlayListenerImpl(VideoPlayFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onVideoPlayCompleted(ValdeRenNewDetailVo dramaNewDetailVo, int index) {
            // The index from the child is zero-based and is reported plus one; index 0 is reported
            // as episode 1. The host's own detail object is passed rather than the argument.
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Log.i(TAG, "=============playListener onVideoPlayCompleted dramaNewDetailVo:" +dramaNewDetailVo.getTitle()+" index:" + (index+1));

            // Notify the listener that the episode has finished
            if (fragment.dramaDetailPageListener != null) {
                fragment.dramaDetailPageListener.onVideoPlayCompleted(fragment.dramaNewDetail,RuiDrama.DRAMA_RUIPLAY,index+1);
            }

        }

        /**
         * Preparation has finished, so the spinner and the pause overlay are hidden; the poster is
         * hidden by hideLoading as well.
         */
        @Override
        public void onPrepare() {

            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Log.i(TAG, "=============playListener onPrepare");
            fragment.hideLoading();

            if (fragment.ivRuiplayPauseing != null) {
                fragment.ivRuiplayPauseing.setVisibility(View.GONE);
            }

            
        }

        /**
         * Reports the selection with the index unchanged, then builds the resolution list for the
         * episode. With videos at "720p", "1080p" and "480p", the list is [720p, 1080p, 480p] and
         * the chosen one is 480p, the last entry whose string lacks "1080".
         */
        @Override
        public void onDramaPlayPlayed(ValdeRenNewDetailVo.EpisodeVo episodeVo, int index) {
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            Log.i(TAG, "=============playListener onDramaPlayPlayed episodeVo,getEpisodeNumber:" + episodeVo.getEpisodeNumber() + " index:" + (index));

            if (fragment.dramaDetailPageListener != null) {
                fragment.dramaDetailPageListener.onItemSelected(index, RuiInterface.DramaDetailPageListener.ItemType.VIDEO);
            }


            List<ValdeRenNewDetailVo.VideoVo> videos = episodeVo.getVideos();
            ArrayList<BaseResolution> resolutions = new ArrayList<>();

            BaseResolution currentResolution = null;
            // Extract resolutions from the video list
            for (ValdeRenNewDetailVo.VideoVo video : videos) {
                BaseResolution resolution = BaseResolution.forString(video.getResolution());
                if (!video.getResolution().contains("1080")) {
                    currentResolution = resolution; // Last resolution that is not 1080p
                }
                resolutions.add(resolution);
            }

            // When every entry contains "1080" the first one is used, and with no videos the
            // host's current resolution is kept.
            if (currentResolution == null && !resolutions.isEmpty()){
                currentResolution = resolutions.get(0);
            }
            if (currentResolution == null) {
                currentResolution = fragment.currentResolution;
            }

            // Storing the choice makes the next getVideosVo call pick the video entry with this
            // exact resolution string.
            fragment.currentResolution = currentResolution;

            RuiInterface.VideoPlayInfo playInfo = new RuiInterface.VideoPlayInfo(resolutions.toArray(new BaseResolution[0]),
                    currentResolution,
                    fragment.currentSpeed);

            if (fragment.dramaDetailPageListener != null) {
                fragment.dramaDetailPageListener.onVideoInfoFetched(fragment.dramaNewDetail,RuiDrama.DRAMA_RUIPLAY,index,playInfo);
            }
        }

        @Override
        public void setNeedBlock(boolean needBlock) {

            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.isNeedBlock = needBlock;
        }


        /**
         * Any playback hides the spinner, but the overlays follow isUserStop: after a user stop
         * the poster and pause overlay are shown again, so a late play callback does not look like
         * resumed playback.
         */
        public void play() {
            Log.i(TAG, "=============playListener play");

            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.hideLoading();
            if (!fragment.isUserStop) {
                Log.i(TAG,"play");
                if (fragment.ivRuiplayPauseing != null) {
                    fragment.ivRuiplayPauseing.setVisibility(View.GONE);
                }
                if (fragment.ivRuiplay != null) {
                    fragment.ivRuiplay.setVisibility(View.GONE);
                }
            }else{
                Log.i(TAG,"stop");
                if (fragment.ivRuiplay != null) {
                    fragment.ivRuiplay.setVisibility(View.VISIBLE);
                }
                if (fragment.ivRuiplayPauseing != null) {
                    fragment.ivRuiplayPauseing.setVisibility(View.VISIBLE);
                }

            }

        }

        /**
         * Stopping hides the spinner and shows both the poster and the pause overlay; it does not
         * touch isUserStop, which only the host's stopPlay sets.
         */
        public void stop() {
            Log.i(TAG, "=============playListener stop");

            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Log.i(TAG,"stop");

            fragment.hideLoading();
            if (fragment.ivRuiplay != null) {
                fragment.ivRuiplay.setVisibility(View.VISIBLE);
            }
            if (fragment.ivRuiplayPauseing != null) {
                fragment.ivRuiplayPauseing.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Uses the same choice rule as onDramaPlayPlayed (last entry without "1080", else the
         * first, else the current value), but does not store the result in the host and reports
         * with the host's one-based mIndex.
         */
        @Override
        public void onFetchedVideoInfo(ArrayList<BaseResolution> resolutions) {
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            BaseResolution currentResolution = null;
            // Pick the last resolution that is not 1080p
            for (BaseResolution resolution : resolutions) {
                if (!resolution.getResolution().contains("1080")) {
                    currentResolution = resolution;
                }
            }

            if (currentResolution == null && !resolutions.isEmpty()){
                currentResolution = resolutions.get(0);
            }
            if (currentResolution == null) {
                currentResolution = fragment.currentResolution;
            }

            RuiInterface.VideoPlayInfo playInfo = new RuiInterface.VideoPlayInfo(resolutions.toArray(new BaseResolution[0]),
                    currentResolution,
                    fragment.currentSpeed);

            if (fragment.dramaDetailPageListener != null) {
                fragment.dramaDetailPageListener.onVideoInfoFetched(fragment.dramaNewDetail, RuiDrama.DRAMA_RUIPLAY, fragment.mIndex, playInfo);
            }
        }

        /**
         * Asks the host listener with the zero-based mPoisition and caches the answer in the
         * host's isNeedBlock, which checkVisibility and page selection read. Without a listener it
         * returns false and leaves the cached flag as it was.
         */
        @Override
        public boolean isNeedBlock() {
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            Log.i(TAG, "RuiPlayMediaExoplayerFragment strategy isNeedBlock:" + fragment.isNeedBlock+" mPoisition:"+fragment.mPoisition);
            if (fragment.dramaDetailPageListener != null) {
               fragment.isNeedBlock = fragment.dramaDetailPageListener.isNeedBlock(fragment.dramaNewDetail,RuiDrama.DRAMA_RUIPLAY,fragment.mPoisition);
               return fragment.isNeedBlock;
            }
            Log.w(TAG, "dramaDetailPageListener is null, returning false");
            return false;
        }


        /**
         * A failure shows the poster and the pause overlay, so tapping the overlay can start
         * playback again through startPlay.
         */
        public void onPlayFailed(RuiInterface.ErrorInfo errorInfo) {
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null ) {
                return;
            }
            fragment.hideLoading();
            Log.i(TAG, "=============playListener onPlayFailed");
            if (fragment.ivRuiplay != null) {
                fragment.ivRuiplay.setVisibility(View.VISIBLE);
            }
            if (fragment.ivRuiplayPauseing != null) {
                fragment.ivRuiplayPauseing.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the spinner and hides the pause overlay; onPrepare, play or onProgressChange hide
         * the spinner again.
         */
        public void onPreparing() {
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null ) {
                return;
            }
            Log.i(TAG, "=============playListener onPreparing");
            if (fragment.ivRuiplayPauseing != null) {
                fragment.ivRuiplayPauseing.setVisibility(View.GONE);
            }
            fragment.startLoading();
        }
        /**
         * Only the pause overlay is shown; the poster and spinner keep their current state.
         */
        public void pause() {
            Log.i(TAG, "=============playListener pause");
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Log.i(TAG,"pause");
            if (fragment.ivRuiplayPauseing != null) {
                fragment.ivRuiplayPauseing.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Unlike the other callbacks, exceptions thrown here, including ones from the host
         * listener, are logged and swallowed.
         */
        public void onBufferProgressChange(int index, long  bufferedPosition,long duration) {
            try {
                VideoPlayFragment fragment = fragmentRef.get();
                if (fragment == null ) {
                    return;
                }
                if (fragment.dramaDetailPageListener != null) {
                    fragment.dramaDetailPageListener.onBufferProgressChange(index, bufferedPosition ,  duration);
                }
            }catch (Exception e){
                Log.e(TAG, e.getMessage(),e);
            }
        }

        /**
         * Every progress tick hides the spinner, the pause overlay and the poster, which clears
         * overlays left by stop, pause or failure as soon as playback advances.
         */
        @Override
        public void onProgressChange(int index, int currentPlayTime, int duration) {
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null ) {
                return;
            }

            Log.e(TAG, "=============playListener index:" + index + " currentPlayTime:" + currentPlayTime + " duration:" + duration);

            fragment.hideLoading();
            if (fragment.ivRuiplayPauseing != null) {
                fragment.ivRuiplayPauseing.setVisibility(View.GONE);
            }
            if (fragment.ivRuiplay != null) {
                fragment.ivRuiplay.setVisibility(View.GONE);
            }

        }

    }




    /**
     * Copies the builder options into fields that onViewCreated and initMediaPlayer read later, so
     * it has to run before the view is created. A null builder throws here.
     */
    public void init(long dramaId, RuiPlayBuilder builder , RuiInterface.DramaDetailPageListener dramaDetailPageListener) throws Exception {
        Log.e(VideoPlayFragment.TAG, "==============================init");
        this.dramaId = dramaId;
        this.dramaDetailPageListener = dramaDetailPageListener;

        this.startPlayAtTimeSeconds =  builder.startPlayAtTimeSeconds;
        this.playSingleItem = builder.playSingleItem;
        this.hideLeftTopCloseAndTitle = builder.hideLeftTopCloseAndTitle;
        this.closeListener = builder.closeListener;
        this.startPlayIndex = builder.startPlayIndex;
        // The builder resolution may be null; getVideosVo then takes the episode's first video and
        // tries to adopt its resolution.
        this.currentResolution = builder.resolution;
        this.enablePreload = builder.enablePreload;
        this.ispreview = builder.isPreview;

    }

    @Override
    public boolean isActiveFragment() {
        return isActiveFragmentFlag;
    }

    @Override
    public void setActiveFragment(boolean activeFragment) {
        isActiveFragmentFlag = activeFragment;
    }

    /**
     * Reports this host as never preloaded; preloading is delegated to the next child in
     * preLoadVideo.
     */
    @Override
    public boolean isPreloaded() {
        return false;
    }

    /**
     * Static handler to prevent memory leaks
     */
    public static class MainHandler extends Handler {
        /**
         * Weak reference checked on every message, so messages arriving after the fragment was
         * collected are dropped.
         */
        private final WeakReference<VideoPlayFragment> fragmentRef;

        public MainHandler(VideoPlayFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The title reads as "Title (n)" with the one-based mIndex, for example "Title (3)"
            // for position 2, and is set before the adapter is built.
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (msg.what == MSG_NOTIFY_INIT_MEDIA_PLAYER) {
                if(fragment.tvRuiplayTitle != null && fragment.dramaNewDetail != null) {
                    fragment.tvRuiplayTitle.setText(String.format("%s (%s)", fragment.dramaNewDetail.getTitle(), fragment.mIndex));
                }
                fragment.initMediaPlayer();
            }
        }
    }



    /**
     * Only inflates the layout and binds views; listeners and data loading wait for onViewCreated,
     * where rootView is available.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ruiplay_fragment_ruiplay, container, false);

        vp2Ruiplay = view.findViewById(R.id.ruiplay_vp2_ruiplay);
        tvSubTitle = view.findViewById(R.id.ruiplay_tv_sub_title);
        llRuiplayBack = view.findViewById(R.id.ruiplay_ll_ruiplay_back);
        tvRuiplayTitle = view.findViewById(R.id.ruiplay_tv_ruiplay_title);
        ivRuiplayPauseing = view.findViewById(R.id.ruiplay_iv_ruiplay_pauseing);
        ivRuiplay = view.findViewById(R.id.ruiplay_iv_ruiplay);
        ivRuiplayLoading = view.findViewById(R.id.ruiplay_iv_ruiplay_loading);
        return view;
    }


    /**
     * The listeners go on the view's current observer. If the view is already attached, its
     * observer is recorded now, because the attach listener added below does not report an attach
     * that happened earlier.
     */
    private void setupVisibilityTracker() {
        // 监听滚动和布局变化
        rootView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        if (rootView.isAttachedToWindow()) {
            windowTreeObserver = rootView.getViewTreeObserver();
        }
        rootView.addOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * Acts only on a change of state. Scrolling from hidden to visible starts the current child
     * unless blocked; visible to hidden pauses it; repeated callbacks with the same result do
     * nothing.
     */
    private void checkVisibility() {
        if(rootView ==null){
            return;
        }
        boolean newVisibility = isViewVisible(rootView);
        if (newVisibility != isVisibleOnScreen) {
            isVisibleOnScreen = newVisibility;
            Log.i(TAG, "isVisibleOnScreen:" + isVisibleOnScreen);
            if (isVisibleOnScreen) {
                if(!isNeedBlock) {
                    startPlay();
                }
            } else {
                pausePlay();
            }
        }
    }

    /**
     * Visible means the view itself is VISIBLE and attached, getGlobalVisibleRect reports a
     * non-empty on-screen part, and every ViewGroup ancestor is VISIBLE. The ancestor walk stops
     * at the first parent that is not a ViewGroup.
     */
    private boolean isViewVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
            return false;
        }

        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);

        // 检查View的所有父级容器可见性
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            if (((ViewGroup) parent).getVisibility() != View.VISIBLE) {
                return false;
            }
            parent = parent.getParent();
        }
        return visible;
    }
    /**
     * The order matters: rootView is set before the tracker reads it, the indexes are set before
     * fetching so the title and adapter use them, and the click listeners exist before any data
     * arrives.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupVisibilityTracker();
        Log.i(TAG, "onViewCreated builder.startPlayIndex:" +  this.startPlayIndex);
        // For example, startPlayIndex 4 gives mIndex 4 and mPoisition 3, while 0 or a negative
        // value gives mIndex 1 and mPoisition 0.
        mIndex = this.startPlayIndex;
        mPoisition = mIndex-1;
        if (mIndex < 1) {
            mIndex = 1;
            mPoisition = 0;
        }

        llRuiplayBack.setVisibility(hideLeftTopCloseAndTitle ? View.GONE : View.VISIBLE);
        tvRuiplayTitle.setVisibility(hideLeftTopCloseAndTitle ? View.GONE : View.VISIBLE);

        // With a close listener the activity finishes only when onCloseClicked returns true;
        // without one the activity finishes directly.
        llRuiplayBack.setOnClickListener(v -> {
            Log.i(TAG, "llRuiplayBack onClick closeListener:" + (closeListener != null));
            // If a custom close listener is provided, use it
            if (closeListener != null) {
                boolean result = closeListener.onCloseClicked();
                Log.i(TAG, "llRuiplayBack onClick closeListener.onCloseClicked:" + result);
                if (result) {
                    Log.i(TAG, "llRuiplayBack onClick closeListener getActivity:" + (getActivity() != null));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            } else if (getActivity() != null) {
                // Default behavior if no listener is provided
                getActivity().finish();
            }
        });

        ivRuiplayPauseing.setOnClickListener(v -> {
            Log.i(TAG, "ivRuiplayPauseing onClick dramaNewDetail:" + (dramaNewDetail != null));
            if (dramaNewDetail != null) {
                startPlay();
            } else {
                getShortVideoDetail();
            }
        });

        Log.i(TAG, "getShortVideoDetail getDramaId:" + dramaId);
        // Loads the detail after the listeners are in place; the result ends in an init message
        // handled by MainHandler.
        getShortVideoDetail();


    }



    /**
     * Releases view-bound resources: the page callback, the poster request, pending handler work,
     * the observer listeners and the view references, so that nothing posted earlier touches
     * released views.
     */
    @Override
    public void onDestroyView() {
        // Unregister page change callback
        if (vp2Ruiplay != null && pageChangeCallback != null) {
            vp2Ruiplay.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }

        // Clear references and Glide
        if (ivRuiplay != null) {
            // The poster request was started with the application context, so it is not tied to
            // this fragment's lifecycle and has to be cleared explicitly here.
            Glide.with(ConfigLoaderUtil.getApplicationContext()).clear(ivRuiplay);
        }

        // Clear handler
        mHandler.removeCallbacksAndMessages(null);

        // A ViewTreeObserver that is no longer alive throws when used, so removal is attempted
        // only on a live recorded observer.
        if (windowTreeObserver != null && windowTreeObserver.isAlive()) {
            windowTreeObserver.removeOnScrollChangedListener(scrollChangedListener);
            windowTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
        }
        windowTreeObserver = null;
        if (rootView != null) {
            rootView.removeOnAttachStateChangeListener(attachStateListener);
        }

        rootView = null;
        vp2Ruiplay = null;
        tvSubTitle = null;
        llRuiplayBack = null;
        tvRuiplayTitle = null;
        ivRuiplayPauseing = null;
        ivRuiplay = null;
        ivRuiplayLoading = null;
        super.onDestroyView();
    }

    /**
     * Destroys all players first, then repeats the view cleanup for whatever is still set.
     * super.onDestroy sits in finally so the lifecycle call happens even when cleanup throws.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");

        try {
            // Clean up player manager first
            if (ruiPlayerManager != null) {
                ruiPlayerManager.destroyAllPlayers();
                ruiPlayerManager = null;
            }


            // Clear handler to prevent memory leaks
            mHandler.removeCallbacksAndMessages(null);

            // Clean up ViewPager2 and its callbacks
            if (vp2Ruiplay != null) {
                try {
                    if (pageChangeCallback != null) {
                        vp2Ruiplay.unregisterOnPageChangeCallback(pageChangeCallback);
                        pageChangeCallback = null;
                    }
                    // Detaching the adapter lets FragmentStateAdapter release the child fragments
                    // it manages.
                    vp2Ruiplay.setAdapter(null);
                } catch (Exception e) {
                    Log.e(TAG, "Error unregistering page change callback: " + e.getMessage(), e);
                }
            }

            // Clean up visibility tracker - only if view is still attached
            if (rootView != null && rootView.getViewTreeObserver().isAlive()) {
                try {
                    rootView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                } catch (Exception e) {
                    Log.w(TAG, "Error removing ViewTreeObserver listeners: " + e.getMessage());
                }
            }

            // Clear view references
            rootView = null;
            vp2Ruiplay = null;
            tvSubTitle = null;
            llRuiplayBack = null;
            tvRuiplayTitle = null;
            ivRuiplayPauseing = null;
            ivRuiplay = null;
            ivRuiplayLoading = null;
        } catch (Exception e) {
            Log.e(TAG, "Error in onDestroy: " + e.getMessage(), e);
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // Runs queued child fragment transactions at once so children added by the adapter are in
        // place before later lookups by tag.
        super.onPause();
        Log.i(TAG, "onPause");
        // Flush pending child fragment transactions
        this.getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Flush pending child fragment transactions
        this.getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Intentionally does nothing for this host; the bottom view request is ignored.
     */
    @Override
    public void setBottomExtraViewContent(View view, BottomViewType bottomViewType) {

    }


    /**
     * Immersive mode is only reported to the host listener; this fragment changes no UI for it.
     */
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
    }

    /**
     * Delegates to the child on the next page (mPoisition + 1), which exists only if ViewPager2
     * has already created it; the offscreen limit of 1 keeps one neighbour on each side. Both
     * failure paths report error code -9999, so actionResultListener must not be null.
     */
    @Override
    public void preLoadVideo(RuiInterface.ActionResultListener actionResultListener) {
        // Check if preloading is enabled
        if (!enablePreload) {
            actionResultListener.onFail(new RuiInterface.ErrorInfo(-9999, "预加载未启用"));
            return;
        }

        Log.e(TAG, "RuiPlayFragment preLoadVideo");

        RuiFragment fragment = findFragmentByPosition(mPoisition + 1);
        if (fragment != null) {
            fragment.preLoadVideo(actionResultListener);
        } else {
            actionResultListener.onFail(new RuiInterface.ErrorInfo(-9999, "预加载失败"));
        }
    }

    /**
     * Mute is applied to the current child only; the next child created does not inherit it from
     * here.
     */
    @Override
    public void setMuted(boolean isMute) {
        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.setMuted(isMute);
        }
    }

    /**
     * Pausing leaves isUserStop untouched, so a later play callback hides the overlays, unlike
     * after stopPlay.
     */
    @Override
    public void pausePlay() {
        Log.i(TAG, "pausePlay at position: " + mPoisition);
        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.pausePlay();
        }
    }


    @Override
    public void pausePlayNoState() {
        Log.i(TAG, "pausePlayNoState at position: " + mPoisition);
        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.pausePlayNoState();
        }
    }

    /**
     * Takes a one-based episode: 5 selects page 4, while 0 or less selects page 0. mPoisition is
     * not changed here but by the page-change callback when the selection changes.
     */
    @Override
    public void startPlayIndex(int index) {
        Log.e(TAG, "startPlayIndex index:" + index + " current mIndex:" + mIndex);

        // Convert from 1-based to 0-based index with bounds checking
        int zeroBasedIndex = index - 1;
        if (zeroBasedIndex < 0) {
            Log.w(TAG, "startPlayIndex adjusted to 0 due to negative index");
            zeroBasedIndex = 0;
        }

        // Set page without animation
        if (vp2Ruiplay != null) {
            Log.d(TAG, "Setting ViewPager2 current item to: " + zeroBasedIndex);
            vp2Ruiplay.setCurrentItem(zeroBasedIndex, false);
        } else {
            Log.e(TAG, "vp2Ruiplay is null, cannot set current item");
        }
    }

    /**
     * The seek goes to the child at mPoisition as it stands once startPlayIndex returns, so it
     * reaches the new episode only if the page callback has already moved mPoisition.
     */
    @Override
    public void startPlayIndexAndTimeSeconds(int index, int timeSeconds) {
        Log.e(TAG, "setCurrentPlayTimeSeconds at position: " + mPoisition + " timeSeconds:" + timeSeconds);
        startPlayIndex(index);

        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.setCurrentPlayTimeSeconds(timeSeconds);
        }

    }
    @Override
    public void setCurrentPlayTimeSeconds(int timeSeconds) {
        Log.e(TAG, "setCurrentPlayTimeSeconds mPoisition:" + mPoisition + " timeSeconds:" + timeSeconds);

        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.setCurrentPlayTimeSeconds(timeSeconds);
        }

    }
    /**
     * isUserStop is cleared only when a child was found and asked to start; otherwise the state
     * stays as it was.
     */
    @Override
    public void startPlay() {
        Log.i(TAG, "startPlay at position: " + mPoisition);

        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.startPlay()  ;
            isUserStop = false;
        } else {
            Log.w(TAG, "Fragment at position " + mPoisition + " not found");
        }
    }

    /**
     * When no child is attached, a fallback is taken from getOrCreateFragment and started only if
     * it is already added.
     */
    @Override
    public void reloadVideo() {
        Log.i(TAG, "startPlay at position: " + mPoisition);
        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.reloadVideo()  ;
            isUserStop = false;
        }else {
            Log.w(TAG, "Fragment at position " + mPoisition + " is not ready");
            // The fallback fragment comes from createByIndex and is started only if it is
            // already attached. It is not attached by this code.
            fragment = getOrCreateFragment(mPoisition);
            if (fragment != null && fragment.isAdded()) {
                fragment.setActiveFragment(true);
                fragment.startPlay(); // Start playing after ensuring fragment is ready
                isUserStop = false;
            }
        }
    }

    /**
     * Marks the stop as a user stop, so later play callbacks keep the poster and pause overlay
     * visible until startPlay or reloadVideo clears it.
     */
    @Override
    public void stopPlay() {
        Log.i(TAG, "stopPlay at position: " + mPoisition);

        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            fragment.stopPlay();
            isUserStop = true;
        }
    }

    /**
     * Safely finds a fragment by position in the viewpager
     */
    private RuiFragment findFragmentByPosition(int position) {
        if (vp2Ruiplay == null || vp2Ruiplay.getAdapter() == null) {
            return null;
        }

        try {
            // Get the fragment ID for the given position
            FragmentStateAdapter adapter = (FragmentStateAdapter) vp2Ruiplay.getAdapter();

            String fragmentTag = "f" + adapter.getItemId(position);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);

            // 确保Fragment已添加且未分离、未移除
            if (fragment instanceof RuiFragment) {
                RuiFragment ruiFragment = (RuiFragment) fragment;
                // A child that is added but detached or being removed is skipped, so commands do
                // not reach a page that is on its way out.
                if (ruiFragment.isAdded() && !ruiFragment.isDetached() && !ruiFragment.isRemoving()) {
                    return ruiFragment;
                }
            }

            // 如果标签查找失败，尝试遍历当前的ChildFragmentManager
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof RuiFragment && f.isAdded() && !f.isDetached() && !f.isRemoving()) {
                    // 通过参数匹配找到正确的Fragment
                    Bundle args = f.getArguments();
                    // The "index" argument is one-based, as written by createByIndex, hence the
                    // position + 1 comparison: page 2 matches index 3.
                    if (args != null && args.getInt("index", -1) == position + 1) {
                        return (RuiFragment) f;
                    }
                }
            }

            Log.d(TAG, "Fragment not found for position: " + position);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Error finding fragment by position: " + position, e);
            return null;
        }
    }

    /**
     * 获取指定位置的Fragment，如果不存在或未添加，则通过createByIndex创建
     * @param position 需要获取的Fragment的位置
     * @return 对应位置的RuiFragment，如果无法获取则返回null
     */
    private RuiFragment getOrCreateFragment(int position) {
        Log.e(TAG, "getOrCreateFragment position: " + position);
        RuiFragment fragment = findFragmentByPosition(position);
        if (fragment != null&&fragment.isAdded()) {
            return fragment;
        }

        // Fragment doesn't exist, create it
        Log.d(TAG, "Creating new fragment for position: " + position);
        return  createByIndex(position+1,0);
    }


    /**
     * Fetches video details using the new API
     */
    private void getShortVideoDetail() {
        try {
            Log.e(TAG, "DramaId:" + dramaId);

            // Try the download SDK first, then fall back to the network API
            if ((dramaNewDetail == null) && isAdded()) {
                ValdeRenNewDetailVo dramaNewDetailVo;
                try {
                    // Any exception from the download SDK counts as no local record and falls
                    // through to the network request.
                    dramaNewDetailVo = DownloadSdk.getInstance().getDramaInfoVoByDramaId(dramaId);
                } catch (Exception e) {
                    Log.e(TAG, "============getShortVideoDetail DownloadSdk error:" + e.getMessage(), e);
                    dramaNewDetailVo = null;
                }
                Log.e(TAG, "dramaNewDetailVo:" + (dramaNewDetailVo != null));
                if (dramaNewDetailVo != null) {
                    // Parse the detail object and update the UI
                    parseDramaNewDetailVo(dramaNewDetailVo);
                } else {
                    new DramaNewShortService().getPlayletDramaDetail(String.valueOf(dramaId), new HttpCallback<ValdeRenNewDetailVo>() {
                        @Override
                        public void error(Throwable throwable) {
                            // The listener is told of the failure directly inside the callback;
                            // the overlay changes are then posted to the UI thread, and only while
                            // the activity is neither finishing nor destroyed.
                            Log.e(TAG, "===========DramaNewShortService getPlayletDramaDetail error:" + throwable.getMessage(), throwable);
                            if (dramaDetailPageListener != null) {
                                dramaDetailPageListener.onPlayFailed(new RuiInterface.ErrorInfo(-9999, throwable.getMessage()));
                            }
                            if (getActivity() != null && !getActivity().isFinishing()&&!getActivity().isDestroyed()) {
                                try {
                                    getActivity().runOnUiThread(() -> {
                                        try {
                                            // Error loading data
                                            hideLoading();
                                            if (ivRuiplayPauseing != null) {
                                                ivRuiplayPauseing.setVisibility(View.VISIBLE);
                                            }
                                            if (ivRuiplay != null) {
                                                ivRuiplay.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "===========DramaNewShortService getPlayletDramaDetail error:" + e.getMessage(), e);
                                        }
                                    });
                                } catch (Exception e) {
                                    Log.e(TAG, "===========DramaNewShortService getPlayletDramaDetail error:" + e.getMessage(), e);
                                }
                            }
                        }

                        @Override
                        public void success(ValdeRenNewDetailVo detailVo, boolean isCache) {

                            if (getActivity() != null && !getActivity().isFinishing()&&!getActivity().isDestroyed()) {
                                try {
                                    getActivity().runOnUiThread(() -> {
                                        if (detailVo != null) {
                                            try {
                                                parseDramaNewDetailVo(detailVo);
                                            } catch (Exception e) {
                                                Log.e(TAG, "===========DramaNewShortService getPlayletDramaDetail error:" + e.getMessage(), e);
                                            }
                                        }

                                    });
                                } catch (Exception e) {
                                    Log.e(TAG, "===========DramaNewShortService getPlayletDramaDetail error:" + e.getMessage(), e);
                                }
                            }
                        }
                    });
                }

            } else {
                mHandler.sendEmptyMessage(MSG_NOTIFY_INIT_MEDIA_PLAYER);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns the first subtitle track of the current episode, or null
     */
    private ValdeRenNewDetailVo.SubtitleTrackVo getSubtitleTrackVo() {
        Log.e(TAG, "preLoadNextEpisode 预加载 mDramaNewDetailVo:" + (dramaNewDetail != null));
        if (dramaNewDetail != null) {
            Log.e(TAG, "preLoadNextEpisode 预加载 mIndex:" + mIndex + " mDramaNewDetailVo.getEpisodes().size:" + dramaNewDetail.getEpisodes().size());
            if (mIndex > 0 && mIndex <= dramaNewDetail.getEpisodes().size()) {
                ValdeRenNewDetailVo.EpisodeVo episodeVo = dramaNewDetail.getEpisodes().get(mIndex - 1);
                Log.e(TAG, "preLoadNextEpisode 预加载 episodeVo:" + (episodeVo != null));
                if (episodeVo != null && !episodeVo.getSubtitleTracks().isEmpty()) {
                    return episodeVo.getSubtitleTracks().get(0);
                }
            }
        }
        return null;
    }

    /**
     * Returns the video of the given episode (1-based) matching the current resolution
     */
    private ValdeRenNewDetailVo.VideoVo getVideosVo(int nextPosition) {
        Log.e(TAG, "getVideosVo mDramaNewDetailVo:" + (dramaNewDetail != null));
        ValdeRenNewDetailVo.VideoVo videoVo = null;
        if (dramaNewDetail != null) {
            Log.e(TAG, "getVideosVo nextPosition:" + nextPosition + " mDramaNewDetailVo.getEpisodes().size:" + dramaNewDetail.getEpisodes().size());
            if (nextPosition > 0 && nextPosition <= dramaNewDetail.getEpisodes().size()) {
                ValdeRenNewDetailVo.EpisodeVo episodeVo = dramaNewDetail.getEpisodes().get(nextPosition - 1);
                Log.e(TAG, "getVideosVo episodeVo:" + (episodeVo != null));
                if (episodeVo != null) {
                    Log.e(TAG, "getVideosVo getCurrentResolution:" + (currentResolution != null) + " episodeVo.getVideos().isEmpty:" + episodeVo.getVideos().isEmpty());
                    if (currentResolution != null && !episodeVo.getVideos().isEmpty()) {
                        for (int i = 0; i < episodeVo.getVideos().size(); i++) {
                            if (episodeVo.getVideos().get(i).getResolution().equals(currentResolution.getResolution())) {
                                videoVo = episodeVo.getVideos().get(i);
                                break;
                            }
                        }
                        // Fall back to the first video if no resolution matched
                        if (videoVo == null) {
                            videoVo = episodeVo.getVideos().get(0);
                        }
                    } else if (!episodeVo.getVideos().isEmpty()) {
                        videoVo = episodeVo.getVideos().get(0);
                        setResolution(BaseResolution.forString(videoVo.getResolution()));
                    }
                } else {
                    Log.e(TAG, "episodeVo is null for nextPosition: " + (nextPosition - 1));
                }
            } else {
                Log.e(TAG, "Invalid nextPosition: " + nextPosition + ", episodes size: " + dramaNewDetail.getEpisodes().size());
            }
        } else {
            Log.e(TAG, "mDramaNewDetailVo is null");
        }
        // When the download SDK has a record for the video id, the URL is replaced by the local
        // path on the shared VideoVo, so later lookups of the same entry also see the local path.
        // A non-numeric id throws in parseLong, which is caught and leaves the URL unchanged.
        if (videoVo != null) {
            try {
                // Use the URL from the download SDK when a record exists
                DownloadVideoBean downloadVideoBean = DownloadSdk.getInstance().getDownloadBeanByVideoId(Long.parseLong(videoVo.getId()));
                if (downloadVideoBean != null) {
                    Log.e(TAG, "getVideosVo downloadSDK ChangeUrl:" + downloadVideoBean.getLocalPath());
                    videoVo.setUrl(downloadVideoBean.getLocalPath());
                }
            } catch (Exception e) {
                Log.e(TAG, "getVideosVo downloadSDK error:" + e.getMessage(), e);
            }
        }
        return videoVo;
    }




    /**
     * Only stores the value, unlike setResolution, which also applies it to the current child and
     * stores it only when that child exists.
     */
    public void setCurrentResolution(BaseResolution resolution) {
        this.currentResolution = resolution;
    }

    public void setCurrentSpeed(BaseSpeed speed) {
        this.currentSpeed = speed;
    }

    public BaseResolution getCurrentResolution() {
        return currentResolution;
    }

    public BaseSpeed getCurrentSpeed() {
        return currentSpeed;
    }

    public ValdeRenNewDetailVo getDramaNewDetail() {
        return dramaNewDetail;
    }


    /**
     * Stores and applies together only when a child is found at mPoisition; with no child the
     * stored resolution stays unchanged.
     */
    @Override
    public void setResolution(BaseResolution resolution) {
        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            this.currentResolution = resolution; // 存储用户选择的分辨率
            fragment.setResolution(resolution);
        }
    }

    /**
     * As with setResolution, the speed is stored only when a child exists to apply it to, so
     * currentSpeed reflects what the current child was last given.
     */
    @Override
    public void setVideoSpeed(BaseSpeed speed) {
        RuiFragment fragment = findFragmentByPosition(mPoisition);
        if (fragment != null) {
            this.currentSpeed = speed;
            fragment.setVideoSpeed(speed);
        }
    }

    /**
     * Handles page selection with media interruption
     */
    public static class PageChangeCallbackImpl extends ViewPager2.OnPageChangeCallback {
        /**
         * Readiness is checked at retry counts 0, 1 and 2 with waits of 100, 200 and 300 ms in
         * between; the fourth call returns at once, so activation is abandoned about 600 ms after
         * the first check.
         */
        private static final int MAX_RETRY_COUNT = 3;

        private final WeakReference<VideoPlayFragment> fragmentRef;
        public PageChangeCallbackImpl(VideoPlayFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageSelected(int position) {
            // The callback holds the host weakly and reads and writes its fields directly, so it
            // must run on the main thread together with the host's other code.
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            super.onPageSelected(position);
            Log.i(TAG, "onPageSelected position:" + position);

            // Check for rapid duplicate page selections
            long currentTime = System.currentTimeMillis();
            // A repeat of the same position is dropped only within the threshold: selected at 1000
            // ms and again at 1050 ms, the second is ignored; again at 1120 ms, it is handled.
            if (fragment.lastSelectedPosition == position &&
                    currentTime - fragment.lastSelectedTime < POSITION_CHANGE_THRESHOLD) {
                // Ignore rapid duplicate selections
                Log.d(TAG, "Ignoring rapid duplicate page selection");
                return;
            }

            // Update tracking for last selections
            int previousPosition = fragment.mPoisition;
            fragment.lastSelectedPosition = position;
            fragment.lastSelectedTime = currentTime;

            Log.i(TAG, "handlePageSelection position:" + position + " mPoisition:" + fragment.mPoisition);


            // Pause the previous fragment when the page changed
            if (position != previousPosition && previousPosition >= 0) {
                RuiFragment previousFragment = fragment.findFragmentByPosition(previousPosition);
                if (previousFragment != null) {
                    Log.i(TAG, "Pausing previous fragment at position: " + previousPosition);
                    // Marking the old child inactive before pausing also stops its pending delayed
                    // start in activateFragmentWithRetry, which checks isActiveFragment.
                    previousFragment.setActiveFragment(false); // Mark it as inactive for playback
                    previousFragment.pausePlay(); // Pause any ongoing media playback
                }
            }

            // Now, update mPoisition and mIndex for the new selected page
            fragment.mPoisition = position;
            fragment.mIndex = position + 1;
            if(fragment.dramaNewDetail != null && fragment.tvRuiplayTitle != null) {
                fragment.tvRuiplayTitle.setText(String.format("%s (%s)", fragment.dramaNewDetail.getTitle(), fragment.mIndex));
            }


            // Activate and play the newly selected fragment
            RuiFragment targetFragment = fragment.findFragmentByPosition(position);
            if (targetFragment != null) {
                Log.i(TAG, "Activating fragment at position: " + position);
                targetFragment.setActiveFragment(true); // Mark new fragment as active
                Log.i(TAG, "Activating fragment at isVisibleOnScreen: " + fragment.isVisibleOnScreen +"  isNeedBlock:"+fragment.isNeedBlock);

                 if(fragment.isVisibleOnScreen&&!fragment.isNeedBlock) {
                     // The start is delayed by 100 ms and the child is looked up again by
                     // position, because the instance found now may have been replaced or detached
                     // by then. Whether to start is decided from the visibility and block state at
                     // selection time.
                     new Handler(Looper.getMainLooper()).postDelayed(() -> {
                         RuiFragment delayedFragment = fragment.findFragmentByPosition(position);
                         if (delayedFragment != null && delayedFragment.isAdded() &&
                                 delayedFragment.getView() != null) {
                             delayedFragment.startPlay();
                         }
                     }, 100);
                 }

            }else {
                Log.i(TAG, "Creating new fragment at position: " + position);
                // Fragment doesn't exist, try to create it
                targetFragment = fragment.getOrCreateFragment(position);
                if (targetFragment != null) {
                    // Activate with retries until the fragment is ready
                    activateFragmentWithRetry(fragment,targetFragment, position, 0);
                }
            }
        }

        // 以递增的延迟重试激活，最多MAX_RETRY_COUNT次
        private void activateFragmentWithRetry(VideoPlayFragment fragment,RuiFragment targetFragment, int position, int retryCount) {
            if (retryCount >= MAX_RETRY_COUNT) {
                Log.e(TAG, "Failed to activate fragment after " + MAX_RETRY_COUNT + " attempts");
                return;
            }

            if (targetFragment.isAdded() && targetFragment.getView() != null) {
                Log.i(TAG, "Activating fragment at position: " + position + " after " + retryCount + " retries");
                targetFragment.setActiveFragment(true);

                if(fragment.isVisibleOnScreen&&!fragment.isNeedBlock) {

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        RuiFragment delayedFragment = fragment.findFragmentByPosition(position);
                        if (delayedFragment != null && delayedFragment.isAdded() &&
                                delayedFragment.getView() != null && delayedFragment.isActiveFragment()) {

                            delayedFragment.startPlay();
                        }
                    }, 50);
                }
            } else {
                // Fragment not ready, retry with increasing delay
                int delay = (retryCount + 1) * 100; // 100ms, 200ms, 300ms
                Log.d(TAG, "Fragment not ready, retry " + (retryCount + 1) + " for position: " + position);

                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    RuiFragment retryFragment = fragment.findFragmentByPosition(position);
                    if (retryFragment != null) {
                        activateFragmentWithRetry(fragment,retryFragment, position, retryCount + 1);
                    }
                }, delay);
            }
        }
    }




    /**
     * Initializes the media player based on current index
     */
    private void initMediaPlayer() {
        // Verify fragment state before initializing
        if (!isAdded() || getActivity() == null || isDetached()) {
            Log.w(TAG, "Fragment not ready for media player initialization");
            return;
        }

        if (vp2Ruiplay == null) {
            Log.w(TAG, "vp2Ruiplay is null");
            return;
        }

        // With no detail or no episodes there is nothing to page through: the spinner is hidden
        // and the poster and pause overlay are shown, so a tap retries.
        if(dramaNewDetail == null || dramaNewDetail.getEpisodes().isEmpty()) {
            Log.w(TAG, "is no video");
            hideLoading();

            if (ivRuiplay != null) {
                ivRuiplay.setVisibility(View.VISIBLE);
            }
            if (ivRuiplayPauseing != null) {
                ivRuiplayPauseing.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Create and set adapter
        RuiPlayVP2Adapter adapter = new RuiPlayVP2Adapter(VideoPlayFragment.this,new FragmentCreator() {
            @Override
            public int getCount() {
                return (dramaNewDetail == null || dramaNewDetail.getEpisodes() == null) ? 0 : dramaNewDetail.getEpisodes().size();
            }

            @Override
            public Fragment createFragment(int position) {
                Log.i(TAG, "createFragment position:" + position);

                if (position >= 0 && dramaNewDetail != null &&
                        dramaNewDetail.getEpisodes() != null &&
                        position < dramaNewDetail.getEpisodes().size()) {

                    // Create fragment for this position
                    int startTimeSeconds  = position == mIndex-1?VideoPlayFragment.this.startPlayAtTimeSeconds :0;
                    RuiFragment fragment = createByIndex(position+1,startTimeSeconds);
                    if (fragment == null) {
                        Log.e(TAG, "Failed to create fragment for position: " + position);
                        // A plain Fragment fills a page whose child cannot be created;
                        // findFragmentByPosition ignores it because it is not a RuiFragment.
                        return new Fragment(); // Return empty fragment
                    }

                    return fragment;
                }
                Log.e(TAG, "Invalid position or data for fragment creation: " + position);
                return new Fragment(); // Return empty fragment
            }

            @Override
            public Object getStableId(int position) {
                if (dramaNewDetail != null && dramaNewDetail.getEpisodes() != null &&
                        position >= 0 && position < dramaNewDetail.getEpisodes().size()) {
                    ValdeRenNewDetailVo.EpisodeVo episode = dramaNewDetail.getEpisodes().get(position);
                    if (episode != null) {
                        // Stable ids come from episode ids, so a child stays tied to its episode
                        // rather than to its position; the position is the fallback.
                        return episode.getId();
                    }
                }
                // Fallback to position-based ID
                return position;
            }

        });

        vp2Ruiplay.setAdapter(adapter);
        vp2Ruiplay.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // Disable save instance state
        vp2Ruiplay.setSaveEnabled(false);

        // Keeps one page on each side alive, which preLoadVideo relies on to find the next
        // episode's child.
        vp2Ruiplay.setOffscreenPageLimit(1);

        // Unregister previous callback if exists
        if (pageChangeCallback != null) {
            vp2Ruiplay.unregisterOnPageChangeCallback(pageChangeCallback);
        }

        // Create and register new page change callback
        pageChangeCallback = new PageChangeCallbackImpl(VideoPlayFragment.this);
        vp2Ruiplay.registerOnPageChangeCallback(pageChangeCallback);

        // Set fragment index
        vp2Ruiplay.setUserInputEnabled(!playSingleItem);
        // Jumps without animation to the builder's start episode; it uses startPlayIndex, not the
        // current mPoisition.
        vp2Ruiplay.setCurrentItem(startPlayIndex-1, false);
    }

    /**
     * Parses drama detail and keeps only the episodes of the wanted type
     */
    private void parseDramaNewDetailVo(ValdeRenNewDetailVo dramaNewDetail) {
        if (isAdded()) {
            this.dramaNewDetail = dramaNewDetail;

            List<ValdeRenNewDetailVo.EpisodeVo> episodes = dramaNewDetail.getEpisodes();



            List<ValdeRenNewDetailVo.EpisodeVo> dramaInfoVoVideos = new ArrayList<>();

            for (ValdeRenNewDetailVo.EpisodeVo episodeVo  : episodes) {
                if(ispreview){
                    if(episodeVo.getEpisodeType() == 0){
                        dramaInfoVoVideos.add(episodeVo);
                    }
                }else{
                    if(episodeVo.getEpisodeType() == 1){
                        dramaInfoVoVideos.add(episodeVo);
                    }
                }
            }
            Log.e(TAG, "===============parseDramaNewDetailVo dramaInfoVoVideos.size:" + dramaInfoVoVideos.size());
            if(dramaInfoVoVideos.isEmpty()){
                if(!episodes.isEmpty()){
                    dramaInfoVoVideos.add(episodes.get(0));
                }
            }
            this.dramaNewDetail.setEpisodes(dramaInfoVoVideos);

            // The total is rewritten to the filtered count, so a reader of the detail sees the
            // same number of episodes as the adapter.
            this.dramaNewDetail.setTotalEpisodes(dramaInfoVoVideos.size());


            // Continue with UI initialization
            mHandler.sendEmptyMessage(MSG_NOTIFY_INIT_MEDIA_PLAYER);
        }


        // showLoading runs whenever the activity exists, even when the fragment was not added and
        // no detail was stored.
        if(getActivity()!=null){
            showLoading();
        }
    }




    /**
     * 设置字幕位置
     * @param position 位置百分比 (0-100)，表示字幕在屏幕高度的百分比位置
     * 值为0表示顶部对齐，值为100表示底部对齐
     * @param fontSize 字幕文字大小（sp单位）
     */
    private void setSubtitlePosition( double position,int fontSize) {
        Log.e(TAG, "===============DramaNewShortService setSubtitlePosition percent:" + position + " fontSize:" + fontSize);

        if (tvSubTitle == null) {
            return;
        }

        if (getActivity() == null || !isAdded() || getActivity().isFinishing()||getActivity().isDestroyed()) {
            return;
        }

        try {
            getActivity().runOnUiThread(() -> {
                try {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                    int screenHeight = displayMetrics.heightPixels;

                    // Clamp the percentage to 0-100
                    double normalizedPosition = Math.max(0.0, Math.min(100.0, position));

                    // Bottom margin: a larger value moves the subtitle up
                    int marginBottom = screenHeight - (int) (screenHeight * normalizedPosition / 100.0);
                    Log.e(TAG, "setSubtitlePosition screenHeight:" + screenHeight + " marginBottom:" + marginBottom + " percent:" + normalizedPosition);
                    // Apply position using layout params
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvSubTitle.getLayoutParams();
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    params.bottomMargin = marginBottom;

                    tvSubTitle.setLayoutParams(params);
                    // setTextSize with one argument interprets the value in sp, matching the
                    // fontSize parameter.
                    tvSubTitle.setTextSize(fontSize);

                    // Request layout update
                    tvSubTitle.requestLayout();

                } catch (Exception e) {
                    Log.e(TAG, "Error setting subtitle position", e);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error setting subtitle position:" + e.getMessage(), e);
        }
    }





    /**
     * Shows loading indicators
     */
    private void showLoading() {
        mHandler.post(() -> {
            if (getActivity() == null) {
                Log.w(TAG, "Activity is null, cannot show loading animation");
                return;
            }

            try {
                if(dramaNewDetail != null) {
                    RequestManager requestManager = Glide.with(ConfigLoaderUtil.getApplicationContext());
                    // posterImgUrl is preferred when non-empty, otherwise posterImg is used. The
                    // image is center-cropped, then its corners are rounded by 5 dp converted to
                    // pixels, and it is decoded as RGB_565, which takes 2 bytes per pixel instead
                    // of the 4 of ARGB_8888.
                    RequestBuilder requestBuilder = (RequestBuilder) requestManager
                            .load(dramaNewDetail.getPosterImgUrl() != null && !dramaNewDetail.getPosterImgUrl().isEmpty()
                                    ? dramaNewDetail.getPosterImgUrl()
                                    : dramaNewDetail.getPosterImg())
                            .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(Utils.dip2Px(5))})
                            .format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.mipmap.ruiplay_bg_bannber_default)
                            .error(R.mipmap.ruiplay_bg_bannber_default);

                    requestBuilder.into(ivRuiplay);
                }
                if (ivRuiplay != null) {
                    ivRuiplay.setVisibility(View.VISIBLE);
                }

                startLoading();
            } catch (Exception e) {
                // When the poster request fails to build, the poster view and spinner are still
                // shown, so the loading state appears either way.
                Log.e(TAG, "Error showing loading animation: " + e.getMessage(), e);
                // Still try to show basic loading UI
                if (ivRuiplay != null) {
                    ivRuiplay.setVisibility(View.VISIBLE);
                }

                startLoading();
            }
        });
    }



    /**
     * Starts loading animation
     */
    private void startLoading() {
        Log.e(TAG, "=============playListener startLoading ivRuiplayLoading:" + (ivRuiplayLoading != null));
        if (ivRuiplayLoading != null) {
            // Start animation
            Animation rotate = AnimationUtils.loadAnimation(ConfigLoaderUtil.getApplicationContext(), R.anim.ruiplay_rotate_animation);
            ivRuiplayLoading.startAnimation(rotate);
            ivRuiplayLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {

        // Work is posted only when the spinner exists and either the poster or the spinner is
        // currently shown, counting attachment and ancestors; otherwise nothing is queued. The
        // hiding then runs after any work posted earlier, such as a pending showLoading.
        if (ivRuiplayLoading != null&&(ivRuiplay!=null&&ivRuiplay.isShown()||ivRuiplayLoading != null&&ivRuiplayLoading.isShown())) {
            Log.e(TAG,"=============playListener hideLoading ivRuiplayLoading:"+(ivRuiplayLoading != null)+" isShown:"+(ivRuiplay!=null&&ivRuiplay.isShown()));
            // Stop the animation and hide the loading views on the main thread
            mHandler.post(() -> {
                try {
                    ivRuiplayLoading.clearAnimation();

                    if (ivRuiplay != null) {
                        ivRuiplay.setVisibility(View.GONE);
                    }
                    if (ivRuiplayLoading != null) {
                        ivRuiplayLoading.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error hiding loading animation: " + e.getMessage(), e);
                    // Still try to hide the loading view even if animation clearing fails
                    if (ivRuiplay != null) {
                        ivRuiplay.setVisibility(View.GONE);
                    }
                    if (ivRuiplayLoading != null) {
                        ivRuiplayLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Notifies the listener that the item at the given position is selected
     */
    private void notifyItemSelected(int currentItem) {
        if (dramaDetailPageListener == null) {
            return;
        }

        // Check if we have a fragment at this position
        RuiFragment fragment = findFragmentByPosition(currentItem);
        if (fragment == null) {
            return;
        }

        dramaDetailPageListener.onItemSelected(currentItem, RuiInterface.DramaDetailPageListener.ItemType.VIDEO);
    }


    /**
     * Created lazily by reflection and cached. On failure the listener gets code -9998 for a
     * missing class or -9999 for any other error and null is returned; the field stays null, so
     * the next call tries again. Class.newInstance needs an accessible no-argument constructor.
     */
    public RuiPlayerManager getPlayerManager() {
        // Always uses ExoPlayerManager
        if (ruiPlayerManager == null) {
            try {
                // Load ExoPlayerManager via reflection
                Class<?> exoPlayerManagerClass = Class.forName("com.valderen.adutech.ruiplay.exoplayer.manager.ExoPlayerManager");
                ruiPlayerManager = (RuiPlayerManager) exoPlayerManagerClass.newInstance();
                Log.d(TAG, "Created new ExoPlayerManager using reflection");
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "ExoPlayerManager class not found: " + e.getMessage());
                if (dramaDetailPageListener != null) {
                    dramaDetailPageListener.onPlayFailed(new RuiInterface.ErrorInfo(-9998, "当前不支持该视频类型"));
                }
                return null;
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate ExoPlayerManager using reflection", e);
                if (dramaDetailPageListener != null) {
                    dramaDetailPageListener.onPlayFailed(new RuiInterface.ErrorInfo(-9999, "初始化播放器失败"));
                }
                return null;
            }
        }
        return ruiPlayerManager;
    }

    /**
     * Safely stops the fragment at the specified position
     */
    private void stopFragmentAtPosition(int position) {
        RuiFragment fragment = findFragmentByPosition(position);
        if (fragment != null) {
            try {
                // Only stop playback; ViewPager2 manages the fragment lifecycle
                fragment.stopPlay();
            } catch (Exception e) {
                Log.w(TAG, "Error during fragment cleanup: " + e.getMessage());
            }
        }
    }


    /**
     * Adapter whose item ids come from the creator's stable ids. FragmentStateAdapter requires
     * containsItem to be overridden together with getItemId, so it can tell which saved children
     * still belong to the data.
     */
    public static class RuiPlayVP2Adapter extends FragmentStateAdapter {
        private final FragmentCreator fragmentCreator;

        public RuiPlayVP2Adapter(VideoPlayFragment parentFragment,FragmentCreator creator) {
            super(parentFragment);
            this.fragmentCreator = creator;
        }

        @Override
        public long getItemId(int position) {
            // The id is the stable id's hashCode: an Integer position 3 becomes item id 3, and any
            // other id object becomes its own hash value.
            Object id = fragmentCreator.getStableId(position);
            if (id != null) {
                // Convert the id to a stable hash code for fragment identification
                return id.hashCode();
            }
            return super.getItemId(position);
        }

        /**
         * Scans every position and computes each item id, so each call costs time proportional to
         * the item count.
         */
        @Override
        public boolean containsItem(long itemId) {
            // Check if this itemId exists in our data
            for (int i = 0; i < getItemCount(); i++) {
                if (getItemId(i) == itemId) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The adapter contract needs a non-null fragment, so a null from the creator is replaced
         * by an empty placeholder.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Get the fragment from the creator
            Fragment fragment = fragmentCreator.createFragment(position);
            if (fragment != null) {
                return fragment;
            }

            // Fallback placeholder
            fragment = new Fragment();
            Log.e(TAG, "Created placeholder fragment for position: " + position);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return fragmentCreator.getCount();
        }
    }

    /**
     * Supplies the adapter's data: getCount is the page count, createFragment builds a page, and
     * getStableId identifies a page for getItemId.
     */
    public interface FragmentCreator {
        Fragment createFragment(int position);
        int getCount();
        Object  getStableId(int position);
    }



    /**
     * 根据参数创建RuiFragment实例
     *
     * @param index 序号信息（当前播放项的索引）-从1开始
     * @param startPlayAtTimeSeconds 开始播放时间秒数
     * @return RuiFragment实例，如果创建失败则返回null
     */
    public RuiFragment createByIndex(int index, int startPlayAtTimeSeconds) {
        String fragmentClassName = "com.valderen.adutech.ruiplay.vodplayer.VodPlayerMediaFragment";
        try {
            Log.i(TAG, "createByIndex index:" + index + " startPlayAtTimeSeconds:" + startPlayAtTimeSeconds);

            // 使用反射加载类
            Class<?> fragmentClass = Class.forName(fragmentClassName);

            // 使用反射调用静态方法
            Method newInstanceMethod = fragmentClass.getMethod("newInstance", int.class,int.class, playListener.class, RuiInterface.DramaDetailPageListener.class);
            RuiFragment fragment = (RuiFragment) newInstanceMethod.invoke(null, index, startPlayAtTimeSeconds, playListener, this.dramaDetailPageListener);

            // The "index" bundle is added only when the child set no arguments of its own; a child
            // that sets arguments needs its own "index" entry for the fallback scan in
            // findFragmentByPosition to find it.
            if (fragment != null && fragment.getArguments() == null) {
                // Set the index in the bundle if not already set by the fragment
                Bundle args = new Bundle();
                args.putInt("index", index);
                fragment.setArguments(args);
            }

            return fragment;

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Fragment class not found: " + fragmentClassName, e);
            if (dramaDetailPageListener != null) {
                dramaDetailPageListener.onPlayFailed(new RuiInterface.ErrorInfo(-9998, "当前不支持该视频类型"));
            }
        } catch (Exception e) {
            // Covers a missing newInstance method, an exception inside it, and a failed cast
            // alike, all reported with code -9999.
            Log.e(TAG, "Failed to instantiate fragment", e);
            if (dramaDetailPageListener != null) {
                dramaDetailPageListener.onPlayFailed(new RuiInterface.ErrorInfo(-9999, "初始化播放器失败"));
            }
        }

        return null;
    }
}
