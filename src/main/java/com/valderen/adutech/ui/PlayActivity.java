package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.adapter.SelectHdAdapter;
import com.valderen.adutech.ui.adapter.SelectIndexAdapter;
import com.valderen.adutech.ui.fragment.dialog.browse.DialogUnlockFragment;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayActivity extends BaseActivity<ActPlayBinding> {

    public interface NewInterstitialListener {
        void onAdSuccess(int currentStatus);
    }

    private static final String TAG = "PlayActivity_ruiplay";
    private static final String EXTRA_SHORT_PLAY_FROM_SECONDS = "seconds";
    private static final String EXTRA_SHORT_PLAY = "short_play";
    private static final String EXTRA_SHORT_PLAY_INDEX = "short_play_index";
    private static final String EXTRA_SHORT_PLAY_RESOLUTION = "resolution";
    private static final String EXTRA_SHORT_PLAY_SOURCE_TYPE = "sourceType";
    private static final String IS_SHOW_SELECT = "is_show_select";
    private static final int AD_BLOCK_THRESHOLD_HUAWEI = 4;
    private static final int AD_BLOCK_THRESHOLD_GOOGLE = 2;
    private DialogUnlockFragment browseDialogUnlockFragment;
    private Fragment currentFragment;
    private BaseResolution currentResolution;
    private RuiDrama currentRuiDrama;
    private ValdeRenMonetizationVo dramaMonetization;
    private ValdeRenNewDetailVo dramaNewDetail;
    private GridSelectionAdapter gridSelectionAdapter;
    private int mIndex;
    private int mMaxWatchIndex;
    private RuiDrama mRuiDrama;
    private SelectIndexAdapter mSelectIndexAdapter;
    private Source mSource;
    private NewPlayVP2Adapter newPlayVP2Adapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private DialogUnlockFragment rewardDialogUnlockFragment;
    private SelectHdAdapter selectHdAdapter;
    private View touchOverlayView;
    private String targetStrategyId = "third_play_page";
    private boolean isUpdateHistory = false;
    private boolean isUpdateTrack = false;
    private boolean isAllReadyUpdateHistory = true;
    private boolean isCurrentPlayCanLog = true;
    private long mHistoryPlayDramaId = -1L;
    private int mHistoryPlaydramaType = -1;
    private int mHistoryPlayTime = -1;
    private int mHistoryPlayDuration = -1;
    private int mHistoryPlayIndex = -1;
    private BaseSpeed videoSpeed = BaseSpeed.SPEED_100X;
    private final ArrayList<Integer> listIndexs = new ArrayList<>();
    private final ArrayList<BaseResolution> listHds = new ArrayList<>();
    private boolean isUserPause = true;
    private boolean isPlaying = false;
    private boolean isImmersiveMode = false;
    private boolean isNomalLoadFailed = false;
    private boolean isUnlockLoadFailed = false;
    private boolean isTouchOverlayVisible = false;
    private boolean isVpChange = false;
    private int isNeedBlockCount = 0;
    private long isNeedBlockTime = 0L;
    private boolean isBannerLoaded = false;
    private boolean isPauseAdLock = false;
    private long isRetryBanner = 0L;
    private int threshold = -1;
    private boolean isAdActivityActive = false;
    private boolean isAdShowing = false;
    private int isAdShowingCount = 0;

    private final List<Runnable> pendingRunnables = new ArrayList<>();
    private int mCurrentPlayTime = -1;
    private int mDuration = -1;
    private int mActualBufferedProgress = 0;

    private final RuiInterface.DramaDetailPageListener dramaDetailPageListener = new DramaDetailPageListenerImpl(this);
    private boolean isNativeShowed = false;
    private boolean isFirstBackPressed = true;

    private final GridSelectionAdapter.GridSelectionListener gridSelectionListener = new GridSelectionAdapter.GridSelectionListener() {
        @Override
        public void onItemSelected(String item, int pos) {
            // Position 0 is the resolution picker; every other position is treated as the speed
            // picker.
            if (pos == 0) {
                //分辨率
                if (item != null && item.contains("1080")) {
                    // Only VIP users may pick a 1080 option. Others get the tip and the panel
                    // closes with the resolution unchanged. currentResolution must be non-null
                    // here.
                    if (ConfigLoaderUtil.isVip()) {
                        // Re-picking the current value does nothing, and the panel stays open.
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
    private NewInterstitialListener newInterstitialListener = i -> _lambda$new$42(i);
    private int mLastScrollPosition = -1;

    private void bottomRightVisibilityGone(boolean gone) {
        // Acts only when the visibility actually changes, which avoids restarting the animation.
        int visibility = gone ? View.GONE : View.VISIBLE;
        if (binding.llRightCollectSelect.getVisibility() != visibility) {
            if (gone) {
                // 向右滑出后再隐藏
                binding.llRightCollectSelect.animate()
                        .translationX(binding.llRightCollectSelect.getWidth()).setDuration(300)
                        .withEndAction(() -> _lambda$bottomRightVisibilityGone$30()).start();
            } else {
                // Starts the view one width to the right before showing it, so it slides in from
                // the edge over 300 ms.
                binding.llRightCollectSelect.setTranslationX(binding.llRightCollectSelect.getWidth());
                binding.llRightCollectSelect.setVisibility(View.VISIBLE);
                binding.llRightCollectSelect.animate().translationX(0).setDuration(300).start();
            }
        }
    }

    /**
     * Resets the count when the last reset happened before local midnight today, then allows at
     * most 3 shows a day. It only reads the count and never increments it. Example: a reset stored
     * at 23:00 yesterday is earlier than today's midnight, so the count becomes 0 and the reset
     * time becomes now.
     */
    private boolean canShowBannerRecommendation() {
        //获取banner推荐的最近重置时间
        long lastResetTime = ShareUtils.getInstance().getLong("newplay_banner_last_reset_time", 0);
        //获取展示次数
        int showCount = ShareUtils.getInstance().getInt("newplay_banner_show_count", 0);

        //今天零点
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //上次重置早于今天，清空数量
        if (lastResetTime < calendar.getTimeInMillis()) {
            ShareUtils.getInstance().setInt("newplay_banner_show_count", 0);
            // Stores the current time rather than midnight, so any later call today compares after
            // midnight and keeps the count.
            ShareUtils.getInstance().setLong("newplay_banner_last_reset_time", System.currentTimeMillis());
            showCount = 0;
        }

        //达到3次禁止展示
        return showCount < 3;
    }

    /**
     * Returns true when the episode is not in the unlocked list and false when it is, despite the
     * variable name. i is one-based and is mapped through the episodes list to its episode number
     * when that entry exists; otherwise i itself is compared.
     */
    private boolean checkIsAdLock(ValdeRenNewDetailVo dramaNewDetailVo, int i) {
        Log.e(TAG, "onProgressChange unlock checkIsAdUnlock index:" + i);
        boolean isAdUnlock = true;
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

    private final Object lock = new Object();
    /**
     * Runs the task now if data is ready; otherwise queues it. The watcher starts only when the
     * queue goes from empty to one, so later tasks join the same wait. Exceptions, including those
     * thrown by the task, are logged and not rethrown.
     */
    private void checkTrackAndRun(Runnable runnable) {
        try {
            synchronized (lock) {
                if (isDataReady()) {
                    runnable.run();
                } else {
                    pendingRunnables.add(runnable);
                    if (pendingRunnables.size() == 1) {
                        startDataReadyWatcher();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkTrackEpisodePlayStart Exception:" + e.getMessage(), e);
        }

    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void createTempIndexSelect(int page) {
        try {
            // Ceiling division into pages of 30. Example: total 65 gives 3 pages labelled 1-30,
            // 31-60 and 61-65.
            int shouldCreatePageCount = (mRuiDrama.total + 29) / 30;
            binding.llOverlayIndexTotal.removeAllViews();
            for (int i = 0; i < shouldCreatePageCount; i++) {
                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                TextView textView1 = new TextView(this);
                textView1.setLayoutParams(txtParams);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                int px15 = Utils.dip2Px(15);
                textView1.setPadding(px15, px15, px15, px15);
                if (page == i) {
                    textView1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.white));
                } else {
                    textView1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFF8D8D8D));
                }
                // Labels are one-based, while listIndexs below holds zero-based indices for the
                // same range.
                textView1.setText((i * 30 + 1) + "-" + Math.min((i + 1) * 30, mRuiDrama.total));
                int index = i;
                // Copies i into a local so each click handler keeps its own page number.
                textView1.setOnClickListener(view -> _lambda$createTempIndexSelect$15(index, view));

                binding.llOverlayIndexTotal.addView(textView1);
            }
            listIndexs.clear();
            // For the last page the range stops at total, so page 2 of 65 holds indices 60 to 64.
            for (int i = page * 30; i < Math.min((page + 1) * 30, mRuiDrama.total); i++) {
                listIndexs.add(i);
            }

            if (dramaMonetization != null) {
                ValdeRenMonetizationVo.Monetization monetization = dramaMonetization.getMonetization();
                if (monetization != null) {
                    int intValue = monetization.getLockStartIndex();
                    // 打印日志，方便定位问题
                    Log.e(TAG, "createTempIndexSelect PaymentType:" + monetization.getPaymentType() + " intValue:" + intValue);
                    // Payment type "3" and a missing dramaMonetization both pass -9999 instead of
                    // the lock start index. If getMonetization() is null, the free-episode setting
                    // is left as it was.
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

    private void exitImmersiveMode() {
        // With no adapter it returns before touching the fragment or the overlay.
        if (newPlayVP2Adapter == null) {
            return;
        }
        // Both fragment types are checked independently, and the exit callback and overlay still
        // run when currentFragment is null.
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
     * Children are tested in index order, so the first visible match wins even if a later child
     * draws over it. Returns null when no visible child contains the point.
     */
    private View findTouchTarget(ViewGroup parent, MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + child.getWidth();
                int bottom = top + child.getHeight();
                if (new Rect(left, top, right, bottom).contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }
}
