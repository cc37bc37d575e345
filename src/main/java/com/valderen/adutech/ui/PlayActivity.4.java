package com.valderen.adutech.ui;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.setvice.DramaWatchService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;
import com.valderen.adutech.ruisdk.sdk.RuiUtils;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.event.content.TrackEpisodePlayStart;
import com.valderen.adutech.track.event.content.TrackSwitchVideo;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;
import java.util.ArrayList;
import java.util.List;
import unnamed.ActivityNavigator;

public class PlayActivity extends BaseActivity<ActPlayBinding> {

    public interface NewInterstitialListener {
        void onAdSuccess(int callbackType);
    }

    private String targetStrategyId = "third_play_page";

    private RuiDrama mRuiDrama;
    private BaseSpeed videoSpeed = BaseSpeed.SPEED_100X;

    private int mIndex;
    private int mMaxWatchIndex;
    private Fragment currentFragment;
    private NewPlayVP2Adapter newPlayVP2Adapter;
    private final ArrayList<Integer> listIndexs = new ArrayList<>();
    private final ArrayList<BaseResolution> listHds = new ArrayList<>();
    private Source mSource;

    private boolean isNomalLoadFailed = false;
    private boolean isUnlockLoadFailed = false;
    private boolean isVpChange = false;
    private int isNeedBlockCount = 0;
    private boolean isPauseAdLock = false;
    private NewInterstitialListener newInterstitialListener;
    private int threshold = -1;

    private final Object lock;
    private final List<Runnable> pendingRunnables;

    private ValdeRenMonetizationVo dramaMonetization;
    private ValdeRenNewDetailVo dramaNewDetail;

    private BaseResolution currentResolution;
    private void onCollectClick(View v) {
        // Toggles the saved state. Saving writes locally, updates the icon, logs an event named
        // with the drama id and posts to the server with the result ignored. Removing only deletes
        // the local record.
        if (mCollectDao.findById(mRuiDrama.id) == null) {
            mCollectDao.insert(mRuiDrama.id, GsonUtils.beanToString(mRuiDrama.getDrama()), 1, 0, System.currentTimeMillis(), mRuiDrama.dramaType);
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect);
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("save_drama_" + mRuiDrama.id, null);
            DramaWatchService dramaWatchService = new DramaWatchService();
            dramaWatchService.postWatchCollect(mRuiDrama.id, RuiUtils.dramaTypeToSupplier(mRuiDrama.dramaType), new HttpCallback<String>() {
                @Override
                public void error(Throwable throwable) {
                }

                @Override
                public void success(String response, boolean isSilent) {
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

    private void onDownloadClick(View v) {
        // Downloads are only offered to VIP users. Everyone else gets the VIP prompt.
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
     * Positions index listIndexs, whose values are 0-based episode indexes, while the selected
     * episode below is 1-based.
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
            // Jumps more than three episodes past the furthest watched one are refused. With
            // mMaxWatchIndex 5, episode 8 is allowed and episode 9 is not.
            if (selectIndex - mMaxWatchIndex > 3) {
                ToastUtil.show(getString(R.string.play_select_index_tip));
                return;
            }

            Log.e("PlayActivity_ruiplay", "mSelectIndexAdapter index:" + selectIndex);
            // Counts the episodes skipped going forward. With mIndex 3 and episode 6 selected,
            // difIndex is 6 - 3 - 1 = 2. Backward or next-episode moves give 0 or less and add
            // nothing to the block count.
            int difIndex = selectIndex - mIndex - 1;
            Log.e("PlayActivity_ruiplay", "mSelectIndexAdapter difIndex:" + difIndex);
            if (difIndex > 0) {
                addNeedBlockCount(difIndex);
            }
            setIndexAndUpdateMax(selectIndex);
            startPlayIndex(selectIndex);
            // Integer division groups episodes in blocks of 30, so mIndex 45 gives tab 1.
            createTempIndexSelect(mIndex / 30);
            hideNativeAdView();

            // Tracking runs in its own try so that a tracking failure doesn't show the "Invalid
            // selection" toast after playback has already switched.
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

    private void onHdSelected(View view, Integer position) {
        BaseResolution selectHd = listHds.get(position);
        if (newPlayVP2Adapter == null) {
            return;
        }
        if (currentFragment != null) {
            ValdeRenSdk.getInstance().setResolution(currentFragment, selectHd, mRuiDrama.dramaType);
        }
        showHdView();

        // 保存分辨率设置
        ShareUtils.getInstance().setString("my_hd", currentResolution.toString(0));
    }

    private void onHdClick(View v) {
        ArrayList<String> listHdsString = new ArrayList<>();
        for (BaseResolution resolution : listHds) {
            listHdsString.add(resolution.resolution);
        }
        // The final argument picks the sheet: 0 for resolution here, 1 for speed in onSpeedClick.
        getNewPlayResolution(listHdsString, currentResolution.resolution, 0);
    }

    private void onSpeedClick(View v) {
        getNewPlayResolution(BaseSpeed.getAllSpeedStr(), videoSpeed.speedStr, 1);

    }

    private void onSpeedCloseClick(View v) {
        hideResolutionView();
    }

    /**
     * A ready strategy restarts the block count at 1, stores the index as the threshold, and
     * clears both load-failure flags so the next ad load is tried fresh.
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
        if (!isFinishing() && !isDestroyed()) {
            startPlay();
        }
    }

    /**
     * Clear banner containers and stop auto-refresh strategies.
     */
    private void cleanupBanners() {
        // Banner views are cleared only when the binding exists, but both auto-refresh flags are
        // always stopped.
        if (binding != null) {
            binding.flBannerHome2.removeAllViews();
            binding.flAdView.removeAllViews();
        }
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_stop");
    }

    private void pausePlayInternal(boolean isPause) {
        Log.e("PlayActivity_ruiplay", "==================ShortPlayFragment pausePlay isUserPause:" + isPause + " newPlayVP2Adapter is null:" + (newPlayVP2Adapter == null));
        if (newPlayVP2Adapter == null) {
            return;
        }
        Log.e("PlayActivity_ruiplay", "==================ShortPlayFragment currentFragment:" + (currentFragment != null));
        if (currentFragment != null) {
            // The current fragment may be either player type, so each type gets its own cast. Any
            // other fragment type is left as it is.
            if (currentFragment instanceof ShortPlayFragment) {
                Log.e("PlayActivity_ruiplay", "==================ShortPlayFragment pausePlay");
                ((ShortPlayFragment) currentFragment).pausePlay();
            }
            if (currentFragment instanceof VideoPlayFragment) {
                Log.e("PlayActivity_ruiplay", "==================VideoPlayFragment pausePlay");
                ((VideoPlayFragment) currentFragment).pausePlay();
            }
        }
        // isPauseAdLock lets only the first user pause show the overlay and request a native ad.
        // Later pauses only pause the player while the flag stays true.
        if (isPause && !isPauseAdLock) {
            isPauseAdLock = true;
            showTouchOverlay();
            // Native ads are requested only once monetization data has loaded and only for non-VIP
            // users.
            if (dramaMonetization != null && !ConfigLoaderUtil.isVip()) {
                requestNativeAds();
            }
        }
    }

    private void scrollToLastItem() {
        // 检查索引范围
        try {
            int lastPosition = newPlayVP2Adapter.getVideoItems().size() - 1;
            // The last position must be valid for both the video list and the adapter count, and
            // the pager must be attached. Otherwise the jump is skipped. Passing false jumps
            // without smooth scrolling.
            if (lastPosition >= 0 && lastPosition < newPlayVP2Adapter.getItemCount() && binding.vp2Newplay
                    .isAttachedToWindow()) {
                binding.vp2Newplay.setCurrentItem(lastPosition, false);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error setting current item: " + e.getMessage(), e);
        }
    }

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
                    // Posting waits until after the pending layout, so the pager already knows
                    // about the new items when setCurrentItem runs.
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

    private void requestAdsBrowseBlock(int unlockCount, ValdeRenMonetizationVo.UnlockRule unlockRule, NewInterstitialListener newInterstitialListener) {
        // Browse blocking always uses the play-page strategy id and passes true to
        // requestAdsBlock.
        requestAdsBlock(targetStrategyId, unlockCount, true, unlockRule, newInterstitialListener);
    }

    private boolean hideTitleAndCheckFinish() {
        Log.e("PlayActivity_ruiplay", "hideLeftTopCloseAndTitle");
        return play_finish();
    }

    private void checkTrackEpisodePlayStart() {
        try {
            int currentIndex = -1;
            int totalCount = -1;
            boolean isLocked = false;
            try {
                if (dramaNewDetail != null) {
                    // mIndex is 1-based, so the episode list is read at mIndex - 1. Both bounds
                    // are checked so that mIndex 0 or an index past the end leaves the -1 values
                    // and no event is sent.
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
        // The height is read from the laid-out view. Before the first layout it is 0, and the
        // panel then appears in place without sliding.
        int panelHeight = binding.rlNewplayResolution.getHeight();
        binding.rlNewplayResolution.setTranslationY(panelHeight);
        binding.rlNewplayResolution.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }


    /**
     * The simple variant passes true, no unlock rule and the activity's own listener. The full
     * variant below passes false with the caller's rule and listener.
     */
    private void showRewardedVideoAdsSimple(int unlockCount, boolean isDayZero) {
        try {
            showUnlockDialog(unlockCount, 1, "REWARDED_VIDEO", null, true, isDayZero, null, newInterstitialListener);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in showRewardedVideoAds: " + e.getMessage(), e);
        }
    }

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
            // Fragment transactions after the state is saved throw, so the unlock is dropped when
            // the activity is finishing, destroyed or has saved its state.
            if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
                Log.w("PlayActivity_ruiplay", "Activity state not valid for showing dialog");
                return;
            }
            // The episode is unlocked before playback starts, and the banner refresh resumes
            // afterwards.
            unLock(lockStatus, 0);
            startPlay();
            AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in showTipVip: " + e.getMessage(), e);
        }
    }

    /**
     * VIP dialog callback listener.
     */
    private void onTipVipDialogListener(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus) {
        Log.e("PlayActivity_ruiplay", "===================================showTipVip onProgressChange DialogBillingVipFragment setDialogListener lockStatus:" + lockStatus.getStatus());
        setAdShowing(false);
        try {
            // runOnUiThread posts to the main thread, or runs at once if already on it. The
            // ad-showing flag is cleared first either way.
            runOnUiThread(() -> onTipVipStatusUnlock(lockStatus));
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Exception in showTipVip: " + e.getMessage(), e);
        }
    }

    /**
     * Polls once a second and blocks the calling thread until the data is ready, so this must not
     * run on the main thread.
     */
    private void watchDataReady() {
        // 阻塞直到 isDataReady 为 true
        while (!isDataReady()) {
            try {
                Thread.sleep(1000); // 每隔1000毫秒检查一次
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without running or clearing the pending
                // tasks.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // 执行池中的任务
        synchronized (lock) {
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
        // The pause-time native ad and overlay are removed whenever playback starts.
        hideNativeAdView();
        hideTouchOverlay();
    }

}
