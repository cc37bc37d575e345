package com.valderen.adutech.ui;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.SeekBar;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.ads.utils.AdsBrowseUtil;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskGetVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.setvice.DramaFireFlyService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackVideoPlayerRech;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.adapter.SelectHdAdapter;
import com.valderen.adutech.ui.adapter.SelectIndexAdapter;
import com.valderen.adutech.ui.fragment.dialog.browse.DialogUnlockFragment;
import java.util.List;

public class PlayActivity extends BaseActivity<ActPlayBinding> {

    /* --- 类常量与变量定义 --- */
    private String targetStrategyId = "third_play_page";
    private RuiDrama mRuiDrama;
    private Source mSource;
    private ValdeRenNewDetailVo dramaNewDetail;
    private ValdeRenMonetizationVo dramaMonetization;
    private boolean isNomalLoadFailed = false;
    private int mIndex;
    private boolean isVpChange = false;
    private Fragment currentFragment;
    private DialogUnlockFragment browseDialogUnlockFragment;
    private DialogUnlockFragment rewardDialogUnlockFragment;
    private SelectIndexAdapter mSelectIndexAdapter;
    private SelectHdAdapter selectHdAdapter;
    private View touchOverlayView;


    /**
     * Decides how the episode at index is gated, using only the first unlock rule. Most paths end
     * in requestAdsBlock. A null monetization, a null monetization body or an empty rule list
     * return without calling the listener. Every posted step is skipped when mHandler is null, and
     * the listener is then never called.
     */
    private void heartRequestAds(final int index, final NewInterstitialListener newInterstitialListener) {
        // 分支1：检查监测数据，无数据直接返回
        Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy heartRequestAds success dramaMonetization:" + (dramaMonetization == null));
        if (dramaMonetization == null) return;

        // 分支2：检查解锁信息，无数据直接返回
        Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy heartRequestAds success dramaMonetization.getMonetization:" + (dramaMonetization.getMonetization() == null));
        if (dramaMonetization.getMonetization() == null) return;
        // Once the normal load has failed, the rules are ignored and the block request goes out
        // with no rule.
        if (isNomalLoadFailed) {
            if (mHandler != null) {
                mHandler.post(() -> requestAdsBlock(targetStrategyId, index, false, null, newInterstitialListener));
            }

            return;
        }

        List<ValdeRenMonetizationVo.UnlockRule> unlockRules = dramaMonetization.getMonetization().getUnlockRules();

        Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy heartRequestAds showDoubleUnlock getUnlockInfo unlockRules:" + (unlockRules != null));
        // A null rule list falls back to the block request, but an empty list just returns.
        if (unlockRules == null) {


            if (mHandler != null) {
                mHandler.post(() -> requestAdsBlock(targetStrategyId, index, false, null, newInterstitialListener));
            }

            return;
        }
        if (unlockRules.isEmpty()) {
            return;
        }

        // A null ad type makes the equals checks throw, so it lands in the catch and falls back to
        // the block request with no rule.
        try {
            // 选择解锁信息
            final ValdeRenMonetizationVo.UnlockRule tragetUnlockRule = unlockRules.get(0);

            // The open type is stored before the WEB_FF branch runs, so requestAdsBrowse sees it.
            if (tragetUnlockRule.getAdType().equals("WEB_FF") && tragetUnlockRule.getOpenType() != null) {
                AdsBrowseUtil.getInstance().setCurrentOpenType(tragetUnlockRule.getOpenType());
            }

            Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy targetUnlockRule.getAdType:" + tragetUnlockRule.getAdType());


            if (tragetUnlockRule.getAdType().equals("WEB_FF")) {

                if (tragetUnlockRule.getPlacementId() != null) {
                    DramaFireFlyService dramaFireFlyService = new DramaFireFlyService();
                    // The list is playable if any task still has runs left. For example, a count
                    // of 3 with 2 complete can play, while 3 with 3 cannot. A null list, no open
                    // task or a request error falls back to the block request with this rule.
                    dramaFireFlyService.postGetTask(tragetUnlockRule.getPlacementId(), new HttpCallback<List<ValdeRenFFTaskGetVo>>() {
                        @Override
                        public void success(List<ValdeRenFFTaskGetVo> valdeRenFFTaskGetVos, boolean b) {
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

                                    // This is the only outcome that is not posted through
                                    // mHandler, so it runs directly inside the callback.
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


                    if (mHandler != null) {
                        mHandler.post(() -> _lambda$heartRequestAds$31(index, tragetUnlockRule, newInterstitialListener));
                    }


                }

            } else if (tragetUnlockRule.getAdType().equals("INTERSTITIAL")) {

                if (mHandler != null) {
                    mHandler.post(() -> _lambda$heartRequestAds$32(index, tragetUnlockRule, newInterstitialListener));
                }


            } else if (tragetUnlockRule.getAdType().equals("REWARDED_VIDEO")) {


                if (mHandler != null) {
                    mHandler.post(() -> _lambda$heartRequestAds$33(index, tragetUnlockRule, newInterstitialListener));
                }


            } else {


                if (mHandler != null) {
                    mHandler.post(() -> _lambda$heartRequestAds$34(index, tragetUnlockRule, newInterstitialListener));
                }


            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);


            if (mHandler != null) {
                mHandler.post(() -> _lambda$heartRequestAds$35(index, newInterstitialListener));
            }


        }

    }

    /**
     * Receives the episode index that the gating step was called with.
     */
    public interface NewInterstitialListener {
        void onAdSuccess(int newIndex);
    }

    /* --- UI生命周期与辅助方法 --- */
    // 隐藏所有额外布局，包括广告布局与清晰度布局
    private void hideAllExtraLayouts() {
        try {
            // Guarded so calls after the binding is gone do nothing instead of throwing.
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


    private boolean isUnlockShowning() {
        // True when either unlock dialog is visible. A dialog that was created but not shown does
        // not count.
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

    private boolean isDataReady() {
        // Either detail source is enough, but monetization data is always required.
        return (dramaNewDetail != null || mRuiDrama != null)
                && dramaMonetization != null;
    }


    /* --- 事件监听与显示 --- */
    // 隐藏清晰度布局：执行隐藏动画
    private void hideResolutionView() {
        if (binding.rlNewplayResolution.getVisibility() == View.VISIBLE) {
            int height = binding.rlNewplayResolution.getHeight();
            if (height == 0) {
                // A height of 0 means the view has not been laid out yet. Measuring with 0 specs
                // (unspecified) gives its natural height, so the slide still covers its full size.
                binding.rlNewplayResolution.measure(0, 0);
                height = binding.rlNewplayResolution.getMeasuredHeight();
            }

            int finalHeight = height;
            // The view slides down by its own height and becomes GONE only when the animation
            // ends. Until then it stays visible and clickable.
            binding.rlNewplayResolution.animate()
                    .translationY(finalHeight)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> _lambda$hideResolutionView$41())
                    .start();
        }
        // Playback restarts even when the panel was already hidden.
        startPlay();
    }

    private void initListener() {
        binding.barOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called on every progress change, whether or not it came from the user.
                MyApp.setAdShowing(false);
                try {
                    Log.e("PlayActivity_ruiplay", "onProgressChanged b:" + fromUser);
                    // Only user drags seek. Programmatic progress updates must not feed back into
                    // the player.
                    if (fromUser) {
                        // The bar's progress is turned into seconds before being handed to
                        // whichever player fragment is current.
                        int seekSeconds = seekToPercentage(seekBar.getProgress());
                        // The two instanceof checks are independent. A fragment of another type
                        // ignores the seek.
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
        // Every click target is wired through a named handler so the handlers can be called
        // directly elsewhere in the class.
        binding.llCollect.setOnClickListener(view -> _lambda$initListener$1(view));
        binding.tvSelectTv.setOnClickListener(view -> _lambda$initListener$2(view));
        binding.flOverlayIndexClose.setOnClickListener(view -> _lambda$initListener$3(view));
        mSelectIndexAdapter.setOnItemClickListener((view, position) -> _lambda$initListener$4(view, position));
        binding.rlAdLayout.setOnClickListener(view -> _lambda$initListener$5(view));
        selectHdAdapter.setOnItemClickListener((view, position) -> _lambda$initListener$6(view, position));
        binding.tvResolution.setOnClickListener(view -> _lambda$initListener$7(view));
        binding.tvSpeed.setOnClickListener(view -> _lambda$initListener$8(view));
        binding.ivNewplayResolutionCancel.setOnClickListener(view -> _lambda$initListener$9(view));
        binding.rlNewplayResolution.setOnClickListener(view -> _lambda$initListener$10(view));
        binding.ivSelectVip.setOnClickListener(view -> _lambda$initListener$11(view));
        binding.rlDownload.setOnClickListener(view -> _lambda$initListener$12(view));
        binding.tvShare.setOnClickListener(view -> _lambda$initListener$13(view));
    }


    private void initTouchOverlay() {
        touchOverlayView = binding.viewTouchOverlay;

        // The overlay gets its own touch handler bound to this activity.
        touchOverlayView.setOnTouchListener(new TouchOverlayListener(this));
    }

    // 判断当前焦点是否属于广告界面
    private boolean isAdActivityShowing() {
        // The match is on the fully qualified class name of the focused view. Any package or class
        // containing "ads" counts, not only the ad activity. With no focus, the result is false.
        return getCurrentFocus() != null && (getCurrentFocus().getClass().getName().contains("AdActivity") ||
                getCurrentFocus().getClass().getName().contains("ads"));
    }

    private void _lambda$addNewVideo$28() {
        try {
            // Swiping is enabled again once the new video has been added.
            binding.vp2Newplay.setUserInputEnabled(true);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error enabling ViewPager2 user input: " + e.getMessage(), e);
        }
    }

    private void _lambda$bottomRightVisibilityGone$30() {
        binding.llRightCollectSelect.setVisibility(View.GONE);
    }

    private void _lambda$createTempIndexSelect$15(int index, View view) {
        createTempIndexSelect(index);
    }

    // 切换到推荐的短剧并重新加载详情
    private void _lambda$getBannerVideoDialog$24(RuiDrama ruiDrama) {
        if (ruiDrama == null) {
            Log.e("PlayActivity_ruiplay", "Selected RuiDrama is null");
            return;
        }
        // Skipped while the activity is closing so no new fragment is attached to a dying
        // activity.
        if (!isFinishing() && !isDestroyed()) {
            // The flag is raised before the drama is swapped so the page change that follows is
            // treated as a drama switch.
            isVpChange = true;
            mRuiDrama = ruiDrama;
            // The event name carries the drama id, so id 42 logs "back_recommend_indrama_42".
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("back_recommend_indrama_" + mRuiDrama.id, null);
            getDramaDetail();
            // The source is marked as exit retention so the playback tracked for the new drama is
            // attributed to the recommendation.
            mSource = Source.PLAY_PAGE_EXIT_RETENTION;
            // The new drama always opens at its first position.
            showDetailFragment(mRuiDrama, 0, 0, false);
        }
    }

    private void _lambda$getBannerVideoDialog$84d38581$1() {
        Log.e("PlayActivity_ruiplay", "====================================setBannerVideoFinishListener");
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    private void _lambda$heartRequestAds$31(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, rule, listener);
    }

    private void _lambda$heartRequestAds$32(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, rule, listener);
    }

    private void _lambda$heartRequestAds$33(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        showRewardedVideoAds(episodeNumber, rule, false, listener);
    }

    private void _lambda$heartRequestAds$34(int episodeNumber, ValdeRenMonetizationVo.UnlockRule rule, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, rule, listener);
    }

    private void _lambda$heartRequestAds$35(int episodeNumber, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, null, listener);
    }

    private void _lambda$heartRequestAds$36(int episodeNumber, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, null, listener);
    }

    private void _lambda$heartRequestAds$37(int episodeNumber, NewInterstitialListener listener) {
        requestAdsBlock(targetStrategyId, episodeNumber, false, null, listener);
    }

    private void _lambda$hideResolutionView$41() {
        binding.rlNewplayResolution.setVisibility(View.GONE);
    }

    // 上报剧集开始播放事件，并标记当前集是否处于付费锁定范围
    private void _lambda$initData$0(int episode) {
        // A null drama means nothing is tracked.
        RuiDrama ruiDrama = mRuiDrama;
        if (ruiDrama != null) {
            boolean isLocked = false;
            // Only dramaType 1 can be locked, and it is tracked as HEARTFELT. Every other type is
            // FREE and never locked.
            if (ruiDrama.dramaType == 1) {
                try {
                    // Payment type "3" never locks. A null payment type throws, is caught, and
                    // leaves the episode unlocked.
                    if (dramaMonetization != null && dramaMonetization.getMonetization() != null
                            && !dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                        Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:"
                                + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:"
                                + ConfigLoaderUtil.isVip());
                        // The lock compares mIndex, not the episode argument. With a lock start of
                        // 10, mIndex 10 is locked and 9 is not.
                        if (mIndex >= dramaMonetization.getMonetization().getLockStartIndex()) {
                            isLocked = true;
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                }
            }
            ShortType shortType = mRuiDrama.dramaType == 1 ? ShortType.HEARTFELT : ShortType.FREE;
            TrackVideoPlayerRech rech = new TrackVideoPlayerRech(String.valueOf(mRuiDrama.id), mRuiDrama.title,
                    episode, mRuiDrama.total, isLocked, shortType, mSource, PlayerType.NEWPLAY);
            TrackManager.getInstance().track(rech);
        }
    }
}
