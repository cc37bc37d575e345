package com.valderen.adutech.ui;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.event.content.TrackEpisodeWatch;
import com.valderen.adutech.track.event.content.TrackSwitchVideo;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.fragment.dialog.download.DownloadVideoDialog;
import java.util.Calendar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class PlayActivity extends BaseActivity<ActPlayBinding> {

    // 用于线程同步的锁
    private final Object lock;


    private int mIndex;
    private boolean isImmersiveMode = false; // 跟踪沉浸模式状态
    private boolean isAdShowing = false;
    private final RuiInterface.DramaDetailPageListener dramaDetailPageListener = new DramaDetailPageListenerImpl(PlayActivity.this);
    private RuiDrama mRuiDrama;
    private Source mSource;

    private ValdeRenNewDetailVo dramaNewDetail; // 剧集详情信息
    private ValdeRenMonetizationVo dramaMonetization;
    private RuiDrama currentRuiDrama;
    private Fragment currentFragment;
    private BaseResolution currentResolution;
    private int mLastScrollPosition; // 记录上一次滚动的位置
    private int mMaxWatchIndex = 0; // 记录最大观看集数

    private void onDataLoaded() {
        // notifyAll must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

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
        // The download entry stays hidden in both immersive and normal mode.
        binding.rlDownload.setVisibility(View.GONE);
        // The VIP entry reappears only for users who are not VIP.
        binding.ivSelectVip.setVisibility(ConfigLoaderUtil.isVip() ? View.GONE : View.VISIBLE);

        // The same flag is passed as in enter mode, so the bottom-right views follow
        // isImmersiveMode.
        bottomRightVisibilityGone(isImmersiveMode);
    }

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
            // A higher position means the next item, reported as SWIPE_DOWN. An equal position
            // sends nothing but still updates the stored position.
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
            // Errors are logged and swallowed so a tracking failure cannot break paging.
            Log.e("PlayActivity_ruiplay", "onFragmentScrollDetected error:" + e.getMessage(), e);
        }
    }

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
                        // Any episode at or past the lock start counts as paid. With
                        // lockStartIndex 10, episode 9 is free and episode 10 needs pay.
                        needPay = mIndex >= dramaMonetization.getMonetization().getLockStartIndex();
                    }
                } catch (Exception e) {
                    Log.e("PlayActivity_ruiplay", "checkTrackEpisodePlayStart error:" + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            // Resetting all three values means a half-parsed episode is never reported. The inner
            // catch above keeps the episode info and leaves needPay false.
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

    private void showDetailFragment(RuiDrama ruiDrama, int startPlayIndex, int startPlayAtTimeSeconds, boolean showIndex) {
        currentRuiDrama = ruiDrama;
        RuiPlayBuilder.Builder builder = new RuiPlayBuilder.Builder()
                .displayBottomExtraView(false)
                .displayProgressBar(false)//是否显示进度条
                .hideLeftTopCloseAndTitle(false, () -> _lambda$showDetailFragment$16())//隐藏顶部标题栏
                .displayTextVisibility(3, false)
                .displayTextVisibility(2, false)
                .setResolution(currentResolution)//配置清晰度
                .enablePreload(true)//启动是否预加载
                .enablePreview(ruiDrama.getPreview())//开启试看
                .startPlayIndex(startPlayIndex)//开始播放的集数
                .startPlayAtTimeSeconds(startPlayAtTimeSeconds)//开始播放的进度
                .enableImmersiveMode(4000L);//沉浸式模式
        currentFragment = ValdeRenSdk.getInstance().showDetailFragment(ruiDrama, builder.build(), dramaDetailPageListener);
        play_showFragment(currentFragment);
        // showIndexView toggles, so passing true closes the index panel if it is already open.
        if (showIndex) {
            showIndexView();
        }
        checkTrackAndRun(this::_lambda$showDetailFragment$17);
    }

    private void showDownloadVideoDialog() {
        // Playback is paused while the dialog is open. finish resumes it, while needVip dismisses
        // the dialog and shows the VIP tip without resuming here.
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

    private void showHdView() {
        // This toggles between GONE and VISIBLE. A view in any other state becomes GONE.
        int visibility = binding.listOverlayHd.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        binding.listOverlayHd.setVisibility(visibility);
    }

    private void showIndexView() {
        int visibility = binding.llOverlayIndexContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        binding.llOverlayIndexContainer.setVisibility(visibility);
        try {
            // The panel closing resumes playback and the panel opening pauses it. Errors from
            // either call are logged and not rethrown.
            if (visibility == View.GONE) {
                startPlay();
            } else {
                pausePlay(false);
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay", e.getMessage(), e);
        }
    }

    private void setIndexAndUpdateMax(int newIndex) {
        mIndex = newIndex;
        // 只有当新的集数大于MaxWatchIndex时，才更新MaxWatchIndex
        if (mIndex > mMaxWatchIndex) {
            mMaxWatchIndex = mIndex;
            Log.e("PlayActivity_ruiplay", "Update mMaxWatchIndex to: " + mMaxWatchIndex + " (mIndex: " + mIndex + ")");
        }
    }

    private void setCurrentView() {
        binding.barOverlay.setProgress(0);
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

        // A null lookup means the drama is not collected.
        if (mCollectDao.findById(mRuiDrama.id) == null) {
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect_no);
        } else {
            binding.ivCollect.setImageResource(R.mipmap.icon_play_num_collect);
        }

        // Integer division picks a block of 30 episodes: mIndex 29 gives 0, while 30 and 45 both
        // give 1.
        createTempIndexSelect(mIndex / 30);
    }

    private void showResolutionView() {
        binding.rlNewplayResolution.setVisibility(View.VISIBLE);
        binding.rlNewplayResolution.post(() -> _lambda$showResolutionView$40());
        pausePlay(false);
    }

    // 广告成功后的回调接口
    public interface NewInterstitialListener {
        void onAdSuccess(int unlockIndex);
    }

    private void showRewardedVideoAds(int index, ValdeRenMonetizationVo.UnlockRule unlockRule, boolean isUnlock, NewInterstitialListener listener) {
        // Ads are started through mHandler. If mHandler is null the request is dropped with no
        // callback to the listener.
        if (mHandler != null) {
            mHandler.post(() -> _lambda$showRewardedVideoAds$23(index, isUnlock, unlockRule, listener));
        }
    }

    private void showRewardedVideoAds(int index, boolean isUnlock) {
        if (mHandler != null) {
            mHandler.post(() -> _lambda$showRewardedVideoAds$22(index, isUnlock));
        }
    }

    private void _lambda$updateTrack$25(int index) {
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
                    // Unlike onFragmentSelect, payment type is not checked here, so only the lock
                    // start index decides needPay.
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
            // Only episodesNum is tested. It is set in the same branch as episodesSize, so both
            // are resolved together.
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

    private void setAdShowing(boolean showing) {
        isAdShowing = showing;
        MyApp.setAdShowing(showing);
    }

    private void recordBannerShow() {
        // 获取当前展示次数
        int currentCount = ShareUtils.getInstance().getInt("newplay_banner_show_count", 0);
        // 增加展示次数
        ShareUtils.getInstance().setInt("newplay_banner_show_count", currentCount + 1);

        // 如果是首次展示，记录当天零点的时间
        if (currentCount == 0) {
            // Calendar.getInstance uses the device's default time zone, so the stored reset time
            // is local midnight of the day of the first show.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            ShareUtils.getInstance().setLong("newplay_banner_last_reset_time", calendar.getTimeInMillis());
        }
    }

    private void _lambda$updateUIVisibility$29() {
        boolean isVip = ConfigLoaderUtil.isVip();
        Log.e("PlayActivity_ruiplay", "updateUIVisibility Billing isVip:" + isVip);
        if (isVip) {
            // VIP 用户隐藏开通入口和横幅广告
            if (binding != null) {
                binding.ivSelectVip.setVisibility(View.GONE);
                binding.flBannerHome2.setVisibility(View.GONE);
                binding.flBannerHome2.removeAllViews();
                // Failures while stopping or releasing the banner strategy are logged, so the view
                // changes above still take effect.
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
}
