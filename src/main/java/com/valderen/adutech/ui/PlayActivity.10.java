package com.valderen.adutech.ui;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.event.content.TrackVideoLoadFailure;
import com.valderen.adutech.track.event.content.TrackVideoPlaybackStutter;
import com.valderen.adutech.track.event.content.enums.PlayerType;
import com.valderen.adutech.track.event.content.enums.Source;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.ShortVideoBean;

/**
 * 名称: PlayActivity
 */
public class PlayActivity extends BaseActivity<ActPlayBinding> {
    private RuiDrama currentRuiDrama;
    private ValdeRenMonetizationVo dramaMonetization;
    private ValdeRenNewDetailVo dramaNewDetail;
    private int mIndex;
    private RuiDrama mRuiDrama;
    private Source mSource;
    private boolean isUpdateHistory = false;
    private boolean isUpdateTrack = false;
    private boolean isAllReadyUpdateHistory = true;
    private boolean isCurrentPlayCanLog = true;
    private boolean isUserPause = true;
    private int isNeedBlockCount = 0;
    private long isNeedBlockTime = 0L;
    private boolean isPauseAdLock = false;
    private int mDuration = -1;
    private int mActualBufferedProgress = 0;
    private int threshold = -1;

    /**
     * Pager adapter over a fixed list of prebuilt fragments; positions map one-to-one onto list
     * entries.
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
            // FragmentStateAdapter must get a non-null Fragment, so an out-of-range position or a
            // null entry gets an empty placeholder page instead of throwing.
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
            for (Fragment fragment : videoItems) {
                if (System.identityHashCode(fragment) == itemId) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 获取当前位置
         */
        public int getCurrentPosition() {
            // Falls back to page 0 while the view binding is not available.
            if (binding != null) {
                return binding.vp2Newplay.getCurrentItem();
            }
            return 0;
        }

        /**
         * 获取视频项列表的副本（防止外部修改）
         */
        public List<Fragment> getVideoItems() {
            return new ArrayList<>(videoItems);
        }

        /**
         * 安全地添加新视频项
         */
        public void addVideos(List<Fragment> newVideos) {
            // A null or empty batch leaves the list unchanged and sends no change notification.
            if (newVideos == null || newVideos.isEmpty()) {
                return;
            }

            int oldSize = videoItems.size();
            List<Fragment> toAdd = new ArrayList<>();

            // Null entries are dropped without a log. A fragment already attached to a host is
            // skipped, because the same instance cannot be added to a FragmentManager twice.
            for (Fragment newVideo : newVideos) {
                // 跳过已添加到宿主的 Fragment
                if (newVideo != null && !newVideo.isAdded()) {
                    toAdd.add(newVideo);
                } else if (newVideo != null) {
                    Log.w("NewPlayVP2Adapter", "Fragment already added, skipping: " +
                            newVideo.getClass().getSimpleName());
                }
            }

            // Only the new tail is announced, starting at the old size, so existing pages are not
            // rebound. For example, with 5 items and 3 accepted, positions 5 to 7 are reported as
            // inserted.
            if (!toAdd.isEmpty()) {
                videoItems.addAll(toAdd);
                notifyItemRangeInserted(oldSize, toAdd.size());
            }
        }

    }

    /**
     * Player callbacks for the drama detail page. Every callback first resolves the activity and
     * returns early if it has been collected.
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


                // The progress reset is posted to the handler, and it checks again for a live,
                // unfinished activity, because the activity can finish between posting and
                // running.
                if (presenter.mHandler != null) {
                    presenter.mHandler.post(() -> {
                        if (presenter.binding != null && !presenter.isFinishing() && !presenter.isDestroyed()) {
                            presenter.binding.barOverlay.setProgress(0);
                            presenter.binding.barOverlay.setSecondaryProgress(0);
                        }

                    });
                }

                if (presenter.currentRuiDrama != null) {
                    presenter.lockOutSideVP();
                    presenter.updateTrack(index);
                    // One analytics event per drama. For example, drama id 123 logs
                    // "watch_drama_123".
                    FirebaseAnalytics.getInstance(MyApp.r())
                            .logEvent("watch_drama_" + presenter.currentRuiDrama.id, null);
                    Log.d("PlayActivity_ruiplay", "onDramaPlayPlayed() called with: index = [" + index + "]");
                    // The first play after an index is set only clears isAllReadyUpdateHistory.
                    // Every later play sets isUpdateHistory and turns off isCurrentPlayCanLog.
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
                    ShortVideoBean ih2 = presenter.mCollectDao.findById(presenter.currentRuiDrama.id);
                    if (ih2 != null) {
                        presenter.mCollectDao.update(presenter.currentRuiDrama.id, GsonUtils.beanToString(presenter.currentRuiDrama.getDrama()), index, 0, ih2.getStartTime(), presenter.currentRuiDrama.dramaType);
                    }
                    // A started episode clears both the user-pause flag and the pause-ad lock.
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

            // mIndex is treated as 1-based. With mIndex 3 the episode comes from list element 2,
            // and mIndex 0 or past the end leaves index and size at -1.
            presenter.checkTrackAndRun(() -> {
                int index = -1;
                int size = -1;
                boolean needAd = false;

                try {
                    // Episode data from dramaNewDetail takes precedence. ShortPlay episodes are
                    // only used when no detail object is present.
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

                    // needAd is set only for dramaType 1 when the payment type is not "3" and
                    // mIndex has reached lockStartIndex. For example, a lock start of 10 marks
                    // episodes 10 and later.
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
                    // Any failure while resolving the episode resets all three values, so no
                    // stutter event is sent with partial data.
                    index = -1;
                    size = -1;
                    needAd = false;
                }

                try {
                    if (presenter.mRuiDrama != null) {
                        // The event is sent only when both episode number and episode count were
                        // resolved.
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
                PlayActivity presenter = getPresenter();
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onBufferProgressChange");
                    return;
                }
                // Percentage of the total that is buffered, capped at 100. For example, 15000 ms
                // buffered of 60000 ms gives 25. The value is only updated once mDuration is
                // positive.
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
            try {
                Log.d("PlayActivity_ruiplay", "onItemSelected() called with: index = [" + index + "], type = [" + itemType + "]");
                PlayActivity presenter = getPresenter();
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                    return;
                }
                // The new index is stored before the view and scroll handlers run, so both of them
                // see the selected position.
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
                // A null errorInfo produces neither a toast nor a failure event. The event carries
                // the error code as a string.
                if (errorInfo != null) {
                    ToastUtil.show(String.format(presenter.getString(R.string.play_failed_tip), errorInfo.getMsg()));
                    presenter.checkTrackAndRun(() -> {
                        int index = -1;
                        int size = -1;
                        boolean needAd = false;

                        try {
                            if (presenter.dramaNewDetail != null) {
                                // Same 1-based lookup and needAd rule as in onBuffering.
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
            // An empty list adds no custom controls to the player.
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
            // Every path returns false, so this callback never blocks playback. Its only effect is
            // deciding whether to request an interstitial ad.
            try {
                PlayActivity presenter = getPresenter();
                if (presenter == null) {
                    return false;
                }

                // The call counter increases on every call, including calls that return early
                // below.
                presenter.isNeedBlockCount++;
                Log.i("PlayActivity_ruiplay", "==============================isNeedBlock Strategy isNeedBlockCount:" + presenter.isNeedBlockCount + " isNeedBlockTime:" + presenter.isNeedBlockTime + " index:" + episodeIndex);
                if (presenter.dramaMonetization == null) {
                    return false;
                }

                // VIP users and dramas without monetization data never get an ad request.
                if (ConfigLoaderUtil.isVip()) {
                    return false;
                }

                if (presenter.dramaMonetization != null && presenter.dramaMonetization.getMonetization() != null) {
                    Log.i("PlayActivity_ruiplay", "isNeedBlock Strategy getAdUnlockEnabled:" + presenter.dramaMonetization.getMonetization().isAdUnlockEnabled() + " dramaType:" + presenter.currentRuiDrama.dramaType + " Monetization" + presenter.dramaMonetization.toString());
                    Log.e("PlayActivity_ruiplay", "isNeedBlock Strategy getDefaultFreeEpisodes:" + presenter.dramaMonetization.getMonetization().getDefaultFreeEpisodes() + " index:" + episodeIndex);
                    // episodeIndex is 0-based and converted to a 1-based episode number. With
                    // defaultFreeEpisodes 5 and lockStartIndex 20, only episodes 6 to 19 can reach
                    // the threshold logic; earlier free episodes and locked episodes return false.
                    if ((episodeIndex + 1) >= presenter.dramaMonetization.getMonetization().getLockStartIndex()) {
                        return false;
                    } else {
                        if ((episodeIndex + 1) <= presenter.dramaMonetization.getMonetization().getDefaultFreeEpisodes()) {
                            return false;
                        } else {
                            if (!presenter.dramaMonetization.getMonetization().isAdUnlockEnabled()) {
                                return false;
                            } else {
                                // The "huawei" variant always uses a threshold of 4. Other
                                // variants take adsPerUnlock only while the threshold is still
                                // unset (-1), so a later change in adsPerUnlock does not replace
                                // it. An adsPerUnlock of 0 gives 2.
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

                // Any switch value other than "N" turns extra ads on. getExtraAdsSecond is in
                // seconds and is converted to milliseconds, so 30 becomes 30000.
                if (presenter.dramaMonetization.getMonetization().getExtraAdsSwitch() != null) {
                    if (!presenter.dramaMonetization.getMonetization().getExtraAdsSwitch().equals("N")) {
                        isExtraAds = true;
                        ExtraAdsSecond = presenter.dramaMonetization.getMonetization().getExtraAdsSecond() * 1000;
                    }
                }

                // Milliseconds elapsed since isNeedBlockTime. Extra ads fire only when this is
                // strictly greater than the configured interval.
                long time = System.currentTimeMillis() - presenter.isNeedBlockTime;

                // 额外广告开启且距上次已超过间隔时间
                boolean extraAds = (isExtraAds && time > ExtraAdsSecond);

                Log.i("PlayActivity_ruiplay", "=-=-=-=-=-=-=-=-=-======isNeedBlock Strategy presenter.isNeedBlockCount:" + presenter.isNeedBlockCount + " presenter.threshold:" + presenter.threshold + " isAD:" + presenter.isNeedBlockCount % presenter.threshold + " isExtraAds:" + extraAds);
                // An ad is due once the call count exceeds the threshold, or when the extra-ads
                // interval has passed, whichever comes first. For example, with a threshold of 2,
                // the third counted call qualifies.
                boolean indexIsAd = (presenter.isNeedBlockCount > presenter.threshold || extraAds);

                Log.i("PlayActivity_ruiplay", "isNeedBlock Strategy indexIsAd:" + indexIsAd + " isNeedBlockCount:" + presenter.isNeedBlockCount + " time:" + time + " ExtraAdsSecond:" + ExtraAdsSecond + " threshold:" + presenter.threshold + " isExtraAds:" + extraAds);

                if (indexIsAd) {
                    presenter.newRequestInterstitial(episodeIndex);
                }
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", e.getMessage(), e);
            }

            return false;
        }
    }
}
