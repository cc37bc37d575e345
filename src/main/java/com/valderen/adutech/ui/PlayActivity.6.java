package com.valderen.adutech.ui;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.event.iap.enums.Triggerscenario;
import com.valderen.adutech.ui.adapter.SelectHdAdapter;
import com.valderen.adutech.ui.adapter.SelectIndexAdapter;
import com.valderen.adutech.ui.fragment.dialog.browse.DialogUnlockFragment;
import java.util.ArrayList;

public class PlayActivity extends BaseActivity<ActPlayBinding> {

    
    private ViewPager2.OnPageChangeCallback pageChangeCallback; // 用于监听页面切换
    private int mIndex;
    private RuiDrama mRuiDrama;
    private Fragment currentFragment;
    private Source mSource;
    private SelectIndexAdapter mSelectIndexAdapter;
    private final ArrayList<Integer> listIndexs = new ArrayList<>();
    private final ArrayList<BaseResolution> listHds = new ArrayList<>();
    private BaseResolution currentResolution;
    private boolean isPlaying = false; // 播放状态标志
    // 失败状态标记
    private boolean isNomalLoadFailed = false;
    private boolean isUnlockLoadFailed = false;
    // 触摸事件处理
    private View touchOverlayView;
    private boolean isTouchOverlayVisible = false;

    private DialogUnlockFragment rewardDialogUnlockFragment;

    private ValdeRenNewDetailVo dramaNewDetail;
    private ValdeRenMonetizationVo dramaMonetization;
    private NewInterstitialListener newInterstitialListener;

    private SelectHdAdapter selectHdAdapter;
    private String targetStrategyId = "third_play_page";
    private int isNeedBlockCount = 0;
    private long isNeedBlockTime = 0L;
    private boolean isBannerLoaded = false;
    private boolean isNativeShowed = false;

    public interface NewInterstitialListener {
        void onAdSuccess(int i);
    }

    @Override
    public void initData() {
        MyApp.setAdShowing(false);
        // 设置选集列表
        mSelectIndexAdapter = new SelectIndexAdapter(this, listIndexs);
        
        // 创建GridLayoutManager并设置SpanSizeLookup
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        // Every item takes 1 of 6 spans, giving six episodes per row: 30 episodes fill 5 rows.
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
        // Episodes page vertically.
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
        // Without a drama nothing else can run, so finish. The adapters and listeners set up above
        // are already attached at this point.
        Parcelable parcelableExtra = intent.getParcelableExtra("short_play");
        if (parcelableExtra == null) {
            finish();
            return;
        }
        mRuiDrama = (RuiDrama) parcelableExtra;

        getDramaDetail();
        // This needs dramaType, so it must follow the parcel check. It resets the block counter
        // and timestamp for this drama.
        initAds(mRuiDrama.getDramaType());

        boolean isShowSelect = intent.getBooleanExtra("is_show_select", false);
        // Defaults to episode 1 only when the extra is absent. The isResumeSelect overload of
        // start passes 0 explicitly.
        int episodeIndex = intent.getIntExtra("short_play_index", 1);
        int seconds = intent.getIntExtra("seconds", 0);
        String type = intent.getStringExtra("sourceType");
        // A missing source type is tracked as OTHER.
        if (type == null) {
            type = Source.OTHER.type;
        }
        mSource = Source.fromType(type);

        // 重置失败状态标记
        isNomalLoadFailed = false;
        isUnlockLoadFailed = false;
        // The ad-showing flag starts cleared for each launch.
        setAdShowing(false);

        String currentResolutionStr = intent.getStringExtra("resolution");
        currentResolution = BaseResolution.forString(currentResolutionStr);

        requestBannerAds();
        
        // 设置剧集信息
        showDetailFragment(mRuiDrama,episodeIndex,seconds,isShowSelect);

        // 下载入口只对 dramaType 为 1 的剧显示
        int visibility = mRuiDrama.dramaType == 1 ? View.VISIBLE : View.GONE;
        binding.rlDownload.setVisibility(visibility);

        checkTrackAndRun(() -> _lambda$initData$0(episodeIndex));

    }


    public void hideTouchOverlay() {
        // Safe to call repeatedly; it acts only while the overlay is shown.
        if (isTouchOverlayVisible ) {
            touchOverlayView.setVisibility(View.GONE);
            isTouchOverlayVisible = false;
        }
    }

    //点击屏幕时的交互
    private void togglePlayPause() {
        Log.e("PlayActivity_ruiplay","togglePlayPause isPlaying:"+isPlaying);

        try {
            // Pausing shows the overlay; resuming here does not hide it. hideTouchOverlay does
            // that.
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
    public void initAds(int dramaType) {
        // 保存目标策略ID
        targetStrategyId = getTargetStrategyId(dramaType);
        // 重置广告请求判断条件（用于新的短剧播放）
        isNeedBlockCount = 0;
        // Block counting restarts from zero with this timestamp for each new drama.
        isNeedBlockTime = System.currentTimeMillis();
        // 重置banner加载状态，准备加载新的广告
        isBannerLoaded = false;
    }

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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {

            // While pager swiping is enabled, the activity routes touches straight to ViewPager2.
            // Only targets that findTouchTarget reports as Button or ImageButton keep normal
            // dispatch.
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
 

    public void addNeedBlockCount(int count) {
        Log.e("PlayActivity_ruiplay", "addNeedBlockCount mSelectIndexAdapter addCount:" + count);
        // The count accumulates across calls; a negative count lowers it.
        isNeedBlockCount += count;
        Log.e("PlayActivity_ruiplay", "addNeedBlockCount mSelectIndexAdapter isNeedBlockCount:" + isNeedBlockCount);
    }

    public void lockOutSideVP(){
        Log.e("PlayActivity_ruiplay","lockOutSideVP");
        binding.tiflNewplay.setInterceptTouch(false);
        binding.vp2Newplay.setUserInputEnabled(false);
        updateUIVisibility();
    }
    
    public void addNewVideo( ) {
        Log.e("PlayActivity_ruiplay","addNewVideo");
        // 立即锁定
        binding.tiflNewplay.setInterceptTouch(true);

        // 延迟处理，让新页面 view 先创建好
        binding.vp2Newplay.postDelayed(() -> _lambda$addNewVideo$28(), 100L);

        // 更新UI可见性
        updateUIVisibility();
    }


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

            shortType = ShortType.OTHER.getType();

            if (mRuiDrama!=null){
                if (mRuiDrama.dramaType==1){
                    shortType = ShortType.HEARTFELT.getType();

                    try {
                        if (dramaMonetization != null && dramaMonetization.getMonetization() != null) {
                            if (!dramaMonetization.getMonetization().getPaymentType().equals("3")){
                                Log.d("PlayActivity_ruiplay", "onProgressChange unlock getLockStartIndex:"+dramaMonetization.getMonetization().getLockStartIndex()+" isVip:"+ConfigLoaderUtil.isVip());

                                // Only dramaType 1 with a payment type other than "3" can lock.
                                // Episodes from lockStartIndex upward are locked: with
                                // lockStartIndex 10, mIndex 10 locks and mIndex 9 does not. If
                                // getPaymentType() is null, equals throws, the catch below logs
                                // it, and isLock stays false.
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

        // The dialog is shown only when both id and title resolve. Detail data wins over
        // mRuiDrama, and any exception above clears both, so the method returns without pausing
        // anything further.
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
        // Ad count precedence: the unlock rule's count first, then the drama's adsPerUnlock, then
        // 2. With no rule and no monetization data the dialog asks for 2.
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
        // Banner refresh is stopped while the dialog is up. Only the unlock callback restarts it;
        // the failure and finish callbacks leave it stopped.
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        // 设置监听器
        rewardDialogUnlockFragment.setDialogListener(new DialogUnlockFragment.DialogDoubleUnlockListener() {
            @Override
            public void onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus) {
                Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy lockStatus:"+lockStatus.getStatus());
                try {
                    // runOnUiThread runs at once on the main thread and posts otherwise, so
                    // dismissal and playback always happen on the main thread.
                    runOnUiThread(() -> {

                        setAdShowing(false);

                        try {
                            // The activity may be finishing by the time the posted block runs.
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

                            // The reward listener fires only when the episode actually left the
                            // LOCKED state. Playback resumes and the banner restarts either way.
                            if (lockStatus.getStatus() != ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED.getStatus()){
                                Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy newInterstitialListener:"+(newInterstitialListener!=null));
                                if (newInterstitialListener!=null){
                                    // This fallback is read when the callback runs, not when the
                                    // dialog was built. unLock has just called getDramaDetail, so
                                    // the count may differ from the adCount given to the dialog.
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
                // Both failure flags are set before the retry, so later checks see this ad as
                // failed even if requestAdsBlock succeeds.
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

    private void showUnlockDialog(int targetEpisodeNumber,
                                  ValdeRenMonetizationVo.UnlockRule targetUnlockRule,
                                  boolean isNeedWatchScend,
                                  boolean isUpLoad) {

        // targetUnlockRule must be non-null here, since it is dereferenced before delegating.
        showUnlockDialog(targetEpisodeNumber,
                targetUnlockRule.getAdWatchCount(),
                targetUnlockRule.getAdType(),
                targetUnlockRule.getPlacementId(),
                isNeedWatchScend,
                isUpLoad,
                targetUnlockRule,
                newInterstitialListener);
    }

    public static void start(Context context, RuiDrama shortPlay, int episodeNumber, int later, boolean isResumeSelect, String quality,String sourceStr) {

        Intent intent = new Intent(context, PlayActivity.class);

        // Starting an activity from a non-Activity context without NEW_TASK throws at runtime on
        // Android.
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
        // Defaults: start at second 0, no episode picker, SuperHigh quality.
        start(context, shortPlay, episodeNumber, 0, false, BaseResolution.SuperHigh.resolution,sourceStr);
    }

    public static void start(Context context, RuiDrama shortPlay, int episodeNumber, String quality,String sourceStr) {
        start(context, shortPlay, episodeNumber, 0, false, quality,sourceStr);
    }

    public static void start(Context context, RuiDrama shortPlay,String sourceStr) {
        start(context, shortPlay, 1, 0, false, BaseResolution.SuperHigh.resolution,sourceStr);
    }

    public static void start(Context context, RuiDrama shortPlay, boolean isResumeSelect,String sourceStr) {
        start(context, shortPlay, 0, 0, isResumeSelect, BaseResolution.SuperHigh.resolution,sourceStr);
    }

    private void unLock(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus,int index){
        final int UNLOCKED_VIP_int = ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_VIP.getStatus();
        final int UNLOCKED_BOUGHT_int = ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_BOUGHT.getStatus();
        // VIP unlocks the whole drama. BOUGHT adds just this episode, stored as a string id. Any
        // other status changes nothing locally, but the detail is refetched in every case.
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

    private void startDataReadyWatcher() {
        Thread t = new Thread(() -> _lambda$startDataReadyWatcher$43());
        // A daemon thread does not keep the VM from exiting.
        t.setDaemon(true);
        t.start();
    }

    private void updateUIVisibility() {
        Log.e("PlayActivity_ruiplay", "updateUIVisibility Billing mHandler:"+(mHandler!=null));
        // With no handler the visibility update is skipped silently.
        if (mHandler != null) {
            mHandler.post(() -> _lambda$updateUIVisibility$29());
        }
    }
}
