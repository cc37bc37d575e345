/*
 * Runs a swipe-through feed of dramas on a vertical ViewPager2, one player page per drama, with
 * overlay, collect, episode, resolution and VIP controls drawn over the current page. Drama lists
 * from DramaListManager pass through setData, which drops ids already shown, builds a player
 * fragment for each new drama and appends it to fragments in step with ruiDramas. Page selection
 * drives playback, loading more near the end, the overlay and preloading the next page. Player
 * callbacks arrive through DramaDetailPageListenerImpl, which updates progress and tracking and
 * decides when an interstitial or an in-feed ad page is shown.
 */
package com.valderen.adutech.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ss.ttvideoengine.Resolution;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.NativeAd.NativeAdSceneIdFragment;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.ads.utils.FirebaseEventUtils;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.setvice.DramaWatchService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.FragmentHome2Binding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruiplay.base.RuiFragment;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.ruisdk.sdk.RuiUtils;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackEpisodePlayStart;
import com.valderen.adutech.track.event.content.TrackEpisodeWatch;
import com.valderen.adutech.track.event.content.TrackHome2RecommendationClick;
import com.valderen.adutech.track.event.content.TrackHome2RecommendationDisplay;
import com.valderen.adutech.track.event.content.TrackVideoLoadFailure;
import com.valderen.adutech.track.event.content.TrackVideoPlaybackStutter;
import com.valderen.adutech.track.event.content.TrackVideoPlayerRech;
import com.valderen.adutech.track.event.content.enums.Home2RecommendationClickType;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.event.iap.enums.Triggerscenario;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.HomeActivity;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.adapter.SelectHdAdapter;
import com.valderen.adutech.ui.fragment.dialog.vip.DialogBillingVipFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.CustomDialog;
import unnamed.DeviceSecurityCheck;
import unnamed.DramaListManager;

/**
 * Vertical feed of dramas on a ViewPager2. ruiDramas holds the dramas in feed order, fragments
 * holds the pages handed to FeedListAdapter, and mSelectPos is a page index; dramaAt maps it to
 * its drama, as an inserted ad page has no drama and shifts the later pages by one. Each
 * page comes from ValdeRenSdk.showDetailFragment and plays one drama starting at episode 1.
 */
public class Home2Fragment extends BaseFragment<FragmentHome2Binding> {
    private static final String TAG = "Home2Fragment";

    /**
     * Time of the last ad decision in milliseconds; loadData sets it and isNeedBlock compares the
     * current time with it, so a time-based ad comes at the earliest 60 000 ms after a load or
     * after the previous ad decision.
     */
    private long blockTime;
    /**
     * Resolution reported by the player in onVideoInfoFetched; once the picker has been marked
     * with it, it is replaced by RuiUtils.getSelectHD().
     */
    private BaseResolution currentResolution;
    /**
     * Notification prompt, built once by showNotifycation and shown again on later calls.
     */
    private CustomDialog myDialog;
    private SelectHdAdapter selectHdAdapter;
    /**
     * Backing list of SelectHdAdapter; onVideoInfoFetched replaces its contents and the picker
     * reads the chosen entry by its row position.
     */
    private final ArrayList<BaseResolution> listHds = new ArrayList<>();
    /**
     * Dramas in the order their pages were appended; unlike fragments it holds no entry for an ad
     * page, so read it through dramaAt rather than by page position.
     */
    private final ArrayList<RuiDrama> ruiDramas = new ArrayList<>();
    /**
     * Pages of the feed as FeedListAdapter serves them, one per drama plus at most one
     * NativeAdSceneIdFragment; getItemId and containsItem identify entries by object identity, so
     * an entry must keep the same object while it is shown.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Arms the one-time watch event for the current drama: onDramaPlayPlayed sets it, and
     * onProgressChange clears it when progress first passes 10 percent.
     */
    private boolean isUpdateHistory = true;
    /**
     * Next page number for requestList; loadData resets it to 1 and each successful page from
     * actionResultListener adds one.
     */
    private int startPage = 1;
    /**
     * Set by requestList and cleared by both outcomes of actionResultListener on the main thread;
     * onPageSelected reads it before starting a load-more.
     */
    private boolean mIsRequesting;
    /**
     * Adapter position of the selected page, which may be an ad page; starts at 0.
     */
    private int mSelectPos;
    /**
     * Total duration from the latest progress callback, or -1 before any; seekToPercentage and the
     * buffer calculation use it only when above 0.
     */
    private int mDuration = -1;
    /**
     * Updated from onVideoPlayStateChanged; togglePlayPause reads it to choose between pausing and
     * playing.
     */
    private boolean isPlaying = false;
    /**
     * Copied from a page result's hasMore; requestList returns at once while it is false.
     */
    private boolean mHasMore = true;
    /**
     * Limits a user pause to one native ad request until onPlayedDrama clears it when the next
     * drama starts.
     */
    private boolean isPauseAdLock = false;
    /**
     * Set when this fragment opens PlayActivity, so the end of an interstitial does not resume the
     * feed behind it; onResume clears it.
     */
    private boolean isJump = false;
    /**
     * Set by insertAdFragment; onPageSelected then removes the ad page once another page is
     * selected, and removeCurrentAdFragment clears the flag.
     */
    private boolean isremove = false;
    private FeedListAdapter feedListAdapter;
    /**
     * True while the notification prompt is pending; initDatas does nothing until a dialog button
     * clears it.
     */
    private boolean bShowNotification = false;
    /**
     * Chooses the source for load-more: while true the full drama lists are fetched behind a
     * device check, afterwards ten random dramas are requested at a time.
     */
    private boolean isAddHeartDrama = true;
    /**
     * Paged source created lazily by requestList and reused for every later page.
     */
    private BaseRuiSdkData baseRuiSdkData;
    /**
     * Counts isNeedBlock calls since the last loaded interstitial; it starts at 1, and the second
     * call after a reset raises it to 3, which passes the > 2 check and forces an ad decision.
     */
    private int needBlockCount = 1;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Buffered share of the video as a percentage from 0 to 100, set by onBufferProgressChange and
     * drawn as the seek bar's secondary progress on the next progress tick.
     */
    private int mActualBufferedProgress = 0;


    /**
     * Called from getLayoutId once the prompt count is past 2; when notifications are off it sets
     * bShowNotification before showing the dialog, so initDatas returns without setting up the
     * feed until a dialog button runs it again.
     */
    private void checkPermission() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(requireContext());
        boolean areNotificationsEnabled = manager.areNotificationsEnabled();
        if (areNotificationsEnabled) {
            // 检查通知栏是否有权限
            Log.d(TAG, "通知栏有权限！！！！");
        } else {
            Log.d(TAG, "通知栏没有权限！！！！");
            bShowNotification = true;
            showNotifycation();
        }
    }

    /**
     * The drama played on the page at an adapter position, or null on an ad page or past the
     * dramas. Each ad page before the position moves its drama one index down in ruiDramas.
     */
    private RuiDrama dramaAt(int position) {
        // Example: with pages [drama, drama, ad, drama], position 3 starts at index 3, the ad at 2
        // lowers it to 2, and ruiDramas.get(2) is returned; position 2 itself returns null.
        int index = position;
        // Only pages up to and including the position are scanned, so ads after it do not shift
        // the index.
        for (int i = 0; i <= position && i < fragments.size(); i++) {
            if (fragments.get(i) instanceof NativeAdSceneIdFragment) {
                if (i == position) return null;
                index--;
            }
        }
        return index >= 0 && index < ruiDramas.size() ? ruiDramas.get(index) : null;
    }

    /**
     * Tracking runs on a daemon thread so player callbacks are not held up. ruiDramas and
     * mSelectPos are read when this method is called, before the thread starts. The episode is
     * always reported as 1, the episode every feed page starts at.
     */
    private void checkTrackEpisodePlayStart() {
        try {
            // dramaAt gives null on an ad page and for a selection index that no longer fits,
            // for example after reLoadData clears the list.
            final RuiDrama selectedDrama = dramaAt(mSelectPos);
            Thread thread = new Thread(() -> {
                try {
                    if (selectedDrama != null) {
                        RuiDrama ruiDrama = selectedDrama;
                        if (ruiDrama != null) {
                            TrackEpisodePlayStart trackEpisodePlayStart = new TrackEpisodePlayStart(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, Source.TAB2_RECOMMENDATION, PlayerType.TAB2_RECOMMENDATION);
                            TrackManager.getInstance().track(trackEpisodePlayStart);
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
                }
            });
            // As a daemon thread it does not keep the process running if tracking is still in
            // progress.
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
        }
    }

    /**
     * Same pattern as checkTrackEpisodePlayStart, sending the watch event instead;
     * onProgressChange calls it once per drama, after progress first passes 10 percent.
     */
    private void checkTrackEpisodeWatch() {
        try {
            final RuiDrama selectedDrama = dramaAt(mSelectPos);
            Thread thread = new Thread(() -> {
                try {
                    if (selectedDrama != null) {
                        RuiDrama ruiDrama = selectedDrama;
                        if (ruiDrama != null) {
                            TrackEpisodeWatch trackEpisodeWatch = new TrackEpisodeWatch(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, Source.TAB2_RECOMMENDATION, PlayerType.TAB2_RECOMMENDATION);
                            TrackManager.getInstance().track(trackEpisodeWatch);
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
                }
            });
            thread.setDaemon(true);
            thread.start();

        } catch (Exception e) {
            Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
        }
    }

    /**
     * errorCode and the drama are both captured when the method is called.
     */
    private void checkTrackVideoLoadFailure(int errorCode) {
        try {
            final RuiDrama selectedDrama = dramaAt(mSelectPos);
            Thread thread = new Thread(() -> {
                try {
                    if (selectedDrama != null) {
                        RuiDrama ruiDrama = selectedDrama;
                        if (ruiDrama != null) {
                            TrackVideoLoadFailure trackVideoLoadFailure = new TrackVideoLoadFailure(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, Source.TAB2_RECOMMENDATION, PlayerType.TAB2_RECOMMENDATION, String.valueOf(errorCode));
                            TrackManager.getInstance().track(trackVideoLoadFailure);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
                }
            });
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
        }
    }

    /**
     * Sends a stutter event for the selected drama on a daemon thread, with an empty string as its
     * last argument; onBuffering calls it on each buffering report.
     */
    private void checkTrackVideoPlaybackStutter() {
        try {
            final RuiDrama selectedDrama = dramaAt(mSelectPos);
            Thread thread = new Thread(() -> {
                try {
                    if (selectedDrama != null) {
                        RuiDrama ruiDrama = selectedDrama;
                        if (ruiDrama != null) {
                            TrackVideoPlaybackStutter trackVideoPlaybackStutter = new TrackVideoPlaybackStutter(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, Source.TAB2_RECOMMENDATION, PlayerType.TAB2_RECOMMENDATION, "");
                            TrackManager.getInstance().track(trackVideoPlaybackStutter);
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
                }
            });
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
        }
    }

    /**
     * Replays a vertical swipe as a new down, move and up sequence at the horizontal centre of the
     * pager, 10 ms apart, so ViewPager2 scrolls as if the finger had moved from startY to endY.
     */
    private void handleVerticalSwipe(float startY, float endY) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        int width = binding.viewPager2Home2.getWidth();

        // All three events share downTime, which ties them into one gesture.
        MotionEvent downEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                width / 2f,
                startY,
                0
        );

        MotionEvent moveEvent = MotionEvent.obtain(
                downTime,
                eventTime + 10,
                MotionEvent.ACTION_MOVE,
                width / 2f,
                endY,
                0
        );

        MotionEvent upEvent = MotionEvent.obtain(
                downTime,
                eventTime + 20,
                MotionEvent.ACTION_UP,
                width / 2f,
                endY,
                0
        );

        binding.viewPager2Home2.dispatchTouchEvent(downEvent);
        binding.viewPager2Home2.dispatchTouchEvent(moveEvent);
        binding.viewPager2Home2.dispatchTouchEvent(upEvent);

        // The obtained events go back to the pool once all three have been dispatched; none is
        // used afterwards.
        downEvent.recycle();
        moveEvent.recycle();
        upEvent.recycle();

        // Hiding and then showing always leaves the overlay visible and isTouchOverlayVisible
        // true, whatever its state before.
        hideTouchOverlay();
        showTouchOverlay();
    }

    /**
     * Besides inflating the layout, logs the first-open retention events and runs the notification
     * check, before the view exists.
     */
    @Override
    public FragmentHome2Binding getLayoutId(@NonNull ViewGroup container) {
        //第一次打开
        long first_open_app_time = ShareUtils.getInstance().getLong("first_open_app_time", 0);
        // A stored value of 0 or less means no first-open time yet, so the current time is saved
        // and no event is logged.
        if (first_open_app_time <= 0) {
            ShareUtils.getInstance().setLong("first_open_app_time", System.currentTimeMillis());
        } else {
            long l = System.currentTimeMillis() - first_open_app_time;
            // 3600000 * 24 is 86 400 000 ms, one day, and every product stays below the int limit,
            // the largest being 604 800 000. Example: an open 30 hours after the first logs
            // third_open, one at 150 hours logs seven_open, and one at 60 hours logs neither.
            if (l >= 3600000 * 24 && l <= 2 * 3600000 * 24) {
                Log.d(TAG, "距离第一次打开24小时--48小时");
                FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("third_open", null);
            } else if (l >= 3600000 * 6 * 24 && l <= 3600000 * 7 * 24) {
                Log.d(TAG, "距离第一次打开144小时-168小时再次打开");
                FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("seven_open", null);
            }
        }

        // The count is only read here; with 3 or more stored, the notification check runs on every
        // inflate.
        int permissionsCount = ShareUtils.getInstance().getInt("permissions_count", 0);
        Log.i(TAG, "permissions_time:" + permissionsCount);
        if (permissionsCount > 2) {
            checkPermission();
        }
        return FragmentHome2Binding.inflate(getLayoutInflater(), container, false);
    }

    /**
     * Sets up the picker, touch overlay, listeners and page callback, then starts the first load;
     * it returns at once while the notification prompt is pending, and the dialog's buttons call
     * it again.
     */
    @Override
    public void initDatas() {
        if (bShowNotification) return;

        Log.d(TAG, "Home2!!!!!!!!!!!!!!!!!");

        // SelectHdAdapter shares listHds, so onVideoInfoFetched only has to change the list and
        // notify.
        selectHdAdapter = new SelectHdAdapter(getActivity(), listHds);
        binding.listOverlayHd.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.listOverlayHd.setAdapter(selectHdAdapter);
        // 初始化触摸遮罩
        initTouchOverlay();
        // initListener registers a click listener on selectHdAdapter, so it has to run after the
        // adapter is created.
        initListener();

        binding.viewPager2Home2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Selections can arrive before feedListAdapter exists or after onDestroyView
                // clears it; then nothing happens.
                if (feedListAdapter != null) {
                    if (position >= 0 && position < feedListAdapter.getItemCount()) {
                        // mSelectPos is updated first, since updateWatchReport, dramaAt and the
                        // play calls below all read it.
                        mSelectPos = position;
                        updateWatchReport();

                        FirebaseValueBehaviorUtil.getInstance().addHome2RushCount();

                        // 更新数据
                        if (position > feedListAdapter.getItemCount() - 4 && !mIsRequesting) {
                            //首次加载心动剧，之后加载随机剧集
                            if (isAddHeartDrama) {
                                //设备安全检测通过或VIP才加载
                                DeviceSecurityCheck.SecurityCheckResult securityStatus = DeviceSecurityCheck.performSecurityCheck(MyApp.getAppContext());
                                // Load-more starts when the selection is within the last three
                                // pages, for example positions 7, 8 and 9 of 10. The first
                                // load-more requires a device that passes all three checks or a
                                // VIP; otherwise nothing is fetched and isAddHeartDrama stays
                                // true, so the check repeats on the next selection near the end.
                                if ((!securityStatus.isEmulator && !securityStatus.isRooted && securityStatus.isVpnAllowed())
                                        || ConfigLoaderUtil.isVip()) {
                                    DramaListManager.getInstance().fetchRuiPlayVideoList(new RuiInterface.ActionResultListener() {

                                        @Override
                                        public void onFail(RuiInterface.ErrorInfo errorInfo) {
                                            Log.e(TAG, "noDataAction getRuiPlayVideoList onFail:" + errorInfo);
                                        }

                                        @Override
                                        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                                            Log.e(TAG, "noDataAction getRuiPlayVideoList onSuccess");

                                            // The three lists are merged in banner, new, more
                                            // order, with null lists skipped, and then
                                            // shuffled. setData shuffles again and drops dramas
                                            // already in the feed.
                                            ArrayList<RuiDrama> bannerList = DramaListManager.getInstance().getBannerList();
                                            ArrayList<RuiDrama> newList = DramaListManager.getInstance().getNewList();
                                            ArrayList<RuiDrama> moreList = DramaListManager.getInstance().getMoreList();
                                            ArrayList<RuiDrama> dataList = new ArrayList<>();

                                            if (bannerList != null) {
                                                dataList.addAll(bannerList);
                                            }
                                            if (newList != null) {
                                                dataList.addAll(newList);
                                            }
                                            if (moreList != null) {
                                                dataList.addAll(moreList);
                                            }
                                            Collections.shuffle(dataList);
                                            // Cleared in the network callback, before setData runs
                                            // on the main thread, so the next load-more goes to
                                            // loadRandomHomeList.
                                            isAddHeartDrama = false;
                                            mHandler.post(() -> setData(dataList));

                                        }
                                    });
                                }
                            } else {
                                // After the first batch, each load-more asks for 10 random dramas;
                                // an empty result adds nothing, and setData drops any already in
                                // the feed.
                                DramaListManager.getInstance().loadRandomHomeList(10, new RuiInterface.ActionResultListener() {
                                    @Override
                                    public void onFail(RuiInterface.ErrorInfo errorInfo) {
                                        Log.e(TAG, "noDataAction getRandomHome2 onFail:" + errorInfo);
                                    }

                                    @Override
                                    public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {

                                        Log.e(TAG, "noDataAction getRandomHome2 onSuccess dataList:" + feedListLoadResult.dataList.size());

                                        if (!feedListLoadResult.dataList.isEmpty()) {
                                            mHandler.post(() -> setData(feedListLoadResult.dataList));
                                        }

                                    }
                                });
                            }
                        }

                        // 刷新当前视图
                        if (dramaAt(position) != null) {
                            // An inserted ad page has no drama, so the overlay is not refreshed
                            // on it.
                            try {
                                RuiDrama ruiDrama = dramaAt(position);
                                setCurrentView(ruiDrama);
                            } catch (Exception e) {
                                Log.e(TAG, "initDatas:" + e.getMessage(), e);
                            }
                        }

                        // Playback is started on the selected page directly; pages of other types,
                        // such as an ad page or a blank Fragment, are skipped.
                        Fragment fragment = feedListAdapter.getItem(position);

                        if (fragment != null) {
                            if (fragment instanceof ShortPlayFragment) {
                                ((ShortPlayFragment) fragment).startPlay();
                            } else if (fragment instanceof VideoPlayFragment) {
                                ((VideoPlayFragment) fragment).startPlay();
                            }
                        }
                        // 预加载下一部剧

                        int nextPos = position + 1;

                        Log.d(TAG, "预加载下一部剧：pos=" + nextPos + "isremove:" + isremove);

                        // nextAdPosition is the ad page's index plus 2, so this removes the ad
                        // page as soon as any other page is selected. Example: an ad at 5 gives
                        // nextAdPosition 7; selecting 5 keeps it, selecting 6 removes it.
                        if (isremove && feedListAdapter.getNextAdPosition() - 2 != position) {
                            feedListAdapter.removeCurrentAdFragment();
                        }

                        // Only the following page is preloaded, and only player pages; a preload
                        // failure is just logged.
                        if (nextPos < feedListAdapter.getItemCount()) {
                            Fragment nextFragment = feedListAdapter.getItem(nextPos);
                            if (nextFragment != null) {
                                if (nextFragment instanceof ShortPlayFragment) {
                                    ((ShortPlayFragment) nextFragment).preLoadVideo(new PSSDK.ActionResultListener() {
                                        @Override
                                        public void onFail(PSSDK.ErrorInfo errorInfo) {
                                            Log.d(TAG, "ShortPlayFragment onSuccess: 预加载失败" + errorInfo.code);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            Log.d(TAG, "ShortPlayFragment onSuccess: 预加载成功");
                                        }
                                    });
                                } else if (nextFragment instanceof VideoPlayFragment) {
                                    ((VideoPlayFragment) nextFragment).preLoadVideo(new RuiInterface.ActionResultListener() {
                                        @Override
                                        public void onFail(RuiInterface.ErrorInfo errorInfo) {
                                            Log.d(TAG, "VideoPlayFragment onSuccess: 预加载失败" + errorInfo.code);
                                        }

                                        @Override
                                        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                                            Log.d(TAG, "VideoPlayFragment onSuccess: 预加载成功");
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // 无效位置处理
                        if (position >= feedListAdapter.getItemCount()) {
                            // 如果是超出边界的位置，跳转到第一个
                            binding.viewPager2Home2.setCurrentItem(0, false);

                        } else {
                            // Reached for a negative position, which moves to the last page; a
                            // position at or past the end moves to the first.
                            binding.viewPager2Home2.setCurrentItem(feedListAdapter.getItemCount() - 1, false);

                        }
                    }
                }


            }
        };

        // The callback is kept in pageChangeCallback so onDestroyView can unregister it.
        binding.viewPager2Home2.registerOnPageChangeCallback(pageChangeCallback);

        // The loading view stays until loadData's callback hides it, on success or failure.
        showLoading();
        loadData();
    }

    /**
     * Routes touches on the overlay to TouchOverlayListener, which tells taps from vertical and
     * horizontal swipes; touchOverlayView is set only here, before which showTouchOverlay and
     * hideTouchOverlay cannot run.
     */
    private void initTouchOverlay() {
        touchOverlayView = binding.viewTouchOverlay;
        touchOverlayView.setOnTouchListener(new TouchOverlayListener(this));
    }

    /**
     * Loads the first batch: it resets paging and the ad timer, fetches through DramaListManager
     * and, on success, passes getRecommendList() to setData on the main thread. A null recommend
     * list adds nothing; the loaded result itself is not read.
     */
    private void loadData() {
        startPage = 1;
        blockTime = System.currentTimeMillis();
        DramaListManager.getInstance().fetchRuiPlayVideoList(new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                hideLoading();
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                mHandler.post(() -> {
                    try {
                        hideLoading();

                        ArrayList<RuiDrama> vipList = DramaListManager.getInstance().getRecommendList();
                        if (vipList != null) {
                            setData(vipList);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "DramaRecommondService ValdeRenSdk error:" + e.getMessage());
                    }
                });

            }
        });
    }

    /**
     * Wires the overlay controls; most act on the drama at mSelectPos and do nothing on an ad
     * page, where dramaAt returns null.
     */
    private void initListener() {
        binding.barOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, mSelectPos + "：：onProgressChanged：：user:" + fromUser);
                try {
                    // Only user drags seek; progress set by onProgressChange also lands here with
                    // fromUser false and is ignored. Example: mDuration 120 and progress 25 seek
                    // to 30.
                    if (fromUser) {
                        int targetTime = seekToPercentage(seekBar.getProgress());
                        Log.d(TAG, "onProgressChanged seekTo targetTime:" + targetTime);
                        // getItemCount() > mSelectPos keeps the selection inside the pager before
                        // the page is fetched.
                        if (feedListAdapter != null && feedListAdapter.getItemCount() > mSelectPos) {
                            Fragment fragment = feedListAdapter.getItem(mSelectPos);
                            if (fragment != null) {
                                if (fragment instanceof ShortPlayFragment) {
                                    ((ShortPlayFragment) fragment).setCurrentPlayTimeSeconds(targetTime);
                                } else if (fragment instanceof VideoPlayFragment) {
                                    ((VideoPlayFragment) fragment).setCurrentPlayTimeSeconds(targetTime);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //用户开始拖动进度条时触发。
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //用户停止拖动进度条时触发。
            }
        });

        binding.llCollect.setOnClickListener(v -> {
            try {
                // Toggles the collect state stored in mCollectDao: an unsaved drama is inserted,
                // shown as collected, logged and posted to DramaWatchService; a saved one is
                // deleted locally and the icon cleared. The server call ignores both its result
                // and its error.
                if (dramaAt(mSelectPos) != null) {
                    RuiDrama ruiDrama = dramaAt(mSelectPos);
                    //是否收藏
                    if (mCollectDao.findById(ruiDrama.id) == null) {
                        if (mCollectDao.findById(ruiDrama.id) == null) {
                            mCollectDao.insert(ruiDrama.id, GsonUtils.beanToString(ruiDrama.getDrama()), 1, 0, System.currentTimeMillis(), ruiDrama.dramaType);
                        } else {
                            mCollectDao.update(ruiDrama.id, GsonUtils.beanToString(ruiDrama.getDrama()), 1, 0, System.currentTimeMillis(), ruiDrama.dramaType);
                        }
                        binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect);

                        FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("save_drama_" + ruiDrama.id, null);
                        new DramaWatchService().postWatchCollect(ruiDrama.id, RuiUtils.dramaTypeToSupplier(ruiDrama.dramaType), new HttpCallback<String>() {

                            @Override
                            public void error(Throwable ex) {
                            }

                            @Override
                            public void success(String t, boolean isCache) {
                            }

                        });

                    } else {

                        mCollectDao.deleteByShortId(ruiDrama.id);
                        binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect_no);

                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

        });

        // Opens the full player for the current drama, then sends a WATCH_NOW click event; each
        // step has its own try, so a failing launch still tracks.
        binding.llOverlayIndex.setOnClickListener(v -> {
            try {
                if (dramaAt(mSelectPos) != null) {
                    isJump = true;
                    FirebaseEventUtils.clickToDramaPlay("hua_indrama");
                    PlayActivity.start(v.getContext(), dramaAt(mSelectPos), Source.TAB2_RECOMMENDATION.type);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            try {
                if (dramaAt(mSelectPos) != null) {
                    RuiDrama ruiDrama = dramaAt(mSelectPos);
                    if (ruiDrama != null) {
                        // Type for tracking: dramaType 1 gives HEARTFELT and any other value FREE,
                        // and showType 5 overrides both with ANIME.
                        String type = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                        //区分短剧和动漫

                        if (ruiDrama.getShowType() == 5) {
                            type = ShortType.ANIME.getType();
                        }
                        String dramaInfo = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, type);

                        TrackHome2RecommendationClick trackHome2RecommendationClick = new TrackHome2RecommendationClick();
                        trackHome2RecommendationClick.parseDramaInfoJson(dramaInfo, Home2RecommendationClickType.WATCH_NOW);
                        TrackManager.getInstance().track(trackHome2RecommendationClick);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "initDatas:" + e.getMessage(), e);
            }
        });

        // Same as the index overlay but tracked as SELECT_EPISODES and without the Firebase click
        // event.
        binding.tvSelectTv.setOnClickListener(v -> {
            try {
                if (dramaAt(mSelectPos) != null) {
                    isJump = true;
                    PlayActivity.start(v.getContext(), dramaAt(mSelectPos), Source.TAB2_RECOMMENDATION.type);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            try {
                if (dramaAt(mSelectPos) != null) {
                    RuiDrama ruiDrama = dramaAt(mSelectPos);
                    if (ruiDrama != null) {
                        String type = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                        //区分短剧和动漫

                        if (ruiDrama.getShowType() == 5) {
                            type = ShortType.ANIME.getType();
                        }
                        String dramaInfo = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, type);

                        TrackHome2RecommendationClick trackHome2RecommendationClick = new TrackHome2RecommendationClick();
                        trackHome2RecommendationClick.parseDramaInfoJson(dramaInfo, Home2RecommendationClickType.SELECT_EPISODES);
                        TrackManager.getInstance().track(trackHome2RecommendationClick);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "initDatas:" + e.getMessage(), e);
            }

        });

        binding.llOverlayHd.setOnClickListener(v -> showHdView());

        // Applies the tapped resolution to the current page and stores its label under my_hd. A
        // ShortPlayFragment takes a Resolution parsed from the label, a RuiFragment the
        // BaseResolution itself; other page types change nothing. showHdView then closes the list,
        // which is open whenever a row can be tapped.
        selectHdAdapter.setOnItemClickListener((view, position) -> {
            try {
                BaseResolution resolution = listHds.get(position);
                if (feedListAdapter != null && feedListAdapter.getItemCount() > mSelectPos) {
                    Fragment fragment = feedListAdapter.getItem(mSelectPos);
                    if (fragment != null) {
                        if (fragment instanceof ShortPlayFragment) {
                            ((ShortPlayFragment) fragment).setResolution(Resolution.forString(resolution.toString(0)));
                            binding.tvOverlayHd.setText(resolution.toString(0));
                            showHdView();
                            ShareUtils.getInstance().setString("my_hd", resolution.toString(0));

                        } else if (fragment instanceof RuiFragment) {
                            ((RuiFragment) fragment).setResolution(resolution);

                            binding.tvOverlayHd.setText(resolution.toString(0));
                            showHdView();

                            ShareUtils.getInstance().setString("my_hd", resolution.toString(0));

                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });

        binding.tvShare.setOnClickListener(v -> {
            // Sharing needs a host activity; with none the tap does nothing.
            if (getActivity() != null) {
                ActivityNavigator.share(getActivity());
            }


        });

        binding.ivSelectVip.setOnClickListener(v -> showTipVip());

        // Same path as the index overlay, again tracked as WATCH_NOW.
        binding.tvOverlayWatchNow.setOnClickListener(v -> {
            try {

                if (dramaAt(mSelectPos) != null) {
                    isJump = true;
                    FirebaseEventUtils.clickToDramaPlay("hua_indrama");
                    PlayActivity.start(v.getContext(), dramaAt(mSelectPos), Source.TAB2_RECOMMENDATION.type);
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            try {
                if (dramaAt(mSelectPos) != null) {
                    RuiDrama ruiDrama = dramaAt(mSelectPos);
                    if (ruiDrama != null) {
                        String type = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                        //区分短剧和动漫

                        if (ruiDrama.getShowType() == 5) {
                            type = ShortType.ANIME.getType();
                        }
                        String dramaInfo = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, type);

                        TrackHome2RecommendationClick trackHome2RecommendationClick = new TrackHome2RecommendationClick();
                        trackHome2RecommendationClick.parseDramaInfoJson(dramaInfo, Home2RecommendationClickType.WATCH_NOW);
                        TrackManager.getInstance().track(trackHome2RecommendationClick);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "initDatas:" + e.getMessage(), e);
            }
        });
        // VIP users never see the VIP button; updateUIVisibility refreshes this on every resume.
        binding.ivSelectVip.setVisibility(ConfigLoaderUtil.isVip() ? View.GONE : View.VISIBLE);
    }

    private void showHdView() {
        // Toggles the resolution list; the arrow points up while the list is hidden and down while
        // it is shown.
        int vis = binding.listOverlayHd.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        binding.listOverlayHd.setVisibility(vis);
        if (vis == View.GONE) {
            binding.ivOverlayHdArrow.setImageResource(R.mipmap.icon_arrow_up);
        } else {
            binding.ivOverlayHdArrow.setImageResource(R.mipmap.icon_arrow_down);
        }
    }

    /**
     * Registered in a field initializer, as an activity result launcher has to be registered
     * during the fragment's initialization; on return it only re-reads the notification setting
     * and logs agree_notification when notifications are on.
     */
    private final ActivityResultLauncher<Intent> notificationSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // 检查通知栏是否有权限
                    NotificationManagerCompat manager = NotificationManagerCompat.from(ConfigLoaderUtil.getApplicationContext());
                    boolean areNotificationsEnabled = manager.areNotificationsEnabled();
                    if (areNotificationsEnabled) {
                        Log.d("aaaaaaaaa", "用户已授权！！！！");
                        FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("agree_notification", null);
                    } else {
                        Log.d("aaaaaaaaa", "用户拒绝授权！！！！");
                    }
                }
            }
    );

    /**
     * Builds the prompt once and shows it; both buttons clear bShowNotification and call
     * initDatas, so the feed starts whichever the user picks.
     */
    private void showNotifycation() {
        if (myDialog == null) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notification, null);
            TextView tvDelete = inflate.findViewById(R.id.dialogNotifyConfirm);
            TextView tvCancel = inflate.findViewById(R.id.dialogNotifyConcel);
            myDialog = new CustomDialog(getContext(), inflate, R.style.DialogStyle);

            tvDelete.setOnClickListener(new View.OnClickListener() {
                // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist from API 26, hence
                // the annotation on this handler.
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    try {
                        bShowNotification = false;
                        // initDatas runs before the settings screen opens, so the feed is set up
                        // even if the launch throws.
                        initDatas();
                        if (getContext() != null) {
                            FirebaseAnalytics.getInstance(getContext()).logEvent("agree_noti", null);
                        }

                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, MyApp.getAppContext().getPackageName());

                        notificationSettingsLauncher.launch(intent);
                    } catch (Exception e) {
                        // 出错时仍然加载数据
                        if (pageChangeCallback == null) {
                            // In the failure path initDatas runs only when it has not yet
                            // registered the page callback, which avoids a second setup.
                            initDatas();
                        }
                        bShowNotification = false;
                    }
                }
            });

            tvCancel.setOnClickListener(v -> {
                bShowNotification = false;
                initDatas();
                myDialog.dismiss();
            });
        }
        myDialog.show();
    }

    //页面滑动管理
    public class FeedListAdapter extends FragmentStateAdapter {

        /**
         * The single in-feed ad page, or null; insertAdFragment refuses to add a second while it
         * is set.
         */
        private NativeAdSceneIdFragment currentAdFragment = null;
        /**
         * Index two past the inserted ad page, or -1 before any ad; onPageSelected subtracts 2 to
         * find the ad page.
         */
        private int nextAdPosition = -1;

        public FeedListAdapter(Fragment fragment) {
            super(fragment);
        }

        // 检查视图是否可用的方法
        private boolean isBindingAvailable() {
            // True only while the host activity is running and this fragment has a view and
            // binding; insertAdFragment skips insertion otherwise.
            return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached() && getView() != null && binding != null;
        }

        /**
         * ViewPager2 asks for pages by position; the object already in fragments is returned so
         * getItemId matches it. A null entry is replaced by a blank Fragment stored back, so later
         * calls return the same object; an out-of-range position gets a new blank Fragment that is
         * not stored.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // 检查位置是否有效
            if (position >= 0 && position < fragments.size()) {
                Fragment fragment = fragments.get(position);
                // 确保返回的 Fragment 不为 null
                if (fragment == null) {
                    Log.w(TAG, "Null fragment at position: " + position);
                    fragment = new Fragment(); // 返回空的 Fragment 作为后备
                    fragments.set(position, fragment);
                }
                return fragment;
            } else {
                Log.w(TAG, "Invalid position in createFragment: " + position + ", fragments size: " + fragments.size());
                return new Fragment(); // 返回空的 Fragment 作为后备
            }
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        /**
         * Ids come from object identity, so a page keeps its id when an ad page is inserted or
         * removed before it; FragmentStateAdapter needs this together with containsItem when items
         * move.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        /**
         * Linear scan of fragments by identity hash; FragmentStateAdapter uses it to decide
         * whether a saved page still exists after changes.
         */
        @Override
        public boolean containsItem(long itemId) {
            for (Fragment fragment : fragments) {
                if (System.identityHashCode(fragment) == itemId) {
                    return true;
                }
            }
            return false;
        }

        //广告指定位置添加看广告
        public void insertAdFragment() {
            // No ad page for VIP users or while one is already in the feed.
            if (ConfigLoaderUtil.isVip()) return;
            if (currentAdFragment != null) return;

            // 检查视图是否可用
            if (!isBindingAvailable()) {
                Log.w(TAG, "Fragment is not available, skip inserting ad fragment");
                return;
            }

            // isremove is set before the checks below, so an early return leaves it true with no
            // ad page; removeCurrentAdFragment then returns at once and the flag stays set.
            isremove = true;
            int currentPosition = getCurrentPosition();
            // The ad goes right after the current page. Example: current page 4 puts the ad at 5
            // and nextAdPosition at 7; the clamp keeps the index at most fragments.size().
            final int adIndex = currentPosition + 1;
            //插入位置不超过列表末尾
            final int position = adIndex > fragments.size() ? fragments.size() : adIndex;

            // 检查当前位置是否有效
            if (currentPosition < 0 || currentPosition >= fragments.size()) {
                Log.w(TAG, "Invalid current position: " + currentPosition);
                return;
            }

            // 检查Activity是否有效
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.w(TAG, "Activity is not valid, skip inserting ad fragment");
                return;
            }

            try {
                // The countdown listener can lock swiping while the ad runs and the completion
                // listener moves on to the next page; both hold this fragment weakly.
                currentAdFragment = NativeAdSceneIdFragment.newInstance(
                        "slide_play_page",
                        new AdCountdownListener(Home2Fragment.this),
                        new AdCompleteListener(Home2Fragment.this)
                );

                // 安全地插入广告位
                fragments.add(position, currentAdFragment);
                //记录下一个广告位置
                nextAdPosition = position + 2;

                // 确保在主线程中通知适配器
                if (getActivity() != null) {
                    final int finalPosition = position;
                    // fragments already holds the ad page, and the adapter is told on the UI
                    // thread, as ViewPager2 requires for change notifications.
                    getActivity().runOnUiThread(() -> {
                        try {
                            notifyItemInserted(finalPosition);
                        } catch (Exception e) {
                            Log.e(TAG, "Error notifying item inserted: " + e.getMessage(), e);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Error inserting ad fragment: " + e.getMessage(), e);
            }
        }

        //获取当前选中位置
        public int getCurrentPosition() {
            // Falls back to 0 when the view is gone.
            if (binding != null) {
                return binding.viewPager2Home2.getCurrentItem();
            }
            return 0;
        }

        //是否需要加载对应位置
        public boolean shouldLoadAd(int currentPosition) {
            // True before the first ad (nextAdPosition -1) or once the position reaches
            // nextAdPosition. Example: with nextAdPosition 7, positions 5 and 6 give false and 7
            // gives true.
            Log.i(TAG, "nextAdPosition:" + nextAdPosition + "   shouldLoadAd:" + currentPosition);
            if (nextAdPosition == -1) return true;
            if (currentPosition >= nextAdPosition) {
                return true;
            }
            return false;
        }

        //移除当前看广告页面
        public void removeCurrentAdFragment() {
            // Drops the ad page and its cached strategy ads; the lookup is by identity, and the
            // notify call shifts every later page down by one.
            Log.i(TAG, "removeCurrentAdFragment:" + (currentAdFragment != null));

            if (currentAdFragment == null) return;
            isremove = false;

            int index = fragments.indexOf(currentAdFragment);
            if (index != -1) {
                fragments.remove(index);
                notifyItemRemoved(index);
            }

            // The strategy ads for slide_play_page are cleared even when the page was already gone
            // from fragments.
            AdsSdk.getInstance().clearStrategyAdsByFlag("slide_play_page");
            currentAdFragment = null;
        }

        public int getNextAdPosition() {
            return nextAdPosition;
        }

        /**
         * Null-returning lookup used by the playback code, so a stale position yields null instead
         * of an exception.
         */
        public Fragment getItem(int position) {
            if (position >= 0 && position < fragments.size()) {
                return fragments.get(position);
            }
            Log.w(TAG, "Attempt to get fragment at invalid position: " + position);
            return null;
        }
    }

    //禁播
    public static class AdCountdownListener implements BaseAdsSdk.countDownListener {
        /**
         * Weak, so a pending ad callback does not keep the fragment reachable after it is gone.
         */
        private final WeakReference<Home2Fragment> fragmentRef;

        public AdCountdownListener(Home2Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void isCountDowning(boolean isagain) {
            Home2Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // 检查fragment状态
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing() ||
                    !fragment.isAdded() || fragment.isDetached() || fragment.getView() == null ||
                    fragment.binding == null) {
                Log.w(TAG, "View binding is null, cannot set user input enabled");
                return;
            }

            try {
                // isagain is passed straight through: false locks paging by touch, true allows it
                // again.
                fragment.binding.viewPager2Home2.setUserInputEnabled(isagain);
            } catch (Exception e) {
                Log.e(TAG, "Error setting user input enabled: " + e.getMessage(), e);
            }
        }
    }

    //播放页回调处理
    public static class DramaDetailPageListenerImpl implements RuiInterface.DramaDetailPageListener {


        /**
         * Weak, so the player SDK holding this listener does not keep the fragment reachable;
         * every callback returns early once it is cleared.
         */
        private final WeakReference<Home2Fragment> presenterRef;

        public DramaDetailPageListenerImpl(Home2Fragment presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        private Home2Fragment getPresenter() {
            return presenterRef.get();
        }


        @Override
        public void onItemSelected(int currentIndex, ItemType switchType) {

        }

        //处理广告全屏逻辑
        @Override
        public boolean isNeedBlock(Object frameworkDrama, int dramaId, int currentIndex) {

            // Makes the ad decision from the player's block check, which always gets false back:
            // after 60 s since blockTime, or on the second call since needBlockCount was reset, it
            // inserts an in-feed ad page when a banner or native ad is ready for slide_play_page,
            // or requests an interstitial otherwise.
            try {


                Home2Fragment presenter = getPresenter();
                if (presenter == null) {
                    Log.w(TAG, "mView or mActivity is null, skipping isNeedBlock");
                    return false;

                }


                // Counted before the checks, so calls where no ad is chosen still bring the next
                // decision closer.
                presenter.needBlockCount++;


                final long time = System.currentTimeMillis() - presenter.blockTime;
                Log.i(TAG, "needBlockTime:" + time);
                if (time > 60000 || presenter.needBlockCount > 2) {
                    boolean hasBannerOrNativeAdForFlag = AdsSdk.getInstance().hasBannerOrNativeAdForFlag("slide_play_page");
                    Log.e(TAG, "hasBannerOrNativeAdForFlag:" + hasBannerOrNativeAdForFlag);
                    if (hasBannerOrNativeAdForFlag) {
                        presenter.feedListAdapter.insertAdFragment();
                    } else {
                        presenter.newRequestInterstitial();
                    }
                    // The timer restarts whichever path was taken, even when insertAdFragment
                    // returns without adding a page.
                    presenter.blockTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            return false;
        }

        //播放信息回调处理
        @Override
        public void onProgressChange(Object frameworkDrama, int dramaId, int currentIndex, int currentPlayPosition, int totalDuration) {


            Home2Fragment presenter = getPresenter();
            if (presenter == null) {
                Log.w(TAG, "mView is null, skipping onProgressChange");
                return;
            }

            // Percent played, 0 while the duration is unknown. Example: position 15 of 60 gives
            // 25; the min keeps a position past the end at 100.
            int playProgress = 0;
            if (totalDuration > 0) {
                playProgress = currentPlayPosition * 100 / totalDuration;
                playProgress = Math.min(playProgress, 100);
            }

            // Stored for seekToPercentage and for onBufferProgressChange, which waits for a
            // positive value.
            presenter.mDuration = totalDuration;

            if (presenter.binding != null && presenter.getActivity() != null &&
                    !presenter.getActivity().isFinishing() && !presenter.getActivity().isDestroyed()) {
                presenter.binding.barOverlay.setMax(100);
                presenter.binding.barOverlay.setProgress(playProgress);
                // Buffer progress is drawn only when it lies in 1..100, so a 0 leaves the previous
                // secondary progress in place.
                if (presenter.mActualBufferedProgress > 0 && presenter.mActualBufferedProgress <= 100) {
                    presenter.binding.barOverlay.setSecondaryProgress(presenter.mActualBufferedProgress);
                }
            }

            // Each tick shows the overlay and clears the ad flag, so progress after an ad lets
            // changeSelectAction act again.
            presenter.showTouchOverlay();
            presenter.setAdShowing(false);

            //播放进度大于10时上报观看
            if (presenter.mSelectPos != -1) {
                // The watch event fires once per drama: the first tick above 10 percent clears
                // isUpdateHistory until onDramaPlayPlayed arms it again.
                if (playProgress > 10) {
                    if (presenter.isUpdateHistory) {
                        presenter.isUpdateHistory = false;
                        try {
                            presenter.checkTrackEpisodeWatch();
                        } catch (Exception e) {
                            Log.e(TAG, "Error checkTrackEpisodeWatch: " + e.getMessage(), e);
                        }
                    }
                }
            }
        }

        //播放状态变化回调
        @Override
        public void onVideoPlayStateChanged(Object frameworkDrama, int dramaId, int currentIndex, int
                playbackState) {

            Home2Fragment presenter = getPresenter();
            if (presenter == null) {
                return;
            }

            Log.d(TAG, "onVideoPlayStateChanged() called with: index = [" + currentIndex + "], playbackState = [" + playbackState + "]");

            // Only state 1 counts as playing; state 2 and every other value leave isPlaying false,
            // and onExitImmersiveMode is empty here.
            if (playbackState == 2) {
                onExitImmersiveMode();
                presenter.isPlaying = false;

            } else {
                presenter.isPlaying = playbackState == 1;
            }

        }

        @Override
        public void onPlayFailed(RuiInterface.ErrorInfo errorInfo) {
            Log.d(TAG, "onPlayFailed()::" + errorInfo);
            Home2Fragment presenter = getPresenter();
            if (presenter == null) {
                Log.w(TAG, "mView is null, skipping onBufferProgressChange");
                return;
            }
            // The failure code goes into the load-failure event for the selected drama.
            presenter.checkTrackVideoLoadFailure(errorInfo.code);

        }

        @Override
        public void onDramaPlayPlayed(Object frameworkDrama, int dramaId, int currentIndex) {
            Log.d(TAG, "onDramaPlayPlayed() called with: dramaType = [" + dramaId + "], index = [" + currentIndex + "]");

            Home2Fragment presenter = getPresenter();
            if (presenter == null) {
                Log.w(TAG, "mView or mActivity is null, skipping onDramaPlayPlayed");
                return;
            }
            // When a drama starts, the watch event is re-armed, the seek bar reset is posted to
            // the main thread, onPlayedDrama pauses the page if the feed is not in front, and the
            // play-start event is sent; the tracking call has its own try so it runs even if the
            // earlier steps throw.
            try {
                if (presenter.mSelectPos != -1) {
                    presenter.isUpdateHistory = true;
                }

                // 重置进度条
                presenter.mHandler.post(() -> {
                    if (presenter.binding != null && presenter.getActivity() != null &&
                            !presenter.getActivity().isFinishing() && !presenter.getActivity().isDestroyed()) {
                        presenter.binding.barOverlay.setProgress(0);
                        presenter.binding.barOverlay.setSecondaryProgress(0);
                    }
                });

                // 调用 onPlayedDrama
                presenter.onPlayedDrama();

            } catch (Exception e) {
                Log.e(TAG, "Exception in onDramaPlayPlayed: " + e.getMessage(), e);
            }


            try {

                presenter.checkTrackEpisodePlayStart();
            } catch (Exception e) {
                Log.e(TAG, "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
            }
        }

        @Override
        public void onBuffering() {
            Home2Fragment presenter = getPresenter();
            if (presenter == null) {
                Log.w(TAG, "mActivity or mView is null, skipping onVideoPlayCompleted");
                return;
            }
            // Every buffering report sends one stutter event.
            presenter.checkTrackVideoPlaybackStutter();
        }

        @Override
        public void onBufferProgressChange(int dramaId, long bufferedPosition, long bufferedDuration) {
            try {
                Log.w(TAG, "onBufferProgressChange ruiplay bufferedPosition:" + bufferedPosition + " bufferedDuration:" + bufferedDuration);


                Home2Fragment presenter = getPresenter();
                if (presenter == null) {
                    Log.w(TAG, "mView is null, skipping onBufferProgressChange");
                    return;
                }

                // Runs only after a progress tick has set mDuration. Example: 30 of 120 buffered
                // gives 25, capped at 100.
                if (presenter.mDuration > 0) {
                    presenter.mActualBufferedProgress = (int) (bufferedPosition * 100 / bufferedDuration);
                    presenter.mActualBufferedProgress = Math.min(presenter.mActualBufferedProgress, 100);

                }
            } catch (Exception e) {
                Log.e(TAG, "Exception in onBufferProgressChange: " + e.getMessage(), e);
            }
        }

        @Override
        public void onVideoPlayCompleted(Object frameworkDrama, int dramaId, int currentIndex) {
            Home2Fragment presenter = getPresenter();
            if (presenter == null) {
                Log.w(TAG, "mActivity or mView is null, skipping onVideoPlayCompleted");
                return;
            }
            // 重置进度条
            presenter.mHandler.post(() -> {
                if (presenter.binding != null && presenter.getActivity() != null &&
                        !presenter.getActivity().isFinishing() && !presenter.getActivity().isDestroyed()) {
                    presenter.binding.barOverlay.setProgress(0);
                    presenter.binding.barOverlay.setSecondaryProgress(0);
                }
            });

            // Lifetime count of finished videos kept in preferences; milestone events fire exactly
            // at 5, 10, 20, 30 and 60.
            int totalPlayNum = ShareUtils.getInstance().getInt("total_play_num", 0) + 1;
            ShareUtils.getInstance().setInt("total_play_num", totalPlayNum);
            if (totalPlayNum == 5) {
                FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("See_drama_five", null);
            } else if (totalPlayNum == 10) {
                FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("See_drama_ten", null);
            } else if (totalPlayNum == 20) {
                FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("See_drama_twenty", null);
            } else if (totalPlayNum == 30) {
                FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("See_drama_thirty", null);
            } else if (totalPlayNum == 60) {
                FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("See_drama_sixty", null);
            }
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("huahualiu_drama", null);
            // After a video ends, the next index is opened in PlayActivity for the selected drama.
            presenter.startNewPlayerIndex(currentIndex + 1);
        }

        @Override
        public void onEnterImmersiveMode() {
        }

        @Override
        public void onExitImmersiveMode() {
        }

        @Override
        public List<View> onObtainPlayerControlViews() {
            // No extra controls are handed to the player.
            return Collections.emptyList();
        }

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onVideoInfoFetched(Object frameworkDrama, int dramaId, int currentIndex, RuiInterface.VideoPlayInfo videoPlayInfo) {

            Home2Fragment presenter = getPresenter();
            if (presenter == null) {
                Log.w(TAG, "mView is null, skipping onVideoInfoFetched");

                return;

            }
            // The picker list is rebuilt only when the player reports a current resolution; the
            // adapter then marks it and currentResolution is replaced by the stored choice from
            // RuiUtils.getSelectHD().
            BaseResolution[] infos = videoPlayInfo.supportResolutions;
            presenter.currentResolution = videoPlayInfo.currentResolution;

            if (presenter.currentResolution != null) {
                presenter.listHds.clear();
                Collections.addAll(presenter.listHds, infos);
                if (presenter.currentResolution != null) {
                    presenter.selectHdAdapter.setCurrrentResolutions(presenter.currentResolution);
                    presenter.selectHdAdapter.notifyDataSetChanged();
                    presenter.currentResolution = RuiUtils.getSelectHD();
                }
            }
        }

        @Override
        public void showAdIfNeed(Object frameworkDrama, int dramaId, int currentIndex, RuiInterface.DramaBlockResultListener dramaBlockResultListener) {
            // Only logs; ads are chosen in isNeedBlock instead.
            Log.d(TAG, "showAdIfNeed::::");

        }

    }

    //刷新首页
    public void reLoadData() {
        // Restarts the feed: both lists are emptied together so dramaAt stays consistent, and when
        // an adapter existed a new one is set, which makes ViewPager2 drop its old pages. Until
        // loadData's result arrives, dramaAt returns null.
        Log.e(TAG, "reLoadData");
        ruiDramas.clear();
        fragments.clear();
        if (binding != null) {
            if (feedListAdapter != null) {
                feedListAdapter = new FeedListAdapter(this); // 重新创建适配器
                binding.viewPager2Home2.setAdapter(feedListAdapter);
            }
        }
        loadData();
    }

    //选中当前页面，需要处理当前逻辑
    public void changeSelectAction(boolean isSelected) {

        // Called when this tab is selected or left; while isAdShowing is true it returns, so tab
        // changes neither start nor pause playback during an ad or the VIP dialog. Entering starts
        // play and sends a display event; leaving pauses without an ad request and hides the
        // native ad.
        if (isAdShowing) return;

        if (isSelected) {
            Log.i(TAG, "进入页面,需要开始播放 Strategy");
            startPlay();

            try {
                if (dramaAt(mSelectPos) != null) {
                    RuiDrama ruiDrama = dramaAt(mSelectPos);
                    if (ruiDrama != null) {

                        String type = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                        //区分短剧和动漫
                        if (ruiDrama.getShowType() == 5) {
                            type = ShortType.ANIME.getType();
                        }
                        String dramaInfo = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, type);

                        TrackHome2RecommendationDisplay trackHome2RecommendationDisplay = new TrackHome2RecommendationDisplay();
                        trackHome2RecommendationDisplay.parseDramaInfoJson(dramaInfo);
                        TrackManager.getInstance().track(trackHome2RecommendationDisplay);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "initDatas:" + e.getMessage(), e);
            }
        } else {
            Log.i(TAG, "离开页面,需要开始暂停 Strategy");
            pausePlay(false);
            hideNativeAdView();
        }
    }

    //播放器播放和暂停
    private void togglePlayPause() {
        // Pausing passes isClose true, which may request the pause-screen native ad; playing hides
        // it again through startPlay.
        Log.e(TAG, "togglePlayPause Strategy");
        if (isPlaying) {
            pausePlay(true);
        } else {
            startPlay();
        }
        showTouchOverlay();
    }

    //跳转播放下一集
    public void startNewPlayerIndex(int index) {

        // Opens PlayActivity at the given episode for the current drama and tracks a WATCH_NOW
        // click with that episode; isJump keeps an ending interstitial from resuming the feed
        // meanwhile.
        if (dramaAt(mSelectPos) != null) {
            isJump = true;
            PlayActivity.start(getContext(), dramaAt(mSelectPos), index, Source.TAB2_RECOMMENDATION.type);
        }

        try {
            if (dramaAt(mSelectPos) != null) {
                RuiDrama ruiDrama = dramaAt(mSelectPos);
                if (ruiDrama != null) {
                    String type = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                    //区分短剧和动漫
                    if (ruiDrama.getShowType() == 5) {
                        type = ShortType.ANIME.getType();
                    }
                    String dramaInfo = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, index, ruiDrama.total, false, type);

                    TrackHome2RecommendationClick trackHome2RecommendationClick = new TrackHome2RecommendationClick();
                    trackHome2RecommendationClick.parseDramaInfoJson(dramaInfo, Home2RecommendationClickType.WATCH_NOW);
                    TrackManager.getInstance().track(trackHome2RecommendationClick);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "initDatas:" + e.getMessage(), e);
        }


    }

    //设置页面数据
    private void setCurrentView(RuiDrama ruiDrama) {
        // The overlay views are shown and the seek bar reset before the empty and null checks, so
        // they change even when no drama is drawn.
        binding.llCollect.setVisibility(View.VISIBLE);
        binding.tvSelectTv.setVisibility(View.VISIBLE);
        binding.llOverlayContainer.setVisibility(View.VISIBLE);
        binding.tvOverlayWatchNow.setVisibility(View.VISIBLE);
        binding.tvOverlayDesc.setVisibility(View.VISIBLE);
        binding.barOverlay.setProgress(0);

        if (ruiDramas.isEmpty()) {
            return;
        }
        if (ruiDrama == null) {
            return;
        }
        if (getContext() != null) {
            Glide.with(ConfigLoaderUtil.getApplicationContext())
                    .load(ruiDrama.coverImage)// 加载图片链接
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(5)))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)// 指定缓存策略
                    .placeholder(R.mipmap.bg_bannber_default)// 设置占位符
                    .error(R.mipmap.bg_bannber_default)// 设置错误占位符
                    .into(binding.ivOverlayImage);
            // The label joins the watch_all text, a separator and total_index filled with the
            // episode count.
            String totalStr = getContext().getResources().getString(R.string.watch_all) + "丨" + getContext().getResources().getString(R.string.total_index, String.valueOf(ruiDrama.total));
            binding.tvOverlayIndex.setText(totalStr);
        }

        binding.tvOverlayName.setText(ruiDrama.title);
        binding.tvOverlayDesc.setText((ruiDrama.desc != null ? ruiDrama.desc : ""));

        //判断是否收藏
        if (mCollectDao.findById(ruiDrama.id) == null) {
            // The collect icon follows whether mCollectDao holds the drama, matching the toggle
            // set up in initListener.
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect_no);
        } else {
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect);
        }
    }

    @Override
    public void onResume() {
        // Redraws the overlay for the selected drama and the VIP button, then sets an adapter when
        // the pager has none. setData drops results while feedListAdapter is null, so loaded
        // dramas reach the feed only once an adapter is set here.
        super.onResume();

        Log.d(TAG, mSelectPos + "onResume");
        if (binding != null) {
            if (feedListAdapter != null && dramaAt(mSelectPos) != null) {
                setCurrentView(dramaAt(mSelectPos));
            }
            updateUIVisibility();
        }
        if (binding != null) {
            if (binding.viewPager2Home2.getAdapter() == null) {
                try {
                    feedListAdapter = new FeedListAdapter(this);
                    binding.viewPager2Home2.setAdapter(feedListAdapter);
                } catch (Exception e) {
                    Log.e(TAG, "onResume error e:" + e.getMessage(), e);
                }
            }
        }

        // Back on this screen, so an ending interstitial may resume playback again.
        isJump = false;


    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, mSelectPos + "onPause");
    }

    //订阅Vip回调
    private void updateUIVisibility() {
        // Posted to the main thread so it can follow the billing dialog's callback; the VIP button
        // is hidden for VIP users and shown otherwise.
        Log.e(TAG, "updateUIVisibility Billing mHandler:" + (mHandler != null));

        try {
            if (mHandler != null) {
                mHandler.post(() -> {
                    boolean isVip = ConfigLoaderUtil.isVip();
                    Log.e(TAG, "updateUIVisibility Billing isVip:" + (isVip));
                    if (isVip) {
                        if (binding != null) {
                            binding.ivSelectVip.setVisibility(View.GONE);
                        }
                    } else {
                        binding.ivSelectVip.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    //触摸区域管理
    public static class TouchOverlayListener implements View.OnTouchListener {
        /**
         * Weak, so the overlay view holding this listener does not keep the fragment reachable;
         * touches are ignored once it is gone.
         */
        private final WeakReference<Home2Fragment> fragmentRef;

        public TouchOverlayListener(Home2Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
        private float startX, startY;
        /**
         * Pixels; a release within 100 on both axes is a tap, and a swipe needs more than 100 on
         * its main axis.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Home2Fragment fragment = fragmentRef.get();
            if (fragment == null || fragment.binding == null) {
                return false;
            }

            FragmentHome2Binding binding = fragment.binding;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    // Copies of DOWN and MOVE go to the pager as they arrive, so it follows the
                    // finger while the overlay owns the gesture.
                    binding.viewPager2Home2.dispatchTouchEvent(MotionEvent.obtain(event));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // 将事件传递给ViewPager
                    binding.viewPager2Home2.dispatchTouchEvent(MotionEvent.obtain(event));
                    return true;
                case MotionEvent.ACTION_UP:
                    // Example: dx 30, dy -250 is vertical and replayed by handleVerticalSwipe; dx
                    // 20, dy 40 is a tap; dx 200, dy 50 passes the UP on and hides the overlay. A
                    // move that is none of these, such as dx 100 and dy 100, ends without passing
                    // the UP on.
                    float endX = event.getX();
                    float endY = event.getY();
                    float xDiff = endX - startX;
                    float yDiff = endY - startY;
                    // 检查是否为点击事件（移动距离小于阈值）
                    if (Math.abs(xDiff) < SWIPE_THRESHOLD &&
                            Math.abs(yDiff) < SWIPE_THRESHOLD) {
                        // 单击切换播放/暂停
                        fragment.togglePlayPause();
                        return true;
                    }
                    // 检查垂直滑动
                    else if (Math.abs(yDiff) > Math.abs(xDiff) &&
                            Math.abs(yDiff) > SWIPE_THRESHOLD) {
                        // 模拟滑动（直接触发ViewPager滑动）
                        fragment.handleVerticalSwipe(startY, endY);
                        return true;
                    }
                    // 检查水平滑动
                    else if (Math.abs(xDiff) > Math.abs(yDiff) &&
                            Math.abs(xDiff) > SWIPE_THRESHOLD) {

                        binding.viewPager2Home2.dispatchTouchEvent(
                                MotionEvent.obtain(event));
                        fragment.hideTouchOverlay();
                        return true;
                    }
                    break;
            }
            // The overlay consumes every event, including ones it does not act on.
            return true;
        }
    }


    //禁播回调处理
    public static class AdCompleteListener implements NativeAdSceneIdFragment.AutoScrollToNextItemListener {
        private final WeakReference<Home2Fragment> fragmentRef;

        public AdCompleteListener(Home2Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void autoScrollToNextItem() {
            Home2Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // 检查fragment状态
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing() ||
                    !fragment.isAdded() || fragment.isDetached() || fragment.getView() == null ||
                    fragment.binding == null) {
                Log.w(TAG, "Cannot auto scroll, fragment not ready");
                return;
            }

            // The scroll is posted to the view and the fragment state checked again inside, since
            // it can change before the post runs; the pager moves one page on with animation only
            // if that page exists.
            fragment.getView().post(() -> {
                try {
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() &&
                            fragment.isAdded() && !fragment.isDetached() && fragment.getView() != null &&
                            fragment.binding != null) {

                        ViewPager2 viewPager = fragment.binding.viewPager2Home2;
                        int currentItem = viewPager.getCurrentItem();
                        int nextItem = currentItem + 1;
                        if (viewPager.getAdapter() != null && nextItem < viewPager.getAdapter().getItemCount()) {
                            viewPager.setCurrentItem(nextItem, true);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to auto scroll to next item: " + e.getMessage());
                }
            });
        }
    }


    //显示当前横条
    public void showTouchOverlay() {
        // touchOverlayView is set only in initTouchOverlay, so these helpers need initDatas to
        // have run first.
        if (!isTouchOverlayVisible) {
            touchOverlayView.setVisibility(View.VISIBLE);
            isTouchOverlayVisible = true;
        }
    }

    //隐藏当前横条
    public void hideTouchOverlay() {
        if (isTouchOverlayVisible) {
            touchOverlayView.setVisibility(View.GONE);
            isTouchOverlayVisible = false;
        }
    }

    private View touchOverlayView;
    /**
     * Mirrors the overlay's visibility as changed by these two helpers, letting them skip
     * redundant calls.
     */
    private boolean isTouchOverlayVisible = false;

    //更新看广告需要的滑动问题
    private boolean isAdShowing = false;

    /**
     * Keeps the local flag, read by changeSelectAction, and the app-wide one in MyApp in step.
     */
    private void setAdShowing(boolean showing) {
        isAdShowing = showing;
        MyApp.setAdShowing(showing);
    }

    //需要刷新当前的数据，确保数据合法
    private void setData(List<RuiDrama> dataList) {
        // Shuffles the list passed in, in place, then keeps only dramas whose id is not yet in
        // ruiDramas; two entries with the same id inside dataList are both kept. Nothing changes
        // when none is new or no adapter exists.
        try {
            Collections.shuffle(dataList);
            final List<RuiDrama> newDramas = new ArrayList<>();
            for (RuiDrama ruiDrama : dataList) {
                Log.e(TAG, "setData title:" + ruiDrama.title);
                boolean isNew = true;
                for (RuiDrama existingDrama : ruiDramas) {
                    if (existingDrama.id == ruiDrama.id) {
                        isNew = false;
                        break;
                    }
                }

                if (isNew) {
                    newDramas.add(ruiDrama);
                }
            }

            if (newDramas.isEmpty()) {
                return;
            }
            // 确保所有必要组件都已初始化
            if (feedListAdapter == null) {
                Log.w(TAG, "feedListAdapter is null, cannot add new data");
                return;
            }

            // 记录插入起点
            final int startPosition = fragments.size();
            // Every new drama adds exactly one page below, a blank Fragment when the SDK returns
            // null or throws, so the range notified is newDramas.size() from the old page count.
            // Example: 6 pages and 4 new dramas notify pages 6 to 9.
            ruiDramas.addAll(newDramas);

            // 批量创建Fragment
            for (RuiDrama ruiDrama : newDramas) {
                try {
                    // Each page plays one drama from episode 1 as a single item, with the SDK's
                    // close button, title, bottom view, progress bar and two text items hidden;
                    // its callbacks go to dramaDetailPageListener.
                    Fragment fragment = ValdeRenSdk.getInstance().showDetailFragment(
                            ruiDrama,
                            new RuiPlayBuilder.Builder()
                                    .hideLeftTopCloseAndTitle(true, null)
                                    .displayBottomExtraView(false)
                                    .displayProgressBar(false)
                                    .startPlayIndex(1)
                                    .displayTextVisibility(2, false)
                                    .displayTextVisibility(3, false)
                                    .playSingleItem(true)
                                    .build(),
                            dramaDetailPageListener
                    );

                    if (fragment != null) {
                        fragments.add(fragment);
                    } else {
                        Log.w(TAG, "showDetailFragment returned null for drama: " + ruiDrama.id);
                        fragments.add(new Fragment()); // 添加空的 Fragment
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error adding new data: " + e.getMessage(), e);
                    fragments.add(new Fragment()); // 添加空的 Fragment
                }
            }

            // 在主线程通知适配器
            if (getActivity() != null && !getActivity().isFinishing()) {
                // fragments and ruiDramas are already updated when the notify runs, so the new
                // count matches the inserted range.
                getActivity().runOnUiThread(() -> {
                    try {
                        if (feedListAdapter != null) {
                            feedListAdapter.notifyItemRangeInserted(startPosition, newDramas.size());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error notifying adapter: " + e.getMessage(), e);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            fragments.add(new Fragment()); // 添加空的 Fragment
        }

    }

    //请求插屏广告
    private void newCheckAds() {
        // Requests a slide_play_page interstitial with drama info; without an activity it resumes
        // play and returns. A load failure resumes play; a load pauses the page and shows the ad,
        // whose end resumes play.
        Log.e(TAG, "==========================isNeedBlock Strategy newRequestInterstitial interstitialAds");
        if (getActivity() == null) {
            Log.w(TAG, "isNeedBlock Strategy mActivity is null, skipping requestInterstitial");
            startPlay();
            return;
        }

        String content = null;
        String dramaTypeStr;
        if (dramaAt(mSelectPos) != null) {
            //剧集类型
            RuiDrama ruiDrama = dramaAt(mSelectPos);
            if (ruiDrama != null) {
                dramaTypeStr = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                //区分短剧和动漫
                if (ruiDrama.getShowType() == 5) {
                    dramaTypeStr = ShortType.ANIME.getType();
                }
                content = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, dramaTypeStr);
            }
        }

        AdsSdk.getInstance().requestStrategyByFlag(getActivity(), "slide_play_page", false, null, content,
                new AdsListener() {
                    @Override
                    public void onAdDismissed(String adPlatForm, int adtype) {
                        Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onAdDismissed flag:" + adPlatForm + " count:" + adtype);
                    }

                    @Override
                    public void onAdFailed(String adPlatForm, int adtype, AdsError error) {
                        Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onAdFailed flag:" + adPlatForm + " count:" + adtype + " adsError:" + error);
                    }

                    @Override
                    public void onAdLoadedFailed(String adPlatForm, int adtype, AdsError error) {
                        Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onAdLoadedFailed flag:" + adPlatForm + " count:" + adtype + " adsError:" + error);
                        startPlay();
                    }


                    @Override
                    public void onAdLoadedSuccessed(String adPlatForm, int adtype) {
                        Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onAdLoadedSuccessed flag:" + adPlatForm + " count:" + adtype);
                        pausePlay(false);
                        if (getActivity() != null) {
                            AdsSdk.getInstance().showStrategyAdByFlag(getActivity(), "slide_play_page", (flag, results) -> {
                                Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onSceneAdsCompleted flag:" + flag);
                                startPlay();
                            });
                        }
                    }

                    @Override
                    public void onAdShow(String adPlatForm, int adtype) {
                        Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onAdShow flag:" + adPlatForm + " count:" + adtype);
                    }
                });

        FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("show_ad_gg_int", null);
        // The cp_show_time counter is raised right after the request, whatever it returns, with
        // milestones at 5, 10, 15, 20, 30 and 40.
        int totalPlayNum = ShareUtils.getInstance().getInt("cp_show_time", 0) + 1;
        ShareUtils.getInstance().setInt("cp_show_time", totalPlayNum);
        if (totalPlayNum == 5) {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("Show_gg_int_five", null);
        } else if (totalPlayNum == 10) {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("Show_gg_int_ten", null);
        } else if (totalPlayNum == 15) {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("Show_gg_int_fifteen", null);
        } else if (totalPlayNum == 20) {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("Show_gg_int_twenty", null);
        } else if (totalPlayNum == 30) {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("Show_gg_int_thirty", null);
        } else if (totalPlayNum == 40) {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("Show_gg_int_forty", null);
        }
    }

    //请求并展示插屏广告，结束后恢复播放
    public void newRequestInterstitial() {
        // Called by isNeedBlock when no in-feed ad is ready. A loaded ad resets needBlockCount,
        // marks an ad as showing, pauses the page and shows it; a load failure only clears the ad
        // flag.
        if (getActivity() == null) {
            return;
        }

        String content = null;
        if (dramaAt(mSelectPos) != null) {
            //剧集类型
            RuiDrama ruiDrama = dramaAt(mSelectPos);
            if (ruiDrama != null) {
                String dramaTypeStr = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                //区分短剧和动漫
                if (ruiDrama.getShowType() == 5) {
                    dramaTypeStr = ShortType.ANIME.getType();
                }
                content = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, dramaTypeStr);
            }
        }

        AdsSdk.getInstance().requestStrategyByFlag(getActivity(), "slide_play_page", false, null, content,
                new AdsListener() {
                    @Override
                    public void onAdDismissed(String adPlatForm, int adtype) {
                    }

                    @Override
                    public void onAdFailed(String adPlatForm, int adtype, AdsError error) {
                    }

                    @Override
                    public void onAdLoadedFailed(String adPlatForm, int adtype, AdsError error) {
                        setAdShowing(false);
                    }

                    @Override
                    public void onAdLoadedSuccessed(String adPlatForm, int adtype) {
                        Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onAdLoadedSuccessed flag:" + adPlatForm + " count:" + adtype);
                        needBlockCount = 1;
                        setAdShowing(true);
                        mHandler.post(() -> {
                            try {
                                pausePlay(false);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        });
                        if (getActivity() != null) {
                            AdsSdk.getInstance().showStrategyAdByFlag(getActivity(), "slide_play_page", new AdCompletionListener() {
                                @Override
                                public void onSceneAdsCompleted(String flag, List<AdResult> adResults) {
                                    Log.e(TAG, "isNeedBlock Strategy newRequestInterstitial Ads onSceneAdsCompleted flag:" + flag);
                                    // Playback resumes only if HomeActivity still shows tab 1 and
                                    // this fragment has not opened PlayActivity; the cast requires
                                    // HomeActivity as host.
                                    setAdShowing(false);
                                    // 仍在当前页且未跳转时恢复播放
                                    if (((HomeActivity) getActivity()).mIndex == 1 && !isJump) {
                                        mHandler.post(() -> {
                                            try {
                                                startPlay();
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage(), e);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdShow(String adPlatForm, int adtype) {
                    }
                });
    }

    /**
     * Result handler for requestList's paged loads; both branches post to the main thread through
     * mHandler, the failure one only while the activity is alive.
     */
    RuiInterface.ActionResultListener actionResultListener = new RuiInterface.ActionResultListener() {
        @Override
        public void onFail(RuiInterface.ErrorInfo errorInfo) {
            Log.d(TAG, "onFail() called with: errorInfo = [" + errorInfo.toString() + "]");

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mHandler != null) {
                mHandler.post(() -> {
                    mIsRequesting = false;
                    ToastUtil.show(getString(R.string.net_fail));
                    hideLoading();
                });
            }
        }

        @Override
        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
            Log.d(TAG, "feedListByCategoryIds onSuccess");

            mHandler.post(() -> {
                mIsRequesting = false;
                hideLoading();
                // The page count advances only on success, so a failed page is asked for again
                // next time.
                startPage++;
                if (feedListLoadResult != null) {
                    mHasMore = feedListLoadResult.hasMore;
                    Log.e("Home2Fragment", "feedListByCategoryIds onSuccess feedListLoadResult:" + feedListLoadResult.dataList.size());
                    setData(feedListLoadResult.dataList);
                }
            });
        }
    };

    /**
     * Loads the next page of the category feed, page 1 through doGetData and later pages through
     * setDataByPage; returns at once when no more pages exist. Results go to actionResultListener.
     */
    private void requestList() {
        if (!mHasMore) return;

        mIsRequesting = true;

        Log.d(TAG, "requestList() hasMore:" + mHasMore);

        // Created once with every category id set by setAllID, then reused for all pages.
        if (baseRuiSdkData == null) {
            Log.e(TAG, "DramaType:" + ValdeRenSdk.getInstance().getDramaType());
            baseRuiSdkData = ValdeRenSdk.getInstance().feedListByCategoryIds(ValdeRenSdk.getInstance().getDramaType());
            baseRuiSdkData.setAllID();
        }

        if (startPage > 1) {
            baseRuiSdkData.setDataByPage(startPage, actionResultListener);
        } else {
            baseRuiSdkData.doGetData(null, actionResultListener);
        }
    }

    /**
     * One listener shared by every page setData builds.
     */
    private final RuiInterface.DramaDetailPageListener dramaDetailPageListener = new DramaDetailPageListenerImpl(this);

    //广告购买
    public void showTipVip() {
        // Shows the VIP purchase dialog for the current drama: it needs a live activity with
        // unsaved state and at least one plan, pauses play and banner refresh, and resumes both
        // when the dialog reports back.
        if (getActivity() == null) {
            Log.w(TAG, "Activity is null");
            return;
        }

        if (getActivity().isFinishing() || getActivity().isDestroyed() || getActivity().getSupportFragmentManager().isStateSaved()) {
            Log.w(TAG, "Activity state not valid for showing vip dialog");
            return;
        }

        ArrayList<?> ruiPlayMembershipPlanVos = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();

        Log.e(TAG, "===================================showTipVip onProgressChange ruiPlayMembershipPlanVos.isEmpty:" + ruiPlayMembershipPlanVos.isEmpty());

        // An empty plan list shows a toast and leaves playback untouched.
        if (ruiPlayMembershipPlanVos.isEmpty()) {
            ToastUtil.show(ConfigLoaderUtil.getApplicationContext().getString(R.string.billing_no_plan));
            return;
        }
        try {
            pausePlay(false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        // The drama is taken from ruiDramas at index mSelectPos, and its type follows the same
        // HEARTFELT, FREE and ANIME rule as the click events.
        if (feedListAdapter != null && ruiDramas.size() > mSelectPos) {
            RuiDrama ruiDrama = ruiDramas.get(mSelectPos);


            Log.e(TAG, "===================================showTipVip onProgressChange DialogBillingVipFragment dramaID:" + ruiDrama.id + " dramaTitle:" + ruiDrama.title + " episodeID:" + 1);
            String type = ShortType.OTHER.getType();


            if (ruiDrama.dramaType == 1) {
                type = ShortType.HEARTFELT.getType();
            } else {
                type = ShortType.FREE.getType();
            }
            //区分短剧和动漫
            if (ruiDrama.getShowType() == 5) {
                type = ShortType.ANIME.getType();
            }
            DialogBillingVipFragment dialogBillingVipFragment = DialogBillingVipFragment.newInstance(Triggerscenario.OTHER.getType(), String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, type, false, true);
            dialogBillingVipFragment.setDialogListener(lockStatus -> {

                Log.e(TAG, "===================================showTipVip onProgressChange DialogBillingVipFragment setDialogListener lockStatus:" + lockStatus.getStatus());

                // Clearing the ad flag first lets tab changes control playback again.
                setAdShowing(false);
                try {
                    getActivity().runOnUiThread(() -> {
                        try {
                            if (getActivity().isFinishing() || getActivity().isDestroyed() || getActivity().getSupportFragmentManager().isStateSaved()) {
                                Log.w(TAG, "Activity state not valid for showing dialog");
                                return;
                            }

                            updateUIVisibility();
                            startPlay();
                            AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
                        } catch (Exception e) {
                            Log.e(TAG, "Exception in showTipVip: " + e.getMessage(), e);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "Exception in showTipVip: " + e.getMessage(), e);
                }
            });
            try {
                if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    if (!fragmentManager.isStateSaved()) {
                        // The ad flag is set only when the dialog is actually shown, blocking
                        // changeSelectAction while it is up.
                        setAdShowing(true);
                        dialogBillingVipFragment.show(getActivity().getSupportFragmentManager(), "DialogBillingVipFragment");
                    }
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "Error showing DialogBillingVipFragment: " + e.getMessage(), e);
            }
        }

    }

    //暂停播放
    public void pausePlay(boolean isClose) {
        // The player pause is posted to the main thread, while the ad part runs right away. With
        // isClose true and no lock, the overlay is shown and, for non-VIP users, one native ad is
        // requested; the lock stays until onPlayedDrama. Example: two pause taps before the next
        // drama starts request a single ad.
        try {
            mHandler.post(() -> {
                if (feedListAdapter != null && feedListAdapter.getItemCount() > mSelectPos) {
                    Fragment fragment = feedListAdapter.getItem(mSelectPos);
                    if (fragment != null) {
                        if (fragment instanceof ShortPlayFragment) {
                            ((ShortPlayFragment) fragment).pausePlay();
                        } else if (fragment instanceof VideoPlayFragment) {
                            ((VideoPlayFragment) fragment).pausePlay();
                        }
                    }
                }
            });

            if (isClose && !isPauseAdLock) {
                // 防止重复执行
                isPauseAdLock = true; // 确保只请求一次
                showTouchOverlay();//时间轴显示
                if (!ConfigLoaderUtil.isVip()) {
                    requestNativeAds();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    //开始播放
    public void startPlay() {
        // Starts the selected page at once rather than posting, then hides the pause-screen native
        // ad.
        try {
            if (feedListAdapter != null && feedListAdapter.getItemCount() > mSelectPos) {
                Fragment fragment = feedListAdapter.getItem(mSelectPos);
                if (fragment != null) {
                    if (fragment instanceof ShortPlayFragment) {
                        Log.d(TAG, mSelectPos + "：：startPlay：：user:" + fragment.hashCode());
                        ((ShortPlayFragment) fragment).startPlay();
                    } else if (fragment instanceof VideoPlayFragment) {
                        ((VideoPlayFragment) fragment).startPlay();
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        hideNativeAdView();


    }

    //广告管理销毁
    @Override
    public void onDestroy() {
        // Hides and releases the pause ad before the adapter reference is dropped.
        hideNativeAdView();
        if (feedListAdapter != null) {
            feedListAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The callback is unregistered and the adapter detached before the view goes; an
        // IllegalStateException from setAdapter(null) is logged and ignored.
        if (binding != null && pageChangeCallback != null) {
            try {
                binding.viewPager2Home2.unregisterOnPageChangeCallback(pageChangeCallback);
            } catch (Exception e) {
                Log.e(TAG, "Error unregistering callback: " + e.getMessage());
            }
            // Cleared here; showNotifycation's failure path reads a null callback as setup not
            // having run.
            pageChangeCallback = null;
        }

        // 安全地清理 ViewPager2
        if (binding != null) {
            try {
                // 检查当前是否有适配器
                if (binding.viewPager2Home2.getAdapter() != null) {
                    binding.viewPager2Home2.setAdapter(null);
                }
            } catch (IllegalStateException e) {
                // 专门处理IllegalStateException
                Log.w(TAG, "Ignored IllegalStateException in setAdapter(null): " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Error setting adapter to null: " + e.getMessage());
            }
        }

        if (feedListAdapter != null) {
            feedListAdapter = null;
        }
        super.onDestroyView();
    }

    //显示当前广告
    public void showNativeAdView() {
        // Visibility is posted, so it takes effect after the current message, with the binding
        // checked at that time.
        try {
            Log.e(TAG, "==========================================Strategy showNativeAdView getBinding:" + (binding != null));

            mHandler.post(() -> {
                if (binding != null) {
                    binding.home2RlAdLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error Strategy showing native ad view: " + e.getMessage(), e);
            hideNativeAdView();
        }

    }

    //隐藏广告
    public void hideNativeAdView() {
        // Releases the home2_play_stop strategy only after requestNativeAds has marked it shown or
        // failed, and hides the layout and clears the ad flag only if the layout is on screen.
        try {
            Log.e(TAG, "==========================================Strategy hideNativeAdView getBinding:" + (binding != null) + " isNativeShowed:" + isNativeShowed);

            if (isNativeShowed) {
                //隐藏当前广告
                AdsSdk.getInstance().releaseStrategyByFlag("home2_play_stop");
            }
            if (binding != null && binding.home2RlAdLayout.isShown()) {
                binding.home2RlAdLayout.setVisibility(View.GONE);
                setAdShowing(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error Strategy hiding native ad view: " + e.getMessage(), e);
        }
    }


    /**
     * Set by requestNativeAds on a load failure or at the end of showing, and cleared at the start
     * of each request.
     */
    private boolean isNativeShowed = false;

    //请求原生广告
    public void requestNativeAds() {
        // Requests and shows the pause-screen native ad in home2FlAdView; while the strategy is
        // still requesting, a call returns after clearing isNativeShowed. On load it marks an ad
        // as showing, pauses, shows the layout and the ad; the completion repeats those steps and
        // leaves the ad visible until hideNativeAdView runs.
        Log.e(TAG, "=======================AdsNative requestNativeAds");
        isNativeShowed = false;

        boolean isStrategyRequesting = AdsSdk.getInstance().isStrategyRequesting("home2_play_stop");
        Log.e(TAG, "AdsNative requestNativeAds Strategy isStrategyRequesting STRATEGY_ID_NEWPLAY_NATIVE:" + isStrategyRequesting);
        if (isStrategyRequesting) return;

        if (getActivity() == null) {
            Log.w(TAG, "mActivity is null, skipping requestNativeAds");
            return;
        }
        if (binding == null) {
            return;
        }
        // The container is emptied before the new request fills it.
        binding.home2FlAdView.removeAllViews();
        binding.home2FlAdView.setTag(null);
        String content = null;
        if (dramaAt(mSelectPos) != null) {
            //剧集类型
            RuiDrama ruiDrama = dramaAt(mSelectPos);
            if (ruiDrama != null) {
                String dramaType = ruiDrama.dramaType == 1 ? ShortType.HEARTFELT.getType() : ShortType.FREE.getType();
                //区分短剧和动漫
                if (ruiDrama.getShowType() == 5) {
                    dramaType = ShortType.ANIME.getType();
                }
                content = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, dramaType);
            }
        }

        AdsSdk.getInstance().requestStrategyByFlag(getActivity(), "home2_play_stop", false,
                binding.home2FlAdView, content, new AdsListener() {
                    @Override
                    public void onAdDismissed(String adPlatForm, int adtype) {
                        Log.e(TAG, "=======================AdsNative onAdDismissed flag:" + adPlatForm + " count:" + adtype);
                    }

                    @Override
                    public void onAdFailed(String adPlatForm, int adtype, AdsError error) {
                        Log.e(TAG, "=======================AdsNative onAdFailed flag:" + adPlatForm + " count:" + adtype + " adsError:" + error);
                    }

                    @Override
                    public void onAdLoadedFailed(String adPlatForm, int adtype, AdsError error) {
                        Log.e(TAG, "=======================AdsNative onAdLoadedFailed flag:" + adPlatForm + " count:" + adtype + " adsError:" + error);
                        // A failed load still sets isNativeShowed, so the next hideNativeAdView
                        // releases the strategy.
                        isNativeShowed = true;
                        setAdShowing(false);
                    }


                    @Override
                    public void onAdLoadedSuccessed(String adPlatForm, int adtype) {
                        Log.e(TAG, "=======================AdsNative strategy onAdLoadedSuccessed flag:" + adPlatForm + " count:" + adtype);

                        setAdShowing(true);
                        mHandler.post(() -> {
                            try {
                                pausePlay(false);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        });

                        showNativeAdView();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AdsSdk.getInstance().showStrategyAdByFlag(getActivity(), "home2_play_stop", new AdCompletionListener() {
                                @Override
                                public void onSceneAdsCompleted(String flag, List<AdResult> adResults) {
                                    Log.e(TAG, "===========================AdsNative strategy onSceneAdsCompleted flag:" + flag);

                                    if (adResults != null) {
                                        for (AdResult adResult : adResults) {
                                            Log.e(TAG, "===========================AdsNative strategy onSceneAdsCompleted result:" + adResult);
                                        }
                                    }
                                    setAdShowing(true);
                                    mHandler.post(() -> {
                                        try {
                                            pausePlay(false);
                                        } catch (Exception e) {
                                            Log.e(TAG, e.getMessage(), e);
                                        }
                                    });

                                    showNativeAdView();
                                    isNativeShowed = true;
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdShow(String adPlatForm, int adtype) {
                        Log.e(TAG, "=======================AdsNative onAdShow flag:" + adPlatForm + " count:" + adtype);
                    }
                });
    }

    //播放开始回调处理，不在当前页时暂停
    public void onPlayedDrama() {
        // Called when a drama starts: if HomeActivity is not on tab 1 or is paused, the page at
        // the pager's current item is paused again at once. The cast requires HomeActivity as
        // host, and the ad lock is reset in every case.
        Log.e(TAG, "onPlayedDrama getActivity:" + (getActivity() != null));

        if (getActivity() != null) {
            int currentPos = 0;
            Fragment currentFragment = null;

            if (feedListAdapter != null) {
                currentPos = feedListAdapter.getCurrentPosition();
                currentFragment = feedListAdapter.getItem(currentPos);

                Log.e(TAG, "FirebaseValueBehaviorUtil onDramaPlayPlayed mIndex:" + ((HomeActivity) getActivity()).mIndex + " isPaused:" + ((HomeActivity) getActivity()).isPaused());

                if (((HomeActivity) getActivity()).mIndex != 1 || ((HomeActivity) getActivity()).isPaused()) {
                    if (currentFragment != null) {
                        if (currentFragment instanceof ShortPlayFragment) {
                            ((ShortPlayFragment) currentFragment).pausePlay();
                        } else if (currentFragment instanceof VideoPlayFragment) {
                            ((VideoPlayFragment) currentFragment).pausePlay();
                        }
                    }
                }
            }
        }

        // 重置锁定状态
        isPauseAdLock = false;
    }

    //位置进行拖动跳转
    public int seekToPercentage(int percentage) {
        Log.e(TAG, "seekToPercentage percentage:" + percentage + " mDuration:" + mDuration);
        // Converts a seek-bar percentage into a time in the unit of mDuration, clamped to 0..100.
        // Example: mDuration 120 and 25 give 30; 150 is clamped to 100 and gives 120. With no
        // duration yet the percentage itself is returned.
        if (mDuration > 0) {
            int totalDuration = mDuration;
            int clamped = Math.max(0, Math.min(100, percentage));
            int seconds = (int) (totalDuration * (clamped / 100.0));
            Log.i(TAG, String.format("seekToPercentage: %d%% -> %ds", clamped, seconds));
            return seconds;
        }
        Log.w(TAG, "Cannot seek by percentage, duration is unknown");
        return percentage;
    }

    //上报播放器触达（只上报一次）
    public void updateWatchReport() {
        // Sends the player-reach event once per fragment instance, for the page selected first;
        // nothing is sent if that is an ad page, and the flag is not cleared anywhere in this
        // class. The type is HEARTFELT or FREE only, without the ANIME case.
        if (isupdateWatchReport) {
            return;
        }
        isupdateWatchReport = true;
        //上报
        if (dramaAt(mSelectPos) != null) {
            RuiDrama ruiDrama = dramaAt(mSelectPos);
            if (ruiDrama != null) {
                ShortType type = ShortType.FREE;
                //区分心动剧和免费剧
                if (ruiDrama.dramaType == 1) {
                    type = ShortType.HEARTFELT;
                }
                TrackVideoPlayerRech trackVideoPlayerRech = new TrackVideoPlayerRech(String.valueOf(ruiDrama.id), ruiDrama.title, 1, ruiDrama.total, false, type, Source.TAB2_RECOMMENDATION, PlayerType.TAB2_RECOMMENDATION);
                TrackManager.getInstance().track(trackVideoPlayerRech);
            }
        }
    }


    boolean isupdateWatchReport = false;

}
