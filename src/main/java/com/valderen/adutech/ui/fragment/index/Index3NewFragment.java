/*
 * Builds a home tab that pages in a drama feed from the FREQ_ANIME category and stacks three
 * sections in one vertical layout: a centred banner carousel of up to five dramas, a native ad
 * slot, and a two-column recommendation grid. Results go from requestIndexRecommed through
 * actionResultListener into searchDrama_onSuccess. There, page 1 refills the static
 * freqAnimeShortPlays cache and initListBanner rebuilds every section, while later pages,
 * requested when the NestedScrollView reaches its bottom, are appended to the grid. Scrolling and
 * a one-second repeating message on indexHandler drive visibility checks that load the native ad
 * once per flag, tracked in loadingAdPositions and loadedAdPositions. stopAllPlay, onStop and
 * onDestroy release that ad and stop the timer.
 */
package com.valderen.adutech.ui.fragment.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.FragmentIndex3NewBinding;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.HomeActivity;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.adapter.Index1BannerGalleryAdapter;
import com.valderen.adutech.ui.adapter.Index1NewDramaAdapater;
import com.valderen.adutech.view.CusDrawableIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ScreenScaleCalculator;

public class Index3NewFragment extends BaseFragment<FragmentIndex3NewBinding> {

    private static final String TAG = "Index3NewFragment";
    /**
     * Triggers one immediate visibility check; handleMessage runs it through
     * safelyCheckAndLoadAds.
     */
    private static final int MSG_CHECK_LOAD_ADS = 1001;
    /**
     * Repeating check: while isRestartChecking is true, each delivery runs a check and re-posts
     * itself CHECK_ADS_INTERVAL later.
     */
    private static final int MSG_RESTART_CHECK_ADS = 1002;
    private static final long CHECK_ADS_INTERVAL = 1000;
    /**
     * Volatile because it is set on the main thread and may be cleared on the worker thread
     * started by safelyCheckAndLoadAds; while true, further check requests are dropped.
     */
    private volatile boolean isCheckingAds = false;
    /**
     * True while the MSG_RESTART_CHECK_ADS loop is active; selectIngCheck skips scroll-driven
     * checks while the loop runs.
     */
    private boolean isRestartChecking = false;
    /**
     * Index of the layout child under the current scroll position, from getCurrentSectionIndex; -1
     * only when the layout has no children.
     */
    private int currentSection = 0;
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private Index1NewDramaAdapater nightDramaAdapter;
    private Index1NewDramaAdapater nomalDramaAdapter;

    /**
     * Static, so page-1 results outlive this fragment instance; initListBanner builds the sections
     * from it without a request when it is not empty.
     */
    public static ArrayList<RuiDrama> freqAnimeShortPlays = new ArrayList<>();

    /**
     * Up to five dramas for the carousel, picked in initListBanner; they are the same objects as
     * in listOther, so their show type changes in listOther too.
     */
    private final ArrayList<RuiDrama> listBanner = new ArrayList<>();
    private final ArrayList<RuiDrama> listOther = new ArrayList<>();

    // 使用Set管理广告位置，避免重复
    private final Set<String> loadingAdPositions = new HashSet<>();
    /**
     * Flags claimed or shown; checkAndLoadVisibleAds skips a flag found here until a load failure
     * or releaseLoadedAds removes it. loadingAdPositions above holds only flags whose request is
     * still in flight.
     */
    private final Set<String> loadedAdPositions = new HashSet<>();

    // FrameLayout与广告flag的映射关系
    private final HashMap<FrameLayout, String> frameLayoutSceneMap = new HashMap<>();

    /**
     * Runs on the main looper, so every message and posted runnable touches views on the UI
     * thread; onDestroy clears it and sets it to null.
     */
    private Handler indexHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_LOAD_ADS: {
                    safelyCheckAndLoadAds();
                    break;
                }
                case MSG_RESTART_CHECK_ADS: {
                    // A message already queued when stopRestartCheckAds ran would still arrive, so
                    // the flag is checked before the loop continues.
                    if(isRestartChecking) {
                        safelyCheckAndLoadAds();
                        sendRestartCheckAdsMessage();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Next page to request. A page-1 success moves it to 2 through initListBanner, and each later
     * success adds one.
     */
    private int startPage = 1;

    /**
     * Set before a page request goes out and cleared in both callbacks, so repeated
     * bottom-of-scroll events send only one request at a time.
     */
    private boolean mRequesting = false;
    /**
     * Updated only from a non-empty response; requestIndexRecommed sends nothing while it is
     * false.
     */
    private boolean mHasMore = true;

    /**
     * Created lazily on the first request and reused for every later page.
     */
    private BaseRuiSdkData feedListByCategoryId;
    /**
     * Feed callbacks; any UI change is posted to indexHandler by searchDrama_onSuccess or
     * searchDrama_onFail.
     */
    private final RuiInterface.ActionResultListener actionResultListener = new RuiInterface.ActionResultListener() {
        @Override
        public void onFail(RuiInterface.ErrorInfo errorInfo) {
            Log.d("index3ads", "requestIndexRecommed: onFail");
            if(getActivity() == null){
                Log.w(TAG, "mActivity or mView is null, skipping onFail");
                mRequesting = false;
                return;
            }
            // When the activity is finishing, nothing below runs, and mRequesting stays true.
            if(!getActivity().isFinishing()) {
                mRequesting = false;
                if(errorInfo!=null) {
                    Log.d("index3ads", "requestIndexRecommed: onFail:" + errorInfo.code + " msg:" + errorInfo.msg);
                    String errorMsg = "";
                    // The analytics event name is "hi3_f" plus a short code: "401" for an invalid
                    // token, otherwise the first 10 characters of the message, so "Network
                    // timeout" gives "hi3_fNetwork ti".
                    if (errorInfo.msg != null) {
                        if (errorInfo.msg.contains("token is invalid")) {
                            errorMsg = "401";
                        } else {
                            errorMsg = errorInfo.msg.length() > 10 ? errorInfo.msg.substring(0, 10) : errorInfo.msg;
                        }
                    } else {
                        errorMsg = "Unknown error";
                    }
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), "hi3_f" + errorMsg, null, true);
                }
                searchDrama_onFail();
            }
        }

        @Override
        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> shortPlays) {
            // Reads dataList.size() before any check, so this line expects a non-null result.
            Log.d("index3ads", "index requestIndexRecommed: onSuccess:" + shortPlays.dataList.size());
            mRequesting = false;
            if(getActivity() == null){
                Log.w(TAG, "mActivity or mView is null, skipping onSuccess");
                return;
            }
            if(!getActivity().isFinishing()) {
                if (!shortPlays.dataList.isEmpty()) {
                    // An empty page leaves mHasMore unchanged and is treated as a failure below.
                    mHasMore = shortPlays.hasMore;
                    for(RuiDrama drama : shortPlays.dataList){
                        // Show type 5 marks feed dramas; initListBanner later sets 4 on the ones
                        // chosen for the banner.
                        drama.setShowType(5);
                    }
                    // Passes the current startPage so searchDrama_onSuccess can tell a first page
                    // from an appended one.
                    searchDrama_onSuccess(shortPlays.dataList, startPage);
                } else {
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), "hi3_fsize_0", null, false);
                    // searchDrama_onFail shows the no-data view only if there is no cached page-1
                    // data.
                    searchDrama_onFail();
                }
            }
        }
    };

    public void addStartPageByOne() {
        startPage = startPage + 1;
    }

    /**
     * Lets a horizontal list inside the vertical NestedScrollView keep horizontal drags while
     * vertical drags still scroll the page.
     */
    private void fragmentTouch(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Position of the ACTION_DOWN; it is not updated on moves, so each delta is measured
            // from where the touch began.
            private int lastX = 0;
            private int lastY = 0;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) e.getX();
                        lastY = (int) e.getY();
                        // Blocks the parent at once so it cannot take the gesture before the
                        // direction is known.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaX = (int) (e.getX() - lastX);
                        int deltaY = (int) (e.getY() - lastY);
                        // Example: moving 30 px sideways and 10 px down keeps the parent blocked;
                        // 10 px sideways and 30 px down hands the gesture back to the scroll view.
                        rv.getParent().requestDisallowInterceptTouchEvent(Math.abs(deltaX) > Math.abs(deltaY));
                        break;
                }
                // Returning false never takes the event from the RecyclerView, so its own
                // scrolling and item clicks still work.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Inflates the carousel section for listBanner and appends it to llIndexNew; returns without
     * adding anything when the list is empty or the fragment has no activity.
     */
    public void addBanner(ArrayList<RuiDrama> list, LinearLayout llIndexNew) {
        if(list.isEmpty()){
            return;
        }
        if(getActivity() == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.item_item1_new_banner, null);
        RecyclerView rvItem1NewBanner = view.findViewById(R.id.bannerItem1NewBanner);
        CusDrawableIndicator indicatorItem1NewBanner = view.findViewById(R.id.indicatorItem1NewBanner);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvItem1NewBanner.setLayoutManager(layoutManager);
        // Gives the outer edges a full 10 dp gap and each inner edge half of it, so two neighbours
        // sit 10 dp apart. With 25 px for 10 dp, the integer half is 12 px, giving 24 px between
        // items.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                int space = Utils.dip2Px(10);
                if (itemPosition == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else if (itemPosition == state.getItemCount() - 1) {
                    outRect.right = space;
                    outRect.left = space / 2;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space / 2;
                }
            }
        };
        rvItem1NewBanner.addItemDecoration(itemDecoration);

        // 使用 LinearSnapHelper 来实现居中效果
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // Snaps the item nearest the centre after a fling; the idle listener below also re-centres
        // after slow drags and updates the indicator.
        snapHelper.attachToRecyclerView(rvItem1NewBanner);

        Index1BannerGalleryAdapter adapter = new Index1BannerGalleryAdapter(getActivity(), list);
        adapter.setIndicator(indicatorItem1NewBanner);
        adapter.setScaleDownFactor(0.8f);
        rvItem1NewBanner.setAdapter(adapter);
        rvItem1NewBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each stop, picks the visible child whose centre is nearest the list centre.
                // Example: width 1080 gives centre 540; child centres 200, 560 and 920 give
                // distances 340, 20 and 380, so the middle child wins.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Falls back to the first visible position if no child view is found in
                        // the range.
                        int centerPosition = firstVisiblePosition;
                        int minDistance = Integer.MAX_VALUE;
                        int recyclerViewCenterX = recyclerView.getWidth() / 2;

                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            View childView = layoutManager.findViewByPosition(i);
                            if (childView != null) {
                                int childViewCenterX = (childView.getLeft() + childView.getRight()) / 2;
                                int distance = Math.abs(childViewCenterX - recyclerViewCenterX);
                                if (distance < minDistance) {
                                    minDistance = distance;
                                    centerPosition = i;
                                }
                            }
                        }

                        recyclerView.smoothScrollToPosition(centerPosition);
                        // Keeps the adapter's current item, and the indicator it was given, in
                        // step with the scroll.
                        adapter.setCurrentPosition(centerPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 添加点击事件监听器
        adapter.setOnItemClickListener((drama, position) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_indrama_recommend", null);
            PlayActivity.start(getActivity(), drama, Source.HOME_COMICDRAMA_BANNER.type);
        });
        // The carousel sits inside the vertical scroll view, so it needs fragmentTouch to keep
        // horizontal swipes.
        fragmentTouch(rvItem1NewBanner);

        int scale = (int) (ScreenScaleCalculator.calculateScale(MyApp.screenWidth, MyApp.screenHeight) * 0.7);
        Log.i(TAG,"scale:"+scale);
        //设置默认显示中间位置
        llIndexNew.addView(view);
        // After the first layout, jumps to the middle item: five dramas give position 5 / 2 = 2.
        if(!list.isEmpty()) {
            // 监听 RecyclerView 的布局完成事件
            rvItem1NewBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    rvItem1NewBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 确保 RecyclerView 的布局已经完成
                    if (rvItem1NewBanner.getAdapter() != null && rvItem1NewBanner.getAdapter().getItemCount() > 0) {
                        // 计算中间位置
                        int centerPosition = list.size() / 2;

                         // Sets the selected item before scrolling so the indicator matches from
                         // the start.
                         adapter.setCurrentPosition(centerPosition);
                        // 滚动到中间位置
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvItem1NewBanner.getLayoutManager();
                        if (layoutManager != null) {
                            // 获取 RecyclerView 的宽度和 item 的宽度
                            if (rvItem1NewBanner.getChildCount() > 0) {
                                View firstChild = rvItem1NewBanner.getChildAt(0);
                                if (firstChild != null) {
                                    // Uses the first child's width for every item; the offset
                                    // centres it, so width 1080 and item 800 give (1080 - 800) / 2
                                    // = 140 px.
                                    int itemWidth = firstChild.getWidth();
                                    // 使用 scrollToPositionWithOffset 来精确控制居中
                                    layoutManager.scrollToPositionWithOffset( centerPosition, (rvItem1NewBanner.getWidth() - itemWidth) / 2);
                                } else {
                                    // 如果没有 child，使用 smoothScrollToPosition
                                    layoutManager.smoothScrollToPosition(rvItem1NewBanner, null, centerPosition);
                                }
                            } else {
                                // 如果没有 child，使用 smoothScrollToPosition
                                layoutManager.smoothScrollToPosition(rvItem1NewBanner, null, centerPosition);
                            }
                        }
                    }
                }
            });
        }
        // Tags the section view so it can be found as the banner by its tag.
        view.setTag("BANNER_SECTION");
    }

    /**
     * Adds an empty FrameLayout with a 10 dp top margin and maps it to adsFlag; the ad is put into
     * it only later, when checkAndLoadVisibleAds finds it on screen and calls showNativeAd.
     */
    public void addNativeAd(LinearLayout llIndexNew, String adsFlag) {
        if(getActivity() != null){
            FrameLayout frameLayout = new FrameLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, Utils.dip2Px(10), 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            llIndexNew.addView(frameLayout);
            // 存储FrameLayout与adsFlag的映射关系
            frameLayoutSceneMap.put(frameLayout, adsFlag);
        }
    }

    /**
     * Appends the titled two-column recommendation grid for listOther and replaces
     * nomalDramaAdapter, the adapter that later page inserts are sent to.
     */
    public void addNomalDrama(ArrayList<RuiDrama> list, LinearLayout llIndexNew) {
        if(list.isEmpty()){
            return;
        }
        if(getActivity() == null){
            return;
        }
        Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_item1_new_drama, null);
        LinearLayout llItem1NewDramaTitle = view.findViewById(R.id.llItem1NewDramaTitle);
        ImageView ivItem1NewDramaTitle = view.findViewById(R.id.ivItem1NewDramaTitle);
        TextView tvItem1NewDramaTitle = view.findViewById(R.id.tvItem1NewDramaTitle);
        RecyclerView rvItem1NewDrama = view.findViewById(R.id.rvItem1NewDrama);

        ivItem1NewDramaTitle.setBackgroundResource(R.mipmap.icon_recommd);
        tvItem1NewDramaTitle.setText(R.string.index_recommd);
        llItem1NewDramaTitle.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        rvItem1NewDrama.setLayoutManager(gridLayoutManager);
        nomalDramaAdapter = new Index1NewDramaAdapater(list, activity);
        rvItem1NewDrama.setAdapter(nomalDramaAdapter);
        // Clicks are logged as "home_drama" and open PlayActivity with the recommendation source.
        nomalDramaAdapter.setOnItemClickListener((v, model) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_drama", null);
            PlayActivity.start(activity, model, Source.HOME_COMICDRAMA_RECOMMENDATION.type);
        });

        llIndexNew.addView(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyAllAdapter(){
        if(nightDramaAdapter != null) {
            nightDramaAdapter.notifyDataSetChanged();
        }
        // isChange false requests a full refresh of the grid.
        notifyNomalDrama(false, 0,0);
    }

    public void reLoadData() {

    }

    // 当Fragment可见时启动重复检查
    @Override
    public void onResume() {
        super.onResume();
        // Starts the timer only when the fragment is showing; startRestartCheckAds also requires
        // tab 0 of HomeActivity.
        if (isVisible()) {
            startRestartCheckAds();
        }
    }

    @Override
    public void onStop() {
        Log.e(TAG, "index2 onStop");
        // Releases the native slot and stops the repeating check while the fragment is not on
        // screen.
        releaseAllAds();
        stopRestartCheckAds();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "index2 onDestroy");

        // 1. 先停止所有广告相关处理
        releaseAllAds();
        // Drops every pending message and runnable, including a queued section rebuild, before the
        // handler is set to null; startRestartCheckAds and stopRestartCheckAds check for null
        // afterwards.
        if(indexHandler!=null){
            indexHandler.removeCallbacksAndMessages(null);
            indexHandler = null;
        }

        // 2. 清理所有广告资源
        cleanupAdResources();

        super.onDestroy();
    }

    @Override
    public FragmentIndex3NewBinding getLayoutId(ViewGroup container) {
        // Inflates without a parent container; BaseFragment decides where the root view goes.
        return FragmentIndex3NewBinding.inflate(LayoutInflater.from(getActivity()));
    }

    /**
     * Fragment可见定时判断启动检查
     */
    public void reStartPlay() {
        startRestartCheckAds();
    }

    /**
     * Fragment隐藏定时判断停止检查
     */
    public void stopAllPlay() {
        // Releasing also removes the flag from loadedAdPositions, so the slot can load a fresh ad
        // on the next visible check.
        releaseAllAds();
        stopRestartCheckAds();
    }

    private void startRestartCheckAds() {
        // The cast requires the host activity to be a HomeActivity and throws otherwise; the timer
        // starts only while that activity's current index is 0.
        if(getActivity() != null && ((HomeActivity)getActivity()).getNowIndex() == 0) {
            if (indexHandler != null) {
                isRestartChecking = true;
                sendRestartCheckAdsMessage();
            }
        }
    }

    private void sendRestartCheckAdsMessage(){
        // Removes a pending message first, so at most one repeat message is ever queued.
        indexHandler.removeMessages(MSG_RESTART_CHECK_ADS);
        indexHandler.sendEmptyMessageDelayed(MSG_RESTART_CHECK_ADS, CHECK_ADS_INTERVAL);
    }

    private void stopRestartCheckAds() {
        isRestartChecking = false;
        if (indexHandler != null) {
            indexHandler.removeMessages(MSG_RESTART_CHECK_ADS);
        }
    }

    // 为每个唯一的adsFlag加载广告并管理状态
    public void checkAndLoadVisibleAds() {
        // Runs on the UI thread, from the posted runnable in safelyCheckAndLoadAds, so the sets
        // and the map are changed on one thread.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Log.d(TAG, "checkAndLoadVisibleAds: frameLayoutSceneMap size = " + frameLayoutSceneMap.size());

        // 遍历所有FrameLayout，检查可见性并加载对应的广告
        for (Map.Entry<FrameLayout, String> entry : frameLayoutSceneMap.entrySet()) {
            FrameLayout frameLayout = entry.getKey();
            String adsFlag = entry.getValue();

            // A slot counts only when some part of it is on screen; see isViewVisible.
            if (adsFlag != null && isViewVisible(frameLayout)) {
                boolean hasLoaded = loadedAdPositions.contains(adsFlag);

                if (!hasLoaded) {
                    if(((HomeActivity)getActivity()).getNowIndex() == 0) {
                        // Claimed before showNativeAd so that a second check during the 500 ms
                        // load delay skips the same flag.
                        loadedAdPositions.add(adsFlag);
                        showNativeAd(adsFlag, frameLayout);
                    }
                }
            }
        }
    }

    /**
     * True when any part of the view overlaps the display, not when it is fully inside it.
     */
    private boolean isViewVisible(View view) {
        if (view == null || getActivity() == null || !view.isShown() || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewTop = location[1];
        int viewBottom = viewTop + view.getHeight();
        int viewLeft = location[0];
        int viewRight = viewLeft + view.getWidth();

        int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

        // Example: display height 2000 and a view with top 1990 and height 300 give bottom 2290,
        // which overlaps; a top of 2010 does not.
        return viewBottom > 0 && viewTop < screenHeight && viewRight > 0 && viewLeft < screenWidth;
    }

    /**
     * Throttles checks: one worker thread waits 100 ms and then posts checkAndLoadVisibleAds to
     * the UI thread, so layout can settle after a scroll. Any call made while that is pending is
     * ignored.
     */
    private void safelyCheckAndLoadAds() {
        if (!isCheckingAds) {
            isCheckingAds = true;
            try {
                Thread checkThread = new Thread(() -> {
                    try {
                        Thread.sleep(100);
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            getActivity().runOnUiThread(() -> {
                                checkAndLoadVisibleAds();
                                isCheckingAds = false;
                            });
                        } else {
                            // The flag has to be cleared on every path, or checks would stop for
                            // good.
                            isCheckingAds = false;
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        isCheckingAds = false;
                    }
                });
                // A daemon thread does not keep the process alive during its short sleep.
                checkThread.setDaemon(true);
                checkThread.start();
            } catch (Exception e) {
                isCheckingAds = false;
                Log.e(TAG, "Error during safelyCheckAndLoadAds", e);
            }
        }
    }

    // 处理滑动后的广告检查
    private void selectIngCheck() {
        // Once the repeating timer runs, scroll events add no extra immediate checks.
        if (!isRestartChecking) {
            // 初始化重新检测广告的定时器
            startRestartCheckAds();
            if (indexHandler != null) {
                // Removes any queued immediate check first, so fast scrolling leaves only one
                // queued.
                indexHandler.removeMessages(MSG_CHECK_LOAD_ADS);
                indexHandler.sendEmptyMessage(MSG_CHECK_LOAD_ADS);
            }
        }
    }

    /**
     * 初始化监听滑动方法
     */
    private void initListener() {
        binding.nsvIndex3New.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Minimum scroll distance in pixels between two ad checks.
            private static final int SCROLL_THRESHOLD = 50;
            // -1 means no check yet, so the first scroll callback always checks.
            private int previousScrollY = -1;

            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Records which section the user is on, for the position reported to analytics.
                currentSection = getCurrentSectionIndex(scrollY);

                // Section 0 reports "leave_on_home_wuye"; section n otherwise reports
                // "leave_on_home_drama_line_" followed by n + 1, so section 1 gives line_2.
                if(currentSection+1 == 1){
                    FirebaseValueBehaviorUtil.getInstance().setNowPosition("leave_on_home_wuye");
                }else {
                    FirebaseValueBehaviorUtil.getInstance().setNowPosition(String.format("leave_on_home_drama_line_%s", currentSection + 1));

                }

                // 只有当滑动距离超过阈值时才进行广告检测
                if (Math.abs(scrollY - previousScrollY) > SCROLL_THRESHOLD || previousScrollY == -1) {
                    // 处理滑动后的广告检查
                    selectIngCheck();

                    // Updated only when a check runs, so distance is measured from the last check:
                    // from 0, a scroll to 40 does nothing and 60 checks and stores 60.
                    previousScrollY = scrollY;
                }

                //判断Nestedscrollview是否滚动到底部
                View contentView = v.getChildAt(v.getChildCount() - 1);
                int scrollViewHeight = v.getHeight();
                int scrollViewScrollY = v.getScrollY();
                // Zero or less means the content's bottom edge is at or above the bottom of the
                // viewport.
                int bottomLength = contentView.getBottom() - (scrollViewHeight + scrollViewScrollY);
                if (bottomLength <= 0) {
                    if (mHasMore) {
                        // This fires on every scroll event at the bottom; mRequesting in
                        // requestIndexRecommed stops duplicate requests.
                        requestIndexRecommed(listOther, listBanner);
                    }
                }
            }
        });

        binding.includeLayout.btnNodata.setOnClickListener(v -> {
            showLoading();
            // The retry starts again from page 1, which clears both lists before the request.
            noDataAction();
        });
    }

    private void noDataAction() {
        showLoading();
        setStartPage(1);
        requestIndexRecommed(listOther, listBanner);
    }


    @Override
    public void initDatas() {
        // The scroll and retry listeners must be in place before the first page arrives and
        // sections are built.
        initListener();
        showLoading();
        noDataAction();
    }


    /**
     * 打乱剧集列表后挑选Banner展示的剧集，未看完的优先
     */
    @SuppressLint("NotifyDataSetChanged")
    public void initListBanner() {
        // Builds the banner and recommendation data from freqAnimeShortPlays, then posts a full
        // rebuild; with no cached data it requests page 1 instead.
        try {
            if (!freqAnimeShortPlays.isEmpty()) {
                // Cached data counts as page 1 having loaded, so the next bottom-of-scroll request
                // asks for the following page.
                addStartPageByOne();
                listOther.addAll(freqAnimeShortPlays);
                Collections.shuffle(listOther);
                String sFinishList = ShareUtils.getInstance().getString("finish_drama_list", "");
                // The finished list is read as drama ids joined by "###" and compared with each
                // drama's id as a string.
                String[] individuals = sFinishList.split("###");
                ArrayList<RuiDrama> finishData = new ArrayList<>();
                ArrayList<String> arrayList = new ArrayList<>();
                Collections.addAll(arrayList, individuals);
                // Walks the shuffled list, taking unfinished dramas first and setting finished
                // ones aside, and stops once five unfinished dramas are found. Example: eight
                // dramas with two unfinished give those two plus the first three finished ones in
                // shuffled order.
                for (int i = 0; i < listOther.size(); i++) {
                    if (!arrayList.contains(String.valueOf(listOther.get(i).id))) {
                        listBanner.add(listOther.get(i));
                    } else {
                        finishData.add(listOther.get(i));
                    }

                    if (listBanner.size() == 5) {
                        break;
                    }
                }
                if (listBanner.size() < 5) {
                    for (int i = 0; i < finishData.size(); i++) {
                        listBanner.add(finishData.get(i));
                        if (listBanner.size() == 5) {
                            break;
                        }
                    }
                }

                for(RuiDrama drama : listBanner) {
                    // Show type 4 marks banner dramas; these objects are also in listOther.
                    drama.setShowType(4);
                }

                // Posted so the rebuild runs on the main thread after the current callback;
                // binding can be null by the time the post runs.
                indexHandler.post(() -> {
                    if(binding != null) {
                        resetAllView(binding.llIndex3New, listBanner, listOther);
                    }
                });
            } else {
                setStartPage(1);
                requestIndexRecommed(listOther, listBanner);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 设置一页，列表从头开始
     *
     * @param page mPage
     */
    public void setStartPage(int page) {
        this.startPage = page;
    }

    /**
     * isChange true refreshes only positionStart to positionStart + itemCount - 1; false refreshes
     * the whole grid.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyNomalDrama(boolean isChange, int positionStart, int itemCount) {
        if (isChange) {
            if(nomalDramaAdapter != null) {
                nomalDramaAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        } else {
            if(nomalDramaAdapter != null) {
                nomalDramaAdapter.notifyDataSetChanged();
            }
        }
    }

    public void requestIndexRecommed(ArrayList<RuiDrama> listOther, ArrayList<RuiDrama> listBanner) {
        Log.d(TAG, String.format("开始requestIndexRecommed  startPage:%s , !mHasMore:%s , mRequesting:%s", startPage, !mHasMore, mRequesting));
        // Page 1 clears both lists even when the guard below sends no request.
        if (startPage == 1) {
            listOther.clear();
            listBanner.clear();
        }
        if (mHasMore && !mRequesting) {
            mRequesting = true;

            Log.d(TAG, "feedListByCategoryId:"+(feedListByCategoryId == null) + " DramaType:"+ValdeRenSdk.getInstance().getDramaType());
            if (feedListByCategoryId == null) {
                feedListByCategoryId = ValdeRenSdk.getInstance().feedListByCategoryIds(ValdeRenSdk.getInstance().getDramaType());
                if (feedListByCategoryId != null) {
                    // All pages come from the FREQ_ANIME category.
                    feedListByCategoryId.setCategoryId(RuiInterface.categoryId.FREQ_ANIME.id);
                }
            }
            if (feedListByCategoryId != null) {
                Log.d(TAG, "setDataByPage startPage:" + startPage);
                feedListByCategoryId.setDataByPage(startPage, actionResultListener);
            }
        }
    }

    public void searchDrama_onSuccess(List<RuiDrama> newList, int startPage) {
        indexHandler.post(() -> {
            // The fragment may have been detached before this post runs; UI and lists are changed
            // only while it is attached.
            if(getActivity() != null && isAdded() && !isDetached()){
                hideLoading();
                if(binding!=null) {
                    binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
                    binding.llIndex3New.setVisibility(View.VISIBLE);
                }
                // Page 1 replaces the static cache and rebuilds every section. Later pages are
                // added to the end of listOther and only the new range is announced as inserted:
                // 20 existing items plus 20 new ones inserts positions 20 to 39.
                if (startPage == 1) {
                    freqAnimeShortPlays.clear();
                    freqAnimeShortPlays.addAll(newList);
                    // initListBanner also moves startPage to 2, so no addStartPageByOne is needed
                    // here.
                    initListBanner();
                } else {
                    int lastPositionNomal = listOther.size();
                    listOther.addAll(lastPositionNomal, newList);
                    if (nomalDramaAdapter != null) {
                        nomalDramaAdapter.notifyItemRangeInserted(lastPositionNomal, newList.size());
                    }
                    addStartPageByOne();
                }
            } else {
                Log.w(TAG, "Fragment is not attached, skipping UI update");
            }
        });
    }

    public void searchDrama_onFail() {
        indexHandler.post(() -> {
            Log.d("index3ads","searchDrama_onFail");
            hideLoading();
            // With cached content still shown, a failure only hides the loading view; the no-data
            // view appears only when nothing was ever loaded.
            if (freqAnimeShortPlays.isEmpty()) {
                FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), "hi3_nodata", null, true);
                if(binding!=null) {
                    binding.includeLayout.llNoDataContainer.setVisibility(View.VISIBLE);
                    binding.llIndex3New.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Releases every loaded ad flag in the SDK, empties each ad container and removes all
     * sections. loadedAdPositions is not changed here, so a rebuilt slot with a listed flag waits
     * for releaseLoadedAds or a failure before it loads.
     */
    private void cleanupPreviousResources(LinearLayout llIndex3New) {
        // 释放已加载的广告
        if(!loadedAdPositions.isEmpty()){
            // Each release has its own try block so one failure does not stop the others.
            for(String adsFlag : loadedAdPositions){
                try {
                    AdsSdk.getInstance().releaseStrategyByFlag(adsFlag);
                } catch (Exception e) {
                    Log.e(TAG, "Error releasing ad: " + adsFlag, e);
                }
            }
        }
        // 清理FrameLayout
        for(Map.Entry<FrameLayout, String> entry : frameLayoutSceneMap.entrySet()) {
            FrameLayout frameLayout = entry.getKey();
            if(frameLayout!=null) {
                try {
                    frameLayout.removeAllViews();
                } catch (Exception e) {
                    Log.e(TAG, "Error clearing FrameLayout", e);
                }
            }
        }
        // 清理布局
        if(llIndex3New != null) {
            llIndex3New.removeAllViews();
        }
    }

    /**
     * Rebuilds the stack in a fixed order: banner, ad slot, grid. getCurrentSectionIndex depends
     * on this child order, and the banner or grid is missing when its list is empty.
     */
    public void resetAllView(LinearLayout llIndex3New, ArrayList<RuiDrama> listBanner, ArrayList<RuiDrama> listOther) {
        // 清理之前的资源
        cleanupPreviousResources(llIndex3New);
        // 重置映射关系
        frameLayoutSceneMap.clear();
        // 添加Banner
        addBanner(listBanner, llIndex3New);
        // 添加广告并建立映射关系
        addNativeAd(llIndex3New, "home_index3_native1");
        // 添加推荐剧列表
        addNomalDrama(listOther, llIndex3New);
        // The grid adapter was just created, so this refresh mostly makes sure the data already in
        // listOther is drawn.
        notifyAllAdapter();
    }

    /**
     * 根据底部布局视图底部来获取当前所在的大模块顺序
     * @param currentNestedScrollY 当前布局滚动长度
     */
    private int getCurrentSectionIndex(int currentNestedScrollY) {
        // Adds up child heights from the top and returns the first child whose running bottom
        // reaches the scroll offset. Example: heights 600, 300 and 2000 with scrollY 700 give
        // totals 600 and 900, so section 1.
        LinearLayout llIndex3New = binding.llIndex3New;
        int currentSection = -1;
        int totalHeight = 0;

        for (int j = 0; j < llIndex3New.getChildCount(); j++) {
            View section = llIndex3New.getChildAt(j);
            int height = section.getHeight();
            totalHeight += height;
            if (totalHeight >= currentNestedScrollY) {
                currentSection = j;
                break;
            }
        }
        // Past the last child, the last index is returned; with no children this is -1.
        return currentSection == -1 ? llIndex3New.getChildCount() - 1 : currentSection;
    }

    /**
     * Sends the SDK request 500 ms later for adsFlag into frameLayout; load success shows the ad,
     * and either failure callback frees the flag for another try.
     */
    private void showNativeAd(String adsFlag, FrameLayout frameLayout) {

        // 状态检查
        if (loadingAdPositions.contains(adsFlag)) {
            // A request for this flag is already in flight, so a second one would load into the
            // same slot twice.
            Log.d(TAG, "Ad with flag:" + adsFlag + " is already being loaded");
            return;
        }

        // 添加到加载列表
        loadingAdPositions.add(adsFlag);
        loadedAdPositions.add(adsFlag);

        // 使用Handler延迟加载，避免阻塞UI
        mHandler.postDelayed(() -> {
            // 检查是否还需要加载（可能在延迟期间被取消）
            if (!loadingAdPositions.contains(adsFlag)) {
                // Reached when the flag left loadingAdPositions during the delay; the loaded mark
                // is dropped as well so a later check can try again.
                Log.d(TAG, "Ad with flag:" + adsFlag + " loading was cancelled (delayed check)");
                loadedAdPositions.remove(adsFlag);
                return;
            }

            // 清除旧的标记
            if (frameLayout != null) {
                // The container starts the request with no tag.
                frameLayout.setTag(null);
            }
            // 设置AdsListener回调
            String dramaInfo = TrackDramaInfoJsonUtil.getDramaInfoJson("noDramaID", "noDramaTitle", -9999, -9999, false, ShortType.OTHER.getType());

            // Passes the container so the SDK can place the ad in the slot that addNativeAd
            // created.
            AdsSdk.getInstance().requestStrategyByFlag(getActivity(), adsFlag, false, frameLayout,dramaInfo, new AdsListener() {
                @Override
                public void onAdLoadedSuccessed(String flag, int count) {
                    // The sets are updated with the flag the SDK reports, not the captured
                    // adsFlag.
                    Log.d(TAG, "Strategy onAdLoadedSuccessed flag:" + flag + " count:" + count);
                    // 成功后，从loading集合移除
                    loadingAdPositions.remove(flag);

                    // The fragment may be detached by the time the load completes; the ad is shown
                    // only while an activity exists.
                    if(getActivity() != null) {
                        // 直接使用 FrameLayout 展示广告
                        AdsSdk.getInstance().showStrategyAdByFlag(getActivity(), flag, new AdCompletionListener() {
                            // Only logs each result of the show.
                            @Override
                            public void onSceneAdsCompleted(String sceneFlag, List<AdResult> adResults) {
                                Log.e(TAG, "Strategy onSceneAdsCompleted flag:" + sceneFlag);
                                for (AdResult adResult : adResults) {
                                    Log.e(TAG, "showNativeAd getStrategyBySceneId onSceneAdsCompleted flag:" + sceneFlag +" adResult:"+adResult.toString());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLoadedFailed(String flag, int count, AdsError adsError) {
                    Log.d(TAG, "Strategy onAdLoadedFailed flag:" + flag + " count:" + count + " adsError:" + adsError);
                    // 失败后，从loading集合移除，允许后续重新加载
                    loadingAdPositions.remove(flag);
                    // Both marks are removed so the next visible check retries the slot.
                    loadedAdPositions.remove(flag);
                }

                @Override
                public void onAdDismissed(String flag, int count) {
                    Log.d(TAG, "Strategy onAdDismissed flag:" + flag + " count:" + count);
                }

                @Override
                public void onAdFailed(String flag, int count, AdsError adsError) {
                    Log.d(TAG, "Strategy onAdFailed flag:" + flag + " count:" + count + " adsError:" + adsError);
                    // 失败后，从loading集合移除，允许后续重新加载
                    loadingAdPositions.remove(flag);
                    // Same reset as a load failure, so an ad that fails after loading can be
                    // requested again.
                    loadedAdPositions.remove(flag);
                }

                @Override
                public void onAdShow(String flag, int count) {
                    Log.d(TAG, "Strategy onAdShow flag:" + flag + " count:" + count);
                }

            });
        }, 500);
    }

    /**
     * Lets checkAndLoadVisibleAds load this flag again and frees its SDK resources.
     */
    public void releaseLoadedAds(String sceneId) {
        loadedAdPositions.remove(sceneId);
        AdsSdk.getInstance().releaseStrategyByFlag(sceneId);
    }

    private void releaseAllAds() {
        stopRestartCheckAds();
        // Only the one flag that resetAllView creates is released here.
        releaseLoadedAds("home_index3_native1");
    }

    public void cleanupAdResources() {
        // 清理广告加载状态集合
        loadingAdPositions.clear();
        // Forgets every loading and loaded mark, so nothing stays blocked.
        loadedAdPositions.clear();

        // 清理FrameLayout映射
        frameLayoutSceneMap.clear();

        // 停止所有Handler消息
        if (mHandler != null) {
            // Also cancels delayed loads still waiting in showNativeAd.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
