package com.valderen.adutech.ui;

import android.util.Log;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.iap.enums.Triggerscenario;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.fragment.dialog.browse.DialogUnlockFragment;
import java.util.List;

/**
 * Player screen that holds the current drama state and runs the unlock dialog, the "play_banner"
 * banner strategy and the "play_stop" native strategy, along with speed and seek handling.
 */
public class PlayActivity extends BaseActivity<ActPlayBinding> {


    private BaseSpeed videoSpeed = BaseSpeed.SPEED_100X;
    private ValdeRenNewDetailVo dramaNewDetail;

    private int mIndex;
    private RuiDrama mRuiDrama;
    private ValdeRenMonetizationVo dramaMonetization;

    private DialogUnlockFragment browseDialogUnlockFragment;

    private Fragment currentFragment;
    private NewPlayVP2Adapter newPlayVP2Adapter;
    private boolean isPlaying = false;
    private boolean isNomalLoadFailed = false;
    private int isNeedBlockCount = 0;
    private long isNeedBlockTime = 0;
    private boolean isBannerLoaded = false;
    private long isRetryBanner = 0;
    /**
     * -1 means the duration is unknown, and seekToPercentage returns its input unchanged until
     * this is positive.
     */
    private int mDuration = -1 ;
    private boolean isNativeShowed = false;



    /**
     * Pauses playback, builds tracking info for the current drama and shows the unlock dialog. On
     * unlock it unlocks the episode, reports the count to the listener, resumes play and restarts
     * banner refresh.
     */
    public void requestAdsBrowse(int episodeIndex, ValdeRenMonetizationVo.UnlockRule unlockRule, boolean isNomalDialog, NewInterstitialListener listener) {
        boolean isLockEpisode = false;

        try {
            // Pause before the dialog appears. A failure is only logged and does not stop the
            // request.
            pausePlay(false);
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
        }

        String dramaId = null;
        String dramaTitle = null;
        String trackShortType = ShortType.OTHER.getType();

        try {
            // Id and title come from the detail object when present and from mRuiDrama otherwise.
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

            // Short type rules: dramaType 1 gives HEARTFELT and every other type gives FREE, and
            // showType 5 then overrides either one with ANIME. The lock flag is computed only for
            // dramaType 1 when the payment type is not "3". It uses mIndex, not the episodeIndex
            // parameter. For example, with lockStartIndex 10, mIndex 10 counts as locked and
            // mIndex 9 does not.
            if (mRuiDrama != null) {
                if (mRuiDrama.dramaType == 1) {
                    trackShortType = ShortType.HEARTFELT.getType();
                    try {
                        // A null payment type throws on equals here. The catch below handles it
                        // and leaves the episode counted as unlocked.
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

        // The dialog needs a drama, an id and a title. Without them the request goes to the posted
        // handler path instead, and nothing runs if there is no handler.
        if (mRuiDrama == null || dramaId == null || dramaTitle == null) {
            if (mHandler != null) {
                mHandler.post(() -> _lambda$requestAdsBrowse$38(episodeIndex, unlockRule, listener));
            }
            return;
        }

        // Unlock count priority is the rule's count first, then the monetization adsPerUnlock,
        // then 2 when neither exists.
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
        // Banner refresh is paused while the unlock dialog is up. It restarts after a successful
        // unlock below.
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
                            // The dialog callback may arrive off the main thread, so the work is
                            // posted to the UI thread. The ad flag is cleared before the lifecycle
                            // checks, so it resets even when the activity is finishing.
                            runOnUiThread(() -> {
                                setAdShowing(false);
                                try {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // After state is saved, a fragment transaction would throw
                                    // IllegalStateException, so the unlock is skipped.
                                    if (getSupportFragmentManager().isStateSaved()) {
                                        return;
                                    }

                                    isNeedBlockCount = 1;
                                    isNeedBlockTime = System.currentTimeMillis();

                                    // Dismiss only while the dialog is still attached and not
                                    // already being removed, so it is not dismissed twice.
                                    if (browseDialogUnlockFragment.isAdded() && !browseDialogUnlockFragment.isRemoving()) {
                                        try {
                                            browseDialogUnlockFragment.disMissDialog();
                                        } catch (Exception e) {
                                            Log.e("PlayActivity_ruiplay", "Error dismissing dialog: " + e.getMessage(), e);
                                        }
                                    }

                                    // Unlock first, then notify the listener, then resume play, so
                                    // playback restarts on the unlocked episode.
                                    unLock(lockStatus, episodeIndex);
                                    if(listener!=null){
                                        // This mirrors the unlockCount priority above, so the
                                        // listener gets the same number the dialog was built with.
                                        // Change both together.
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
                        // This callback closes the whole player, not just the dialog.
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

        // isBannerLoaded stays true from load success until the scene completes, and that blocks a
        // second banner request. A request already in flight is also skipped.
        if (isBannerLoaded) return;
        if (!AdsSdk.getInstance().isStrategyRequesting("play_banner")) {
            binding.flBannerHome2.setTag(null);
            String adsExtraJson = null;
            if (mRuiDrama != null) {
                int currentIndex = mIndex;
                // Every branch below assigns this flag, so the initial true survives only if none
                // of them runs.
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
                // The extra JSON carries drama info for ad tracking. It stays null when there is
                // no drama.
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
                                            // Reset after the scene completes so the next call can
                                            // request a banner again.
                                            isBannerLoaded = false;
                                        }
                                    });
                        }

                        @Override
                        public void onAdLoadedFailed(String strategyFlag, int count, AdsError adsError) {
                            Log.e("PlayActivity_ruiplay", "=======================AdsBanner strategy onAdLoadedFailed flag:" + strategyFlag + " count:" + count + " adsError:" + adsError);
                            if (adsError != null) {
                                if (adsError.getCode() != null && adsError.getMessage() != null) {
                                    // Only this exact code and message pair stamps isRetryBanner
                                    // with the current time.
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
     * isNativeShowed is reset here and set true when the scene completes or loading fails. It
     * marks the end of the attempt, not that an ad was seen. A request already in flight is
     * skipped before the container is cleared.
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
                        // On load success, pause playback, show the native view and stop banner
                        // refresh while the native ad is up. Banner refresh restarts once the
                        // scene completes.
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
                                        // Pause again after the scene completes so playback stays
                                        // stopped while the native view remains.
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
                        // A load failure also ends the attempt, so the flag is set true and the ad
                        // flag is cleared.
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
     * Maps a percentage to a position in mDuration units. Input is clamped to 0–100 and the result
     * truncated. With mDuration 120, 50 gives 60, 150 gives 120 and -5 gives 0. With mDuration 10,
     * 33 gives 3. While the duration is unknown (zero or less), the percentage is returned
     * unchanged and isPlaying is left alone.
     */
    public int seekToPercentage(int percentage) {
        Log.e("PlayActivity_ruiplay","seekToPercentage percentage:"+percentage+" mDuration:"+mDuration);
        if (mDuration > 0) {
            // 确保百分比在0-100范围内
            int clampedPercentage = Math.max(0, Math.min(100, percentage));
            int seekPosition = (int) (mDuration * (clampedPercentage / 100.0));

            // isPlaying is cleared only when a real seek position is computed.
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
     * The speed is stored even when there is no adapter or fragment yet. ShortPlayFragment
     * receives the raw speed value, VideoPlayFragment receives the BaseSpeed itself, and other
     * fragment types get nothing.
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
     * Called after a successful unlock with the same count used to build the dialog.
     */
    public interface NewInterstitialListener {
        void onAdSuccess(int rewindCount);
    }
}
