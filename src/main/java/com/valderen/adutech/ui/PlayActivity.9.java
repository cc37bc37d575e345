package com.valderen.adutech.ui;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.ss.ttvideoengine.Resolution;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.utils.AdsBrowseUtil;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskGetVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo.UnlockRule;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUnlockInfoVo;
import com.valderen.adutech.config.http.setvice.DramaFireFlyService;
import com.valderen.adutech.config.http.setvice.DramaUnlockService;
import com.valderen.adutech.config.http.setvice.DramaWatchService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.sdk.RuiUtils;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.iap.enums.Triggerscenario;
import com.valderen.adutech.ui.fragment.dialog.vip.DialogBillingVipFragment;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PlayActivity extends BaseActivity<ActPlayBinding> {

    private RuiDrama mRuiDrama;

    private ValdeRenNewDetailVo dramaNewDetail;
    private ValdeRenMonetizationVo dramaMonetization;

    private RuiDrama currentRuiDrama;
    private int mIndex;

    private long mHistoryPlayDramaId = -1;
    private int mHistoryPlaydramaType = -1;
    private int mHistoryPlayTime = -1;
    private int mHistoryPlayDuration = -1;
    private int mHistoryPlayIndex = -1;


    private boolean isUnlockLoadFailed = false;

    private View touchOverlayView;
    private boolean isTouchOverlayVisible = false;

    private NewPlayVP2Adapter newPlayVP2Adapter;
    private BaseResolution currentResolution;
    private Fragment currentFragment;




    /**
     * 设置视频清晰度
     */
    public void setResolution(BaseResolution resolution) {
        // The resolution is stored before the adapter check, so it is kept even when no player
        // exists yet.
        this.currentResolution = resolution;
        if(newPlayVP2Adapter == null){
            return;
        }
        if(currentFragment != null){
            if (currentFragment instanceof ShortPlayFragment) {
                ShortPlayFragment fragment = (ShortPlayFragment) currentFragment;
                // The SDK fragment takes its own Resolution type, parsed from the string form;
                // VideoPlayFragment takes BaseResolution directly.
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
        Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy DialogDoubleUnlockFragment dramaID:"+dramaID+" dramaTitle:"+dramaTitle+" episodeID:"+episodeID);
        try {
            // A failing pause is only logged so the unlock flow still runs.
            pausePlay(false);
        } catch (Exception t) {
            Log.e("PlayActivity_ruiplay", t.getMessage(), t);
        }
        showLoading();
        String sceneId = getSceneId();
        new DramaUnlockService().getUnlockInfo(dramaID, episodeID, sceneId, new HttpCallback<ValdeRenUnlockInfoVo>() {
            @Override
            public void success(ValdeRenUnlockInfoVo valdeRenUnlockInfoVo, boolean isCache) {
                Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy success valdeRenUnlockInfoVo:"+valdeRenUnlockInfoVo.toString());
                // Loading is hidden before the rule checks, so every later path, including a null
                // mHandler that shows nothing, leaves no spinner up.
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

                    // Removing and sorting work on a copy, so dramaMonetization keeps its full
                    // rule list. A null rule list or a null ad type throws here or below, and the
                    // catch falls back to a rewarded video.
                    ArrayList<UnlockRule> unlockRules = new ArrayList<>(dramaMonetization.getMonetization().getUnlockRules());
                    Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy showDoubleUnlock getUnlockInfo unlockRules.size:"+unlockRules.size());

                    // 移除第一个再排序
                    if (!unlockRules.isEmpty()) {
                        // The first rule as delivered is dropped before sorting. So the rule
                        // removed is the head of the server list, not the one with the lowest
                        // sort.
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
                        if(!isUnlockLoadFailed) {
                            // Rule limits are consecutive quotas spent in sort order. With limits
                            // 2 and 3 and usedCount 3, the first rule fails (3 < 2 is false),
                            // usedCount drops to 1, and the second rule is picked because 1 < 3.
                            int usedCount = valdeRenUnlockInfoVo.getAdUsedCount();
                            for (int i = 0; i < unlockRules.size(); i++) {
                                UnlockRule unlockRule = unlockRules.get(i);
                                Log.e("PlayActivity_ruiplay","showDoubleUnlock onProgressChange strategy unlockRules.getSort:"+ unlockRule.getSort()+" usedCount:"+usedCount+" unlockRule.getLimit():"+unlockRule.getLimit()+" getAdType:"+unlockRule.getAdType());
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
                                    // The first rule whose quota is not used up ends the search
                                    // even if its ad type is not handled here. targetUnlockRule
                                    // then stays null and the fallback pass below decides.
                                    break;
                                } else {
                                    usedCount = usedCount - unlockRule.getLimit();
                                }
                            }
                        }
                        // This fallback pass runs when the quota pass found nothing, or was
                        // skipped because isUnlockLoadFailed is set. It ignores limits and takes
                        // only INTERSTITIAL or WEB_FF, never REWARDED_VIDEO.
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

                            // A WEB_FF rule without a placement id skips the task check and opens
                            // the dialog at once, like the other types.
                            if (targetUnlockRule.getAdType().equals("WEB_FF") && targetUnlockRule.getPlacementId() != null) {
                                // Copied into a variable that is never reassigned so the lambda
                                // can capture it; targetUnlockRule itself is reassigned above.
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
                                                // One task with completions left is enough to offer
                                                // the WEB_FF dialog. An empty or null task list
                                                // falls back to a rewarded video.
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
                                // The dialog is shown from the async task callback. Returning here
                                // keeps the immediate-dialog branch below from also showing it.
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
                    runOnUiThread(() -> {
                        try {
                            // In the error path the loading view is only hidden when the activity
                            // can still show UI; the toast and hideLoading are skipped together.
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
    public void showNativeAdView() {
        try{
            binding.rlAdLayout.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Log.e("PlayActivity_ruiplay",e.getMessage(),e);
            // If making the ad layout visible throws, it is hidden again instead of staying half
            // shown.
            hideNativeAdView();
        }
    }

    public void showTipVip() {
        ArrayList ruiPlayMembershipPlanVos = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        Log.e("PlayActivity_ruiplay","===================================showTipVip onProgressChange ruiPlayMembershipPlanVos.isEmpty:"+ruiPlayMembershipPlanVos.isEmpty());
        // With no membership plans the user only gets a toast, and playback is not paused.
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
                        // Payment type "3" never marks the episode as locked. Otherwise the
                        // zero-based mIndex is compared with lockStartIndex. mIndex 5 is episode 6
                        // in the dialog arguments.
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
                // Show type 5 overrides the type chosen above, but isLock is still computed from
                // the dramaType 1 branch.
                if(mRuiDrama.getShowType() == 5){
                    type = ShortType.ANIME.getType();
                }
            }
        } catch (Exception e) {
            Log.e("PlayActivity_ruiplay",e.getMessage(),e);
            type = ShortType.OTHER.getType();
            isLock = false;
        }
        // Banner auto-refresh is stopped before the billing dialog opens.
        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("play_banner");
        DialogBillingVipFragment fragment = DialogBillingVipFragment.newInstance(Triggerscenario.PLAYER_UNLOCK_POPUP_RECHARGE_POPUP.getType(),String.valueOf(mRuiDrama.id),mRuiDrama.title,mIndex+1, mRuiDrama.total, isLock, type,false,true);
        fragment.setDialogListener(status -> _lambda$showTipVip$21(status));
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (!getSupportFragmentManager().isStateSaved()) {
                    // The ad-showing flag is set only when the dialog is actually shown, not when
                    // the state check blocks it.
                    setAdShowing(true);
                    fragment.show(getSupportFragmentManager(), "DialogBillingVipFragment");
                }
            }
        } catch (IllegalStateException e) {
            Log.e("PlayActivity_ruiplay", "Error showing DialogBillingVipFragment: " + e.getMessage(), e);
        }
    }
    public void showTouchOverlay() {
        // The flag keeps repeated calls from setting visibility again; touchOverlayView must
        // already be set.
        if (!isTouchOverlayVisible) {
            touchOverlayView.setVisibility(View.VISIBLE);
            isTouchOverlayVisible = true;
        }
    }
    public void startPlay() {
        if (isFinishing() || isDestroyed()) {
            Log.w("PlayActivity_ruiplay", "Activity is not in valid state, skipping startPlay");
            return;
        }
        // Playback starts through the handler rather than inline. Nothing happens when mHandler is
        // null.
        if (mHandler != null) {
            mHandler.post(() -> _lambda$startPlay$26());
        }
    }
    public void startPlayIndex(int index) {
        // The index overlay is hidden even when there is no adapter to start playback.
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
    public void updateTrack(int index) {
        Log.e("PlayActivity_ruiplay","updateTrack index:"+index);
        checkTrackAndRun(() -> _lambda$updateTrack$25(index));
    }
    public void updateWatchReport() {
        String vid = "";
        try{
            if(dramaNewDetail != null){
                // mHistoryPlayIndex is one-based. A value of 3 reads episodes.get(2). The default
                // -1 or an index past the list leaves vid as "".
                if(dramaNewDetail.getEpisodes().size() > mHistoryPlayIndex-1){
                    if(mHistoryPlayIndex-1 >= 0){
                        vid = dramaNewDetail.getEpisodes().get(mHistoryPlayIndex-1).getId();
                    }
                }
            }else{
                // A null currentRuiDrama throws here and is caught below, so the report is still
                // sent with an empty vid.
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
        // The report is sent even when vid is empty or the history fields still hold their -1
        // defaults.
        new DramaWatchService().postWatchReport(mHistoryPlayDramaId, vid, mHistoryPlayIndex, mHistoryPlayDuration, mHistoryPlayTime, RuiUtils.dramaTypeToSupplier(mHistoryPlaydramaType), new HttpCallback<String>() {
            @Override
            public void success(String s, boolean isCache) {
                Log.e("PlayActivity_ruiplay","updateWatchReport success:"+s);
                // History is reset on success and on error alike, so a record is reported at most
                // once.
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
}
