package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R$drawable;
import com.valderen.adutech.R$id;
import com.valderen.adutech.R$layout;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import unnamed.DramaListManager;

public class PlayActivity extends BaseActivity<ActPlayBinding> {
    
    /**
     * 当前显示的Fragment
     */
    private Fragment currentFragment;
    


    /**
     * 当前正在播放的短剧信息，用于播放器操作
     */
    private RuiDrama currentRuiDrama;

    
    private boolean isUpdateHistory = false;

    private boolean isAllReadyUpdateHistory = true;

    private boolean isCurrentPlayCanLog = true;


    // 播放记录相关参数
    private long mHistoryPlayDramaId = -1;//剧id
    /**
     * In the history fields, -1 means nothing has been recorded yet.
     */
    private int mHistoryPlaydramaType = -1;//剧类型
    private int mHistoryPlayTime = -1;//上次播放时间
    private int mHistoryPlayDuration = -1;//上次播放总时长
    private int mHistoryPlayIndex = -1;//上次播放剧集索引

    private boolean isUserPause = true;

    private boolean isPlaying = false;

    private boolean isVpChange = false;

    /**
     * This is a millisecond timestamp of a pending banner retry, or 0 when none is pending.
     */
    private long isRetryBanner = 0;

    private int mCurrentPlayTime = -1;//当前的播放时间
    private int mDuration = -1;//当前播放剧的总时长
    /* 实际百分比进度 */
    private int mActualBufferedProgress = 0;
    private RuiDrama mRuiDrama;
    private ValdeRenNewDetailVo dramaNewDetail;
    private int mIndex;

    private NewPlayVP2Adapter newPlayVP2Adapter;

    private ValdeRenMonetizationVo dramaMonetization;

    private boolean isAdShowing = false;

    /**
     * These are consecutive ad-paused progress callbacks, reset to 0 when no ad is showing.
     */
    private int isAdShowingCount = 0;

 




    /**
     * 内部类：DramaDetailPageListenerImpl - 短剧详情页的播放回调
     */
    public static class DramaDetailPageListenerImpl implements RuiInterface.DramaDetailPageListener {

        /**
         * 播放进度的变化
         * @param isDRAMA_RUIPLAY 为1时检查解锁状态
         * @param index 当前剧集索引
         * @param progress 当前播放时间
         * @param duration 当前剧集总时长
         */
        @Override
        public void onProgressChange(Object obj, int isDRAMA_RUIPLAY, int index, int progress, int duration){
            try {
                PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onProgressChange");
                    return;
                }
                
                // 防止除零错误和无效数据
                int progressRate = 0;
                if (duration > 0) {
                    // This is the integer percentage played. For example, progress 45 of duration
                    // 120 gives 45 * 100 / 120 = 37. Multiplying before dividing keeps precision,
                    // and the min caps reports where progress passes duration. A duration of 0 or
                    // less leaves the rate at 0.
                    progressRate = progress * 100 / duration;
                    progressRate = Math.min(progressRate, 100); // 限制最大值为100%
                }
                
               // Lock checks run only when isDRAMA_RUIPLAY is 1. Every branch that does not lock
               // sets isPlaying to true.
               if (isDRAMA_RUIPLAY == 1){
                   try {
                       Log.d("PlayActivity_ruiplay", "onProgressChange: "+progress+"/"+duration );
                       if (presenter.dramaMonetization != null && presenter.dramaMonetization.getMonetization() != null) {
                           // Payment type "3" skips the lock check completely. Other types check
                           // only episodes at or past getLockStartIndex.
                           if (!presenter.dramaMonetization.getMonetization().getPaymentType().equals("3")) {
                               Log.d("PlayActivity_ruiplay", "onProgressChange unlock index: "+index+"  getLockStartIndex:"+presenter.dramaMonetization.getMonetization().getLockStartIndex()+" isVip:"+ConfigLoaderUtil.isVip());
                               if (index >= presenter.dramaMonetization.getMonetization().getLockStartIndex()) {
                                   // 触发解锁逻辑
                                   boolean checkLock = presenter.checkIsAdLock(presenter.dramaNewDetail,index);
                                   Log.e("PlayActivity_ruiplay", "onProgressChange unlock checkIsAdUnlock checkLock:"+checkLock);
                                   if (!ConfigLoaderUtil.isVip() && checkLock){ // 检查就的解锁状态
                                       // 调用解锁相关方法
                                       if (progress >= 5) {
                                           presenter.stopPlay();
                                       } else {
                                           presenter.pausePlay(false);
                                       }
                                       if (!ConfigLoaderUtil.isVip()){
                                           try {
                                               if (presenter.dramaNewDetail != null && presenter.dramaNewDetail.getEpisodes()!=null){
                                                   if (presenter.dramaNewDetail.getEpisodes().size()>index-1){
                                                       // The episode list is read at index - 1, so index is
                                                       // one-based here. For example, index 3 reads the
                                                       // third entry.
                                                       ValdeRenNewDetailVo.EpisodeVo episodesVo = presenter.dramaNewDetail.getEpisodes().get(index-1);
                                                       Log.e("PlayActivity_ruiplay", "onProgressChange unlock showTipVip unlock DramaId:"+presenter.dramaNewDetail.getDramaId()+" EpisodeNumber:"+episodesVo.getEpisodeNumber());
                                                       presenter.showDoubleUnlock(presenter.dramaNewDetail.getDramaId(),presenter.dramaNewDetail.getTitle(),episodesVo.getEpisodeNumber());
                                                   }
                                               }else {
                                                   presenter.showTipVip();
                                               }
                                           }catch (Exception e){
                                               Log.e("PlayActivity_ruiplay", e.getMessage(),e);
                                               presenter.showTipVip();
                                           }
                                       }

                                       presenter.isPlaying = false;
                                   }else {
                                       presenter.isPlaying =true;
                                   }
                               } else {
                                   presenter.isPlaying =true;
                               }

                           } else {
                               presenter.isPlaying =true;
                           }
                       } else {
                           presenter.isPlaying =true;
                       }
                   }catch (Exception e){
                       Log.e("PlayActivity_ruiplay", e.getMessage(),e);
                       presenter.isPlaying =true;
                   }
                }else {
                    presenter.isPlaying =true;
                }
                try{
                    // isAdShowingCount counts progress callbacks in a row that arrived while
                    // isAdShowing was set. Each one pauses playback, and the fifth one in a row
                    // calls setAdShowing(false).
                    if (presenter.isAdShowingCount > 3){
                        presenter.setAdShowing(false);
                    }
                    // While the unlock view is showing, every progress tick pauses again and marks
                    // MyApp as paused, so playback that the player resumes is held.
                    if (presenter.isUnlockShowning()){
                        presenter.pausePlay(false);
                        MyApp.setPlayPaused(true);
                    }
                    if (presenter.isAdShowing){//广告播放时暂停
                        presenter.pausePlay(false);
                        MyApp.setPlayPaused(true);
                        presenter.isAdShowingCount ++ ;
                    }else {
                        presenter.isAdShowingCount =0;
                    }
                }catch (Exception e){
                    Log.e("PlayActivity_ruiplay", e.getMessage(),e);
                }

                // The progress bar is updated only while the activity is bound and alive, because
                // callbacks can arrive after it finishes.
                if (presenter.binding != null && !presenter.isFinishing() && !presenter.isDestroyed()) {
                    // 使用setMax和setProgress更新播放进度
                    presenter.binding.barOverlay.setMax(100);
                    presenter.binding.barOverlay.setProgress(progressRate);
                    
                    // 有缓存进度数据时设置第二进度
                    if (presenter.mActualBufferedProgress > 0 && presenter.mActualBufferedProgress <= 100) {
                        presenter.binding.barOverlay.setSecondaryProgress(presenter.mActualBufferedProgress);
                    }
                }

                presenter.mCurrentPlayTime = progress;
                // While no history time is recorded (-1), logging is switched back on, so the
                // first progress callback always fills the history fields.
                if (presenter.mHistoryPlayTime == -1){
                    presenter.isCurrentPlayCanLog = true;
                }
                // The drama, time, duration and index are copied together, so the history fields
                // always describe the same moment.
                if (presenter.isCurrentPlayCanLog) {
                    presenter.mHistoryPlayDramaId = presenter.currentRuiDrama.id;
                    presenter.mHistoryPlaydramaType = presenter.currentRuiDrama.dramaType;
                    presenter.mHistoryPlayTime = progress; // 更新当前播放时间
                    presenter.mHistoryPlayDuration = duration; // 更新当前播放总时长
                    presenter.mHistoryPlayIndex = index;
                }


                presenter.mDuration = duration;
                presenter.showTouchOverlay();
                
                // 超过20秒后重新请求横幅广告
                if (presenter.isRetryBanner != 0L){
                    if (System.currentTimeMillis() - presenter.isRetryBanner > 20*1000L){
                        presenter.isRetryBanner = 0;
                        presenter.requestBannerAds();
                    }
                }
                // The watch report goes out once per armed flag, after progress passes 3 and only
                // when mIndex is not -1. The flag is cleared first, so later ticks do not resend
                // it.
                if (presenter.mIndex != -1 && progress > 3 && presenter.isUpdateHistory){
                    presenter.isUpdateHistory = false;
                    presenter.updateWatchReport();
                }



            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "Exception in onProgressChange: " + e.getMessage(), e);
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onVideoInfoFetched(Object obj, int isDRAMA_RUIPLAY, int index, RuiInterface.VideoPlayInfo videoPlayInfo) {

            PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
            if (presenter == null) {
                Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                return;
            }
            presenter.play_onVideoInfoFetched(videoPlayInfo);

        }

        @Override
        public void onVideoPlayCompleted(Object obj, int isDRAMA_RUIPLAY, int index) {
            try {
                PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
                if (presenter == null) {
                    Log.w("PlayActivity_ruiplay", "mView is null, skipping onDramaPlayPlayed");
                    return;
                }

                if (presenter.currentRuiDrama == null){
                    return;
                }
                // On completion, the report is sent right away and isUpdateHistory is cleared, so
                // the progress-triggered report does not repeat it.
                presenter.isAllReadyUpdateHistory = true;
                presenter.isUpdateHistory = false;
                presenter.updateWatchReport();

                Log.i("PlayActivity_ruiplay", "onVideoPlayCompleted total:"+presenter.currentRuiDrama.total+" index:"+index);
                if (presenter.mHandler != null) {
                    // The completion UI work is posted through mHandler and is skipped when
                    // mHandler is null.
                    presenter.mHandler.post(() -> handlePlayCompletedOnMainThread(presenter));
                }

                // ruiplay_count counts every completed episode, including the final one.
                ShareUtils.getInstance().setInt("ruiplay_count", ShareUtils.getInstance().getInt("ruiplay_count",0)+1);
                // When index equals total, this is the final episode, which also makes index
                // one-based. The drama id is then appended to the finish_drama_list preference
                // string.
                if (presenter.currentRuiDrama.total == index){
                    String dramaId = "finish_drama_list";
                    StringBuilder sringBuilder = new StringBuilder(ShareUtils.getInstance().getString(dramaId,""));
                    if (sringBuilder.length() > 0){
                        sringBuilder.append(presenter.currentRuiDrama.id);
                    }else {
                        sringBuilder.append("###").append(presenter.currentRuiDrama.id);
                    }
                    ShareUtils.getInstance().setString(dramaId,sringBuilder.toString());
                }

                Log.i("PlayActivity_ruiplay", "onVideoPlayStateChanged RuiPlay title:"+presenter.currentRuiDrama.total+" index:"+index+" newPlayVP2Adapter:"+(presenter.newPlayVP2Adapter!=null));
                // Before the last episode, the count is bumped and playback moves to index + 1 in
                // whichever supported fragment is current. Any other fragment type is left alone.
                if (index < presenter.currentRuiDrama.total){
                    // 记录播放完成统计
                    int mCurrentIndex = ShareUtils.getInstance().getInt("total_play_num", 0) + 1;
                    ShareUtils.getInstance().setInt("total_play_num", mCurrentIndex);
                    // Each milestone event fires when the counter equals exactly 5, 10, 20, 30 or
                    // 60. This code only ever increments the counter.
                    if (mCurrentIndex == 5) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_five", null);
                    } else if (mCurrentIndex == 10) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_ten", null);
                    } else if (mCurrentIndex == 20) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_twenty", null);
                    } else if (mCurrentIndex == 30) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_thirty", null);
                    } else if (mCurrentIndex == 60) {
                        FirebaseAnalytics.getInstance(MyApp.getApp()).logEvent("See_drama_sixty", null);
                    }
                    // Without the adapter, the play count is still recorded, but no episode switch
                    // happens.
                    if (presenter.newPlayVP2Adapter == null){
                        return;
                    }
                    // 使用startPlayIndex方法直接切换剧集
                    if (presenter.currentFragment instanceof ShortPlayFragment) {
                        ShortPlayFragment fragment = (ShortPlayFragment) presenter.currentFragment;
                        fragment.startPlayIndex(index + 1);
                    }else if (presenter.currentFragment instanceof VideoPlayFragment) {
                        VideoPlayFragment fragment = (VideoPlayFragment) presenter.currentFragment;
                        fragment.startPlayIndex(index + 1);
                    }
                }else {
                    ArrayList<RuiDrama> ruiPlaysRecoms = DramaListManager.getInstance().getRecommendList();
                    Log.e("PlayActivity_ruiplay", "onVideoPlayCompleted ruiPlaysRecoms:"+(ruiPlaysRecoms!=null)+" !ruiPlaysRecoms.isEmpty():"+(ruiPlaysRecoms!=null && !ruiPlaysRecoms.isEmpty()));
                    if (ruiPlaysRecoms!=null && !ruiPlaysRecoms.isEmpty()) {
                        // Math.random() returns a value in [0, 1), so randomIndex stays within 0
                        // to size - 1. For example, size 4 and a random value of 0.9 give index 3.
                        int randomIndex = (int) (ruiPlaysRecoms.size() * Math.random());
                        Log.e("PlayActivity_ruiplay", "onVideoPlayCompleted randomIndex:"+randomIndex+" ruiPlaysRecoms.size:"+ruiPlaysRecoms.size());
                        if (ruiPlaysRecoms.size() > randomIndex) {
                            // isVpChange is set before mRuiDrama is replaced. The detail is then
                            // requested and the detail fragment is shown for the new drama.
                            presenter.isVpChange = true;
                            presenter.mRuiDrama = ruiPlaysRecoms.get(randomIndex);
                            presenter.getDramaDetail();
                            presenter.showDetailFragment(presenter.mRuiDrama,0,0,false);
                        }
                    }
                }
            } catch (Exception e){
                Log.e("PlayActivity_ruiplay", e.getMessage(),e);
            }
        }

        @Override
        public void onVideoPlayStateChanged(Object obj, int isDRAMA_RUIPLAY, int index, int playbackState) {
            PlayActivity presenter = getPresenter(); // 通过getter获取当前Activity实例
            if (presenter == null) {
                Log.w("PlayActivity_ruiplay", "mView is null, skipping onVideoPlayStateChanged");
                return;
            }
            Log.e("PlayActivity_ruiplay", "======AdsNative Strategy onVideoPlayStateChanged index:" + index + " playbackState:" + playbackState+ " isUserPause:" + presenter.isUserPause);
            

            
            // 更新用户播放状态
            if (playbackState == 2) {
                onExitImmersiveMode();
                presenter.isPlaying = false;
            } else if (playbackState == 1) {
                presenter.isPlaying = true;
                // 视频播放，重置暂停状态
                presenter.isUserPause = false;
            }else {
                presenter.isPlaying = false;

            }



        }

        @Override
        public void showAdIfNeed(Object obj, int isDRAMA_RUIPLAY, int index, RuiInterface.DramaBlockResultListener listener) {
            Log.d("PlayActivity_ruiplay", "showAdIfNeed isDRAMA_RUIPLAY:"+(isDRAMA_RUIPLAY == 1)+" index:"+index);

        }
    }
    
    /**
     * 网格选择适配器 - 用于显示和选择分辨率或倍速
     * 支持两种类型：0-分辨率选择，1-倍速选择
     */
    public static class GridSelectionAdapter extends RecyclerView.Adapter<GridSelectionAdapter.ViewHolder> {
        
        public static final int ITEM_TYPE_RESOLUTION = 0; // 分辨率类型
        public static final int ITEM_TYPE_SPEED = 1; // 倍速类型
        
        private final ArrayList<String> items;
        private String currentItem;
        private int itemType;
        private final GridSelectionListener listener;
        
        public interface GridSelectionListener {
            void onItemSelected(String item, int itemType);
        }
        
        public GridSelectionAdapter(ArrayList<String> items, String currentItem, int itemType, GridSelectionListener listener) {
            this.items = items;
            this.currentItem = currentItem;
            this.itemType = itemType;
            this.listener = listener;
        }
        
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R$layout.item_newplay_resolution, parent, false);
            return new ViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String item = items.get(position);
            // The current item is matched by string equality, so a null currentItem highlights
            // nothing.
            boolean isCurrentItem = item.equals(currentItem);
            holder.bind(item, isCurrentItem);
            // itemType is read from the field when the click happens, not when the row is bound.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null){
                    listener.onItemSelected(item, itemType);
                }
            });
        }
        
        @Override
        public int getItemCount() {
            return items.size();
        }
        
        /**
         * 更新列表数据
         */
        @SuppressLint("NotifyDataSetChanged")
        public void updateData(List<String> newItems, String newCurrentItem, int newItemType) {
            // items is the same list object that was given to the constructor, so its contents are
            // replaced in place.
            items.clear();
            items.addAll(newItems);
            currentItem = newCurrentItem;
            itemType = newItemType;
            notifyDataSetChanged();
        }
        
        /**
         * ViewHolder for grid item
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            
            TextView textView;
            RelativeLayout relayout;
            ImageView imageView;
            
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                relayout = itemView.findViewById(R$id.rl_item_newplay_resolution);
                textView = itemView.findViewById(R$id.tv_item_newplay_resolution);
                imageView = itemView.findViewById(R$id.iv_item_newplay_resolution);
            }
            
            public void bind(String item, boolean isSelected) {
                // 设置项目文本
                textView.setText(item);
                textView.setSelected(isSelected);
                // Any label that contains "1080" shows the extra icon.
                if (item != null && item.contains("1080")) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                if (isSelected){
                    relayout.setBackgroundResource(R$drawable.bg_newplay_resolution_select);
                    textView.setTextColor(Color.WHITE);
                }else {
                    relayout.setBackgroundResource(R$drawable.bg_newplay_resolution);
                    textView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    public static class TouchOverlayListener implements View.OnTouchListener{
        private final WeakReference<PlayActivity> activityRef;
        
        // 触摸状态阈值
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;
        
        public TouchOverlayListener(PlayActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        private float startX, startY;
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                PlayActivity activity = activityRef.get();
                // The listener holds the activity only weakly. Once the activity is gone, the
                // touch is not consumed.
                if (activity == null) return false;
                
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        // Down and move events are forwarded to vp2Newplay as copies, so the pager
                        // follows the drag while the overlay keeps consuming the events.
                        activity.binding.vp2Newplay.dispatchTouchEvent(MotionEvent.obtain(event));
                        return true;
                        
                    case MotionEvent.ACTION_MOVE:
                        activity.binding.vp2Newplay.dispatchTouchEvent(MotionEvent.obtain(event));
                        return true;
                        
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        float diffX = endX - startX;
                        float diffY = endY - startY;
                        
                        // 判断是否为点击事件
                        if (Math.abs(diffX) < SWIPE_THRESHOLD && Math.abs(diffY) < SWIPE_THRESHOLD) {
                            activity.handleTouchOverlayClick();
                            return true;
                        }
                        
                        // 判断是否为垂直滑动（上下滑动控制剧切换）
                        if (Math.abs(diffY) > Math.abs(diffX) && Math.abs(diffY) > SWIPE_THRESHOLD) {
                            activity.handleVerticalSwipe(startY, endY);
                            return true;
                        }
                        
                        // 判断是否为水平滑动（左右滑动传递给底层ViewPager2）
                        if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD) {
                            // 将水平滑动事件传递给底层ViewPager2
                            activity.binding.vp2Newplay.dispatchTouchEvent(MotionEvent.obtain(event));
                            // 隐藏触摸辅助层
                            activity.hideTouchOverlay();
                            return true;
                        }
                        
                        break;
                }
                return true;
            } catch (Exception e) {
                Log.e("PlayActivity_ruiplay", "onTouch error:" + e.getMessage(), e);
                return false;
            }
        }
    }

    public static class AdapterItem {
        long id;
        RuiPlayBuilder builder;
        RuiDrama drama;
        /**
         * id is copied from drama.id here, so a null drama throws.
         */
        public AdapterItem(RuiDrama drama,RuiPlayBuilder builder) {
            id = drama.id;
            this.drama = drama;
            this.builder = builder;
        }
    }

    /**
     * 新插屏广告接口
     */
    public interface NewInterstitialListener {
        /** 展示成功 */
        void onAdSuccess(int adType);
    }

}
