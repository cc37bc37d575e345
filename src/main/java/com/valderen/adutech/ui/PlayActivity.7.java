package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.setvice.DramaUnlockService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackHomePageRech;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.adapter.SelectHdAdapter;
import com.valderen.adutech.ui.fragment.dialog.banner.BannerVideoDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.DramaListManager;
import unnamed.ScreenScaleCalculator;

public class PlayActivity extends BaseActivity<ActPlayBinding> {


    /**
     * Default flag for the fallback request paths.
     */
    private String targetStrategyId = "third_play_page";

    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    private NewPlayVP2Adapter newPlayVP2Adapter;
    private SelectHdAdapter selectHdAdapter;

    private BaseResolution currentResolution;
    private BaseSpeed videoSpeed = BaseSpeed.SPEED_100X;

    private int mIndex;
    private Fragment currentFragment;

    private RuiDrama mRuiDrama;

    private final ArrayList<BaseResolution> listHds = new ArrayList<>();

    private boolean isUserPause = true;

    private ValdeRenNewDetailVo dramaNewDetail;
    private ValdeRenMonetizationVo dramaMonetization;

    private boolean isNomalLoadFailed = false;

    private int isNeedBlockCount = 0;
    private long isNeedBlockTime = 0;
    private boolean isAdActivityActive = false;
    private boolean isAdShowing = false;
    private boolean isFirstBackPressed = true;

    /**
     * neednumber receives the unlock count computed when the ad completes.
     */
    public interface NewInterstitialListener {
        void onAdSuccess(int neednumber);
    }

    private NewInterstitialListener newInterstitialListener;

    /**
     * number is an index into the detail's episode list when that list exists, and is used as the
     * episode number itself otherwise.
     */
    public void newRequestInterstitial(int number) {
        try {
            Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy newRequestInterstitial interstitialAds");
            if(dramaNewDetail!=null&&dramaNewDetail.getEpisodes()!=null){
                Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy newRequestInterstitial interstitialAds dramaNewDetail:"+ dramaNewDetail.getEpisodes().size());
                int episodeNumber = -1;
                // A negative number makes get throw, and the catch below then retries through
                // requestAdsBlock without the unlock upload. A number past the end leaves
                // episodeNumber at -1.
                if(dramaNewDetail.getEpisodes().size()>number){
                    episodeNumber = dramaNewDetail.getEpisodes().get(number).getEpisodeNumber();
                }
                // With -1 nothing is requested and newInterstitialListener is never called, so a
                // caller waiting on onAdSuccess gets no reply.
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
                    // With no drama at all, the default strategy is used. Its upload is skipped
                    // later because no drama id exists.
                    requestAdsBlock(targetStrategyId,number,true,null,newInterstitialListener);
                }
            }

        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "==========================isNeedBlock newRequestInterstitial Strategy Error releasing strategy: " + e.getMessage(), e);
            // This fallback passes need_ad_upload as false, so an ad shown after an error never
            // posts an unlock.
            requestAdsBlock(targetStrategyId,number,false,null,newInterstitialListener);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press may be consumed by the recommendation dialog.
        if (play_finish()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        Log.w("PlayActivity_ruiplay", "onDestroy");

        try {
            MyApp.setInPlayPage(false);

            // pausePlay only posts to mHandler, so the pause may run after stopPlay has returned.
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

            // The event name embeds the drama id and the current index.
            FirebaseValueBehaviorUtil.getInstance().logEvent(this, String.format("leave_on_drama_%s_%s", mRuiDrama.id, mIndex), null, false);
            hideNativeAdView();

        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", "Error in onDestroy: " + e.getMessage(), e);
        } finally {
            // super.onDestroy sits in finally so a failure in any cleanup step never skips it.
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        Log.e("PlayActivity_ruiplay", "onPause");
        // Any pause, including going to an ad, clears the user pause flag.
        isUserPause = false;
        super.onPause();

        // Recorded here so onResume can tell a return from an ad activity apart from an ordinary
        // resume.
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

    @Override
    public void onResume() {
        super.onResume();

        if (binding != null) {
            updateUIVisibility();

            // This early return only applies when binding exists. Without a binding the VIP check
            // still runs.
            if (newPlayVP2Adapter == null) return;
        }

        getUserVipStatus();

        // Playback resumes after an ad activity only if no in-app interstitial is still marked
        // showing. The 500 ms delay defers it past this resume.
        if (isAdActivityActive && !isAdShowing) {
            isAdActivityActive = false;
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    resumeAfterAdActivity();
                }, 500);
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("PlayActivity_ruiplay", "onStop");

        // Exit work runs only when the activity is finishing, not when it is merely backgrounded.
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
                // The report runs off the main thread as a daemon so it cannot hold up shutdown.
                updateWatchReportThread.setDaemon(true);
                updateWatchReportThread.start();
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "onStop error", e);
            }



            // onStop runs on the main thread, so runOnUiThread calls preCleanAds right away.
            runOnUiThread(() -> {
                preCleanAds();
            });
        }
    }

    /**
     * The pause is posted to mHandler rather than done inline, and nothing happens when mHandler
     * is null.
     */
    public void pausePlay(boolean prepay) {
        if (mHandler != null) {
            mHandler.post(() -> {
                pausePlayInternal(prepay);
            });
        }
    }


    /**
     * Returns true when the activity may close. hideAllExtraLayouts runs on every back press. The
     * recommendation dialog appears at most once per instance, and only when a non-empty list
     * exists.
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

                if (!recommend.isEmpty()) {
                    shuffledList.addAll(recommend);
                    Collections.shuffle(shuffledList);
                }

                Collections.shuffle(shuffledList);
                // Up to 5 random dramas are shown, fewer when the list is shorter.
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

                // Clearing the flag lets the next back press close the activity.
                isFirstBackPressed = false;
                return false;
            }
        }
        return true;

    }


    /**
     * Nothing changes when the info or its resolution list is null. The resolution list and label
     * update only when a current resolution is present, while speed is always applied.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void play_onVideoInfoFetched(final RuiInterface.VideoPlayInfo videoPlayInfo) {
        if (videoPlayInfo == null) return;
        if (videoPlayInfo.supportResolutions == null) return;
        BaseResolution cu = videoPlayInfo.currentResolution;
        currentResolution = cu;
        if (currentResolution != null) {
            binding.tvResolution.setText(currentResolution.toString(0));
            // The list is replaced wholesale, which is why the adapter is told the whole data set
            // changed.
            listHds.clear();
            Collections.addAll(listHds, videoPlayInfo.supportResolutions);
            selectHdAdapter.setCurrrentResolutions(currentResolution);
            binding.tvResolution.setVisibility(View.VISIBLE);
        }
        BaseSpeed speed = videoPlayInfo.speed;
        videoSpeed = speed;
        binding.tvSpeed.setText(videoSpeed.speedStr);
        binding.tvSpeed.setVisibility(View.VISIBLE);

        selectHdAdapter.notifyDataSetChanged();
        setPlaySpeed(videoSpeed);
    }


    public void play_showFragment(Fragment fragment) {
        try {
            Log.e("PlayActivity_ruiplay", "play_showFragment");

            // Already added fragments are ignored rather than shown twice.
            if (fragment == null) return;

            if (fragment.isAdded()) {
                Log.w("PlayActivity_ruiplay", "Fragment is already added, creating new instance may be needed");
                return;
            }

            // currentFragment keeps the first fragment passed in. It is set before the finishing
            // check, so it may hold one that was never shown.
            if (currentFragment == null) {
                currentFragment = fragment;
            }


            if (isFinishing() || isDestroyed()) {
                return;
            }

            java.util.ArrayList<Fragment> fragments = new java.util.ArrayList<>();
            fragments.add(fragment);

            try {
                // Runs at once on the main thread and is posted from any other thread.
                runOnUiThread(() -> {
                    showFragments(fragments);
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


    public void requestAdsBlock(String flag, int episode_num, boolean need_ad_upload, ValdeRenMonetizationVo.UnlockRule targetUnlockRule,NewInterstitialListener newInterstitialListener) {
        // A second request for a flag that is still loading returns here without calling the
        // listener.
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
                        // A null payment type throws here and is caught, which counts the episode
                        // as unlocked. Payment type "3" is never locked.
                        if (!dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                            Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:" + dramaMonetization.getMonetization().getLockStartIndex() + " isVip:" + ConfigLoaderUtil.isVip());
                            // Locked once the current episode reaches the first locked episode
                            isLocked[0] = !(mIndex < dramaMonetization.getMonetization().getLockStartIndex());
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                    // Any failure while reading monetization reports the episode as unlocked.
                    isLocked[0] = false;
                }
            } else {
                show_type = ShortType.FREE.getType();
            }
            // Show type 5 overrides heartfelt or free after the lock state has been worked out.
            if (mRuiDrama.getShowType() == 5) {
                show_type = ShortType.ANIME.getType();
            }
            drama_info_json = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(mRuiDrama.id), mRuiDrama.title, mIndex, mRuiDrama.total, isLocked[0], show_type);
        }

        // drama_info_json stays null when no drama is loaded.
        AdsSdk.getInstance().requestStrategyByFlag(
                PlayActivity.this, flag, false, null, drama_info_json, new AdsListener() {
                    @Override
                    public void onAdLoadedSuccessed(String flag, int code) {
                        Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onAdLoadedSuccessed flag:" + flag + " count:" + code);
                        // These record that an interstitial loaded and when.
                        isNeedBlockCount = 1;
                        isNeedBlockTime = System.currentTimeMillis();
                        // The ad is marked showing before it is displayed, so onResume does not
                        // resume playback behind it.
                        setAdShowing(true);

                        if (mHandler != null) {
                            mHandler.post(() -> {
                                try {
                                    // pausePlay posts again, so this pause lands two handler turns
                                    // after the load callback.
                                    pausePlay(false);
                                } catch (Exception e) {
                                    Log.e("PlayActivity_ruiplay", e.getMessage(), e);
                                }
                            });
                        }
                        // Banner refresh is stopped while the interstitial runs and restarted in
                        // onSceneAdsCompleted. The dismissed and failed callbacks below only clear
                        // the showing flag.
                        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");

                        AdsSdk.getInstance().showStrategyAdByFlag(PlayActivity.this, flag, new AdCompletionListener() {
                            @Override
                            public void onSceneAdsCompleted(String flag, List<AdResult> list) {
                                Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy newRequestInterstitial Ads onSceneAdsCompleted flag:" + flag + " isUpLoad:" + need_ad_upload);
                                startPlay();
                                setAdShowing(false);
                                AdsSdk.getInstance().startAutoRefreshStrategyByFlag("play_banner");
                                if (newInterstitialListener != null) {
                                    // The unlock count passed to the listener comes from
                                    // targetUnlockRule first, then adsPerUnlock, and is 2 when
                                    // neither is available.
                                    int successArg = 2;
                                    if (targetUnlockRule != null) {
                                        successArg = targetUnlockRule.getUnlockCount();
                                    } else if (dramaMonetization != null && dramaMonetization.getMonetization() != null) {
                                        successArg = dramaMonetization.getMonetization().getAdsPerUnlock();
                                    }
                                    newInterstitialListener.onAdSuccess(successArg);
                                }
                                // The upload prefers the detail's drama id over mRuiDrama.id and
                                // is skipped when neither exists. Its response is only logged, so
                                // a failed post does not undo the unlock the listener already
                                // received.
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
                                                public void success(String obj, boolean needAddParams) {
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
                        // Only a load failure sets this flag; other failures just clear the
                        // showing state.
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
}
