/*
 * Runs the full-screen short-drama player. ValdeRenSdk supplies player fragments, a vertical
 * ViewPager2 hosts them, and the activity drives the current one (ShortPlayFragment or
 * VideoPlayFragment) for play, pause, seek, speed, resolution and episode jumps.
 * DramaDetailPageListenerImpl holds the activity weakly and feeds playback events into shared
 * fields such as mIndex, mDuration, isPlaying and the mHistoryPlay values. getDramaDetail fetches
 * the detail and monetization records, and tracking tasks queued through checkTrackAndRun wait on
 * a background watcher until the monetization record exists. Episode gating starts in isNeedBlock,
 * which counts calls against threshold and calls newRequestInterstitial; that picks an unlock rule
 * and ends in requestAdsBlock, requestAdsBrowse or an unlock dialog. onProgressChange sends locked
 * episodes past lockStartIndex to showDoubleUnlock or the VIP dialog.
 */
package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ss.ttvideoengine.Resolution;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.ads.utils.AdsBrowseUtil;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.cons.MonetizationConst;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskGetVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo.UnlockRule;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUnlockInfoVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;
import com.valderen.adutech.config.http.setvice.DramaFireFlyService;
import com.valderen.adutech.config.http.setvice.DramaNewShortService;
import com.valderen.adutech.config.http.setvice.DramaRecommondService;
import com.valderen.adutech.config.http.setvice.DramaUnlockService;
import com.valderen.adutech.config.http.setvice.DramaWatchService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.ruisdk.sdk.RuiUtils;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackEpisodePlayStart;
import com.valderen.adutech.track.event.content.TrackEpisodeWatch;
import com.valderen.adutech.track.event.content.TrackHomePageRech;
import com.valderen.adutech.track.event.content.TrackSwitchVideo;
import com.valderen.adutech.track.event.content.TrackVideoLoadFailure;
import com.valderen.adutech.track.event.content.TrackVideoPlaybackStutter;
import com.valderen.adutech.track.event.content.TrackVideoPlayerRech;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.event.iap.enums.Triggerscenario;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.adapter.SelectHdAdapter;
import com.valderen.adutech.ui.adapter.SelectIndexAdapter;
import com.valderen.adutech.ui.fragment.dialog.banner.BannerVideoDialog;
import com.valderen.adutech.ui.fragment.dialog.browse.DialogUnlockFragment;
import com.valderen.adutech.ui.fragment.dialog.download.DownloadVideoDialog;
import com.valderen.adutech.ui.fragment.dialog.vip.DialogBillingVipFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.DramaListManager;
import unnamed.ScreenScaleCalculator;
import unnamed.ShortVideoBean;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 播放页
 * 名称: PlayActivity
 * Player screen that holds the current drama state and runs the unlock dialog, the "play_banner"
 * banner strategy and the "play_stop" native strategy, along with speed and seek handling.
 */
public class PlayActivity extends BaseActivity<ActPlayBinding> {

    /**
     * Callback for a finished ad or unlock dialog. The int is the unlock count: the chosen rule's
     * unlockCount, else the monetization adsPerUnlock, else 2. The activity's own implementation,
     * newInterstitialListener, stores that number as the next isNeedBlock threshold and restarts
     * the counter.
     */
    public interface NewInterstitialListener {
        void onAdSuccess(int neednumber);
    }

    private static final String TAG = "PlayActivity_ruiplay";
    /**
     * Intent extra keys. start writes these same values as literal strings and initData reads them
     * the same way, so renaming a constant alone does not change what is put in or read from the
     * intent.
     */
    private static final String EXTRA_SHORT_PLAY_FROM_SECONDS = "seconds";
    private static final String EXTRA_SHORT_PLAY = "short_play";
    private static final String EXTRA_SHORT_PLAY_INDEX = "short_play_index";
    private static final String EXTRA_SHORT_PLAY_RESOLUTION = "resolution";
    private static final String EXTRA_SHORT_PLAY_SOURCE_TYPE = "sourceType";
    private static final String IS_SHOW_SELECT = "is_show_select";
    /**
     * These numbers match the literals that isNeedBlock assigns to threshold: 4 for the huawei
     * build variant, and 2 as the fallback when adsPerUnlock is zero or monetization data is
     * absent.
     */
    private static final int AD_BLOCK_THRESHOLD_HUAWEI = 4;
    private static final int AD_BLOCK_THRESHOLD_GOOGLE = 2;
    /**
     * Dialog created by requestAdsBrowse for WEB_FF rules. isUnlockShowning checks whether it is
     * visible, so that each progress callback pauses playback again while the dialog is up.
     */
    private DialogUnlockFragment browseDialogUnlockFragment;
    /**
     * 当前显示的Fragment
     */
    private Fragment currentFragment;
    /**
     * Resolution shown in tvResolution and handed to each new player fragment through the builder.
     * initData sets it from the intent, and it is later replaced by onHdSelected, the grid
     * listener and play_onVideoInfoFetched.
     */
    private BaseResolution currentResolution;
    /**
     * 当前正在播放的短剧信息，用于播放器操作
     */
    private RuiDrama currentRuiDrama;
    /**
     * Monetization record from getMonetization, null until that request succeeds. isDataReady
     * requires it, so tasks queued in checkTrackAndRun wait for it. isNeedBlock returns false
     * without it, and the lock checks in the tracking and ad methods treat a null record as
     * unlocked.
     */
    private ValdeRenMonetizationVo dramaMonetization;
    /**
     * Fetched only for dramas whose dramaType is not 0. When present, its episode list is used in
     * place of the ShortPlay episodes in the tracking, unlock and watch-report lookups.
     * getDramaDetail does not clear it, so it keeps the previous drama's value until a new
     * response arrives.
     */
    private ValdeRenNewDetailVo dramaNewDetail; // 剧集详情信息
    private GridSelectionAdapter gridSelectionAdapter;
    /**
     * Current episode set by onItemSelected and onEpisodeSelected. The episode-list lookups read
     * element mIndex - 1, so they treat it as 1-based, while the picker derives its page as mIndex
     * / 30.
     */
    private int mIndex;
    /**
     * Grows only, through setIndexAndUpdateMax. onEpisodeSelected refuses any pick more than 3
     * episodes beyond it.
     */
    private int mMaxWatchIndex = 0; // 记录最大观看集数
    /**
     * Drama read from the intent's short_play extra, and replaced when a recommended drama is
     * switched in. getSceneId, the lock checks and the ad JSON builders all dereference it, and
     * initData finishes the activity before anything runs if the extra is absent.
     */
    private RuiDrama mRuiDrama;
    private SelectIndexAdapter mSelectIndexAdapter;
    /**
     * Source passed into every tracking event. It is parsed from the sourceType extra (defaulting
     * to Source.OTHER) and becomes PLAY_PAGE_EXIT_RETENTION after a drama is picked in the
     * recommendation dialog.
     */
    private Source mSource;
    /**
     * Null before initData creates it and after onDestroy clears it. The player-control methods
     * return early when it is null, so they do nothing once the activity is torn down.
     */
    private NewPlayVP2Adapter newPlayVP2Adapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback; // 用于监听页面切换
    /**
     * Dialog created by the full showUnlockDialog. isUnlockShowning checks it alongside
     * browseDialogUnlockFragment.
     */
    private DialogUnlockFragment rewardDialogUnlockFragment;
    /**
     * Adapter over listHds for the older HD list. play_onVideoInfoFetched refreshes it and
     * onHdSelected reads its positions.
     */
    private SelectHdAdapter selectHdAdapter;
    // 触摸事件处理
    private View touchOverlayView;
    /**
     * Strategy flag for the gating interstitial. initAds replaces this default using
     * getTargetStrategyId on the drama type, and every fallback ad request uses it.
     */
    private String targetStrategyId = "third_play_page";
    /**
     * Set by onDramaPlayPlayed when a new episode starts before the previous one completed. It
     * freezes logging, so the next onProgressChange past 3 reports the previous episode's saved
     * values. Trace: episode A plays and logs, then episode B starts; isCurrentPlayCanLog becomes
     * false. B's progress reaches 4 and A is reported. The report resets the history fields to -1,
     * and logging resumes on B's next tick.
     */
    private boolean isUpdateHistory = false;
    private boolean isUpdateTrack = false;
    /**
     * True at start and after each completed episode. The next onDramaPlayPlayed then only clears
     * it instead of scheduling a report, because onVideoPlayCompleted already reported.
     */
    private boolean isAllReadyUpdateHistory = true;
    /**
     * While false, onProgressChange leaves the mHistoryPlay values untouched. They stay on the
     * previous episode until updateWatchReport resets mHistoryPlayTime to -1, which turns this
     * back on.
     */
    private boolean isCurrentPlayCanLog = true;
    // 播放记录相关参数
    private long mHistoryPlayDramaId = -1L;//剧id
    private int mHistoryPlaydramaType = -1;//剧类型
    private int mHistoryPlayTime = -1;//上次播放时间
    private int mHistoryPlayDuration = -1;//上次播放总时长
    private int mHistoryPlayIndex = -1;//上次播放剧集索引
    /**
     * Speed shown in tvSpeed. It is replaced from play_onVideoInfoFetched and the grid listener,
     * and setPlaySpeed pushes it to the current fragment.
     */
    private BaseSpeed videoSpeed = BaseSpeed.SPEED_100X;
    /**
     * 0-based episode positions for the visible page of 30 in the episode grid. onEpisodeSelected
     * adds 1 to get the episode number, and createTempIndexSelect rebuilds it for each page
     * switch.
     */
    private final ArrayList<Integer> listIndexs = new ArrayList<>();
    /**
     * Resolutions the current video supports, filled from play_onVideoInfoFetched. onHdClick turns
     * them into names for the grid panel.
     */
    private final ArrayList<BaseResolution> listHds = new ArrayList<>();
    private boolean isUserPause = true;
    /**
     * Read by togglePlayPause to choose between pausing and resuming. It is set by the
     * playback-state callbacks and onProgressChange, and cleared by seekToPercentage and by the
     * lock path in onProgressChange.
     */
    private boolean isPlaying = false; // 播放状态标志
    /**
     * While true, a tap on the touch overlay exits immersive mode instead of toggling playback.
     */
    private boolean isImmersiveMode = false; // 跟踪沉浸模式状态
    // 失败状态标记
    private boolean isNomalLoadFailed = false;
    /**
     * When true, showDoubleUnlock skips the limit walk and takes the first INTERSTITIAL or WEB_FF
     * rule. Unlock-dialog failures set it together with isNomalLoadFailed, which makes
     * freeRequestAds and heartRequestAds skip rule selection. onUnlockStrategyReady and initData
     * clear both.
     */
    private boolean isUnlockLoadFailed = false;
    /**
     * Mirrors the overlay's visibility so that showTouchOverlay and hideTouchOverlay only touch
     * the view when the state actually changes.
     */
    private boolean isTouchOverlayVisible = false;
    /**
     * Set before a new drama's fragment is added. addVideosAndScroll then jumps the pager to the
     * last page once and clears the flag, so ordinary additions keep the current page.
     */
    private boolean isVpChange = false;
    /**
     * Gating counter. isNeedBlock increments it on each call and requests an ad once it exceeds
     * threshold. A successful ad or unlock resets it to 1, initAds resets it to 0, and
     * onEpisodeSelected adds the number of skipped episodes.
     */
    private int isNeedBlockCount = 0;
    /**
     * Start of the extra-ads interval. initAds sets it, and so do successful ad loads and browse
     * unlocks; isNeedBlock compares the elapsed time with extraAdsSecond.
     */
    private long isNeedBlockTime = 0L;
    /**
     * requestBannerAds returns at once while this is true. A successful load sets it, and it is
     * cleared when the banner scene completes and in initAds.
     */
    private boolean isBannerLoaded = false;
    /**
     * Limits the pause native ad to one request per playback start. pausePlayInternal sets it on a
     * user pause, and onDramaPlayPlayed clears it.
     */
    private boolean isPauseAdLock = false;
    /**
     * Time of a banner load failure with code -9999 and message "Global restrictions", or 0.
     * onProgressChange requests the banner again once more than 20 s have passed and then resets
     * this to 0.
     */
    private long isRetryBanner = 0L;
    /**
     * -1 until isNeedBlock or onUnlockStrategyReady assigns it. On non-huawei builds, isNeedBlock
     * takes adsPerUnlock only while the value is still -1, so a count set by an unlock survives
     * later calls.
     */
    private int threshold = -1;
    /**
     * Set in onPause when the focused view looks like an ad screen. onResume then clears it and
     * resumes playback after 500 ms, provided isAdShowing is false.
     */
    private boolean isAdActivityActive = false;
    /**
     * Mirrored into MyApp by setAdShowing. onProgressChange pauses playback on each tick while it
     * is true.
     */
    private boolean isAdShowing = false;
    /**
     * Counts consecutive progress ticks seen while isAdShowing is true. Trace: the count goes 1,
     * 2, 3, 4 over four ticks, each of which pauses. On the fifth tick it is above 3, so the flag
     * is cleared and the count returns to 0. This stops a flag that was never reset from blocking
     * playback.
     */
    private int isAdShowingCount = 0;

    /**
     * Tasks waiting for isDataReady. Every access is guarded by lock, and watchDataReady drains
     * the list on its background thread.
     */
    private final List<Runnable> pendingRunnables = new ArrayList<>();
    private int mCurrentPlayTime = -1;//当前的播放时间
    /**
     * Duration from the last onProgressChange, in the same unit as progress. seekToPercentage and
     * onBufferProgressChange only compute with it when it is above 0.
     */
    private int mDuration = -1;//当前播放剧的总时长
    /* 实际百分比进度 */
    private int mActualBufferedProgress = 0;

    /**
     * One listener instance is passed to every showDetailFragment call. It reaches the activity
     * through a weak reference, so player callbacks arriving after the activity is collected are
     * dropped.
     */
    private final RuiInterface.DramaDetailPageListener dramaDetailPageListener = new DramaDetailPageListenerImpl(this);
    /**
     * True once the play_stop native ad has shown or failed to load. hideNativeAdView releases
     * that strategy only then; a request still loading is left alone.
     */
    private boolean isNativeShowed = false;
    /**
     * play_finish shows the recommendation dialog at most once per activity instance. After it has
     * shown, back presses close the activity.
     */
    private boolean isFirstBackPressed = true;

    /**
     * Handles picks from the shared resolution/speed grid. The second argument is the adapter's
     * itemType (0 for resolution, 1 for speed), not a list position.
     */
    private final GridSelectionAdapter.GridSelectionListener gridSelectionListener = new GridSelectionAdapter.GridSelectionListener() {
        @Override
        public void onItemSelected(String item, int pos) {
            // Item type 0 is a resolution name; any other type is a speed string.
            if (pos == 0) {
                //分辨率
                if (item != null && item.contains("1080")) {
                    if (ConfigLoaderUtil.isVip()) {
                        // Picking the resolution already in use does nothing, and the panel stays
                        // open.
                        if (!currentResolution.getResolution().equals(item)) {
                            currentResolution = BaseResolution.forString(item);
                            setResolution(currentResolution);
                            binding.tvResolution.setText(currentResolution.getResolution());
                            hideResolutionView();
                        }
                    } else {
                        showTipVip();
                        hideResolutionView();
                    }
                } else {
                    // Other resolutions apply to anyone. As above, the panel closes only when the
                    // value actually changed.
                    if (!currentResolution.getResolution().equals(item)) {
                        currentResolution = BaseResolution.forString(item);
                        setResolution(currentResolution);
                        binding.tvResolution.setText(currentResolution.getResolution());
                        hideResolutionView();
                    }
                }


            } else {
                //速听
                if (!videoSpeed.speedStr.equals(item)) {
                    videoSpeed = BaseSpeed.forString(item);
                    setPlaySpeed(videoSpeed);
                    binding.tvSpeed.setText(videoSpeed.speedStr);
                    hideResolutionView();
                }
            }
        }
    };
    /**
     * Routes unlock successes into onUnlockStrategyReady, which resets the gating counter and
     * threshold.
     */
    private NewInterstitialListener newInterstitialListener = i -> onUnlockStrategyReady(i);
    private int mLastScrollPosition = -1; // 记录上一次滚动的位置

    /**
     * Slides the right-hand collect/select column out to the right over 300 ms before setting it
     * GONE, or places it one width to the right, shows it, and slides it back in. Nothing happens
     * when the view already has the target visibility.
     */
    private void bottomRightVisibilityGone(boolean gone) {
        int visibility = gone ? View.GONE : View.VISIBLE;
        if (binding.llRightCollectSelect.getVisibility() != visibility) {
            if (gone) {
                // 向右滑出后再隐藏
                binding.llRightCollectSelect.animate()
                        .translationX(binding.llRightCollectSelect.getWidth()).setDuration(300)
                        .withEndAction(() -> setRightCollectSelectGone()).start();
            } else {
                // The start offset is set before the view becomes visible, so the slide starts
                // from off-screen.
                binding.llRightCollectSelect.setTranslationX(binding.llRightCollectSelect.getWidth());
                binding.llRightCollectSelect.setVisibility(View.VISIBLE);
                binding.llRightCollectSelect.animate().translationX(0).setDuration(300).start();
            }
        }
    }

    /**
     * Daily cap of three recommendation dialogs, stored in ShareUtils. If the stored reset time is
     * before today's local midnight, the count is zeroed and the reset time set to now. Example:
     * count 3 saved yesterday gives count 0 and true; count 3 saved today gives false.
     */
    private boolean canShowBannerRecommendation() {
        //获取banner推荐的最近重置时间
        long lastResetTime = ShareUtils.getInstance().getLong("newplay_banner_last_reset_time", 0);
        //获取展示次数
        int showCount = ShareUtils.getInstance().getInt("newplay_banner_show_count", 0);

        //今天零点
        Calendar calendar = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond yields today's midnight in the device's
        // default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //上次重置早于今天，清空数量
        if (lastResetTime < calendar.getTimeInMillis()) {
            ShareUtils.getInstance().setInt("newplay_banner_show_count", 0);
            ShareUtils.getInstance().setLong("newplay_banner_last_reset_time", System.currentTimeMillis());
            showCount = 0;
        }

        //达到3次禁止展示
        return showCount < 3;
    }

    /**
     * Returns true when the episode is not among unlockedEpisodeIds, meaning it still needs
     * unlocking. i is a 1-based position; when the detail list has an element at i - 1, its
     * episodeNumber replaces i, so comparisons use episode numbers. Example: i 12 with element 11
     * numbered 12 compares against "12". dramaMonetization must be non-null, as onProgressChange
     * ensures.
     */
    private boolean checkIsAdLock(ValdeRenNewDetailVo dramaNewDetailVo, int i) {
        Log.e(TAG, "onProgressChange unlock checkIsAdUnlock index:" + i);
        boolean isAdUnlock = true;
        // -1 means no mapping from the detail list, so the raw i is kept.
        int targetEpisodeNumber = -1;
        if (dramaNewDetailVo != null && dramaNewDetailVo.getEpisodes() != null && dramaNewDetailVo.getEpisodes().size() > (i - 1)) {
            targetEpisodeNumber = dramaNewDetailVo.getEpisodes().get(i - 1).getEpisodeNumber();
        }
        Log.e(TAG, "onProgressChange unlock checkIsAdUnlock dramaNewDetailFailed targetEpisodeNumber:" + targetEpisodeNumber);
        if (targetEpisodeNumber != -1) i = targetEpisodeNumber;
        Log.e(TAG, "onProgressChange unlock checkIsAdUnlock targetEpisodeNumber:" + i);
        //遍历
        for (String unlockedEpisode: dramaMonetization.getUnlockedEpisodeIds()) {
            Log.e(TAG, "onProgressChange unlock checkIsAdUnlock unlockedEpisodeId:" + unlockedEpisode);
            if (unlockedEpisode.equals(String.valueOf(i))) {
                isAdUnlock = false;
                break;
            }
        }
        return isAdUnlock;
    }

    // 用于线程同步的锁
    private final Object lock = new Object();
    /**
     * Runs the task at once if data is ready, otherwise queues it. The task runs on the calling
     * thread, or on the watcher thread if it was queued, so tasks must not touch views.
     * Exceptions, including those from the task itself, are caught and logged here.
     */
    private void checkTrackAndRun(Runnable runnable) {
        try {
            synchronized (lock) {
                if (isDataReady()) {
                    runnable.run();
                } else {
                    pendingRunnables.add(runnable);
                    // A size of 1 means the queue was empty before this add, so one watcher runs
                    // per batch. watchDataReady clears the list after draining, which lets the
                    // next queued task start a new watcher.
                    if (pendingRunnables.size() == 1) {
                        startDataReadyWatcher();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
        }

    }

    /**
     * Rebuilds the episode picker for a 0-based page of 30. It adds one label per page range,
     * highlighting the chosen page, then fills listIndexs with that page's 0-based positions.
     * Example: total 75 gives (75 + 29) / 30 = 3 labels, "1-30", "31-60" and "61-75", and page 2
     * fills positions 60 to 74.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void createTempIndexSelect(int page) {
        try {
            // Ceiling division: any remainder episodes get their own page.
            int shouldCreatePageCount = (mRuiDrama.total + 29) / 30;
            binding.llOverlayIndexTotal.removeAllViews();
            for (int i = 0; i < shouldCreatePageCount; i++) {
                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                TextView pageLabel = new TextView(this);
                pageLabel.setLayoutParams(txtParams);
                pageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                int px15 = Utils.dip2Px(15);
                pageLabel.setPadding(px15, px15, px15, px15);
                if (page == i) {
                    pageLabel.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.white));
                } else {
                    pageLabel.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFF8D8D8D));
                }
                // The upper bound is capped at total, so the last label shows the real final
                // episode.
                pageLabel.setText((i * 30 + 1) + "-" + Math.min((i + 1) * 30, mRuiDrama.total));
                // Copied into a local so the click lambda captures this label's page.
                int index = i;
                pageLabel.setOnClickListener(view -> onIndexPageClick(index, view));

                binding.llOverlayIndexTotal.addView(pageLabel);
            }
            listIndexs.clear();
            for (int i = page * 30; i < Math.min((page + 1) * 30, mRuiDrama.total); i++) {
                listIndexs.add(i);
            }

            // The adapter gets lockStartIndex as its free-episode marker. PaymentType "3" passes
            // -9999 instead, the same value used when no monetization data exists.
            if (dramaMonetization != null) {
                ValdeRenMonetizationVo.Monetization monetization = dramaMonetization.getMonetization();
                if (monetization != null) {
                    int intValue = monetization.getLockStartIndex();
                    // 打印日志，方便定位问题
                    Log.e(TAG, "createTempIndexSelect PaymentType:" + monetization.getPaymentType() + " intValue:" + intValue);
                    if (monetization.getPaymentType().equals("3")) {
                        this.mSelectIndexAdapter.setFreeEpisodes(-9999, dramaMonetization);
                    } else {
                        this.mSelectIndexAdapter.setFreeEpisodes(intValue, dramaMonetization);
                    }
                }
            } else {
                this.mSelectIndexAdapter.setFreeEpisodes(-9999, null);
            }
            this.mSelectIndexAdapter.setCurrrentIndex(mIndex);
            this.mSelectIndexAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "createTempIndexSelect Exception:" + e.getMessage());
        }
    }

    /**
     * Asks the current fragment to leave immersive mode, then restores the activity's overlay UI
     * directly rather than waiting for the listener's onExitImmersiveMode. It shows the touch
     * overlay at the end.
     */
    private void exitImmersiveMode() {
        if (newPlayVP2Adapter == null) {
            return;
        }
        if (currentFragment != null) {
            if (currentFragment instanceof ShortPlayFragment) {
                ((ShortPlayFragment) currentFragment).requestStopImmersiveMode();
            }
            if (currentFragment instanceof VideoPlayFragment) {
                ((VideoPlayFragment) currentFragment).requestStopImmersiveMode();
            }
        }
        play_onExitImmersiveMode();
        showTouchOverlay();
    }

    /**
     * Children are tested from the last drawn to the first, so the topmost visible match wins,
     * and the search goes down to the deepest view under the point. Returns null when no visible
     * child contains the point.
     */
    private View findTouchTarget(ViewGroup parent, MotionEvent ev) {
        // The event's x/y are tested against each child's on-screen rectangle.
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + child.getWidth();
                int bottom = top + child.getHeight();
                // A container that contains the point is searched first, and it is returned itself
                // only when none of its children matches.
                if (new Rect(left, top, right, bottom).contains(x, y)) {
                    if (child instanceof ViewGroup) {
                        View inner = findTouchTarget((ViewGroup) child, ev);
                        if (inner != null) {
                            return inner;
                        }
                    }
                    return child;
                }
            }
        }
        return null;
    }

	/**
	 * 创建视频dialog，并设置播放结束与条目点击回调
	 * @param mDramaList 短剧列表
	 * @param build 视频dialog 数据构建对象
	 * @return 视频dialog
	 */
	@NonNull
	private BannerVideoDialog getBannerVideoDialog(ArrayList<RuiDrama> mDramaList, BannerVideoDialog.BannerVideoBuild build) {
		BannerVideoDialog dialog = BannerVideoDialog.newInstance(mDramaList,build);
		// When the dialog's video ends the activity finishes, while picking an item switches
		// playback to that drama in the same activity.
		dialog.setBannerVideoFinishListener(()->finishOnBannerVideoEnd());

		dialog.setOnItemClickListener((ruiDrama)->switchToRecommendedDrama(ruiDrama));
		return dialog;
	}

	/**
	 * 获取当前场景Id
	 * @return
	 */
	private String getSceneId(){
		// dramaType 1 maps to the HEART_PlAY scene and every other type to FREE_PLAY.
		// getUnlockInfo and getMonetization both send this id.
		if (mRuiDrama.dramaType == 1){
			return MonetizationConst.HEART_PlAY.value; // 心动短剧
		}else {
			return MonetizationConst.FREE_PLAY.value; // 免费短剧
		}
	}

	/***
	 * 先获取解锁信息，再按解锁规则请求广告
	 * @param dramaId
	 * @param episodeNumber
	 * @param newInterstitialListener
	 */
	private void freeRequestAds(String dramaId, int episodeNumber , NewInterstitialListener newInterstitialListener) {
		// Path for dramas that are not dramaType 1. It fetches unlock info, drops the first
		// monetization rule, sorts the rest by sort, and walks them with adUsedCount to find a
		// rule whose limit is not used up. Each branch ends in requestAdsBlock, requestAdsBrowse
		// or a rewarded dialog, with need_ad_upload true.
		DramaUnlockService dramaUnlockService = new DramaUnlockService();

		String sceneId = getSceneId();

		// 获得解锁状态
		dramaUnlockService.getUnlockInfo(dramaId,episodeNumber,sceneId,new HttpCallback<ValdeRenUnlockInfoVo>() {
			@Override
			public void error(Throwable t) {
				Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial error t:" + t.getMessage(), t);
			}

			@Override
			public void success(ValdeRenUnlockInfoVo valdeRenUnlockInfoVo, boolean isFromCache) {
				Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy success dramaMonetization:" + (dramaMonetization == null));
				// Without a monetization record or rules there is nothing to choose from, so no ad
				// is shown.
				if (dramaMonetization == null){
					return;
				}

				Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy success dramaMonetization.getMonetization:" + (dramaMonetization.getMonetization() == null));
				if (dramaMonetization.getMonetization() == null){
					return;
				}

				// A null unlock-info body also ends the attempt without an ad.
				if (valdeRenUnlockInfoVo != null) {
					Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy success valdeRenUnlockInfoVo:" + valdeRenUnlockInfoVo.toString());

					// The list is copied, so removing and sorting here leave dramaMonetization's
					// own rule list unchanged.
					List<ValdeRenMonetizationVo.UnlockRule> unlockRules = new ArrayList<>(dramaMonetization.getMonetization().getUnlockRules());

					if (!unlockRules.isEmpty()){
						// The rule at index 0 is dropped. heartRequestAds uses only that first
						// rule, so this path picks from the remaining ones.
						unlockRules.remove(0);
					}

					if (!unlockRules.isEmpty()){
						unlockRules.sort(Comparator.comparingInt(ValdeRenMonetizationVo.UnlockRule::getSort));
						Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy unlockRules sorted by sort");
					}

					if (!unlockRules.isEmpty()) {
						/**
						 * 优先根据解锁任务情况选择广告跳转策略
						 */
						ValdeRenMonetizationVo.UnlockRule targetUnlockRule = null;
						String strategyId = null;
						// After a normal load failure the limit walk is skipped, and the first
						// INTERSTITIAL rule is taken below.
						if (!isNomalLoadFailed) {
							int totalUsedCount = valdeRenUnlockInfoVo.getAdUsedCount();
							// Each rule's limit uses up part of adUsedCount. Example: used 5 with
							// limits 3 and 4: 5 < 3 fails and used becomes 2, then 2 < 4 picks the
							// second rule.
							for (int i = 0; i < unlockRules.size(); i++) {
								ValdeRenMonetizationVo.UnlockRule unlockRule = unlockRules.get(i);
								if (totalUsedCount < unlockRule.getLimit()) {
									targetUnlockRule = unlockRule;
									// 设置获取的策略Id
									if (targetUnlockRule.getAdType().equals("INTERSTITIAL")) {
										strategyId = targetStrategyId;
									} else if (targetUnlockRule.getAdType().equals("REWARDED_VIDEO")) {
										strategyId = "unlock";
									} else if (targetUnlockRule.getAdType().equals("WEB_FF")) {
										if (targetUnlockRule.getOpenType() != null){
											AdsBrowseUtil.getInstance().setCurrentOpenType(targetUnlockRule.getOpenType());
										}
										strategyId = "unlock_html5";
									}
									break;
								}
								totalUsedCount = totalUsedCount - unlockRule.getLimit();
							}
						}
						// If no rule is within its limit (or the walk was skipped), the first
						// INTERSTITIAL rule is used, whatever its limit.
						if (targetUnlockRule == null) {
							for (ValdeRenMonetizationVo.UnlockRule unlockRule : unlockRules) {
								if (unlockRule.getAdType().equals("INTERSTITIAL")) {
									targetUnlockRule = unlockRule;
									strategyId = targetStrategyId;
									break;
								}
							}
						}

						Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy targetUnlockRule:" + (targetUnlockRule != null));

						// With no usable rule the plain interstitial runs with no rule, so the
						// listener later gets adsPerUnlock, or 2.
						if (targetUnlockRule == null) {
							Handler handler = mHandler;
							if (handler != null) {
								handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true,null,newInterstitialListener));
							}
							return;
						}

						Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy targetUnlockRule.getAdType:" + targetUnlockRule.getAdType());

						ValdeRenMonetizationVo.UnlockRule finalTargetUnlockRule = targetUnlockRule;
						// 处理解锁操作
						if (targetUnlockRule.getAdType().equals("WEB_FF")) {
							if (targetUnlockRule.getPlacementId() == null){
								Handler handler = mHandler;
								if (handler != null) {
									handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
								}
								return;
							}
							DramaFireFlyService dramaFireFlyService = new DramaFireFlyService();

							dramaFireFlyService.postGetTask(targetUnlockRule.getPlacementId(), new HttpCallback<List<ValdeRenFFTaskGetVo>>() {
								@Override
								public void error(Throwable t) {
									Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy error t:" + t.getMessage(), t);
									Handler handler = mHandler;
									if (handler != null) {
										handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
									}
								}

								@Override
								public void success(List<ValdeRenFFTaskGetVo> valdeRenFFTaskGetVos, boolean isFromCache) {
									if (valdeRenFFTaskGetVos != null){
										Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success valdeRenFFTaskGetVos:" + valdeRenFFTaskGetVos.toString());

										boolean isCanPlay = false;
										for (ValdeRenFFTaskGetVo valdeRenFFTaskGetVo : valdeRenFFTaskGetVos) {
											Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success getTaskCount:" + valdeRenFFTaskGetVo.getTaskCount() + " getTaskCompleteCount:" + valdeRenFFTaskGetVo.getTaskCompleteCount());
											if (valdeRenFFTaskGetVo.getTaskCount() > valdeRenFFTaskGetVo.getTaskCompleteCount()){
												isCanPlay = true;
												break;
											}
										}
										Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success isCanPlay:" + isCanPlay);
										if (isCanPlay){
											// Called directly from the HTTP callback, whereas the
											// fallbacks are posted through mHandler.
											requestAdsBrowse(episodeNumber,finalTargetUnlockRule,true,newInterstitialListener);
										}else{
											Handler handler = mHandler;
											if (handler != null) {
												handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
											}
										}
									}else{
										Handler handler = mHandler;
										if (handler != null) {
											handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
										}
									}
								}
							});
						} else if (targetUnlockRule.getAdType().equals("INTERSTITIAL")){
							String finalTargetStrategyId = strategyId;
							Handler handler = mHandler;
							if (handler != null) {
								handler.post(()->requestAdsBlock(finalTargetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
							}
						} else if (targetUnlockRule.getAdType().equals("REWARDED_VIDEO")){
							// The two-argument rewarded call ignores the passed listener and rule.
							// The dialog reports to the activity's own newInterstitialListener
							// with adsPerUnlock, or 2.
							Handler handler = mHandler;
							if (handler != null) {
								handler.post(()->showRewardedVideoAds(episodeNumber,true));
							}
						}else{
							Handler handler = mHandler;
							if (handler != null) {
								handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
							}
						}
					}else{
						// All rules were removed (only one existed), so the plain interstitial
						// runs with no rule.
						Handler handler = mHandler;
						if (handler != null) {
							handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, null,newInterstitialListener));
						}
					}
				}
			}
		});
	}

	/**
	 * Starts two independent requests after updateUIVisibility. For dramaType other than 0, the
	 * detail is fetched, stored, and followed by a VIP-status refresh. For every type, the
	 * monetization record is fetched and, once stored, setCurrentView redraws on the UI thread.
	 * Neither response is ordered against the other.
	 */
	private void getDramaDetail() {
		try {
			updateUIVisibility();
			if (mRuiDrama.dramaType != 0) {
				// 获取新短剧信息
				DramaNewShortService dramaNewShortService = new DramaNewShortService();
				dramaNewShortService.getPlayletDramaDetail(String.valueOf(mRuiDrama.id), new HttpCallback<ValdeRenNewDetailVo>() {
					@Override
					public void error(Throwable t) {
						Log.e("PlayActivity_ruiplay", "===========DramaNewShortService onProgressChange getPlayletDramaDetail error:" + t.getMessage(), t);
					}

					@Override
					public void success(ValdeRenNewDetailVo valdeRenNewDetailVo, boolean isFromCache) {
						Log.e("PlayActivity_ruiplay", "getPlayletDramaDetail onProgressChange success:" + (valdeRenNewDetailVo != null));
						if (valdeRenNewDetailVo != null) {
							Log.e("PlayActivity_ruiplay", "getPlayletDramaDetail  valdeRenNewDetailVo:" + valdeRenNewDetailVo.toString());
							Log.e("PlayActivity_ruiplay", "getPlayletDramaDetail DramaId:" + valdeRenNewDetailVo.getDramaId());
							dramaNewDetail = valdeRenNewDetailVo;
							getUserVipStatus();
						}
					}
				});
			}
		} catch (Exception e) {
			Log.e("PlayActivity_ruiplay", e.getMessage(), e);
		}
		// 获取解锁策略
		try {
			// 获取商业化策略
			DramaRecommondService dramaRecommondService = new DramaRecommondService();

			String sceneId = getSceneId();
			// Each exception is caught separately, so a detail-request failure still lets the
			// monetization request start.
			dramaRecommondService.getMonetization(String.valueOf(mRuiDrama.id),sceneId,new HttpCallback<ValdeRenMonetizationVo>() {
				@Override
				public void error(Throwable t) {
					Log.e("PlayActivity_ruiplay", "DramaRecommondService showDoubleUnlock getMonetization "+ sceneId + " error:" + t.getMessage(), t);
				}

				@Override
				public void success(ValdeRenMonetizationVo valdeRenMonetizationVo, boolean isFromCache) {
					Log.e("PlayActivity_ruiplay", "DramaRecommondService showDoubleUnlock getMonetization "+ sceneId +" success:" + (valdeRenMonetizationVo != null ? valdeRenMonetizationVo.toString() : "null"));
					// Stored before the redraw is posted. isDataReady can turn true here, which
					// releases queued tracking tasks on the watcher thread.
					dramaMonetization = valdeRenMonetizationVo;
					runOnUiThread(() -> {
						try {
							setCurrentView();
						} catch (Exception e) {
							Log.e("PlayActivity_ruiplay", "DramaRecommondService showDoubleUnlock getMonetization error", e);
						}
					});
				}
			});
		} catch (Exception e) {
			Log.e("PlayActivity_ruiplay",
					"DramaRecommondService showDoubleUnlock getMonetization:" + e.getMessage(),
					e
			);
		}
	}


	/**
	 * initAds passes the drama type as sort: 1 gives custom_play_page, 3 gives pangle2_play_page,
	 * and 2 or any other value gives third_play_page.
	 */
	private String getTargetStrategyId(int sort){
		String targetStrategyId = "third_play_page";
		if (sort == 1){
			targetStrategyId = "custom_play_page";
		}else if (sort == 3){
			// 外联播流页
			targetStrategyId = "pangle2_play_page";
		}else if (sort == 2){
			// 短剧 播流页
			targetStrategyId = "third_play_page";
		}

		return  targetStrategyId;
	}

	/**
	 * Refreshes user info through LoginHelper and, on success, reapplies VIP visibility on the
	 * handler. Errors are only logged and leave the current UI as it is.
	 */
	private void getUserVipStatus(){
		LoginHelper.getUserInfo(new LoginHelper.userInfoListener() {
			@Override
			public void onError(Throwable t) {
				Log.e("PlayActivity_ruiplay", "BillingSdk onBillingAction getUserInfo onError:" + t.getMessage(), t);
			}

			@Override
			public void onSuccess(ValdeRenUserInfoVo valdeRenUserInfoVo) {
				// valdeRenUserInfoVo is dereferenced here with no null check.
				Log.e("PlayActivity_ruiplay", "BillingSdk onBillingAction getUserInfo onSuccess:" + valdeRenUserInfoVo.toString());
				Handler handler = mHandler;
				if (handler != null) {
					handler.post(PlayActivity.this::updateUIVisibility);
				}
			}
		});
	}

	/**
	 * Creates the grid adapter on first use with a 3-column layout, and later refills the same
	 * adapter. num is the item type (0 for resolution, 1 for speed) that the listener receives.
	 * Opening the panel pauses playback through showResolutionView.
	 */
	private void getNewPlayResolution(ArrayList<String> resolutionList, String currentSetResolution, int num) {
		if (gridSelectionAdapter == null) {
			gridSelectionAdapter = new GridSelectionAdapter(resolutionList, currentSetResolution, num, gridSelectionListener);
			GridLayoutManager resolutionGridLayoutManager = new GridLayoutManager(this, 3);
			binding.rvNewplayResolution.setLayoutManager(resolutionGridLayoutManager);
			binding.rvNewplayResolution.setAdapter(gridSelectionAdapter);
		} else {
			gridSelectionAdapter.updateData(resolutionList, currentSetResolution, num);
		}
		showResolutionView();
	}

	/**
	 * Inside immersive mode a tap only brings the controls back; outside it, a tap toggles
	 * playback.
	 */
	private void handleTouchOverlayClick() {
		if (isImmersiveMode) {
			exitImmersiveMode();
		} else {
			togglePlayPause();
		}
	}

	/**
	 * 向 ViewPager 派发一次模拟的竖向滑动（按下、移动、抬起）
	 */
	private void handleVerticalSwipe(float startY, float endY) {
		// Down, move and up events share one downTime, are 10 ms apart, and sit at the pager's
		// horizontal centre, so the pager sees one vertical fling. Each event is recycled after
		// dispatch.
		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		float centerX = binding.vp2Newplay.getWidth() / 2.0F;
		MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, centerX, startY, 0);
		MotionEvent moveEvent = MotionEvent.obtain(downTime, eventTime + 10L, MotionEvent.ACTION_MOVE, centerX, endY, 0);
		MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime + 20L, MotionEvent.ACTION_UP, centerX, endY, 0);
		binding.vp2Newplay.dispatchTouchEvent(downEvent);
		binding.vp2Newplay.dispatchTouchEvent(moveEvent);
		binding.vp2Newplay.dispatchTouchEvent(upEvent);
		downEvent.recycle();
		moveEvent.recycle();
		upEvent.recycle();
		// Hide then show ends with the overlay visible, whatever its earlier state.
		hideTouchOverlay();
		showTouchOverlay();
	}

    /**
     * Path for dramaType 1. It uses only the first rule as listed, with no sorting or usage check.
     * Missing monetization or an empty rule list returns with no ad, while a null list or an
     * earlier load failure falls back to the plain interstitial. Requests here pass need_ad_upload
     * false, so no postUnlockAd follows.
     */
    private void heartRequestAds(final int index, final NewInterstitialListener newInterstitialListener) {
        // 分支1：检查监测数据，无数据直接返回
        Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy heartRequestAds success dramaMonetization:" + (dramaMonetization == null));
        if (dramaMonetization == null) return;

        // 分支2：检查解锁信息，无数据直接返回
        Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy heartRequestAds success dramaMonetization.getMonetization:" + (dramaMonetization.getMonetization() == null));
        if (dramaMonetization.getMonetization() == null) return;
        if (isNomalLoadFailed) {
            if (mHandler != null) {
                mHandler.post(() -> requestAdsBlock(targetStrategyId, index, false, null, newInterstitialListener));
            }

            return;
        }

        List<ValdeRenMonetizationVo.UnlockRule> unlockRules = dramaMonetization.getMonetization().getUnlockRules();

        Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy heartRequestAds showDoubleUnlock getUnlockInfo unlockRules:" + (unlockRules != null));
        if (unlockRules == null) {


            if (mHandler != null) {
                mHandler.post(() -> requestAdsBlock(targetStrategyId, index, false, null, newInterstitialListener));
            }

            return;
        }
        // An empty rule list returns without any ad or fallback.
        if (unlockRules.isEmpty()) {
            return;
        }

        try {
            // 选择解锁信息
            final ValdeRenMonetizationVo.UnlockRule tragetUnlockRule = unlockRules.get(0);

            // The WEB_FF open type is stored before the branch, so the browse flow uses it.
            if (tragetUnlockRule.getAdType().equals("WEB_FF") && tragetUnlockRule.getOpenType() != null) {
                AdsBrowseUtil.getInstance().setCurrentOpenType(tragetUnlockRule.getOpenType());
            }

            Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy targetUnlockRule.getAdType:" + tragetUnlockRule.getAdType());


            if (tragetUnlockRule.getAdType().equals("WEB_FF")) {

                // The browse dialog opens only if some task has taskCount above taskCompleteCount.
                // A null list, no open task or a request error falls back to the interstitial with
                // this rule.
                if (tragetUnlockRule.getPlacementId() != null) {
                    DramaFireFlyService dramaFireFlyService = new DramaFireFlyService();
                    dramaFireFlyService.postGetTask(tragetUnlockRule.getPlacementId(), new HttpCallback<List<ValdeRenFFTaskGetVo>>() {
                        @Override
                        public void success(List<ValdeRenFFTaskGetVo> valdeRenFFTaskGetVos, boolean isCache) {
                            boolean isCanPlay = false;
                            if (valdeRenFFTaskGetVos != null) {
                                Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success valdeRenFFTaskGetVos:" + valdeRenFFTaskGetVos.toString());
                                for (ValdeRenFFTaskGetVo valdeRenFFTaskGetVo : valdeRenFFTaskGetVos) {
                                    Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success getTaskCount:" + valdeRenFFTaskGetVo.getTaskCount() + " getTaskCompleteCount:" + valdeRenFFTaskGetVo.getTaskCompleteCount());
                                    if (valdeRenFFTaskGetVo.getTaskCount() > valdeRenFFTaskGetVo.getTaskCompleteCount()) {
                                        isCanPlay = true;
                                        break;
                                    }
                                }
                                Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success isCanPlay:" + isCanPlay);
                                if (isCanPlay) {

                                    requestAdsBrowse(index, tragetUnlockRule, false, newInterstitialListener);
                                } else {


                                    if (mHandler != null) {
                                        mHandler.post(() -> requestAdsBlock(targetStrategyId, index, false, tragetUnlockRule, newInterstitialListener));
                                    }


                                }
                            } else {


                                if (mHandler != null) {
                                    mHandler.post(() -> requestAdsBlock(targetStrategyId, index, false, tragetUnlockRule, newInterstitialListener));
                                }


                            }
                        }

                        @Override
                        public void error(Throwable t) {
                            Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy error t:" + t.getMessage(), t);


                            if (mHandler != null) {
                                mHandler.post(() -> requestAdsBlock(targetStrategyId, index, false, tragetUnlockRule, newInterstitialListener));
                            }


                        }
                    });
                } else {


                    // WEB_FF without a placement cannot fetch tasks, so the interstitial runs with
                    // this rule.
                    if (mHandler != null) {
                        mHandler.post(() -> requestAdsBlockForWebFfWithoutPlacement(index, tragetUnlockRule, newInterstitialListener));
                    }


                }

            } else if (tragetUnlockRule.getAdType().equals("INTERSTITIAL")) {

                if (mHandler != null) {
                    mHandler.post(() -> requestAdsBlockForInterstitial(index, tragetUnlockRule, newInterstitialListener));
                }


            } else if (tragetUnlockRule.getAdType().equals("REWARDED_VIDEO")) {


                if (mHandler != null) {
                    // The four-argument rewarded call keeps the rule and the caller's listener,
                    // and it posts again before showing the dialog.
                    mHandler.post(() -> showRewardedVideoAdsForRule(index, tragetUnlockRule, newInterstitialListener));
                }


            } else {


                if (mHandler != null) {
                    mHandler.post(() -> requestAdsBlockForOtherAdType(index, tragetUnlockRule, newInterstitialListener));
                }


            }
        } catch (Exception e) {
            // A failure while reading the rule falls back to the plain interstitial without a
            // rule.
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);


            if (mHandler != null) {
                mHandler.post(() -> requestAdsBlockAfterRuleError(index, newInterstitialListener));
            }


        }

    }

    /* --- UI生命周期与辅助方法 --- */
    // 隐藏所有额外布局，包括广告布局与清晰度布局
    private void hideAllExtraLayouts() {
        try {
            if (binding != null) {
                // 隐藏广告布局：将视图设为不可见
                binding.rlAdLayout.setVisibility(View.GONE);
                // 隐藏清晰度布局：将视图设为不可见
                binding.rlNewplayResolution.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error hiding all extra layouts: " + e.getMessage(), e);
        }
    }


    /**
     * True while either unlock dialog is visible. onProgressChange pauses on every tick while this
     * holds.
     */
    private boolean isUnlockShowning() {
        if (browseDialogUnlockFragment != null) {
            Log.e("PlayActivity_ruiplay", "isUnlockShowning browseDialogUnlockFragment.isVisible:" + browseDialogUnlockFragment.isVisible());
            if (browseDialogUnlockFragment.isVisible()) {
                return true;
            }
        }
        if (rewardDialogUnlockFragment != null) {
            Log.e("PlayActivity_ruiplay", "isUnlockShowning rewardDialogUnlockFragment.isVisible:" + rewardDialogUnlockFragment.isVisible());
            if (rewardDialogUnlockFragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs the monetization record, plus either a drama or a detail record. mRuiDrama is set in
     * initData before showDetailFragment queues anything, so readiness there depends on
     * dramaMonetization.
     */
    private boolean isDataReady() {
        return (dramaNewDetail != null || mRuiDrama != null)
                && dramaMonetization != null;
    }


    /* --- 事件监听与显示 --- */
    // 隐藏清晰度布局：执行隐藏动画
    private void hideResolutionView() {
        // Slides the panel down by its height and sets it GONE at the end. startPlay runs whether
        // or not the panel was open, so every close path, and every grid pick that changed a
        // value, resumes playback.
        if (binding.rlNewplayResolution.getVisibility() == View.VISIBLE) {
            int height = binding.rlNewplayResolution.getHeight();
            // A height of 0 means the panel is not laid out yet. measure(0, 0) asks for its wanted
            // size without limits, so the slide distance is still known.
            if (height == 0) {
                binding.rlNewplayResolution.measure(0, 0);
                height = binding.rlNewplayResolution.getMeasuredHeight();
            }

            int finalHeight = height;
            binding.rlNewplayResolution.animate()
                    .translationY(finalHeight)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> setResolutionLayoutGone())
                    .start();
        }
        startPlay();
    }

    /**
     * Wires the seek bar and the click handlers. mSelectIndexAdapter and selectHdAdapter must
     * already exist, because their item listeners are set here; initData creates both first.
     */
    private void initListener() {
        binding.barOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clears only MyApp's ad flag, on every progress change including programmatic
                // ones; isAdShowing stays as it is.
                MyApp.setAdShowing(false);
                try {
                    Log.e("PlayActivity_ruiplay", "onProgressChanged b:" + fromUser);
                    // Only user drags seek. setProgress calls made from onProgressChange arrive
                    // with fromUser false and do not loop back into a seek.
                    if (fromUser) {
                        // The 0 to 100 bar value becomes a position in mDuration's unit, and both
                        // fragment types receive it as seconds.
                        int seekSeconds = seekToPercentage(seekBar.getProgress());
                        if (currentFragment != null) {
                            if (currentFragment instanceof ShortPlayFragment) {
                                ((ShortPlayFragment) currentFragment).setCurrentPlayTimeSeconds(seekSeconds);
                            }
                            if (currentFragment instanceof VideoPlayFragment) {
                                ((VideoPlayFragment) currentFragment).setCurrentPlayTimeSeconds(seekSeconds);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", e.getMessage(), e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.llCollect.setOnClickListener(view -> onCollectClick(view));
        binding.tvSelectTv.setOnClickListener(view -> onIndexClick(view));
        binding.flOverlayIndexClose.setOnClickListener(view -> onIndexTabClick(view));
        mSelectIndexAdapter.setOnItemClickListener((view, position) -> onEpisodeSelected(view, position));
        binding.rlAdLayout.setOnClickListener(view -> onPlayClick(view));
        selectHdAdapter.setOnItemClickListener((view, position) -> onHdSelected(view, position));
        binding.tvResolution.setOnClickListener(view -> onHdClick(view));
        binding.tvSpeed.setOnClickListener(view -> onSpeedClick(view));
        binding.ivNewplayResolutionCancel.setOnClickListener(view -> onResolutionCloseClick(view));
        // Tapping the panel background closes it, just as the cancel icon does, and both resume
        // playback.
        binding.rlNewplayResolution.setOnClickListener(view -> onSpeedCloseClick(view));
        binding.ivSelectVip.setOnClickListener(view -> onVipClick(view));
        binding.rlDownload.setOnClickListener(view -> onDownloadClick(view));
        binding.tvShare.setOnClickListener(view -> onNavigateClick(view));
    }


    /**
     * The overlay listener holds the activity weakly, so a touch after destruction is ignored.
     */
    private void initTouchOverlay() {
        touchOverlayView = binding.viewTouchOverlay;

        touchOverlayView.setOnTouchListener(new TouchOverlayListener(this));
    }

    // 判断当前焦点是否属于广告界面
    private boolean isAdActivityShowing() {
        // Checks whether the focused view's class name contains "AdActivity" or "ads". Returns
        // false when nothing has focus.
        return getCurrentFocus() != null && (getCurrentFocus().getClass().getName().contains("AdActivity") ||
                getCurrentFocus().getClass().getName().contains("ads"));
    }

    /**
     * Runs 100 ms after addNewVideo, once the new page's view exists. Failures are logged and
     * swiping stays disabled.
     */
    private void enableSwipeAfterNewVideo() {
        try {
            binding.vp2Newplay.setUserInputEnabled(true);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error enabling ViewPager2 user input: " + e.getMessage(), e);
        }
    }

    private void setRightCollectSelectGone() {
        binding.llRightCollectSelect.setVisibility(View.GONE);
    }

    /**
     * index is the 0-based page chosen from the page labels.
     */
    private void onIndexPageClick(int index, View view) {
        createTempIndexSelect(index);
    }

    // 切换到推荐的短剧并重新加载详情
    private void switchToRecommendedDrama(RuiDrama ruiDrama) {
        if (ruiDrama == null) {
            Log.e("PlayActivity_ruiplay", "Selected RuiDrama is null");
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            isVpChange = true;
            mRuiDrama = ruiDrama;
            // The Firebase event name embeds the drama id, so each recommended drama gets its own
            // event name.
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("back_recommend_indrama_" + mRuiDrama.id, null);
            getDramaDetail();
            mSource = Source.PLAY_PAGE_EXIT_RETENTION;
            showDetailFragment(mRuiDrama, 0, 0, false);
        }
    }

    private void finishOnBannerVideoEnd() {
        Log.e("PlayActivity_ruiplay", "====================================setBannerVideoFinishListener");
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * These wrappers all request targetStrategyId with need_ad_upload false. They differ only in
     * whether a rule is passed, which decides the count the listener receives.
     */
    private void requestAdsBlockForWebFfWithoutPlacement(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, rule, listener);
    }

    private void requestAdsBlockForInterstitial(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, rule, listener);
    }

    private void showRewardedVideoAdsForRule(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        showRewardedVideoAds(episodeNumber, rule, false, listener);
    }

    private void requestAdsBlockForOtherAdType(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, rule, listener);
    }

    /**
     * Passes no rule, so the listener gets adsPerUnlock, or 2.
     */
    private void requestAdsBlockAfterRuleError(int episodeNumber, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, null, listener);
    }

    private void requestAdsBlockAfterLoadFailed(int episodeNumber, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, null, listener);
    }

    private void requestAdsBlockWithoutRuleList(int episodeNumber, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, null, listener);
    }

    private void setResolutionLayoutGone() {
        binding.rlNewplayResolution.setVisibility(View.GONE);
    }

    // 上报剧集开始播放事件，并标记当前集是否处于付费锁定范围
    private void trackInitialEpisodePlay(int episode) {
        // Runs through checkTrackAndRun, possibly on the watcher thread. Locked is true only for
        // dramaType 1 with a paymentType other than "3" and mIndex at or past lockStartIndex. It
        // reads mIndex at run time, not episode; for example lockStartIndex 10 with mIndex 10
        // gives locked.
        RuiDrama ruiDrama = mRuiDrama;
        if (ruiDrama != null) {
            boolean isLocked = false;
            if (ruiDrama.dramaType == 1) {
                try {
                    if (dramaMonetization != null && dramaMonetization.getMonetization() != null
                            && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                        Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:"
                                + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:"
                                + ConfigLoaderUtil.isVip());
                        if (mIndex >= dramaMonetization.getMonetization().getLockStartIndex()) {
                            isLocked = true;
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                }
            }
            // Heart dramas are tagged HEARTFELT and all others FREE, with the NEWPLAY player type.
            ShortType shortType = mRuiDrama.dramaType == 1 ? ShortType.HEARTFELT : ShortType.FREE;
            TrackVideoPlayerRech rech = new TrackVideoPlayerRech(String.valueOf(mRuiDrama.id), mRuiDrama.title,
                    episode, mRuiDrama.total, isLocked, shortType, mSource, PlayerType.NEWPLAY);
            TrackManager.getInstance().track(rech);
        }
    }

    /**
     * Toggles the local collect record. If it is absent, the drama is inserted with its serialized
     * data and the current time as start time, an event is logged, and the server is told. If it
     * is present, only the local record is deleted; the server is not called.
     */
    private void onCollectClick(View v) {
        if (mCollectDao.findById(mRuiDrama.id) == null) {
            mCollectDao.insert(mRuiDrama.id, GsonUtils.beanToString(mRuiDrama.getDrama()), 1, 0, System.currentTimeMillis(), mRuiDrama.dramaType);
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect);
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("save_drama_" + mRuiDrama.id, null);
            DramaWatchService dramaWatchService = new DramaWatchService();
            dramaWatchService.postWatchCollect(mRuiDrama.id, RuiUtils.dramaTypeToSupplier(mRuiDrama.dramaType), new HttpCallback<String>() {
                // The server result is ignored, since the local record and icon have already
                // changed.
                @Override
                public void error(Throwable throwable) {
                }

                @Override
                public void success(String response, boolean isCache) {
                }
            });

        } else {
            mCollectDao.deleteByShortId(mRuiDrama.id);
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect_no);
        }
    }

    private void onResolutionCloseClick(View v) {
        hideResolutionView();
    }

    private void onVipClick(View v) {
        showTipVip();
    }

    /**
     * Downloads are VIP only; other users get the VIP dialog.
     */
    private void onDownloadClick(View v) {
        if (ConfigLoaderUtil.isVip()) {
            showDownloadVideoDialog();
        } else {
            showTipVip();
        }
    }

    private void onNavigateClick(View v) {
        ActivityNavigator.share(this);
    }

    private void onIndexClick(View v) {
        showIndexView();
    }

    private void onIndexTabClick(View v) {
        showIndexView();
    }

    /**
     * listIndexs holds 0-based positions, so selectIndex is 1-based. Picks more than 3 past the
     * furthest episode watched are refused; for example, with mMaxWatchIndex 5, picking 9 (9 - 5 =
     * 4) shows a tip while 8 is allowed.
     */
    private void onEpisodeSelected(View view, Integer position) {
        try {
            // Check if position is valid AND within the bounds of listIndexs array
            if (position < 0 || position >= listIndexs.size()) {
                Log.w("PlayActivity_ruiplay", "Invalid position selected: " + position + ", listIndexs size: " + listIndexs.size());
                ToastUtil.show("Invalid selection");
                return;
            }

            // Now it's safe to access listIndexs.get(position)
            int selectIndex = listIndexs.get(position) + 1;
            Log.e("PlayActivity_ruiplay", "mSelectIndexAdapter index:" + selectIndex + " mMaxWatchIndex:" + mMaxWatchIndex);
            if (selectIndex - mMaxWatchIndex > 3) {
                ToastUtil.show(getString(R.string.play_select_index_tip));
                return;
            }

            Log.e("PlayActivity_ruiplay", "mSelectIndexAdapter index:" + selectIndex);
            // difIndex counts the skipped episodes and adds them to isNeedBlockCount, so jumping
            // ahead brings the next gating ad closer. Example: mIndex 5 and a pick of 8 give 8 - 5
            // - 1 = 2.
            int difIndex = selectIndex - mIndex - 1;
            Log.e("PlayActivity_ruiplay", "mSelectIndexAdapter difIndex:" + difIndex);
            if (difIndex > 0) {
                addNeedBlockCount(difIndex);
            }
            setIndexAndUpdateMax(selectIndex);
            startPlayIndex(selectIndex);
            // Redraws the page that holds the new episode, e.g. mIndex 31 gives page 1.
            createTempIndexSelect(mIndex / 30);
            hideNativeAdView();

            try {
                onFragmentSelect(TrackSwitchVideo.SelectType.SELECT_EPISODE);
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }

        } catch (Exception e) {
            // Safe fallback in case of exceptions
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            ToastUtil.show("Invalid selection");
        }
    }

    private void onPlayClick(View v) {
        startPlay();
        hideNativeAdView();
    }

    /**
     * Applies the resolution through ValdeRenSdk, saves it under my_hd, and calls showHdView. That
     * call toggles the HD list, so an open list closes.
     */
    private void onHdSelected(View view, Integer position) {
        BaseResolution selectHd = listHds.get(position);
        if (newPlayVP2Adapter == null) {
            return;
        }
        if (currentFragment != null) {
            ValdeRenSdk.getInstance().setResolution(currentFragment, selectHd, mRuiDrama.dramaType);
        }
        currentResolution = selectHd;
        binding.tvResolution.setText(currentResolution.toString(0));
        showHdView();

        // 保存分辨率设置
        ShareUtils.getInstance().setString("my_hd", currentResolution.toString(0));
    }

    /**
     * Feeds resolution names into the shared grid with item type 0, marking the current one.
     */
    private void onHdClick(View v) {
        ArrayList<String> listHdsString = new ArrayList<>();
        for (BaseResolution resolution : listHds) {
            listHdsString.add(resolution.resolution);
        }
        getNewPlayResolution(listHdsString, currentResolution.resolution, 0);
    }

    private void onSpeedClick(View v) {
        getNewPlayResolution(BaseSpeed.getAllSpeedStr(), videoSpeed.speedStr, 1);

    }

    private void onSpeedCloseClick(View v) {
        hideResolutionView();
    }

    /**
     * After an unlock the counter restarts at 1 and the threshold becomes the unlock count.
     * Example: count 3 gives counter 1 and threshold 3; the next isNeedBlock calls make it 2, 3
     * and 4, and 4 > 3 requests an ad on the third call. Both failure flags are cleared so rule
     * selection runs normally again.
     */
    private void onUnlockStrategyReady(int index) {
            Log.e("PlayActivity_ruiplay", "=============================isNeedBlock Strategy newInterstitialListener unlockCount:" + index);
            isNeedBlockCount = 1;
            threshold = index;
            // Reset flags
            isNomalLoadFailed = false;
            isUnlockLoadFailed = false;
    }

    /**
     * Resumes playback unless the activity is finishing or destroyed.
     */
    private void resumePlayIfAlive() {
        // Used by the delayed resume in onResume, which may fire after the activity has begun
        // finishing.
        if (!isFinishing() && !isDestroyed()) {
            startPlay();
        }
    }

    /**
     * Clear banner containers and stop auto-refresh strategies.
     */
    private void cleanupBanners() {
        // Called from onStop while finishing. It empties both ad containers and stops banner and
        // pause-ad refresh.
        if (binding != null) {
            binding.flBannerHome2.removeAllViews();
            binding.flAdView.removeAllViews();
        }
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_stop");
    }

    /**
     * Pauses the current fragment. A user pause (isPause true) also shows the overlay and, for
     * non-VIP users with monetization loaded, requests the pause native ad. isPauseAdLock stays
     * set until onDramaPlayPlayed, so that happens once per playback start.
     */
    private void pausePlayInternal(boolean isPause) {
        Log.e("PlayActivity_ruiplay", "==================ShortPlayFragment pausePlay isUserPause:" + isPause + " newPlayVP2Adapter is null:" + (newPlayVP2Adapter == null));
        if (newPlayVP2Adapter == null) {
            return;
        }
        Log.e("PlayActivity_ruiplay", "==================ShortPlayFragment currentFragment:" + (currentFragment != null));
        if (currentFragment != null) {
            if (currentFragment instanceof ShortPlayFragment) {
                Log.e("PlayActivity_ruiplay", "==================ShortPlayFragment pausePlay");
                ((ShortPlayFragment) currentFragment).pausePlay();
            }
            if (currentFragment instanceof VideoPlayFragment) {
                Log.e("PlayActivity_ruiplay", "==================VideoPlayFragment pausePlay");
                ((VideoPlayFragment) currentFragment).pausePlay();
            }
        }
        if (isPause && !isPauseAdLock) {
            isPauseAdLock = true;
            showTouchOverlay();
            if (dramaMonetization != null && !ConfigLoaderUtil.isVip()) {
                requestNativeAds();
            }
        }
    }

    /**
     * getVideoItems returns a copy, so its size matches getItemCount. The jump is skipped when the
     * pager is not attached to a window.
     */
    private void scrollToLastItem() {
        // 检查索引范围
        try {
            int lastPosition = newPlayVP2Adapter.getVideoItems().size() - 1;
            if (lastPosition >= 0 && lastPosition < newPlayVP2Adapter.getItemCount() && binding.vp2Newplay
                    .isAttachedToWindow()) {
                binding.vp2Newplay.setCurrentItem(lastPosition, false);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error setting current item: " + e.getMessage(), e);
        }
    }

    /**
     * Adds fragments and, only when isVpChange is set, posts a jump to the last page so it runs
     * after the insertion has been laid out. The jump does not smooth-scroll.
     */
    private void addVideosAndScroll(ArrayList videos) {
        try {
            // First update the adapter in a safe manner
            if (newPlayVP2Adapter != null) {
                newPlayVP2Adapter.addVideos(videos);
            }

            // Only update VP2 position if isVpChange is true
            if (isVpChange) {
                isVpChange = false;

                // Use post to ensure we run after layout completes
                if (binding != null) {
                    binding.vp2Newplay.post(() -> {
                        scrollToLastItem();
                    });
                }
            }
        } catch (IllegalStateException e) {
            Log.e("PlayActivity_ruiplay", "IllegalStateException in play_showFragment UI thread: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in play_showFragment UI thread: " + e.getMessage(), e);
        }
    }

    /**
     * Fallback when the browse dialog lacks drama data. Unlike the other wrappers it passes
     * need_ad_upload true, so a completed ad posts the unlock for the episode.
     */
    private void requestAdsBrowseBlock(int unlockCount, ValdeRenMonetizationVo.UnlockRule unlockRule, NewInterstitialListener newInterstitialListener) {
        requestAdsBlock(targetStrategyId, unlockCount, true, unlockRule, newInterstitialListener);
    }

    /**
     * Closing from the player's title bar runs the same recommendation check as the back button.
     * Returning false keeps the activity open.
     */
    private boolean hideTitleAndCheckFinish() {
        Log.e("PlayActivity_ruiplay", "hideLeftTopCloseAndTitle");
        return play_finish();
    }

    /**
     * Reports play start with the detail list's episodeNumber and size at mIndex - 1, or the
     * ShortPlay episode index when no detail exists. Nothing is tracked when neither source covers
     * mIndex, because currentIndex stays -1. Any error resets all values to their defaults, so a
     * partial lookup is never reported.
     */
    private void checkTrackEpisodePlayStart() {
        try {
            int currentIndex = -1;
            int totalCount = -1;
            boolean isLocked = false;
            try {
                if (dramaNewDetail != null) {
                    if (dramaNewDetail.getEpisodes().size() > mIndex - 1 && mIndex - 1 >= 0) {
                        currentIndex = dramaNewDetail.getEpisodes().get(mIndex - 1).getEpisodeNumber();
                        totalCount = dramaNewDetail.getEpisodes().size();
                    }
                } else if (mRuiDrama != null && mRuiDrama.getDrama() instanceof ShortPlay) {
                    ShortPlay shortPlay = (ShortPlay) mRuiDrama.getDrama();
                    if (shortPlay.episodes.size() > mIndex - 1 && mIndex - 1 >= 0) {
                        currentIndex = shortPlay.episodes.get(mIndex - 1).index;
                        totalCount = shortPlay.episodes.size();
                    }
                }
                // 检查 mRuiDrama 是否为空，以及当前是否处于
                if (mRuiDrama != null && mRuiDrama.dramaType == 1) {
                    try {
                        if (dramaMonetization != null && dramaMonetization.getMonetization() != null && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {

                            Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                            if (mIndex >= dramaMonetization.getMonetization().getLockStartIndex()) {
                                isLocked = true;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                    }
                }
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "updateWatchReport error:" + e.getMessage(), e);
                currentIndex = -1;
                totalCount = -1;
                isLocked = false;
            }
            if (mRuiDrama != null && currentIndex != -1 && totalCount != -1) {
                // 创建并上报剧集播放开始事件
                TrackEpisodePlayStart trackEvent = new TrackEpisodePlayStart(String.valueOf(mRuiDrama.id), mRuiDrama.title, currentIndex, // index: 集数索引
                        totalCount, // totalEpisodes: 总集数
                        isLocked, mSource, PlayerType.PLAYER);
                TrackManager.getInstance().track(trackEvent);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
        }
    }

    /**
     * Animate the resolution/speed bottom sheet panel sliding up from off-screen.
     * Reads panel height from the view itself.
     */
    private void animateResolutionIn() {
        // showResolutionView posts this so it runs after layout. Before layout, getHeight is 0 and
        // the panel would appear without sliding.
        int panelHeight = binding.rlNewplayResolution.getHeight();
        binding.rlNewplayResolution.setTranslationY(panelHeight);
        binding.rlNewplayResolution.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }


    /**
     * Rewarded dialog with one watch, isNeedWatchScend true and no rule. It reports to the
     * activity's own listener, so the count falls back to adsPerUnlock, or 2.
     */
    private void showRewardedVideoAdsSimple(int unlockCount, boolean isDayZero) {
        try {
            showUnlockDialog(unlockCount, 1, "REWARDED_VIDEO", null, true, isDayZero, null, newInterstitialListener);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in showRewardedVideoAds: " + e.getMessage(), e);
        }
    }

    /**
     * Same dialog with isNeedWatchScend false, passing the rule and the caller's listener, so the
     * rule's unlockCount is the reported count.
     */
    private void showRewardedVideoAdsFull(int unlockCount, boolean isDayZero, ValdeRenMonetizationVo.UnlockRule unlockRule, NewInterstitialListener listener) {
        try {
            showUnlockDialog(unlockCount, 1, "REWARDED_VIDEO", null, false, isDayZero, unlockRule, listener);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in showRewardedVideoAds: " + e.getMessage(), e);
        }
    }

    /**
     * Handle the unlock result after VIP dialog success.
     */
    private void onTipVipStatusUnlock(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus) {
        try {
            if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
                Log.w("PlayActivity_ruiplay", "Activity state not valid for showing dialog");
                return;
            }
            // Index 0 is passed to unLock: a VIP status marks the in-memory record VIP, and any
            // status then refetches the drama data.
            unLock(lockStatus, 0);
            startPlay();
            // Banner refresh was stopped when the VIP dialog opened, and is restarted here.
            AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in showTipVip: " + e.getMessage(), e);
        }
    }

    /**
     * VIP dialog callback listener.
     */
    private void onTipVipDialogListener(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus) {
        // lockStatus must be non-null, since its status is read for logging before anything else.
        Log.e("PlayActivity_ruiplay", "===================================showTipVip onProgressChange DialogBillingVipFragment setDialogListener lockStatus:" + lockStatus.getStatus());
        setAdShowing(false);
        try {
            runOnUiThread(() -> onTipVipStatusUnlock(lockStatus));
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in showTipVip: " + e.getMessage(), e);
        }
    }

    /**
     * Polls once a second and blocks the calling thread until the data is ready or the activity is
     * finishing, so this must not run on the main thread.
     */
    private void watchDataReady() {
        // 阻塞直到 isDataReady 为 true
        while (!isDataReady()) {
            // A finishing activity drops the queued tasks so they never run after the screen is
            // gone.
            if (isFinishing() || isDestroyed()) {
                synchronized (lock) {
                    pendingRunnables.clear();
                }
                return;
            }
            try {
                Thread.sleep(1000); // 每隔1000毫秒检查一次
            } catch (InterruptedException e) {
                // Restoring the interrupt flag ends the watcher; the queued tasks stay in the
                // list.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // 执行池中的任务
        synchronized (lock) {
            // Tasks run while lock is held, so checkTrackAndRun on another thread waits until they
            // finish. Each failure is logged and the remaining tasks still run.
            for (Runnable task : pendingRunnables) {
                try {
                    task.run();
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "Error executing pending runnable", e);
                }
            }
            pendingRunnables.clear();
        }
    }

    /**
     * Resuming always hides the pause native ad and the touch overlay, even when no fragment is
     * set.
     */
    private void startPlayInternal() {
        if (newPlayVP2Adapter == null) {
            return;
        }
        if (currentFragment != null) {
            if (currentFragment instanceof ShortPlayFragment) {
                Log.e("PlayActivity_ruiplay", "==================ShortPlayFragment startPlay");
                ((ShortPlayFragment) currentFragment).startPlay();
            }
            if (currentFragment instanceof VideoPlayFragment) {
                Log.e("PlayActivity_ruiplay", "==================VideoPlayFragment startPlay");

                ((VideoPlayFragment) currentFragment).startPlay();
            }
        }
        hideNativeAdView();
        hideTouchOverlay();
    }

    private void onDataLoaded() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Restores the overlay controls. The download entry returns only for dramaType 1 and the VIP
     * entry only for non-VIP users. The right-hand column then slides back in.
     */
    private void play_onExitImmersiveMode() {
        // 退出沉浸模式
        isImmersiveMode = false;
        Log.d("PlayActivity_ruiplay", "onExitImmersiveMode() called");

        // 恢复显示我们自己的UI
        binding.barOverlay.setVisibility(View.VISIBLE);
        binding.llCollect.setVisibility(View.VISIBLE);
        binding.tvSelectTv.setVisibility(View.VISIBLE);
        binding.ivOverlayImage.setVisibility(View.VISIBLE);
        binding.tvOverlayName.setVisibility(View.VISIBLE);
        binding.tvResolution.setVisibility(View.VISIBLE);
        binding.tvSpeed.setVisibility(View.VISIBLE);
        // The download entry shows again by initData's rule: only for dramaType 1.
        binding.rlDownload.setVisibility(mRuiDrama.dramaType == 1 ? View.VISIBLE : View.GONE);
        binding.ivSelectVip.setVisibility(ConfigLoaderUtil.isVip() ? View.GONE : View.VISIBLE);

        bottomRightVisibilityGone(isImmersiveMode);
    }

    /**
     * Hides every overlay control, including the download and VIP entries, and slides the
     * right-hand column out.
     */
    private void play_onEnterImmersiveMode() {
        // 设置沉浸模式
        isImmersiveMode = true;
        Log.d("PlayActivity_ruiplay", "onEnterImmersiveMode() called");

        // 隐藏我们自己的UI
        binding.barOverlay.setVisibility(View.GONE);
        binding.llCollect.setVisibility(View.GONE);
        binding.tvSelectTv.setVisibility(View.GONE);
        binding.ivOverlayImage.setVisibility(View.GONE);
        binding.tvOverlayName.setVisibility(View.GONE);

        binding.tvResolution.setVisibility(View.GONE);
        binding.tvSpeed.setVisibility(View.GONE);
        binding.rlDownload.setVisibility(View.GONE);
        binding.ivSelectVip.setVisibility(View.GONE);

        bottomRightVisibilityGone(isImmersiveMode);
    }

    // 滚动检测
    private void onFragmentScrollDetected(int currentPosition) {
        try {
            // 计算滚动方向
            if (mLastScrollPosition == -1) {
                // 第一次记录，只记录不处理
                mLastScrollPosition = currentPosition;
                return;
            }

            int scrollDiff = currentPosition - mLastScrollPosition;
            if (scrollDiff > 0) {
                // 向下滚动（手指向上滑动）
                Log.d("PlayActivity_ruiplay", "Fragment scroll DOWN direction, from: " + mLastScrollPosition + " to: " + currentPosition);
                onFragmentSelect(TrackSwitchVideo.SelectType.SWIPE_DOWN);
            } else if (scrollDiff < 0) {
                // 向上滚动（手指向下滑动）
                Log.d("PlayActivity_ruiplay", "Fragment scroll UP direction, from: " + mLastScrollPosition + " to: " + currentPosition);
                onFragmentSelect(TrackSwitchVideo.SelectType.SWIPE_UP);
            }

            // 更新记录的位置
            mLastScrollPosition = currentPosition;
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "onFragmentScrollDetected error:" + e.getMessage(), e);
        }
    }

    /**
     * Builds a switch-video event for mIndex using the same episode lookup and lock rule as
     * checkTrackEpisodePlayStart. It is skipped when the episode number or count cannot be
     * resolved.
     */
    private void onFragmentSelect(TrackSwitchVideo.SelectType type) {
        int episodesNum = -1;
        int episodesSize = -1;
        boolean needPay = false; // 是否需要付费
        try {
            // 第一部分：解析剧集信息
            if (dramaNewDetail != null) {
                // 使用新版解析
                if (dramaNewDetail.getEpisodes().size() > (mIndex - 1) && (mIndex - 1) >= 0) {
                    ValdeRenNewDetailVo.EpisodeVo newVo = dramaNewDetail.getEpisodes().get(mIndex - 1);
                    episodesNum = newVo.getEpisodeNumber();
                    episodesSize = dramaNewDetail.getEpisodes().size();
                }
            } else if (mRuiDrama != null
                    && mRuiDrama.getDrama() instanceof ShortPlay) {
                // 使用旧版解析
                ShortPlay oldVo = (ShortPlay) mRuiDrama.getDrama();
                if (oldVo.episodes.size() > (mIndex - 1) && (mIndex - 1) >= 0) {
                    episodesNum = oldVo.episodes.get(mIndex - 1).index;
                    episodesSize = oldVo.episodes.size();
                }
            }

            // 第二部分：检查付费状态
            if (mRuiDrama != null
                    && mRuiDrama.dramaType == 1) {
                try {
                    if (dramaMonetization != null
                            && dramaMonetization.getMonetization() != null
                            && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                        Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                        needPay = mIndex >= dramaMonetization.getMonetization().getLockStartIndex();
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "updateWatchReport error:" + e.getMessage(), e);
            episodesNum = -1;
            episodesSize = -1;
            needPay = false;
        }

        try {
            // 第三部分：发送统计事件
            if (mRuiDrama != null && episodesNum != -1 && episodesSize != -1) {
                TrackSwitchVideo switchVideo = new TrackSwitchVideo(
                        String.valueOf(mRuiDrama.id),
                        mRuiDrama.title,
                        episodesNum,
                        episodesSize,
                        needPay,
                        mSource,
                        PlayerType.PLAYER,
                        type
                );
                TrackManager.getInstance().track(switchVideo);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in updateWatchReport: " + e.getMessage(), e);
        }
    }

    /**
     * Builds the player config, asks ValdeRenSdk for a fragment and adds it as a new pager page.
     * currentRuiDrama changes here and is what the listener callbacks read, while callers set
     * mRuiDrama themselves. startPlayIndex and startPlayAtTimeSeconds come straight from the
     * arguments.
     */
    private void showDetailFragment(RuiDrama ruiDrama, int startPlayIndex, int startPlayAtTimeSeconds, boolean showIndex) {
        currentRuiDrama = ruiDrama;
        RuiPlayBuilder.Builder builder = new RuiPlayBuilder.Builder()
                .displayBottomExtraView(false)
                .displayProgressBar(false)//是否显示进度条
                .hideLeftTopCloseAndTitle(false, () -> hideTitleAndCheckFinish())//隐藏顶部标题栏
                .displayTextVisibility(3, false)
                .displayTextVisibility(2, false)
                .setResolution(currentResolution)//配置清晰度
                .enablePreload(true)//启动是否预加载
                .enablePreview(ruiDrama.getPreview())//开启试看
                .startPlayIndex(startPlayIndex)//开始播放的集数
                .startPlayAtTimeSeconds(startPlayAtTimeSeconds)//开始播放的进度
                .enableImmersiveMode(4000L);//沉浸式模式
        // currentFragment points at the new fragment before it is a page; onPageSelected later
        // replaces it from the adapter list.
        currentFragment = ValdeRenSdk.getInstance().showDetailFragment(ruiDrama, builder.build(), dramaDetailPageListener);
        play_showFragment(currentFragment);
        if (showIndex) {
            showIndexView();
        }
        // The play-start event waits until monetization data has arrived.
        checkTrackAndRun(this::checkTrackEpisodePlayStart);
    }

    /**
     * Pauses while the dialog is open. Closing resumes, and a VIP-only pick closes the dialog and
     * opens the VIP dialog.
     */
    private void showDownloadVideoDialog() {
        pausePlay(false);
        DownloadVideoDialog downloadVideoDialog = DownloadVideoDialog.newInstance(mRuiDrama, 1);
        downloadVideoDialog.setFinishListener(new DownloadVideoDialog.DownloadDialogListener() {
            @Override
            public void finish() {
                startPlay();
            }

            @Override
            public void needVip(RuiDrama drama, int index) {
                downloadVideoDialog.dismiss();
                showTipVip();
            }
        });
        downloadVideoDialog.show(getSupportFragmentManager(), "DownloadVideoDialog");
    }

    /**
     * Toggles the older HD list between GONE and VISIBLE.
     */
    private void showHdView() {
        int visibility = binding.listOverlayHd.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        binding.listOverlayHd.setVisibility(visibility);
    }

    /**
     * Toggles the episode panel: opening it pauses and closing it resumes.
     */
    private void showIndexView() {
        int visibility = binding.llOverlayIndexContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        binding.llOverlayIndexContainer.setVisibility(visibility);
        try {
            if (visibility == View.GONE) {
                startPlay();
            } else {
                pausePlay(false);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
        }
    }

    /**
     * Every path that changes mIndex goes through here, so mMaxWatchIndex tracks the furthest
     * episode reached.
     */
    private void setIndexAndUpdateMax(int newIndex) {
        mIndex = newIndex;
        // 只有当新的集数大于MaxWatchIndex时，才更新MaxWatchIndex
        if (mIndex > mMaxWatchIndex) {
            mMaxWatchIndex = mIndex;
            Log.e("PlayActivity_ruiplay", "Update mMaxWatchIndex to: " + mMaxWatchIndex + " (mIndex: " + mIndex + ")");
        }
    }

    /**
     * Refreshes the cover, title, description and collect icon for mRuiDrama, then rebuilds the
     * episode page containing mIndex (mIndex / 30, e.g. 31 gives page 1). It runs after
     * monetization arrives and on every onItemSelected, and it resets the progress bar to 0.
     */
    private void setCurrentView() {
        binding.barOverlay.setProgress(0);
        // The application context is used for both image loads, so Glide does not bind these
        // requests to the activity's lifecycle.
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(mRuiDrama.coverImage)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(5)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(binding.ivOverlayImage);
        binding.tvOverlayName.setText(mRuiDrama.title);

        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(mRuiDrama.coverImage)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(5)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(binding.ivOverlayIndexImage);
        binding.tvOverlayIndexName.setText(mRuiDrama.title);
        binding.tvOverlayIndexDesc.setText(mRuiDrama.desc);

        if (mCollectDao.findById(mRuiDrama.id) == null) {
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect_no);
        } else {
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect);
        }

        createTempIndexSelect(mIndex / 30);
    }

    private void showResolutionView() {
        binding.rlNewplayResolution.setVisibility(View.VISIBLE);
        binding.rlNewplayResolution.post(() -> animateResolutionIn());
        pausePlay(false);
    }

    /**
     * Posted so the dialog opens after the current callback, even when called from a network
     * thread.
     */
    private void showRewardedVideoAds(int index, ValdeRenMonetizationVo.UnlockRule unlockRule, boolean isUnlock, NewInterstitialListener listener) {
        if (mHandler != null) {
            mHandler.post(() -> showRewardedVideoAdsFull(index, isUnlock, unlockRule, listener));
        }
    }

    private void showRewardedVideoAds(int index, boolean isUnlock) {
        if (mHandler != null) {
            mHandler.post(() -> showRewardedVideoAdsSimple(index, isUnlock));
        }
    }

    /**
     * Same lookup as onFragmentSelect, but for the index passed in. Here needPay does not check
     * paymentType, and the event is sent whenever the episode number resolved, even if the size
     * stayed -1.
     */
    private void trackEpisodeWatch(int index) {
        int episodesNum = -1;
        int episodesSize = -1;
        boolean needPay = false; // 是否需要付费
        try {
            // 第一部分：解析剧集信息
            if (dramaNewDetail != null) {
                // 使用新版解析
                if (dramaNewDetail.getEpisodes().size() > (index - 1) && (index - 1) >= 0) {
                    ValdeRenNewDetailVo.EpisodeVo newVo = dramaNewDetail.getEpisodes().get(index - 1);
                    episodesNum = newVo.getEpisodeNumber();
                    episodesSize = dramaNewDetail.getEpisodes().size();
                }
            } else if (mRuiDrama != null
                    && mRuiDrama.getDrama() instanceof ShortPlay) {
                // 使用旧版解析
                ShortPlay oldVo = (ShortPlay) mRuiDrama.getDrama();
                if (oldVo.episodes.size() > (index - 1) && (index - 1) >= 0) {
                    episodesNum = oldVo.episodes.get(index - 1).index;
                    episodesSize = oldVo.episodes.size();
                }
            }

            // 第二部分：检查付费状态
            if (mRuiDrama != null
                    && mRuiDrama.dramaType == 1) {
                try {
                    if (dramaMonetization != null && dramaMonetization.getMonetization() != null) {
                        Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                        needPay = index >= dramaMonetization.getMonetization().getLockStartIndex();
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "updateWatchReport error:" + e.getMessage(), e);
            episodesNum = -1;
            episodesSize = -1;
            needPay = false;
        }

        try {
            // 第三部分：发送统计事件
            Log.e("PlayActivity_ruiplay", "updateTrack episodesNum:" + episodesNum + " episodesSize:" + episodesSize);
            if (mRuiDrama != null && episodesNum != -1) {
                TrackEpisodeWatch watch = new TrackEpisodeWatch(
                        String.valueOf(mRuiDrama.id),
                        mRuiDrama.title,
                        episodesNum,
                        episodesSize,
                        needPay,
                        mSource,
                        PlayerType.PLAYER
                );
                TrackManager.getInstance().track(watch);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in updateWatchReport: " + e.getMessage(), e);
        }
    }

    /**
     * Keeps the local flag and MyApp's app-wide flag in step.
     */
    private void setAdShowing(boolean showing) {
        isAdShowing = showing;
        MyApp.setAdShowing(showing);
    }

    /**
     * Increments the day's count. On the first show of the day the reset time is set to today's
     * midnight, which canShowBannerRecommendation compares against; e.g. with count 0 the count
     * becomes 1 and the time becomes midnight.
     */
    private void recordBannerShow() {
        // 获取当前展示次数
        int currentCount = ShareUtils.getInstance().getInt("newplay_banner_show_count", 0);
        // 增加展示次数
        ShareUtils.getInstance().setInt("newplay_banner_show_count", currentCount + 1);

        // 如果是首次展示，记录当天零点的时间
        if (currentCount == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            ShareUtils.getInstance().setLong("newplay_banner_last_reset_time", calendar.getTimeInMillis());
        }
    }

    /**
     * VIP users lose the VIP entry, and the play_banner strategy is stopped, released and its
     * container cleared. Non-VIP users get the entry back, but the banner is not requested again
     * here.
     */
    private void applyVipVisibility() {
        boolean isVip = ConfigLoaderUtil.isVip();
        Log.e("PlayActivity_ruiplay", "updateUIVisibility Billing isVip:" + isVip);
        if (isVip) {
            // VIP 用户隐藏开通入口和横幅广告
            if (binding != null) {
                binding.ivSelectVip.setVisibility(View.GONE);
                binding.flBannerHome2.setVisibility(View.GONE);
                binding.flBannerHome2.removeAllViews();
                try {
                    AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
                    AdsSdk.getInstance().releaseStrategyByFlag("play_banner");
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "Error releasing strategy: " + e.getMessage(), e);
                }
            }
        } else {
            binding.ivSelectVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters. The adapters are created before initListener registers item listeners on
     * them, the intent drama is read before getDramaDetail and initAds, and currentResolution is
     * set before showDetailFragment passes it to the builder. A missing short_play extra finishes
     * the activity straight away.
     */
    @Override
    public void initData() {
        MyApp.setAdShowing(false);
        // 设置选集列表
        mSelectIndexAdapter = new SelectIndexAdapter(this, listIndexs);
        
        // 创建GridLayoutManager并设置SpanSizeLookup
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        // Every item takes one of the six columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        
        binding.listOverlayIndex.setLayoutManager(gridLayoutManager);
        binding.listOverlayIndex.setAdapter(mSelectIndexAdapter);
        
        // 设置清晰度列表
        selectHdAdapter = new SelectHdAdapter(this, listHds);
        binding.listOverlayHd.setLayoutManager(new LinearLayoutManager(this));
        binding.listOverlayHd.setAdapter(selectHdAdapter);
        
        // 初始化ViewPager2
        newPlayVP2Adapter = new NewPlayVP2Adapter(this, new ArrayList<>());
        binding.vp2Newplay.setAdapter(newPlayVP2Adapter);
        // 设置页面切换监听器
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                try {
                    // currentFragment follows the page the user lands on, so the control methods
                    // act on the visible player.
                    if (newPlayVP2Adapter!=null){
                        // 更新当前可见的fragment
                        currentFragment = newPlayVP2Adapter.getVideoItems().get(position);
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", e.getMessage(), e);
                }
            }
        };

        binding.vp2Newplay.registerOnPageChangeCallback(pageChangeCallback);
        binding.vp2Newplay.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // 默认禁用拦截和ViewPager2的手势滑动
        binding.tiflNewplay.setInterceptTouch(false);
        binding.vp2Newplay.setUserInputEnabled(false);

        // 初始化触摸覆盖层
        initTouchOverlay();
        
        // 初始化事件监听器
        initListener();
        
        // 获取传入的参数
        Intent intent = getIntent();
        // The extra is cast to RuiDrama, so start must have put a RuiDrama under this key.
        Parcelable parcelableExtra = intent.getParcelableExtra("short_play");
        if (parcelableExtra == null) {
            finish();
            return;
        }
        mRuiDrama = (RuiDrama) parcelableExtra;

        getDramaDetail();
        initAds(mRuiDrama.getDramaType());

        boolean isShowSelect = intent.getBooleanExtra("is_show_select", false);
        // Episode 1 is the default when no index was passed.
        int episodeIndex = intent.getIntExtra("short_play_index", 1);
        int seconds = intent.getIntExtra("seconds", 0);
        String type = intent.getStringExtra("sourceType");
        if (type == null) {
            type = Source.OTHER.type;
        }
        mSource = Source.fromType(type);

        // 重置失败状态标记
        isNomalLoadFailed = false;
        isUnlockLoadFailed = false;
        setAdShowing(false);

        String currentResolutionStr = intent.getStringExtra("resolution");
        currentResolution = BaseResolution.forString(currentResolutionStr);

        // The banner is requested before showDetailFragment, while mIndex still has its initial
        // value of 0.
        requestBannerAds();
        
        // 设置剧集信息
        showDetailFragment(mRuiDrama,episodeIndex,seconds,isShowSelect);

        // 下载入口只对 dramaType 为 1 的剧显示
        int visibility = mRuiDrama.dramaType == 1 ? View.VISIBLE : View.GONE;
        binding.rlDownload.setVisibility(visibility);

        // Tracks the intent's episode index once data is ready, while the locked flag reads mIndex
        // at that later time.
        checkTrackAndRun(() -> trackInitialEpisodePlay(episodeIndex));

    }


    /**
     * Hides the overlay only if it is currently shown, and updates the flag to match.
     */
    public void hideTouchOverlay() {
        if (isTouchOverlayVisible ) {
            touchOverlayView.setVisibility(View.GONE);
            isTouchOverlayVisible = false;
        }
    }

    //点击屏幕时的交互
    private void togglePlayPause() {
        // Relies on isPlaying as last set by the playback callbacks. A pause here is a user pause,
        // which can bring up the native ad.
        Log.e("PlayActivity_ruiplay","togglePlayPause isPlaying:"+isPlaying);

        try {
            if (isPlaying) {
                pausePlay(true);
                showTouchOverlay();
            } else {
                startPlay();
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "togglePlayPause error:" + e.getMessage(), e);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_play;
    }

    @Override
    public ActPlayBinding getLayoutId() {
        return ActPlayBinding.inflate(getLayoutInflater());
    }
    /**
     * Passes the drama type to getTargetStrategyId. Resetting isNeedBlockCount to 0 makes the
     * first isNeedBlock call after a drama starts count 1. The timestamp restarts the extra-ads
     * interval, and banner loading is allowed again.
     */
    public void initAds(int dramaType) {
        // 保存目标策略ID
        targetStrategyId = getTargetStrategyId(dramaType);
        // 重置广告请求判断条件（用于新的短剧播放）
        isNeedBlockCount = 0;
        isNeedBlockTime = System.currentTimeMillis();
        // 重置banner加载状态，准备加载新的广告
        isBannerLoaded = false;
    }

    /**
     * Releases the play_stop strategy only after it showed or failed, then hides the layout and
     * clears the ad flag if the layout is on screen.
     */
    public void hideNativeAdView() {
        try {
            Log.e("PlayActivity_ruiplay", "==========================================hideNativeAdView");
            if (isNativeShowed) {
                AdsSdk.getInstance().releaseStrategyByFlag("play_stop");
            }
            // 原生广告布局可见时隐藏
            if (binding != null && binding.rlAdLayout.isShown()) {
                binding.rlAdLayout.setVisibility(View.GONE);
                setAdShowing(false);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error hiding native ad view: " + e.getMessage(), e);
        }
    }

    /**
     * While swiping is enabled (after addNewVideo), touches go straight to the pager unless they
     * land on a Button or ImageButton. Otherwise, or after any exception, normal dispatch runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {

            if (binding.vp2Newplay.isUserInputEnabled()) {

                // 检查触摸位置是否在按钮上
                View touchTarget = findTouchTarget((ViewGroup) getWindow().getDecorView(), ev);

                if (touchTarget != null && (touchTarget instanceof Button || touchTarget instanceof ImageButton)) {
                    // 如果触摸在按钮上，让按钮处理事件
                    return super.dispatchTouchEvent(ev);
                }

                // 其他区域继续传递给ViewPager2
                return binding.vp2Newplay.dispatchTouchEvent(ev);
            }

            return super.dispatchTouchEvent(ev);
        } catch (IllegalStateException e) {
            Log.e("PlayActivity_ruiplay", "IllegalStateException in dispatchTouchEvent: " + e.getMessage(), e);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in dispatchTouchEvent: " + e.getMessage(), e);
            return super.dispatchTouchEvent(ev);
        }
    }
 

    /**
     * Raises the gating counter so the next isNeedBlock reaches the threshold sooner.
     */
    public void addNeedBlockCount(int count) {
        Log.e("PlayActivity_ruiplay", "addNeedBlockCount mSelectIndexAdapter addCount:" + count);
        isNeedBlockCount += count;
        Log.e("PlayActivity_ruiplay", "addNeedBlockCount mSelectIndexAdapter isNeedBlockCount:" + isNeedBlockCount);
    }

    /**
     * Called when an episode starts playing: disables pager swiping and the intercept layer, then
     * reapplies VIP visibility.
     */
    public void lockOutSideVP(){
        Log.e("PlayActivity_ruiplay","lockOutSideVP");
        binding.tiflNewplay.setInterceptTouch(false);
        binding.vp2Newplay.setUserInputEnabled(false);
        updateUIVisibility();
    }
    
    /**
     * Turns on the intercept layer at once and enables swiping 100 ms later, once the new page's
     * view exists.
     */
    public void addNewVideo( ) {
        Log.e("PlayActivity_ruiplay","addNewVideo");
        // 立即锁定
        binding.tiflNewplay.setInterceptTouch(true);

        // 延迟处理，让新页面 view 先创建好
        binding.vp2Newplay.postDelayed(() -> enableSwipeAfterNewVideo(), 100L);

        // 更新UI可见性
        updateUIVisibility();
    }


    /**
     * Pauses, takes id and title from the detail record (or the drama), and derives the show type
     * (heart, free or anime) and the lock flag, then builds the dialog. Nothing is shown when no
     * id or title is found. adCount is the rule's unlockCount, else adsPerUnlock, else 2, and the
     * same value goes to the listener on success.
     */
    private void showUnlockDialog(int targetEpisodeNumber,
                                  int showCount,
                                  String adType,
                                  String placementId,
                                  boolean isNeedWatchScend,
                                  boolean isUpLoad,
                                  ValdeRenMonetizationVo.UnlockRule targetUnlockRule,
                                  NewInterstitialListener newInterstitialListener
                                  ) {

        // 确保在显示弹窗前暂停播放
        try {
            pausePlay(false); // 确保视频暂停
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
        }
         

        // 根据显示条件进行不同的操作
        String shortType;
        String id = null;
        String title = null;
        boolean isLock = false;

        try {
            if (dramaNewDetail !=null){
                id = dramaNewDetail.getDramaId();
            }else {
                if (mRuiDrama !=null){
                    id = String.valueOf(mRuiDrama.id);
                }
            }

            if (dramaNewDetail !=null){
                title = dramaNewDetail.getTitle();
            }else {
                if (mRuiDrama !=null){
                    title = mRuiDrama.title;
                }
            }

            // OTHER is the default; dramaType 1 gives HEARTFELT, anything else FREE, and showType
            // 5 overrides both with ANIME.
            shortType = ShortType.OTHER.getType();

            if (mRuiDrama!=null){
                if (mRuiDrama.dramaType==1){
                    shortType = ShortType.HEARTFELT.getType();

                    try {
                        if (dramaMonetization != null && dramaMonetization.getMonetization() != null) {
                            if (!dramaMonetization.getMonetization().getPaymentType().equals("3")){
                                Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:"+dramaMonetization.getMonetization().getLockStartIndex()+" isVip:"+ConfigLoaderUtil.isVip());

                                isLock = (mIndex >= dramaMonetization.getMonetization().getLockStartIndex());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                    }

                }else {
                    shortType = ShortType.FREE.getType();
                }

                if (mRuiDrama.getShowType()==5){
                    shortType = ShortType.ANIME.getType();
                }

            }

        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            shortType = ShortType.OTHER.getType();
            isLock = false;
            id = null;
            title = null;
        }

        // Without an id or title the dialog cannot be built, so the method returns and playback
        // stays paused.
        if (id == null) {
            return;
        }
        if (title == null) {
            return;
        }

        // 创建对话框，并传递所有参数和回调
        int adCount = (targetUnlockRule != null) ? targetUnlockRule.getUnlockCount() :
                ((dramaMonetization != null && dramaMonetization.getMonetization() != null) ?
                 dramaMonetization.getMonetization().getAdsPerUnlock() : 2);
        rewardDialogUnlockFragment = DialogUnlockFragment.newInstance(
                Triggerscenario.PLAYER_UNLOCK_POPUP_DIRECT_PAYMENT.getType(), //0
                id, //1
                title, //2
                mRuiDrama.getDramaType(), //3
                targetEpisodeNumber,  //4
                mRuiDrama.total, //5
                isLock, //6
                shortType, //7
                false, //8
                adCount,
                0,
                showCount,
                adType,
                placementId,
                isNeedWatchScend,
                isUpLoad

        );
        // Banner refresh stops while the dialog is up and restarts after an unlock.
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        // 设置监听器
        rewardDialogUnlockFragment.setDialogListener(new DialogUnlockFragment.DialogDoubleUnlockListener() {
            @Override
            public void onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus) {
                Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy lockStatus:"+lockStatus.getStatus());
                try {
                    runOnUiThread(() -> {

                        setAdShowing(false);

                        try {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }

                            // 安全地关闭对话框
                            if (rewardDialogUnlockFragment.isAdded() && !rewardDialogUnlockFragment.isRemoving()) {
                                try {
                                    rewardDialogUnlockFragment.disMissDialog();
                                } catch (Exception e) {
                                    Log.e("PlayActivity_ruiplay", "Error dismissing dialog: " + e.getMessage(), e);
                                }
                            }

                            // 更新数据源和状态
                            unLock(lockStatus,targetEpisodeNumber);
                            Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy lockStatus:"+lockStatus.getStatus()+" LOCKED:"+ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED.getStatus());

                            // Only a status other than LOCKED counts as success for the listener,
                            // which restarts the gating counter.
                            if (lockStatus.getStatus() != ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED.getStatus()){
                                Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy newInterstitialListener:"+(newInterstitialListener!=null));
                                if (newInterstitialListener!=null){
                                    int adWatchCount = (targetUnlockRule != null) ? targetUnlockRule.getUnlockCount() :
                                            ((dramaMonetization != null && dramaMonetization.getMonetization() != null) ?
                                             dramaMonetization.getMonetization().getAdsPerUnlock() : 2);
                                    newInterstitialListener.onAdSuccess(adWatchCount);
                                }
                            }
                            //继续播放当前视频
                            startPlay();
                            // 重新启动Banner广告刷新
                            AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
                        } catch (Exception e) {
                            Log.e("PlayActivity_ruiplay", "Exception in showDoubleUnlock: " + e.getMessage(), e);
                        }
                    });
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "Exception in showDoubleUnlock: " + e.getMessage(), e);
                }
            }
            
            @Override
            public void onDialogAdFailed() {
                Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy onDialogAdFailed");
                isUnlockLoadFailed = true;
                isNomalLoadFailed = true;
                // 重新加载广告
                requestAdsBlock(targetStrategyId, targetEpisodeNumber,isUpLoad,targetUnlockRule,newInterstitialListener);
            }
            
            @Override
            public void onDialogNeedFinish() {
                Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy onDialogNeedFinish");
                isUnlockLoadFailed = true;
                isNomalLoadFailed = true;
                finish();
            }
        });

        try {
            // 显示对话框
            if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
                return;
            }
            setAdShowing(true);
            rewardDialogUnlockFragment.showSafely(
                    getSupportFragmentManager(), "DialogBrowseUnlockFragment_ruiplay");
        }catch (IllegalStateException e) {
            Log.e("PlayActivity_ruiplay", "Error showing DialogDoubleUnlockFragment: " + e.getMessage(), e);
        }
    }

    /**
     * Uses the rule's adWatchCount as the show count, its ad type and placement, and the
     * activity's own listener.
     */
    private void showUnlockDialog(int targetEpisodeNumber,
                                  ValdeRenMonetizationVo.UnlockRule targetUnlockRule,
                                  boolean isNeedWatchScend,
                                  boolean isUpLoad) {

        showUnlockDialog(targetEpisodeNumber,
                targetUnlockRule.getAdWatchCount(),
                targetUnlockRule.getAdType(),
                targetUnlockRule.getPlacementId(),
                isNeedWatchScend,
                isUpLoad,
                targetUnlockRule,
                newInterstitialListener);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android requires to
     * start an activity from other contexts.
     */
    public static void start(Context context, RuiDrama shortPlay, int episodeNumber, int later, boolean isResumeSelect, String quality,String sourceStr) {

        Intent intent = new Intent(context, PlayActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("short_play", shortPlay);
        intent.putExtra("short_play_index", episodeNumber);
        intent.putExtra("is_show_select", isResumeSelect);
        intent.putExtra("seconds", later);
        intent.putExtra("resolution", quality);
        intent.putExtra("sourceType", sourceStr);

        context.startActivity(intent);
    }
    public static void start(Context context, RuiDrama shortPlay, int episodeNumber,String sourceStr) {
        // Starts at the requested episode from time 0 in SuperHigh quality, without opening the
        // picker.
        start(context, shortPlay, episodeNumber, 0, false, BaseResolution.SuperHigh.resolution,sourceStr);
    }

    public static void start(Context context, RuiDrama shortPlay, int episodeNumber, String quality,String sourceStr) {
        start(context, shortPlay, episodeNumber, 0, false, quality,sourceStr);
    }

    public static void start(Context context, RuiDrama shortPlay,String sourceStr) {
        start(context, shortPlay, 1, 0, false, BaseResolution.SuperHigh.resolution,sourceStr);
    }

    public static void start(Context context, RuiDrama shortPlay, boolean isResumeSelect,String sourceStr) {
        // Passes episode 0 and opens the episode picker if isResumeSelect is set.
        start(context, shortPlay, 0, 0, isResumeSelect, BaseResolution.SuperHigh.resolution,sourceStr);
    }

    /**
     * A VIP status flips the in-memory record to VIP, while a bought status appends the index
     * string to unlockedEpisodeIds, which checkIsAdLock compares against. getDramaDetail then
     * refetches both records, and the fresh monetization replaces this in-memory change when it
     * arrives.
     */
    private void unLock(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus,int index){
        final int UNLOCKED_VIP_int = ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_VIP.getStatus();
        final int UNLOCKED_BOUGHT_int = ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_BOUGHT.getStatus();
        if (lockStatus.getStatus() == UNLOCKED_VIP_int) {
            // VIP 解锁
            if (dramaMonetization != null) {
                dramaMonetization.setVip(true);
            }
        } else if (lockStatus.getStatus() == UNLOCKED_BOUGHT_int) {

            Log.e("PlayActivity_ruiplay", "onProgressChange unlock unlock targetEpisodeNumber:"+index);

            // 单集解锁
            if (dramaMonetization != null) {
                dramaMonetization.getUnlockedEpisodeIds().add(String.valueOf(index));
            }
        }
        getDramaDetail();
    }

    /**
     * Daemon thread, so a watcher still polling does not keep the process alive.
     */
    private void startDataReadyWatcher() {
        Thread t = new Thread(() -> watchDataReady());
        t.setDaemon(true);
        t.start();
    }

    /**
     * Posts the VIP visibility update, so it runs after the current callback even when called off
     * the UI thread.
     */
    private void updateUIVisibility() {
        Log.e("PlayActivity_ruiplay", "updateUIVisibility Billing mHandler:"+(mHandler!=null));
        if (mHandler != null) {
            mHandler.post(() -> applyVipVisibility());
        }
    }

    /**
     * number is the 0-based episodeIndex from isNeedBlock. With detail data it becomes the
     * episodeNumber of element number, and an out-of-range number requests nothing. Without
     * detail, the raw number is passed on. Heart dramas go to heartRequestAds, and others to
     * freeRequestAds.
     */
    public void newRequestInterstitial(int number) {
        try {
            Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy newRequestInterstitial interstitialAds");
            if(dramaNewDetail!=null&&dramaNewDetail.getEpisodes()!=null){
                Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy newRequestInterstitial interstitialAds dramaNewDetail:"+ dramaNewDetail.getEpisodes().size());
                int episodeNumber = -1;
                if(dramaNewDetail.getEpisodes().size()>number){
                    episodeNumber = dramaNewDetail.getEpisodes().get(number).getEpisodeNumber();
                }
                if (episodeNumber != -1) {
                    if (mRuiDrama != null && mRuiDrama.getDramaType() == 1) {
                        heartRequestAds(episodeNumber,newInterstitialListener);
                    } else {
                        freeRequestAds(dramaNewDetail.getDramaId(), episodeNumber,newInterstitialListener);
                    }
                }
            }else {
                Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy newRequestInterstitial interstitialAds mRuiDrama:"+(mRuiDrama!=null));
                if(mRuiDrama!=null){
                    Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy newRequestInterstitial interstitialAds mRuiDrama.dramaType:"+mRuiDrama.dramaType);
                }
                if (mRuiDrama != null && mRuiDrama.getDramaType() == 1) {
                    heartRequestAds(number,newInterstitialListener);
                } else if (mRuiDrama != null){
                    freeRequestAds(String.valueOf(mRuiDrama.id), number,newInterstitialListener);
                } else {
                    requestAdsBlock(targetStrategyId,number,true,null,newInterstitialListener);
                }
            }

        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy Error releasing strategy: " + e.getMessage(), e);
            // Any error falls back to the plain interstitial without upload or rule.
            requestAdsBlock(targetStrategyId,number,false,null,newInterstitialListener);
        }
    }

    @Override
    public void onBackPressed() {
        // The back press goes ahead only when play_finish did not show the recommendation dialog.
        if (play_finish()) {
            super.onBackPressed();
        }
    }


    /**
     * Releases all four ad strategies, unregisters the page callback and detaches the pager
     * adapter. The leave event reads mRuiDrama and mIndex. super.onDestroy runs in finally, so
     * base cleanup happens even if a step throws.
     */
    @Override
    public void onDestroy() {
        Log.w("PlayActivity_ruiplay", "onDestroy");

        try {
            MyApp.setInPlayPage(false);

            try {
                pausePlay(false);
                stopPlay();
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }

            AdsSdk.getInstance().releaseStrategyByFlag("custom_play_page");
            AdsSdk.getInstance().releaseStrategyByFlag("third_play_page");
            AdsSdk.getInstance().releaseStrategyByFlag("play_stop");
            AdsSdk.getInstance().releaseStrategyByFlag("play_banner");

            if (binding != null && pageChangeCallback != null) {
                try {
                    binding.vp2Newplay.unregisterOnPageChangeCallback(pageChangeCallback);
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "Error unregistering callback: " + e.getMessage());
                }
                pageChangeCallback = null;
            }

            if (binding != null) {
                try {
                    binding.vp2Newplay.setAdapter(null);
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "Error setting adapter to null: " + e.getMessage());
                }
            }

            if (newPlayVP2Adapter != null) {
                newPlayVP2Adapter = null;
            }

            FirebaseValueBehaviorUtil.getInstance().logEvent(this, String.format("leave_on_drama_%s_%s", mRuiDrama.id, mIndex), null, false);
            hideNativeAdView();

        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error in onDestroy: " + e.getMessage(), e);
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Records whether an ad screen had focus, so onResume can resume playback once the ad closes,
     * then pauses the current fragment.
     */
    @Override
    public void onPause() {
        Log.e("PlayActivity_ruiplay", "onPause");
        isUserPause = false;
        super.onPause();

        if (isAdActivityShowing()) {
            isAdActivityActive = true;
        }

        if (newPlayVP2Adapter == null) return;
        if (currentFragment != null) {
            try {
                pausePlay(false);
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }
        }
    }

    /**
     * When the binding exists and the adapter is gone, the method returns before the VIP refresh
     * and the ad-resume logic.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (binding != null) {
            updateUIVisibility();

            if (newPlayVP2Adapter == null) return;
        }

        getUserVipStatus();

        if (isAdActivityActive && !isAdShowing) {
            isAdActivityActive = false;
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    resumePlayIfAlive();
                }, 500);
            }

        }

    }

    /**
     * Runs only when finishing: tracks the exit, sends the watch report on a daemon thread and
     * clears the banner containers.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("PlayActivity_ruiplay", "onStop");

        if (isFinishing()) {
            Log.d("PlayActivity_ruiplay", "Activity finishing, pre-cleaning ads");

            TrackManager.getInstance().track(new TrackHomePageRech(TrackHomePageRech.HomePageRechType.EXITPLAYER));

            try {
                Thread updateWatchReportThread = new Thread() {
                    public void run() {
                        super.run();
                        try {
                            updateWatchReport();
                        } catch (Exception e) {
                            Log.e("PlayActivity_ruiplay", "updateWatchReportThread error", e);
                        }
                    }
                };
                updateWatchReportThread.setDaemon(true);
                updateWatchReportThread.start();
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "onStop error", e);
            }



            runOnUiThread(() -> {
                cleanupBanners();
            });
        }
    }

    /**
     * Posted so it runs after the current callback. prepay marks a user pause, which can bring up
     * the native ad.
     */
    public void pausePlay(boolean prepay) {
        if (mHandler != null) {
            mHandler.post(() -> {
                pausePlayInternal(prepay);
            });
        }
    }


    /**
     * Returns false when it showed the recommendation dialog, which stops the back press, and true
     * to let the activity close. The dialog appears once per activity, at most three times a day,
     * and only with a non-empty recommend list, using up to 5 shuffled entries.
     */
    public boolean play_finish() {
        hideAllExtraLayouts();

        if (isFirstBackPressed && canShowBannerRecommendation()) {
            ArrayList<RuiDrama> recommend = DramaListManager.getInstance().getRecommendList();
            if (recommend != null && !recommend.isEmpty()) {
                // Both divisions are integer. If calculateMargin(325) returned 325, the margin is
                // 65 dp, and if dip2Px(65) returned 195, each side width is 97.
                int needMargin_dp = ScreenScaleCalculator.calculateMargin(325) / 5;
                int needMargin_px = Utils.dip2Px(needMargin_dp) / 2;
                Log.i("BannerVideoDialog", "needMargin_px:" + needMargin_px);
                BannerVideoDialog.BannerVideoBuild builder = new BannerVideoDialog.BannerVideoBuild().build().setLeftItemWidth(needMargin_px).setRightItemWidth(needMargin_px);

                ArrayList<RuiDrama> shuffledList = new ArrayList<>();
                ArrayList<RuiDrama> bannerList = new ArrayList<>();

                // The list is known to be non-empty here, so the copy always has entries.
                if (!recommend.isEmpty()) {
                    shuffledList.addAll(recommend);
                    Collections.shuffle(shuffledList);
                }

                Collections.shuffle(shuffledList);
                // At most 5 dramas go into the dialog, fewer if fewer are recommended.
                int size = Math.min(shuffledList.size(), 5);

                for (int i = 0; i < size; i++) {
                    bannerList.add(shuffledList.get(i));
                }

                try {
                    pausePlay(false);

                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", e.getMessage(), e);
                }
                BannerVideoDialog dialog = getBannerVideoDialog(bannerList, builder);
                dialog.show(getSupportFragmentManager(), "BannerVideoDialog");
                recordBannerShow();

                isFirstBackPressed = false;
                return false;
            }
        }
        return true;

    }


    /**
     * Nothing changes without supported resolutions. The resolution list is refilled only when a
     * current resolution exists, while the speed is always taken and pushed back to the fragment.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void play_onVideoInfoFetched(final RuiInterface.VideoPlayInfo videoPlayInfo) {
        if (videoPlayInfo == null) return;
        if (videoPlayInfo.supportResolutions == null) return;
        currentResolution = videoPlayInfo.currentResolution;
        if (currentResolution != null) {
            binding.tvResolution.setText(currentResolution.toString(0));
            listHds.clear();
            Collections.addAll(listHds, videoPlayInfo.supportResolutions);
            selectHdAdapter.setCurrrentResolutions(currentResolution);
            binding.tvResolution.setVisibility(View.VISIBLE);
        }
        videoSpeed = videoPlayInfo.speed;
        binding.tvSpeed.setText(videoSpeed.speedStr);
        binding.tvSpeed.setVisibility(View.VISIBLE);

        selectHdAdapter.notifyDataSetChanged();
        setPlaySpeed(videoSpeed);
    }


    /**
     * Skips fragments already attached to a host. currentFragment is only set when it is still
     * empty; the page is then added on the UI thread.
     */
    public void play_showFragment(Fragment fragment) {
        try {
            Log.e("PlayActivity_ruiplay", "play_showFragment");

            if (fragment == null) return;

            if (fragment.isAdded()) {
                Log.w("PlayActivity_ruiplay", "Fragment is already added, creating new instance may be needed");
                return;
            }

            if (currentFragment == null) {
                currentFragment = fragment;
            }


            if (isFinishing() || isDestroyed()) {
                return;
            }

            java.util.ArrayList<Fragment> fragments = new java.util.ArrayList<>();
            fragments.add(fragment);

            try {
                runOnUiThread(() -> {
                    addVideosAndScroll(fragments);
                });
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "Exception in play_showFragment: " + e.getMessage(), e);
            }

        } catch (IllegalStateException e) {
            Log.e("PlayActivity_ruiplay", "IllegalStateException in play_showFragment: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in play_showFragment: " + e.getMessage(), e);
        }
    }


    /**
     * Loads and then shows the interstitial strategy named by flag, skipping the call if it is
     * already loading. On completion, playback resumes, banner refresh restarts, and the listener
     * gets the rule's unlockCount (else adsPerUnlock, else 2). With need_ad_upload, the unlock is
     * then posted for episode_num. drama_info_json carries the drama, mIndex, lock state and show
     * type.
     */
    public void requestAdsBlock(String flag, int episode_num, boolean need_ad_upload, ValdeRenMonetizationVo.UnlockRule targetUnlockRule,NewInterstitialListener newInterstitialListener) {
        if (AdsSdk.getInstance().isStrategyRequestingInterstitial(flag)) {
            Log.w("PlayActivity_ruiplay", "Strategy is already requesting, skipping duplicate request");
            return;
        }

        String drama_info_json = null;
        if (mRuiDrama != null) {
            final boolean[] isLocked = {false};
            String show_type = ShortType.OTHER.getType();
            if (mRuiDrama.dramaType == 1) {
                show_type = ShortType.HEARTFELT.getType();
                try {
                    if (dramaMonetization != null && dramaMonetization.getMonetization() != null) {
                        if (!dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                            Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                            // Locked once the current episode reaches the first locked episode
                            isLocked[0] = !(mIndex < dramaMonetization.getMonetization().getLockStartIndex());
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                    isLocked[0] = false;
                }
            } else {
                show_type = ShortType.FREE.getType();
            }
            if (mRuiDrama.getShowType() == 5) {
                show_type = ShortType.ANIME.getType();
            }
            drama_info_json = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(mRuiDrama.id), mRuiDrama.title, mIndex, mRuiDrama.total, isLocked[0], show_type);
        }

        AdsSdk.getInstance().requestStrategyByFlag(
                PlayActivity.this, flag, false, null, drama_info_json, new AdsListener() {
                    @Override
                    public void onAdLoadedSuccessed(String flag, int code) {
                        Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onAdLoadedSuccessed flag:" + flag + " count:" + code);
                        // A loaded ad restarts gating with counter 1 and the current time, before
                        // it is even shown.
                        isNeedBlockCount = 1;
                        isNeedBlockTime = System.currentTimeMillis();
                        setAdShowing(true);

                        if (mHandler != null) {
                            mHandler.post(() -> {
                                try {
                                    pausePlay(false);
                                } catch (Exception e) {
                                    Log.e("PlayActivity_ruiplay", e.getMessage(), e);
                                }
                            });
                        }
                        // Banner refresh pauses while the interstitial is on screen and restarts
                        // on completion.
                        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");

                        AdsSdk.getInstance().showStrategyAdByFlag(PlayActivity.this, flag, new AdCompletionListener() {
                            @Override
                            public void onSceneAdsCompleted(String flag, List<AdResult> list) {
                                Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onSceneAdsCompleted flag:" + flag + " isUpLoad:" + need_ad_upload);
                                startPlay();
                                setAdShowing(false);
                                AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
                                if (newInterstitialListener != null) {
                                    int successArg = 2;
                                    if (targetUnlockRule != null) {
                                        successArg = targetUnlockRule.getUnlockCount();
                                    } else if (dramaMonetization != null && dramaMonetization.getMonetization() != null) {
                                        successArg = dramaMonetization.getMonetization().getAdsPerUnlock();
                                    }
                                    newInterstitialListener.onAdSuccess(successArg);
                                }
                                // The server unlock uses the detail record's drama id if present,
                                // else the drama's own id.
                                if (need_ad_upload) {
                                    try {
                                        String dramaId = null;
                                        if (dramaNewDetail != null) dramaId = dramaNewDetail.getDramaId();
                                        else if (mRuiDrama != null) dramaId = String.valueOf(mRuiDrama.id);

                                        if (dramaId != null) {
                                            DramaUnlockService unlockService = new DramaUnlockService();
                                            unlockService.postUnlockAd(dramaId, episode_num, new HttpCallback<String>() {
                                                @Override
                                                public void error(Throwable throwable) {
                                                    Log.e("PlayActivity_ruiplay", "===========================AdsReward strategy postUnlockAd error:" + throwable.getMessage(), throwable);
                                                }

                                                @Override
                                                public void success(String obj, boolean isCache) {
                                                    Log.e("PlayActivity_ruiplay", "===========================AdsReward strategy postUnlockAd success:" + obj);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        Log.e("PlayActivity_ruiplay", "===========================AdsReward strategy postUnlockAd error:" + e.getMessage(), e);
                                    }
                                }

                            }
                        });


                    }

                    @Override
                    public void onAdShow(String flag, int code) {
                        Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onAdShow flag:" + flag + " count:" + code);
                    }

                    @Override
                    public void onAdDismissed(String flag, int code) {
                        Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onAdDismissed flag:" + flag + " count:" + code);
                        setAdShowing(false);
                    }

                    @Override
                    public void onAdLoadedFailed(String flag, int code, AdsError error) {
                        Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onAdLoadedFailed flag:" + flag + " count:" + code + " adsError:" + error);
                        // A load failure sets isNomalLoadFailed, so the next free or heart request
                        // skips rule selection and goes to the plain interstitial.
                        isNomalLoadFailed = true;
                        setAdShowing(false);
                    }

                    @Override
                    public void onAdFailed(String flag, int code, AdsError error) {
                        Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onAdFailed flag:" + flag + " count:" + code + " adsError:" + error);
                        setAdShowing(false);
                    }
                });
    }

    /**
     * Shows the unlock dialog for a WEB_FF rule; callers pass a non-null unlockRule, whose fields
     * feed the dialog. isNomalDialog becomes the dialog's upload flag. If drama id or title is
     * missing, the interstitial with upload runs instead. A successful unlock resets the counter
     * and time, records the unlock and reports the count.
     */
    public void requestAdsBrowse(int episodeIndex, ValdeRenMonetizationVo.UnlockRule unlockRule, boolean isNomalDialog, NewInterstitialListener listener) {
        boolean isLockEpisode = false;

        try {
            pausePlay(false);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
        }

        String dramaId = null;
        String dramaTitle = null;
        String trackShortType = ShortType.OTHER.getType();

        try {
            if (dramaNewDetail != null) {
                dramaId = dramaNewDetail.getDramaId();
            } else {
                if (mRuiDrama != null) {
                    dramaId = String.valueOf(mRuiDrama.id);
                }
            }

            if (dramaNewDetail != null) {
                dramaTitle = dramaNewDetail.getTitle();
            } else {
                if (mRuiDrama != null) {
                    dramaTitle = mRuiDrama.title;
                }
            }

            if (mRuiDrama != null) {
                if (mRuiDrama.dramaType == 1) {
                    trackShortType = ShortType.HEARTFELT.getType();
                    try {
                        if (dramaMonetization != null && dramaMonetization.getMonetization() != null && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                            Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());

                            if (mIndex >= dramaMonetization.getMonetization().getLockStartIndex()){
                                isLockEpisode = true;
                            } else {
                                isLockEpisode = false;
                            }

                        }
                    } catch (Exception e) {
                        Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                        isLockEpisode = false;
                    }

                } else {
                    trackShortType = ShortType.FREE.getType();
                }

                if (mRuiDrama.getShowType() == 5) {
                    trackShortType = ShortType.ANIME.getType();
                }
            }

        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            trackShortType = ShortType.OTHER.getType();
            isLockEpisode = false;
            dramaTitle = null;
        }

        // Missing drama data falls back to the interstitial with upload, posted through mHandler.
        if (mRuiDrama == null || dramaId == null || dramaTitle == null) {
            if (mHandler != null) {
                mHandler.post(() -> requestAdsBrowseBlock(episodeIndex, unlockRule, listener));
            }
            return;
        }

        int unlockCount;
        if (unlockRule != null) {
            unlockCount = unlockRule.getUnlockCount();
        } else {
            if (dramaMonetization != null && dramaMonetization.getMonetization() != null) {
                unlockCount = dramaMonetization.getMonetization().getAdsPerUnlock();
            } else {
                unlockCount = 2;
            }
        }

        browseDialogUnlockFragment =
                DialogUnlockFragment.newInstance(
                        Triggerscenario.PLAYER_UNLOCK_POPUP_DIRECT_PAYMENT.getType(),
                        dramaId,
                        dramaTitle,
                        mRuiDrama.getDramaType(),
                        episodeIndex,
                        mRuiDrama.total,
                        isLockEpisode,
                        trackShortType,
                        false,
                        unlockCount,
                        0,
                        unlockRule.getAdWatchCount(),
                        unlockRule.getAdType(),
                        unlockRule.getPlacementId(),
                        false,
                        isNomalDialog
                );
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        browseDialogUnlockFragment.setDialogListener(
                new DialogUnlockFragment.DialogDoubleUnlockListener() {
                    @Override
                    public void onDialogAdFailed() {
                        isNomalLoadFailed = true;
                    }

                    @Override
                    public void onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus) {
                        try {
                            runOnUiThread(() -> {
                                setAdShowing(false);
                                try {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    if (getSupportFragmentManager().isStateSaved()) {
                                        return;
                                    }

                                    // The browse unlock restarts gating just like a loaded
                                    // interstitial does.
                                    isNeedBlockCount = 1;
                                    isNeedBlockTime = System.currentTimeMillis();

                                    if (browseDialogUnlockFragment.isAdded() && !browseDialogUnlockFragment.isRemoving()) {
                                        try {
                                            browseDialogUnlockFragment.disMissDialog();
                                        } catch (Exception e) {
                                            Log.e("PlayActivity_ruiplay", "Error dismissing dialog: " + e.getMessage(), e);
                                        }
                                    }

                                    unLock(lockStatus, episodeIndex);
                                    if(listener!=null){
                                        int rewindCount=unlockRule!=null?unlockRule.getUnlockCount():(dramaMonetization!=null&&dramaMonetization.getMonetization()!=null? dramaMonetization.getMonetization().getAdsPerUnlock():2);
                                        listener.onAdSuccess(rewindCount);
                                    }
                                    startPlay();
                                    AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
                                } catch (Exception e) {
                                    Log.e("PlayActivity_ruiplay", "Exception in showDoubleUnlock: " + e.getMessage(), e);
                                }
                            });
                        } catch (Exception e) {
                            Log.e("PlayActivity_ruiplay", "Exception in showDoubleUnlock: " + e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onDialogNeedFinish() {
                        isNomalLoadFailed = true;
                        finish();
                    }
                }
        );

        try {
            // 安全地显示Dialog
            // 检查Fragment状态
            if (!isFinishing() && !isDestroyed() && !getSupportFragmentManager().isStateSaved()) {
                setAdShowing(true);
                browseDialogUnlockFragment.showSafely(getSupportFragmentManager(), "DialogBrowseUnlockFragment_ruiplay");
            }
        } catch (IllegalStateException e) {
            Log.e("PlayActivity_ruiplay", "Error showing DialogDoubleUnlockFragment: " + e.getMessage(), e);
        }
    }


    /**
     * 请求Banner广告
     */
    public void requestBannerAds() {
        Log.e("PlayActivity_ruiplay", "=======================AdsBanner strategy requestBannerAds isBannerLoaded:" + isBannerLoaded);

        if (isBannerLoaded) return;
        if (!AdsSdk.getInstance().isStrategyRequesting("play_banner")) {
            binding.flBannerHome2.setTag(null);
            String adsExtraJson = null;
            if (mRuiDrama != null) {
                int currentIndex = mIndex;
                boolean isLockEpisode = true;
                String trackShortType = ShortType.OTHER.getType();

                if (mRuiDrama.dramaType == 1) {
                    trackShortType = ShortType.HEARTFELT.getType();
                    try {
                        if (dramaMonetization != null && dramaMonetization.getMonetization() != null && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                            Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());

                            if (currentIndex >= dramaMonetization.getMonetization().getLockStartIndex()){
                                isLockEpisode = true;
                            } else {
                                isLockEpisode = false;
                            }

                        } else {
                            isLockEpisode = false;
                        }
                    } catch (Exception e) {
                        Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                        isLockEpisode = false;
                    }

                } else {
                    trackShortType = ShortType.FREE.getType();
                    isLockEpisode = false;
                }

                if (mRuiDrama.getShowType() == 5) {
                    trackShortType = ShortType.ANIME.getType();
                }
                String dramaId = String.valueOf(mRuiDrama.id);
                String dramaTitle = mRuiDrama.title;
                int totalEpisodes = mRuiDrama.total;
                adsExtraJson = TrackDramaInfoJsonUtil.getDramaInfoJson(dramaId, dramaTitle, currentIndex, totalEpisodes, isLockEpisode, trackShortType);
            }
            AdsSdk.getInstance().requestStrategyByFlag(PlayActivity.this,
                    "play_banner",
                    false,
                    binding.flBannerHome2,
                    adsExtraJson,
                    new AdsListener() {
                        @Override
                        public void onAdLoadedSuccessed(String strategyFlag, int count) {
                            Log.e("PlayActivity_ruiplay", "=======================AdsBanner strategy onAdLoadedSuccessed flag:" + strategyFlag + " count:" + count);
                            isBannerLoaded = true;
                            AdsSdk.getInstance().showStrategyAdByFlag(PlayActivity.this, "play_banner",
                                    new AdCompletionListener() {
                                        @Override
                                        public void onSceneAdsCompleted(String strategyFlag, List<AdResult> result) {
                                            Log.e("PlayActivity_ruiplay", "===========================AdsBanner strategy onSceneAdsCompleted flag:" + strategyFlag);
                                            if (result != null) {
                                                for (AdResult adResult : result) {
                                                    Log.e("PlayActivity_ruiplay", "===========================AdsBanner strategy onSceneAdsCompleted result:" + adResult);
                                                }
                                            }
                                            isBannerLoaded = false;
                                        }
                                    });
                        }

                        @Override
                        public void onAdLoadedFailed(String strategyFlag, int count, AdsError adsError) {
                            Log.e("PlayActivity_ruiplay", "=======================AdsBanner strategy onAdLoadedFailed flag:" + strategyFlag + " count:" + count + " adsError:" + adsError);
                            if (adsError != null) {
                                if (adsError.getCode() != null && adsError.getMessage() != null) {
                                    // Only this error code and message pair arms the 20 s retry in
                                    // onProgressChange; other failures do nothing.
                                    if (adsError.getCode().equals("-9999") && adsError.getMessage().equals("Global restrictions")) {
                                        isRetryBanner = System.currentTimeMillis();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAdFailed(String strategyFlag, int count, AdsError adsError) {
                            Log.e("PlayActivity_ruiplay", "=======================AdsBanner strategy onAdFailed flag:" + strategyFlag + " count:" + count + " adsError:" + adsError);
                        }

                        @Override
                        public void onAdShow(String strategyFlag, int count) {
                            Log.e("PlayActivity_ruiplay", "=======================AdsBanner strategy onAdShow flag:" + strategyFlag + " count:" + count);

                        }

                        @Override
                        public void onAdDismissed(String strategyFlag, int count) {
                            Log.e("PlayActivity_ruiplay", "=======================AdsBanner strategy onAdDismissed flag:" + strategyFlag + " count:" + count);
                        }
                    });
        }
    }


    /**
     * Requests the pause native ad into flAdView. On load it pauses, shows the ad layout and stops
     * banner refresh. Once shown, it sets isNativeShowed so hideNativeAdView releases the
     * strategy, and restarts banner refresh. A load failure also sets isNativeShowed.
     */
    public void requestNativeAds() {
        isNativeShowed = false;
        boolean isStrategyRequesting = AdsSdk.getInstance().isStrategyRequesting("play_stop");
        Log.e("PlayActivity_ruiplay", "AdsNative requestNativeAds Strategy isStrategyRequesting STRATEGY_ID_NEWPLAY_NATIVE:" + isStrategyRequesting);
        if (isStrategyRequesting) return;
        binding.flAdView.removeAllViews();
        binding.flAdView.setTag(null);
        String adsExtraJson = null;
        if (mRuiDrama != null) {
            int currentIndex = mIndex;
            boolean isLockEpisode = false;
            String trackShortType = ShortType.OTHER.getType();


            if (mRuiDrama.dramaType == 1) {
                trackShortType = ShortType.HEARTFELT.getType();
                try {
                    if (dramaMonetization != null && dramaMonetization.getMonetization() != null && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                        Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());

                        if (mIndex >= dramaMonetization.getMonetization().getLockStartIndex()){
                            isLockEpisode = true;
                        } else {
                            isLockEpisode = false;
                        }

                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                }
            } else {
                trackShortType = ShortType.FREE.getType();
            }
            if (mRuiDrama.getShowType() == 5) {
                trackShortType = ShortType.ANIME.getType();
            }
            String dramaId = String.valueOf(mRuiDrama.id);
            String dramaTitle = mRuiDrama.title;
            int totalEpisodes = mRuiDrama.total;
            adsExtraJson = TrackDramaInfoJsonUtil.getDramaInfoJson(dramaId, dramaTitle, currentIndex, totalEpisodes, isLockEpisode, trackShortType);
        }

        AdsSdk.getInstance().requestStrategyByFlag(this,
                "play_stop",
                false,
                binding.flAdView,
                adsExtraJson,
                new AdsListener() {
                    @Override
                    public void onAdLoadedSuccessed(String strategyFlag, int count) {
                        Log.e("PlayActivity_ruiplay", "=======================AdsNative strategy onAdLoadedSuccessed flag:" + strategyFlag + " count:" + count);
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                try {
                                    pausePlay(false);
                                } catch (Exception e) {
                                    Log.e("PlayActivity_ruiplay", e.getMessage(), e);
                                }
                            });
                        }
                        setAdShowing(true);
                        showNativeAdView();
                        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
                        AdsSdk.getInstance().showStrategyAdByFlag(PlayActivity.this, "play_stop",
                                new AdCompletionListener() {
                                    @Override
                                    public void onSceneAdsCompleted(String strategyFlag, List<AdResult> result) {
                                        Log.e("PlayActivity_ruiplay", "===========================AdsNative strategy onSceneAdsCompleted flag:" + strategyFlag);
                                        if (result != null) {
                                            for (AdResult adResult : result) {
                                                Log.e("PlayActivity_ruiplay", "===========================AdsNative strategy onSceneAdsCompleted result:" + adResult);
                                            }
                                        }
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                try {
                                                    pausePlay(false);
                                                } catch (Exception e) {
                                                    Log.e("PlayActivity_ruiplay", e.getMessage(), e);
                                                }
                                            });
                                        }

                                        showNativeAdView();
                                        isNativeShowed = true;
                                        setAdShowing(true);
                                        AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
                                    }
                                });
                    }

                    @Override
                    public void onAdLoadedFailed(String strategyFlag, int count, AdsError adsError) {
                        Log.e("PlayActivity_ruiplay", "=======================AdsNative onAdLoadedFailed flag:" + strategyFlag + " count:" + count + " adsError:" + adsError);
                        isNativeShowed = true;
                        setAdShowing(false);
                    }

                    @Override
                    public void onAdFailed(String strategyFlag, int count, AdsError adsError) {
                        Log.e("PlayActivity_ruiplay", "=======================AdsNative onAdFailed flag:" + strategyFlag + " count:" + count + " adsError:" + adsError);
                        setAdShowing(false);
                    }

                    @Override
                    public void onAdShow(String strategyFlag, int count) {
                        Log.e("PlayActivity_ruiplay", "=======================AdsNative onAdShow flag:" + strategyFlag + " count:" + count);

                    }

                    @Override
                    public void onAdDismissed(String strategyFlag, int count) {
                        Log.e("PlayActivity_ruiplay", "=======================AdsNative onAdDismissed flag:" + strategyFlag + " count:" + count);
                        setAdShowing(false);
                    }
                });

    }


    /**
     * Turns a seek bar value into a position in mDuration's unit; e.g. mDuration 120 and 25 give
     * 30. The value is clamped to 0 to 100 first. With an unknown duration the raw percentage is
     * returned, so the fragment seeks to that many seconds.
     */
    public int seekToPercentage(int percentage) {
        Log.e("PlayActivity_ruiplay","seekToPercentage percentage:"+percentage+" mDuration:"+mDuration);
        if (mDuration > 0) {
            // 确保百分比在0-100范围内
            int clampedPercentage = Math.max(0, Math.min(100, percentage));
            int seekPosition = (int) (mDuration * (clampedPercentage / 100.0));

            isPlaying=false;
            Log.i("PlayActivity_ruiplay", String.format("seekToPercentage: %d%% -> %ds",
                    clampedPercentage, seekPosition));
            return seekPosition;
        } else {
            Log.w("PlayActivity_ruiplay", "Cannot seek by percentage, duration is unknown");
        }
        return percentage;
    }

    /**
     * Stores the speed even when there is no adapter, so the label and later fragments stay in
     * step. ShortPlayFragment receives the numeric speed, and VideoPlayFragment the BaseSpeed
     * itself.
     */
    public void setPlaySpeed(BaseSpeed speed) {
        this.videoSpeed = speed;
        if (newPlayVP2Adapter == null) return;
        if (currentFragment != null) {
            if (currentFragment instanceof ShortPlayFragment) {
                ShortPlayFragment shortPlayFragment = (ShortPlayFragment) currentFragment;
                shortPlayFragment.setVideoSpeed(speed.speed);
            }
            if (currentFragment instanceof VideoPlayFragment) {
                VideoPlayFragment videoPlayFragment = (VideoPlayFragment) currentFragment;
                videoPlayFragment.setVideoSpeed(speed);
            }

        }
    }

    /**
     * 设置视频清晰度
     */
    public void setResolution(BaseResolution resolution) {
        // ShortPlayFragment needs the engine's Resolution, looked up by name, while
        // VideoPlayFragment takes the BaseResolution directly.
        this.currentResolution = resolution;
        if(newPlayVP2Adapter == null){
            return;
        }
        if(currentFragment != null){
            if (currentFragment instanceof ShortPlayFragment) {
                ShortPlayFragment fragment = (ShortPlayFragment) currentFragment;
                fragment.setResolution(Resolution.forString(resolution.getResolution()));
            }
            if (currentFragment instanceof VideoPlayFragment) {
                VideoPlayFragment fragment = (VideoPlayFragment) currentFragment;
                fragment.setResolution(currentResolution);
            }
        }
    }


    // Chooses an unlock rule after the first one; falls back to a rewarded video when none fits
    public void showDoubleUnlock(String dramaID,String dramaTitle,int episodeID) {
        // Pauses, shows loading, and fetches unlock info for the episode. Every failure path in
        // the success branch falls back to a rewarded dialog, while the error branch only shows a
        // toast and hides loading.
        Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy DialogDoubleUnlockFragment dramaID:"+dramaID+" dramaTitle:"+dramaTitle+" episodeID:"+episodeID);
        try {
            pausePlay(false);
        } catch (Exception t) {
            Log.e("PlayActivity_ruiplay", t.getMessage(), t);
        }
        showLoading();
        String sceneId = getSceneId();
        new DramaUnlockService().getUnlockInfo(dramaID, episodeID, sceneId, new HttpCallback<ValdeRenUnlockInfoVo>() {
            @Override
            public void success(ValdeRenUnlockInfoVo valdeRenUnlockInfoVo, boolean isCache) {
                Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy success valdeRenUnlockInfoVo:"+String.valueOf(valdeRenUnlockInfoVo));
                hideLoading();
                try {
                    if (dramaMonetization == null) {
                        showRewardedVideoAds(episodeID,true);
                        return;
                    }

                    if (dramaMonetization.getMonetization() == null) {
                        showRewardedVideoAds(episodeID,true);
                        return;
                    }

                    Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy success valdeRenUnlockInfoVo:"+valdeRenUnlockInfoVo.toString());

                    // A copy is taken, so removing the first rule and sorting do not change the
                    // stored list.
                    ArrayList<UnlockRule> unlockRules = new ArrayList<>(dramaMonetization.getMonetization().getUnlockRules());
                    Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy showDoubleUnlock getUnlockInfo unlockRules.size:"+unlockRules.size());

                    // 移除第一个再排序
                    if (!unlockRules.isEmpty()) {
                        unlockRules.remove(0);
                    }

                    // 按sort升序排列
                    if (!unlockRules.isEmpty()) {
                        unlockRules.sort(Comparator.comparingInt(UnlockRule::getSort));
                        Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy unlockRules sorted by sort");
                    }

                    if (unlockRules.isEmpty()){
                        showRewardedVideoAds(episodeID,true);
                    }else{

                        UnlockRule targetUnlockRule = null;
                        // The limit walk is skipped after an unlock-dialog failure, leading
                        // straight to the fallback search.
                        if(!isUnlockLoadFailed) {
                            int usedCount = valdeRenUnlockInfoVo.getAdUsedCount();
                            for (int i = 0; i < unlockRules.size(); i++) {
                                UnlockRule unlockRule = unlockRules.get(i);
                                Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy unlockRules.getSort:"+ unlockRule.getSort()+" usedCount:"+usedCount+" unlockRule.getLimit():"+unlockRule.getLimit()+" getAdType:"+unlockRule.getAdType());
                                // A rule within its limit ends the walk. INTERSTITIAL,
                                // REWARDED_VIDEO and WEB_FF rules are taken, and any other type
                                // leaves no rule, so the fallback search runs.
                                if (usedCount < unlockRule.getLimit()) {
                                    // 记录第一个满足条件的激励广告
                                    if (unlockRule.getAdType().equals("INTERSTITIAL") || unlockRule.getAdType().equals("REWARDED_VIDEO")) {
                                        targetUnlockRule = unlockRule;
                                        break;
                                    }
                                    if(unlockRule.getAdType().equals("WEB_FF")){
                                        // 记录第一个满足条件的fire流量
                                        targetUnlockRule = unlockRule;
                                        if (targetUnlockRule.getOpenType() != null) {
                                            AdsBrowseUtil.getInstance().setCurrentOpenType(targetUnlockRule.getOpenType());
                                        }
                                        break;
                                    }
                                    break;
                                } else {
                                    // Example: used 4 with limits 2 and 5: 4 < 2 fails and used
                                    // becomes 2, then 2 < 5 selects the second rule.
                                    usedCount = usedCount - unlockRule.getLimit();
                                }
                            }
                        }
                        // The fallback takes the first INTERSTITIAL or WEB_FF rule in sort order;
                        // REWARDED_VIDEO rules are not considered here.
                        if(targetUnlockRule == null){
                            for (UnlockRule unlockRule : unlockRules) {
                                Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy unlockRules.getSort:"+ unlockRule.getSort()+" unlockRule.getLimit():"+unlockRule.getLimit()+" getAdType:"+unlockRule.getAdType());

                                if (unlockRule.getAdType().equals("INTERSTITIAL")) {
                                    targetUnlockRule = unlockRule;
                                    break;
                                }
                                if(unlockRule.getAdType().equals("WEB_FF")){
                                    // 记录第一个满足条件的fire流量
                                    targetUnlockRule = unlockRule;
                                    if (targetUnlockRule.getOpenType() != null) {
                                        AdsBrowseUtil.getInstance().setCurrentOpenType(targetUnlockRule.getOpenType());
                                    }
                                    break;
                                }
                            }
                        }
                        Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy targetUnlockRule:"+(targetUnlockRule != null));
                        if (targetUnlockRule != null) {
                            Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy targetUnlockRule.getAdType:"+targetUnlockRule.getAdType());

                            // WEB_FF with a placement first checks for an open task. With none, or
                            // after an error, the rewarded dialog opens instead.
                            if (targetUnlockRule.getAdType().equals("WEB_FF") && targetUnlockRule.getPlacementId() != null) {
                                UnlockRule finalTargetUnlockRule = targetUnlockRule;
                                new DramaFireFlyService().postGetTask(targetUnlockRule.getPlacementId(), new HttpCallback<List<ValdeRenFFTaskGetVo>>() {
                                    @Override
                                    public void success(List<ValdeRenFFTaskGetVo> valdeRenFFTaskGetVos, boolean isCache) {
                                        if (valdeRenFFTaskGetVos != null) {
                                            Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy success valdeRenFFTaskGetVos:" + valdeRenFFTaskGetVos.toString());

                                            boolean isCanPlay = false;

                                            // 检查是否有可用任务：只要存在一个任务的taskcount > taskcompletecount就跳转
                                            for (ValdeRenFFTaskGetVo valdeRenFFTaskGetVo : valdeRenFFTaskGetVos) {
                                                Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy success getTaskCount:" + valdeRenFFTaskGetVo.getTaskCount() + " getTaskCompleteCount:" + valdeRenFFTaskGetVo.getTaskCompleteCount());
                                                if (valdeRenFFTaskGetVo.getTaskCount() > valdeRenFFTaskGetVo.getTaskCompleteCount()) {
                                                    isCanPlay = true;
                                                    break;
                                                }
                                            }

                                            Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy success isCanPlay:" + isCanPlay);
                                            if (isCanPlay) {
                                                if (mHandler != null) {
                                                    int episodeNumber = episodeID;
                                                    mHandler.post(() -> {
                                                        showUnlockDialog(episodeNumber, finalTargetUnlockRule, false, true);
                                                    });
                                                }
                                            } else {
                                                // 没有可用的fire任务，显示激励广告
                                                showRewardedVideoAds(episodeID, true);
                                            }
                                        } else {
                                            // fire任务获取失败，显示激励广告
                                            showRewardedVideoAds(episodeID, true);
                                        }
                                    }

                                    @Override
                                    public void error(Throwable t) {
                                        Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy error t:" + t.getMessage(), t);
                                        // fire任务获取失败，显示激励广告
                                        showRewardedVideoAds(episodeID, true);
                                    }
                                });
                                // Returns here because the dialog opens later, from the task
                                // callback.
                                return; // 不立即显示dialog，等待fire任务信息
                            } else {
                                // 其他类型，立即显示dialog
                                if (mHandler != null) {
                                    int episodeNumber = episodeID;
                                    UnlockRule finalTargetUnlockRule1 = targetUnlockRule;
                                    mHandler.post(() -> {
                                        showUnlockDialog(episodeNumber, finalTargetUnlockRule1, false, true);
                                    });
                                }
                            }
                        }else{
                            //没有符合条件的广告
                            showRewardedVideoAds(episodeID,true);
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy success valdeRenUnlockInfoVo:"+e.getMessage(),e);
                    showRewardedVideoAds(episodeID,true);
                }
            }

            @Override
            public void error(Throwable e) {
                Log.e("PlayActivity_ruiplay","getUnlockInfo error:"+e.getMessage(),e);
                try {
                    // Posted to the UI thread, since the toast and loading view must be touched
                    // there.
                    runOnUiThread(() -> {
                        try {
                            if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
                                return;
                            }
                            ToastUtil.show(e.getMessage());
                            hideLoading();
                        } catch (Exception e1) {
                            Log.e("PlayActivity_ruiplay", "Exception in showDoubleUnlock: " + e1.getMessage(), e1);
                        }
                    });
                } catch (Exception e2) {
                    Log.e("PlayActivity_ruiplay", "Exception in showDoubleUnlock: " + e2.getMessage(), e2);
                }
            }
        });

    }
    /**
     * A failure while showing the layout hides it again and clears the ad flag.
     */
    public void showNativeAdView() {
        try{
            binding.rlAdLayout.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Log.e("PlayActivity_ruiplay",e.getMessage(),e);
            hideNativeAdView();
        }
    }

    /**
     * Needs membership plans; with none, a toast replaces the dialog and playback is not paused.
     * The dialog gets mIndex + 1 as the episode and the derived show type and lock flag. Banner
     * refresh stops, and the ad flag is set just before showing.
     */
    public void showTipVip() {
        ArrayList ruiPlayMembershipPlanVos = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        Log.e("PlayActivity_ruiplay","===================================showTipVip onProgressChange ruiPlayMembershipPlanVos.isEmpty:"+ruiPlayMembershipPlanVos.isEmpty());
        if(ruiPlayMembershipPlanVos.isEmpty()){
            ToastUtil.show(ConfigLoaderUtil.getApplicationContext().getString(R.string.billing_no_plan));
            return;
        }
        try {
            pausePlay(false);
        } catch (Exception t) {
            Log.e("PlayActivity_ruiplay", t.getMessage(), t);
        }
        Log.e("PlayActivity_ruiplay","===================================showTipVip onProgressChange DialogBillingVipFragment dramaID:"+mRuiDrama.id+" dramaTitle:"+mRuiDrama.title+" episodeID:"+(mIndex+1));
        if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            Log.w("PlayActivity_ruiplay", "Activity state not valid for showing vip dialog");
            return;
        }
        String type = ShortType.OTHER.getType(); 
        boolean isLock = false; 
        try {
            if(mRuiDrama != null){
                if (mRuiDrama.dramaType == 1) {
                    type = ShortType.HEARTFELT.getType();
                    try{
                        if (dramaMonetization != null && dramaMonetization.getMonetization() != null && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                            Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                            if (mIndex >= dramaMonetization.getMonetization().getLockStartIndex()) {
                                isLock = true;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                    }
                }else{
                    type = ShortType.FREE.getType();
                }
                if(mRuiDrama.getShowType() == 5){
                    type = ShortType.ANIME.getType();
                }
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay",e.getMessage(),e);
            type = ShortType.OTHER.getType();
            isLock = false;
        }
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        DialogBillingVipFragment fragment = DialogBillingVipFragment.newInstance(Triggerscenario.PLAYER_UNLOCK_POPUP_RECHARGE_POPUP.getType(),String.valueOf(mRuiDrama.id),mRuiDrama.title,mIndex+1, mRuiDrama.total, isLock, type,false,true);
        fragment.setDialogListener(status -> onTipVipDialogListener(status));
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (!getSupportFragmentManager().isStateSaved()) {
                    setAdShowing(true);
                    fragment.show(getSupportFragmentManager(), "DialogBillingVipFragment");
                }
            }
        } catch (IllegalStateException e) {
            Log.e("PlayActivity_ruiplay", "Error showing DialogBillingVipFragment: " + e.getMessage(), e);
        }
    }
    /**
     * Shows the overlay only if it is hidden. onProgressChange calls this on every tick, so the
     * overlay comes back while playing.
     */
    public void showTouchOverlay() {
        if (!isTouchOverlayVisible) {
            touchOverlayView.setVisibility(View.VISIBLE);
            isTouchOverlayVisible = true;
        }
    }
    /**
     * Refuses once finishing; otherwise posts, so it runs after the current callback.
     */
    public void startPlay() {
        if (isFinishing() || isDestroyed()) {
            Log.w("PlayActivity_ruiplay", "Activity is not in valid state, skipping startPlay");
            return;
        }
        if (mHandler != null) {
            mHandler.post(() -> startPlayInternal());
        }
    }
    /**
     * Closes the episode panel first, so the chosen episode plays full screen.
     */
    public void startPlayIndex(int index) {
        binding.llOverlayIndexContainer.setVisibility(View.GONE);
        if(newPlayVP2Adapter == null){
            return;
        }
        if(currentFragment != null){
            if(currentFragment instanceof ShortPlayFragment){
                ShortPlayFragment fragment = (ShortPlayFragment) currentFragment;
                fragment.startPlayIndex(index);
            }
            if(currentFragment instanceof VideoPlayFragment){
                VideoPlayFragment fragment = (VideoPlayFragment) currentFragment;
                fragment.startPlayIndex(index);
            }
        }
    }
    /**
     * Stops rather than pauses; onDestroy calls it after pausing, and onProgressChange calls it
     * for locked episodes past progress 5.
     */
    public void stopPlay() {
        if(newPlayVP2Adapter == null){
            return;
        }
        if(currentFragment != null){
            if(currentFragment instanceof ShortPlayFragment){
                Log.e("PlayActivity_ruiplay","==================ShortPlayFragment stopPlay");
                ShortPlayFragment fragment = (ShortPlayFragment) currentFragment;
                fragment.stopPlay();
            }
            if(currentFragment instanceof VideoPlayFragment){
                Log.e("PlayActivity_ruiplay","==================VideoPlayFragment stopPlay");
                VideoPlayFragment fragment = (VideoPlayFragment) currentFragment;
                fragment.stopPlay();
            }
        }
    }
    /**
     * Queues the watch event until monetization data exists.
     */
    public void updateTrack(int index) {
        Log.e("PlayActivity_ruiplay","updateTrack index:"+index);
        checkTrackAndRun(() -> trackEpisodeWatch(index));
    }
    /**
     * Reports the episode saved in the mHistoryPlay fields, not the current one. vid comes from
     * the detail list or the ShortPlay episodes at mHistoryPlayIndex - 1 and stays empty when out
     * of range. Both outcomes reset the fields to -1, which lets onProgressChange start logging
     * again. onStop also calls this on a daemon thread.
     */
    public void updateWatchReport() {
        String vid = "";
        try{
            if(dramaNewDetail != null){
                if(dramaNewDetail.getEpisodes().size() > mHistoryPlayIndex-1){
                    if(mHistoryPlayIndex-1 >= 0){
                        vid = dramaNewDetail.getEpisodes().get(mHistoryPlayIndex-1).getId();
                    }
                }
            }else{
                if(currentRuiDrama.getDrama() instanceof ShortPlay){
                    ShortPlay shortPlay = (ShortPlay) currentRuiDrama.getDrama();
                    if(shortPlay.episodes.size() > mHistoryPlayIndex-1){
                        if(mHistoryPlayIndex-1 >= 0){
                            vid = shortPlay.episodes.get(mHistoryPlayIndex-1).vid;
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("PlayActivity_ruiplay","updateWatchReport error:"+e.getMessage(),e);
        }
        new DramaWatchService().postWatchReport(mHistoryPlayDramaId, vid, mHistoryPlayIndex, mHistoryPlayDuration, mHistoryPlayTime, RuiUtils.dramaTypeToSupplier(mHistoryPlaydramaType), new HttpCallback<String>() {
            @Override
            public void success(String response, boolean isCache) {
                Log.e("PlayActivity_ruiplay","updateWatchReport success:"+response);
                mHistoryPlayDramaId = -1;
                mHistoryPlaydramaType = -1;
                mHistoryPlayTime = -1;
                mHistoryPlayDuration = -1;
                mHistoryPlayIndex = -1;
            }

            @Override
            public void error(Throwable e) {
                Log.e("PlayActivity_ruiplay","updateWatchReport error:"+e.getMessage(),e);
                mHistoryPlayDramaId = -1;
                mHistoryPlaydramaType = -1;
                mHistoryPlayTime = -1;
                mHistoryPlayDuration = -1;
                mHistoryPlayIndex = -1;
            }
        });
    }

    /**
     * Pages are only ever appended. Item ids are positions, so containsItem accepts any id below
     * the size. The fragments are instances built elsewhere by ValdeRenSdk and handed over to
     * FragmentStateAdapter.
     */
    public class NewPlayVP2Adapter extends FragmentStateAdapter {

        private final List<Fragment> videoItems = new ArrayList<>();

        public NewPlayVP2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> videoItems) {
            super(fragmentActivity);
            // 防御性拷贝，避免外部修改影响内部状态
            this.videoItems.addAll(videoItems);
        }

        @Override
        public int getItemCount() {
            return videoItems.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Out-of-range positions or null entries yield an empty Fragment rather than throwing.
            if (position < 0 || position >= videoItems.size()) {
                return new Fragment();
            }
            Fragment fragment = videoItems.get(position);
            return fragment != null ? fragment : new Fragment();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean containsItem(long itemId) {
            return itemId >= 0 && itemId < videoItems.size();
        }

        /**
         * 获取当前位置
         */
        public int getCurrentPosition() {
            if (binding != null) {
                return binding.vp2Newplay.getCurrentItem();
            }
            return 0;
        }

        /**
         * 获取视频项列表的副本（防止外部修改）
         */
        public List<Fragment> getVideoItems() {
            // Returns a copy, so callers cannot change the page list.
            return new ArrayList<>(videoItems);
        }

        /**
         * 安全地添加新视频项
         */
        public void addVideos(List<Fragment> newVideos) {
            // A null or empty list adds nothing.
            if (newVideos == null || newVideos.isEmpty()) {
                return;
            }

            int oldSize = videoItems.size();
            List<Fragment> toAdd = new ArrayList<>();

            for (Fragment newVideo : newVideos) {
                // 跳过已添加到宿主的 Fragment
                if (newVideo != null && !newVideo.isAdded()) {
                    toAdd.add(newVideo);
                } else if (newVideo != null) {
                    Log.w("NewPlayVP2Adapter", "Fragment already added, skipping: " +
                            newVideo.getClass().getSimpleName());
                }
            }

            if (!toAdd.isEmpty()) {
                videoItems.addAll(toAdd);
                // Notifies only the inserted range, so existing pages keep their state.
                notifyItemRangeInserted(oldSize, toAdd.size());
            }
        }

    }

    /**
     * Each callback fetches the activity from the weak reference and stops if it has been
     * collected.
     */
    public static class DramaDetailPageListenerImpl implements RuiInterface.DramaDetailPageListener {
        // 使用弱引用避免内存泄漏
        private final WeakReference<PlayActivity> presenterRef;

        public DramaDetailPageListenerImpl(PlayActivity contract) {
            this.presenterRef = new WeakReference<>(contract);
        }

        private PlayActivity getPresenter() {
            return presenterRef.get();
        }

        /**
         * An episode has started playing
         */
        @Override
        public void onDramaPlayPlayed(Object o, int dramaId, int index) {
            try {
                PlayActivity presenter = getPresenter();
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                    return;
                }

                Log.e("PlayActivity_ruiplay", "onDramaPlayPlayed() index = [" + index + "]");


                // Posted, so the progress bar reset happens on the handler's thread while the
                // activity is alive.
                if (presenter.mHandler != null) {
                    presenter.mHandler.post(() -> {
                        if (presenter.binding != null && !presenter.isFinishing() && !presenter.isDestroyed()) {
                            presenter.binding.barOverlay.setProgress(0);
                            presenter.binding.barOverlay.setSecondaryProgress(0);
                        }

                    });
                }

                if (presenter.currentRuiDrama != null) {
                    // Swiping to another drama is disabled as soon as an episode plays.
                    presenter.lockOutSideVP();
                    presenter.updateTrack(index);
                    FirebaseAnalytics.getInstance(MyApp.r())
                            .logEvent("watch_drama_" + presenter.currentRuiDrama.id, null);
                    Log.d("PlayActivity_ruiplay", "onDramaPlayPlayed() called with: index = [" + index + "]");
                    if (presenter.mIndex != -1) {
                        presenter.isUpdateTrack = true;
                        if (!presenter.isAllReadyUpdateHistory) {
                            presenter.isUpdateHistory = true;
                            presenter.isCurrentPlayCanLog = false;
                        } else {
                            presenter.isAllReadyUpdateHistory = false;
                        }
                    }
                    Log.e("DramaWatchService", "index:" + index);

                    // Preview dramas never reach the watch history. Otherwise a missing record is
                    // inserted and an existing one is updated, both stamped with the current time
                    // and episode index.
                    if (!presenter.currentRuiDrama.getPreview()) {
                        if (presenter.mHistoryDao.findById(presenter.currentRuiDrama.id) == null) {
                            presenter.mHistoryDao.insert(presenter.currentRuiDrama.id, GsonUtils.beanToString(presenter.currentRuiDrama.getDrama()), index, 0, System.currentTimeMillis(), presenter.currentRuiDrama.dramaType);
                        } else {
                            presenter.mHistoryDao.update(presenter.currentRuiDrama.id, GsonUtils.beanToString(presenter.currentRuiDrama.getDrama()), index, 0, System.currentTimeMillis(), presenter.currentRuiDrama.dramaType);
                        }
                    }


                    // The collect record is only refreshed here, never created. Its fifth argument
                    // reuses the start time of the existing record, so the collect order stays.
                    ShortVideoBean collectRecord = presenter.mCollectDao.findById(presenter.currentRuiDrama.id);
                    if (collectRecord != null) {
                        presenter.mCollectDao.update(presenter.currentRuiDrama.id, GsonUtils.beanToString(presenter.currentRuiDrama.getDrama()), index, 0, collectRecord.getStartTime(), presenter.currentRuiDrama.dramaType);
                    }
                    // Playback starting lifts the once-per-play pause-ad lock.
                    presenter.isUserPause = false;
                    presenter.isPauseAdLock = false;
                }


            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }
        }

        @Override
        public void onBuffering() {
            PlayActivity presenter = getPresenter();
            if (presenter == null) {
                Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                return;
            }

            // The stutter event waits for monetization data and uses the same episode lookup and
            // lock rule as the play-start event.
            presenter.checkTrackAndRun(() -> {
                int index = -1;
                int size = -1;
                boolean needAd = false;

                try {
                    if (presenter.dramaNewDetail != null) {
                        if (presenter.dramaNewDetail.getEpisodes().size() > presenter.mIndex - 1 && presenter.mIndex - 1 >= 0) {
                            index = presenter.dramaNewDetail.getEpisodes().get(presenter.mIndex - 1).getEpisodeNumber();
                            size = presenter.dramaNewDetail.getEpisodes().size();
                        }
                    } else if (presenter.mRuiDrama != null && presenter.mRuiDrama.getDrama() instanceof ShortPlay) {
                        ShortPlay shortPlay = (ShortPlay) presenter.mRuiDrama.getDrama();
                        if (shortPlay.episodes.size() > presenter.mIndex - 1 && presenter.mIndex - 1 >= 0) {
                            index = shortPlay.episodes.get(presenter.mIndex - 1).index;
                            size = shortPlay.episodes.size();
                        }
                    }

                    if (presenter.mRuiDrama != null && presenter.mRuiDrama.dramaType == 1) {
                        try {
                            if (presenter.dramaMonetization != null && presenter.dramaMonetization.getMonetization() != null && !presenter.dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                                Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + presenter.dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                                if (presenter.mIndex >= presenter.dramaMonetization.getMonetization().getLockStartIndex()) {
                                    needAd = true;
                                }

                            }
                        } catch (Exception e) {
                            Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "updateWatchReport error:" + e.getMessage(), e);
                    index = -1;
                    size = -1;
                    needAd = false;
                }

                try {
                    if (presenter.mRuiDrama != null) {
                        if (index != -1 && size != -1) {

                            TrackVideoPlaybackStutter trackVideoPlaybackStutter = new TrackVideoPlaybackStutter(String.valueOf(presenter.mRuiDrama.id), presenter.mRuiDrama.title, index, size, needAd, presenter.mSource, PlayerType.PLAYER, "");

                            TrackManager.getInstance().track(trackVideoPlaybackStutter);
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "Exception in updateWatchReport: " + e.getMessage(), e);
                }
            });
        }

        /**
         * Buffered progress has changed
         */
        @Override
        public void onBufferProgressChange(int bufferedProgress, long bufferedDuration, long totalDuration) {
            try {
                // Needs a known mDuration. Percent is bufferedDuration * 100 / totalDuration,
                // capped at 100; e.g. 45 of 90 gives 50. A zero totalDuration throws, and the
                // exception is logged.
                PlayActivity presenter = getPresenter();
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onBufferProgressChange");
                    return;
                }
                if (presenter.mDuration > 0) {
                    int calculatedProgress = (int) ((bufferedDuration * 100) / totalDuration);
                    presenter.mActualBufferedProgress = Math.min(calculatedProgress, 100);
                }
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "Exception in onBufferProgressChange: " + e.getMessage(), e);
            }
        }

        /**
         * Enter immersive mode
         */
        @Override
        public void onEnterImmersiveMode() {
            PlayActivity presenter = getPresenter();
            if (presenter == null) {
                Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                return;
            }
            Log.d("PlayActivity_ruiplay", "onEnterImmersiveMode() called");
            presenter.play_onEnterImmersiveMode();

        }

        /**
         * Exit immersive mode
         */
        @Override
        public void onExitImmersiveMode() {
            PlayActivity presenter = getPresenter();
            if (presenter == null) {
                Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                return;
            }
            Log.d("PlayActivity_ruiplay", "onExitImmersiveMode() called");
            presenter.play_onExitImmersiveMode();
        }

        /**
         * After selecting content
         *
         * @param index    New position
         * @param itemType Location of the switching item
         */
        @Override
        public void onItemSelected(int index, ItemType itemType) {
            // index becomes mIndex and may raise the furthest episode watched. The overlay is
            // redrawn and the swipe direction tracked.
            try {
                Log.d("PlayActivity_ruiplay", "onItemSelected() called with: index = [" + index + "], type = [" + itemType + "]");
                PlayActivity presenter = getPresenter();
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                    return;
                }
                presenter.setIndexAndUpdateMax(index);
                presenter.setCurrentView();
                presenter.onFragmentScrollDetected(index);
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }
        }

        /**
         * Playback has failed
         */
        @Override
        public void onPlayFailed(RuiInterface.ErrorInfo errorInfo) {
            try {

                PlayActivity presenter = getPresenter();

                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView or mActivity is null, skipping onDramaPlayPlayed");
                    return;
                }
                Log.d("PlayActivity_ruiplay", "onPlayFailed() called with: errorInfo = [" + errorInfo + "]");
                // A null errorInfo shows no toast and tracks nothing.
                if (errorInfo != null) {
                    ToastUtil.show(String.format(presenter.getString(R.string.play_failed_tip), errorInfo.getMsg()));
                    presenter.checkTrackAndRun(() -> {
                        int index = -1;
                        int size = -1;
                        boolean needAd = false;

                        try {
                            if (presenter.dramaNewDetail != null) {
                                if (presenter.dramaNewDetail.getEpisodes().size() > presenter.mIndex - 1 && presenter.mIndex - 1 >= 0) {
                                    index = presenter.dramaNewDetail.getEpisodes().get(presenter.mIndex - 1).getEpisodeNumber();
                                    size = presenter.dramaNewDetail.getEpisodes().size();
                                }
                            } else if (presenter.mRuiDrama != null && presenter.mRuiDrama.getDrama() instanceof ShortPlay) {
                                ShortPlay shortPlay = (ShortPlay) presenter.mRuiDrama.getDrama();
                                if (shortPlay.episodes.size() > presenter.mIndex - 1 && presenter.mIndex - 1 >= 0) {
                                    index = shortPlay.episodes.get(presenter.mIndex - 1).index;
                                    size = shortPlay.episodes.size();
                                }
                            }

                            if (presenter.mRuiDrama != null && presenter.mRuiDrama.dramaType == 1) {
                                try {
                                    if (presenter.dramaMonetization != null && presenter.dramaMonetization.getMonetization() != null && !presenter.dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                                        Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + presenter.dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                                        if (presenter.mIndex >= presenter.dramaMonetization.getMonetization().getLockStartIndex()) {
                                            needAd = true;
                                        }

                                    }
                                } catch (Exception e) {
                                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("PlayActivity_ruiplay", "updateWatchReport error:" + e.getMessage(), e);
                            index = -1;
                            size = -1;
                            needAd = false;
                        }

                        try {
                            if (presenter.mRuiDrama != null) {
                                if (index != -1 && size != -1) {

                                    TrackVideoLoadFailure trackVideoLoadFailure = new TrackVideoLoadFailure(String.valueOf(presenter.mRuiDrama.id), presenter.mRuiDrama.title, index, size, needAd, presenter.mSource, PlayerType.PLAYER, String.valueOf(errorInfo.code));

                                    TrackManager.getInstance().track(trackVideoLoadFailure);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("PlayActivity_ruiplay", "Exception in updateWatchReport: " + e.getMessage(), e);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }
        }

        /**
         * Add custom playback controls
         */
        @Override
        public List<View> onObtainPlayerControlViews() {
            // No extra controls are added to the player.
            return Collections.emptyList();
        }

        /**
         * Strategize ad play versus unlocking by episode
         *
         * @param dramaId
         * @param episodeIndex
         */
        @Override
        public boolean isNeedBlock(Object data, int dramaId, int episodeIndex) {
            // Returns false on every path, so this method never blocks playback through its return
            // value. Gating happens as a side effect through newRequestInterstitial. The counter
            // increases on every call, even for VIP users and for episodes the rules exempt.
            try {
                PlayActivity presenter = getPresenter();
                if (presenter == null) {
                    return false;
                }

                presenter.isNeedBlockCount++;
                Log.i("PlayActivity_ruiplay", "==============================isNeedBlock Strategy isNeedBlockCount:" + presenter.isNeedBlockCount + " isNeedBlockTime:" + presenter.isNeedBlockTime + " index:" + episodeIndex);
                if (presenter.dramaMonetization == null) {
                    return false;
                }

                if (ConfigLoaderUtil.isVip()) {
                    return false;
                }

                if (presenter.dramaMonetization != null && presenter.dramaMonetization.getMonetization() != null) {
                    Log.i("PlayActivity_ruiplay", "isNeedBlock Strategy getAdUnlockEnabled:" + presenter.dramaMonetization.getMonetization().isAdUnlockEnabled() + " dramaType:" + presenter.currentRuiDrama.dramaType + " Monetization" + presenter.dramaMonetization.toString());
                    Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy getDefaultFreeEpisodes:" + presenter.dramaMonetization.getMonetization().getDefaultFreeEpisodes() + " index:" + episodeIndex);
                    // episodeIndex is 0-based. An episode at or past lockStartIndex is locked and
                    // handled by onProgressChange, and episodes up to defaultFreeEpisodes are
                    // free. Example: lockStartIndex 10 and defaultFree 3 leave 0-based 3 to 8
                    // (episodes 4 to 9) open to ad gating.
                    if ((episodeIndex + 1) >= presenter.dramaMonetization.getMonetization().getLockStartIndex()) {
                        return false;
                    } else {
                        if ((episodeIndex + 1) <= presenter.dramaMonetization.getMonetization().getDefaultFreeEpisodes()) {
                            return false;
                        } else {
                            if (!presenter.dramaMonetization.getMonetization().isAdUnlockEnabled()) {
                                return false;
                            } else {
                                // The huawei variant fixes the threshold at 4. Otherwise
                                // adsPerUnlock is taken while the threshold is unset, and a zero
                                // adsPerUnlock gives 2.
                                if (ConfigLoaderUtil.getInstance().getConfigModel().getVariant().equals("huawei")) {
                                    presenter.threshold = 4;
                                } else {
                                    if (presenter.dramaMonetization.getMonetization() != null) {
                                        if (presenter.dramaMonetization.getMonetization().getAdsPerUnlock() != 0) {
                                            if (presenter.threshold == -1) {
                                                presenter.threshold = presenter.dramaMonetization.getMonetization().getAdsPerUnlock();
                                            }
                                        } else {
                                            presenter.threshold = 2;
                                        }
                                    } else {
                                        presenter.threshold = 2;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    presenter.threshold = 2;
                }

                Log.i("PlayActivity_ruiplay", "isNeedBlock Strategy threshold:" + presenter.threshold);

                if (presenter.isNeedBlockCount == 0) {
                    presenter.isNeedBlockCount = 1;
                    return false;
                }

                boolean isExtraAds = false;
                int ExtraAdsSecond = 0;

                // Any switch value other than "N" enables the time-based trigger. extraAdsSecond
                // is in seconds and is turned into milliseconds.
                if (presenter.dramaMonetization.getMonetization().getExtraAdsSwitch() != null) {
                    if (!presenter.dramaMonetization.getMonetization().getExtraAdsSwitch().equals("N")) {
                        isExtraAds = true;
                        ExtraAdsSecond = presenter.dramaMonetization.getMonetization().getExtraAdsSecond() * 1000;
                    }
                }

                long time = System.currentTimeMillis() - presenter.isNeedBlockTime;

                // 额外广告开启且距上次已超过间隔时间
                boolean extraAds = (isExtraAds && time > ExtraAdsSecond);

                Log.i("PlayActivity_ruiplay", "=-=-=-=-=-=-=-=-=-======isNeedBlock Strategy presenter.isNeedBlockCount:" + presenter.isNeedBlockCount + " presenter.threshold:" + presenter.threshold + " isAD:" + presenter.isNeedBlockCount % presenter.threshold + " isExtraAds:" + extraAds);
                // An ad is due when the counter passes the threshold or the extra-ads interval has
                // elapsed. Example: threshold 2 after initAds gives counts 1, 2, 3, so the ad
                // comes on the third call; after a reset to 1 the counts go 2, 3 and it comes on
                // the second.
                boolean indexIsAd = (presenter.isNeedBlockCount > presenter.threshold || extraAds);

                Log.i("PlayActivity_ruiplay", "isNeedBlock Strategy indexIsAd:" + indexIsAd + " isNeedBlockCount:" + presenter.isNeedBlockCount + " time:" + time + " ExtraAdsSecond:" + ExtraAdsSecond + " threshold:" + presenter.threshold + " isExtraAds:" + extraAds);

                if (indexIsAd) {
                    // Runs on the player's callback thread; the ad requests post back through
                    // mHandler.
                    presenter.newRequestInterstitial(episodeIndex);
                }
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }

            return false;
        }

        /**
         * 播放进度的变化
         * @param isDRAMA_RUIPLAY 为1时检查解锁状态
         * @param index 当前剧集索引
         * @param progress 当前播放时间
         * @param duration 当前剧集总时长
         */
        @Override
        public void onProgressChange(Object obj, int isDRAMA_RUIPLAY, int index, int progress, int duration){
            try {
                PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onProgressChange");
                    return;
                }
                
                // 防止除零错误和无效数据
                int progressRate = 0;
                if (duration > 0) {
                    // Percent of the episode played, capped at 100; e.g. 30 of 120 gives 25. A
                    // non-positive duration leaves 0.
                    progressRate = progress * 100 / duration;
                    progressRate = Math.min(progressRate, 100); // 限制最大值为100%
                }
                
               if (isDRAMA_RUIPLAY == 1){
                   try {
                       Log.d("PlayActivity_ruiplay", "onProgressChange: "+progress+"/"+duration );
                       if (presenter.dramaMonetization != null && presenter.dramaMonetization.getMonetization() != null) {
                           if (!presenter.dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                               Log.d("PlayActivity_ruiplay", "onProgressChange unlock index: "+index+"  getLockStartIndex:"+presenter.dramaMonetization.getMonetization().getLockStartIndex()+" isVip:"+ConfigLoaderUtil.isVip());
                               // Unlike isNeedBlock, index is compared with lockStartIndex without
                               // adding 1.
                               if (index >= presenter.dramaMonetization.getMonetization().getLockStartIndex()) {
                                   // 触发解锁逻辑
                                   boolean checkLock = presenter.checkIsAdLock(presenter.dramaNewDetail,index);
                                   Log.e("PlayActivity_ruiplay", "onProgressChange unlock checkIsAdUnlock checkLock:"+checkLock);
                                   if (!ConfigLoaderUtil.isVip() && checkLock){ // 检查就的解锁状态
                                       // 调用解锁相关方法
                                       if (progress >= 5) {
                                           presenter.stopPlay();
                                       } else {
                                           presenter.pausePlay(false);
                                       }
                                       if (!ConfigLoaderUtil.isVip()){
                                           try {
                                               // With detail data the double-unlock flow gets the
                                               // episode number at index - 1, and without it the
                                               // VIP dialog opens.
                                               if (presenter.dramaNewDetail != null && presenter.dramaNewDetail.getEpisodes()!=null){
                                                   if (presenter.dramaNewDetail.getEpisodes().size()>index-1){
                                                       ValdeRenNewDetailVo.EpisodeVo episodesVo = presenter.dramaNewDetail.getEpisodes().get(index-1);
                                                       Log.e("PlayActivity_ruiplay", "onProgressChange unlock showTipVip unlock DramaId:"+presenter.dramaNewDetail.getDramaId()+" EpisodeNumber:"+episodesVo.getEpisodeNumber());
                                                       presenter.showDoubleUnlock(presenter.dramaNewDetail.getDramaId(),presenter.dramaNewDetail.getTitle(),episodesVo.getEpisodeNumber());
                                                   }
                                               }else {
                                                   presenter.showTipVip();
                                               }
                                           }catch (Exception e){
                                               Log.e("PlayActivity_ruiplay", e.getMessage(),e);
                                               presenter.showTipVip();
                                           }
                                       }

                                       presenter.isPlaying = false;
                                   }else {
                                       presenter.isPlaying =true;
                                   }
                               } else {
                                   presenter.isPlaying =true;
                               }

                           } else {
                               presenter.isPlaying =true;
                           }
                       } else {
                           presenter.isPlaying =true;
                       }
                   }catch (Exception e){
                       Log.e("PlayActivity_ruiplay", e.getMessage(),e);
                       presenter.isPlaying =true;
                   }
                }else {
                    presenter.isPlaying =true;
                }
                try{
                    if (presenter.isAdShowingCount > 3){
                        presenter.setAdShowing(false);
                    }
                    // Every tick pauses again while an unlock dialog or ad is up, so a player that
                    // resumes by itself is held.
                    if (presenter.isUnlockShowning()){
                        presenter.pausePlay(false);
                        MyApp.setPlayPaused(true);
                    }
                    if (presenter.isAdShowing){//广告播放时暂停
                        presenter.pausePlay(false);
                        MyApp.setPlayPaused(true);
                        presenter.isAdShowingCount ++ ;
                    }else {
                        presenter.isAdShowingCount =0;
                    }
                }catch (Exception e){
                    Log.e("PlayActivity_ruiplay", e.getMessage(),e);
                }

                if (presenter.binding != null && !presenter.isFinishing() && !presenter.isDestroyed()) {
                    // 使用setMax和setProgress更新播放进度
                    presenter.binding.barOverlay.setMax(100);
                    presenter.binding.barOverlay.setProgress(progressRate);
                    
                    // 有缓存进度数据时设置第二进度
                    if (presenter.mActualBufferedProgress > 0 && presenter.mActualBufferedProgress <= 100) {
                        presenter.binding.barOverlay.setSecondaryProgress(presenter.mActualBufferedProgress);
                    }
                }

                presenter.mCurrentPlayTime = progress;
                // -1 means the last report finished, so logging resumes with this episode.
                if (presenter.mHistoryPlayTime == -1){
                    presenter.isCurrentPlayCanLog = true;
                }
                if (presenter.isCurrentPlayCanLog) {
                    presenter.mHistoryPlayDramaId = presenter.currentRuiDrama.id;
                    presenter.mHistoryPlaydramaType = presenter.currentRuiDrama.dramaType;
                    presenter.mHistoryPlayTime = progress; // 更新当前播放时间
                    presenter.mHistoryPlayDuration = duration; // 更新当前播放总时长
                    presenter.mHistoryPlayIndex = index;
                }


                // mDuration is updated after the history values and is used by the next seek.
                presenter.mDuration = duration;
                presenter.showTouchOverlay();
                
                // 超过20秒后重新请求横幅广告
                if (presenter.isRetryBanner != 0L){
                    if (System.currentTimeMillis() - presenter.isRetryBanner > 20*1000L){
                        presenter.isRetryBanner = 0;
                        presenter.requestBannerAds();
                    }
                }
                // A report scheduled by onDramaPlayPlayed is sent once the new episode has passed
                // progress 3, carrying the previous episode's frozen values.
                if (presenter.mIndex != -1 && progress > 3 && presenter.isUpdateHistory){
                    presenter.isUpdateHistory = false;
                    presenter.updateWatchReport();
                }



            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "Exception in onProgressChange: " + e.getMessage(), e);
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onVideoInfoFetched(Object obj, int isDRAMA_RUIPLAY, int index, RuiInterface.VideoPlayInfo videoPlayInfo) {

            PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
            if (presenter == null) {
                Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                return;
            }
            presenter.play_onVideoInfoFetched(videoPlayInfo);

        }

        @Override
        public void onVideoPlayCompleted(Object obj, int isDRAMA_RUIPLAY, int index) {
            try {
                PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                    return;
                }

                if (presenter.currentRuiDrama == null){
                    return;
                }
                presenter.isAllReadyUpdateHistory = true;
                presenter.isUpdateHistory = false;
                presenter.updateWatchReport();

                Log.i("PlayActivity_ruiplay", "onVideoPlayCompleted total:"+presenter.currentRuiDrama.total+" index:"+index);
                if (presenter.mHandler != null) {
                    presenter.mHandler.post(() -> handlePlayCompletedOnMainThread(presenter));
                }

                // ruiplay_count counts every completed episode, including the last one of a drama.
                ShareUtils.getInstance().setInt("ruiplay_count", ShareUtils.getInstance().getInt("ruiplay_count",0)+1);
                if (presenter.currentRuiDrama.total == index){
                    String finishListKey = "finish_drama_list";
                    StringBuilder finishedDramaIds = new StringBuilder(ShareUtils.getInstance().getString(finishListKey,""));
                    // Both branches append "###" and the id, so two finished dramas 12 and 34 give
                    // "###12###34".
                    if (finishedDramaIds.length() > 0){
                        finishedDramaIds.append("###").append(presenter.currentRuiDrama.id);
                    }else {
                        finishedDramaIds.append("###").append(presenter.currentRuiDrama.id);
                    }
                    ShareUtils.getInstance().setString(finishListKey,finishedDramaIds.toString());
                }

                Log.i("PlayActivity_ruiplay", "onVideoPlayStateChanged RuiPlay title:"+presenter.currentRuiDrama.total+" index:"+index+" newPlayVP2Adapter:"+(presenter.newPlayVP2Adapter!=null));
                if (index < presenter.currentRuiDrama.total){
                    // 记录播放完成统计
                    int mCurrentIndex = ShareUtils.getInstance().getInt("total_play_num", 0) + 1;
                    ShareUtils.getInstance().setInt("total_play_num", mCurrentIndex);
                    if (mCurrentIndex == 5) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_five", null);
                    } else if (mCurrentIndex == 10) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_ten", null);
                    } else if (mCurrentIndex == 20) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_twenty", null);
                    } else if (mCurrentIndex == 30) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_thirty", null);
                    } else if (mCurrentIndex == 60) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_sixty", null);
                    }
                    if (presenter.newPlayVP2Adapter == null){
                        return;
                    }
                    // 使用startPlayIndex方法直接切换剧集
                    if (presenter.currentFragment instanceof ShortPlayFragment) {
                        ShortPlayFragment fragment = (ShortPlayFragment) presenter.currentFragment;
                        fragment.startPlayIndex(index + 1);
                    }else if (presenter.currentFragment instanceof VideoPlayFragment) {
                        VideoPlayFragment fragment = (VideoPlayFragment) presenter.currentFragment;
                        fragment.startPlayIndex(index + 1);
                    }
                }else {
                    ArrayList<RuiDrama> ruiPlaysRecoms = DramaListManager.getInstance().getRecommendList();
                    Log.e("PlayActivity_ruiplay", "onVideoPlayCompleted ruiPlaysRecoms:"+(ruiPlaysRecoms!=null)+" !ruiPlaysRecoms.isEmpty():"+(ruiPlaysRecoms!=null && !ruiPlaysRecoms.isEmpty()));
                    if (ruiPlaysRecoms!=null && !ruiPlaysRecoms.isEmpty()) {
                        // Math.random is below 1, so randomIndex is always below the size.
                        int randomIndex = (int) (ruiPlaysRecoms.size() * Math.random());
                        Log.e("PlayActivity_ruiplay", "onVideoPlayCompleted randomIndex:"+randomIndex+" ruiPlaysRecoms.size:"+ruiPlaysRecoms.size());
                        if (ruiPlaysRecoms.size() > randomIndex) {
                            presenter.isVpChange = true;
                            presenter.mRuiDrama = ruiPlaysRecoms.get(randomIndex);
                            presenter.getDramaDetail();
                            presenter.showDetailFragment(presenter.mRuiDrama,0,0,false);
                        }
                    }
                }
            } catch (Exception e){
                Log.e("PlayActivity_ruiplay", e.getMessage(),e);
            }
        }

        @Override
        public void onVideoPlayStateChanged(Object obj, int isDRAMA_RUIPLAY, int index, int playbackState) {
            PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
            if (presenter == null) {
                Log.w("PlayActivity_ruiplay", "mView is null, skipping onVideoPlayStateChanged");
                return;
            }
            Log.e("PlayActivity_ruiplay", "======AdsNative Strategy onVideoPlayStateChanged index:" + index + " playbackState:" + playbackState+ " isUserPause:" + presenter.isUserPause);
            

            
            // 更新用户播放状态
            if (playbackState == 2) {
                onExitImmersiveMode();
                presenter.isPlaying = false;
            } else if (playbackState == 1) {
                presenter.isPlaying = true;
                // 视频播放，重置暂停状态
                presenter.isUserPause = false;
            }else {
                presenter.isPlaying = false;

            }



        }

        @Override
        public void showAdIfNeed(Object obj, int isDRAMA_RUIPLAY, int index, RuiInterface.DramaBlockResultListener listener) {
            // Only logs; the result listener is not called here.
            Log.d("PlayActivity_ruiplay", "showAdIfNeed isDRAMA_RUIPLAY:"+(isDRAMA_RUIPLAY == 1)+" index:"+index);

        }

        // On completion the progress bar is reset, as onDramaPlayPlayed does, while the activity is alive.
        private static void handlePlayCompletedOnMainThread(PlayActivity presenter) {
            if (presenter.binding != null && !presenter.isFinishing() && !presenter.isDestroyed()) {
                presenter.binding.barOverlay.setProgress(0);
                presenter.binding.barOverlay.setSecondaryProgress(0);
            }
        }
    }

    /**
     * 网格选择适配器 - 用于显示和选择分辨率或倍速
     * 支持两种类型：0-分辨率选择，1-倍速选择
     */
    public static class GridSelectionAdapter extends RecyclerView.Adapter<GridSelectionAdapter.ViewHolder> {
        
        public static final int ITEM_TYPE_RESOLUTION = 0; // 分辨率类型
        public static final int ITEM_TYPE_SPEED = 1; // 倍速类型
        
        private final ArrayList<String> items;
        private String currentItem;
        private int itemType;
        private final GridSelectionListener listener;
        
        public interface GridSelectionListener {
            void onItemSelected(String item, int itemType);
        }
        
        /**
         * Keeps the given list itself, and updateData clears and refills it, so the caller's list
         * object changes too.
         */
        public GridSelectionAdapter(ArrayList<String> items, String currentItem, int itemType, GridSelectionListener listener) {
            this.items = items;
            this.currentItem = currentItem;
            this.itemType = itemType;
            this.listener = listener;
        }
        
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_newplay_resolution, parent, false);
            return new ViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String item = items.get(position);
            // The selected item is found by string equality with currentItem.
            boolean isCurrentItem = item.equals(currentItem);
            holder.bind(item, isCurrentItem);
            // The listener gets the item and the item type, not the position.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null){
                    listener.onItemSelected(item, itemType);
                }
            });
        }
        
        @Override
        public int getItemCount() {
            return items.size();
        }
        
        /**
         * 更新列表数据
         */
        @SuppressLint("NotifyDataSetChanged")
        public void updateData(List<String> newItems, String newCurrentItem, int newItemType) {
            items.clear();
            items.addAll(newItems);
            currentItem = newCurrentItem;
            itemType = newItemType;
            notifyDataSetChanged();
        }
        
        /**
         * ViewHolder for grid item
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            
            TextView textView;
            RelativeLayout relayout;
            ImageView imageView;
            
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                relayout = itemView.findViewById(R.id.rl_item_newplay_resolution);
                textView = itemView.findViewById(R.id.tv_item_newplay_resolution);
                imageView = itemView.findViewById(R.id.iv_item_newplay_resolution);
            }
            
            public void bind(String item, boolean isSelected) {
                // 设置项目文本
                textView.setText(item);
                textView.setSelected(isSelected);
                // Items containing "1080" show the icon that matches the VIP-only rule in the grid
                // listener.
                if (item != null && item.contains("1080")) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                // Both states use white text; only the background marks the selection.
                if (isSelected){
                    relayout.setBackgroundResource(R.drawable.bg_newplay_resolution_select);
                    textView.setTextColor(Color.WHITE);
                }else {
                    relayout.setBackgroundResource(R.drawable.bg_newplay_resolution);
                    textView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Touch handler for the overlay. Down and move events are copied to the pager, and up is
     * classified by distance into a tap, a vertical swipe or a horizontal swipe.
     */
    public static class TouchOverlayListener implements View.OnTouchListener{
        private final WeakReference<PlayActivity> activityRef;
        
        // 触摸状态阈值
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;
        
        public TouchOverlayListener(PlayActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Start point of the current gesture, recorded on down and compared on up.
         */
        private float startX, startY;
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                PlayActivity activity = activityRef.get();
                if (activity == null) return false;
                
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        // A copy of the event is passed on so the pager sees the start of the
                        // gesture.
                        activity.binding.vp2Newplay.dispatchTouchEvent(MotionEvent.obtain(event));
                        return true;
                        
                    case MotionEvent.ACTION_MOVE:
                        activity.binding.vp2Newplay.dispatchTouchEvent(MotionEvent.obtain(event));
                        return true;
                        
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        float diffX = endX - startX;
                        float diffY = endY - startY;
                        
                        // 判断是否为点击事件
                        if (Math.abs(diffX) < SWIPE_THRESHOLD && Math.abs(diffY) < SWIPE_THRESHOLD) {
                            activity.handleTouchOverlayClick();
                            return true;
                        }
                        
                        // 判断是否为垂直滑动（上下滑动控制剧切换）
                        if (Math.abs(diffY) > Math.abs(diffX) && Math.abs(diffY) > SWIPE_THRESHOLD) {
                            activity.handleVerticalSwipe(startY, endY);
                            return true;
                        }
                        
                        // 判断是否为水平滑动（左右滑动传递给底层ViewPager2）
                        if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD) {
                            // 将水平滑动事件传递给底层ViewPager2
                            activity.binding.vp2Newplay.dispatchTouchEvent(MotionEvent.obtain(event));
                            // 隐藏触摸辅助层
                            activity.hideTouchOverlay();
                            return true;
                        }
                        
                        // Other gestures, such as exact diagonals, are consumed without any
                        // action.
                        break;
                }
                return true;
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "onTouch error:" + e.getMessage(), e);
                return false;
            }
        }
    }

    /**
     * Pairs a drama with its play builder and copies the drama id at construction, so drama must
     * not be null.
     */
    public static class AdapterItem {
        long id;
        RuiPlayBuilder builder;
        RuiDrama drama;
        public AdapterItem(RuiDrama drama,RuiPlayBuilder builder) {
            id = drama.id;
            this.drama = drama;
            this.builder = builder;
        }
    }
}
