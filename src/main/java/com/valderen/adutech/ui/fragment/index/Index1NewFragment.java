/*
 * Builds a scrolling home feed of drama sections (a centred banner carousel, a new-drama row, free
 * and anime rows with "more" buttons, and a two-column grid) and places native ad containers
 * between some of them. On start, noDataAction stores a listener and calls getShortVideoList,
 * which fills freeShortPlays and aniShortPlays and requests page 1; actionResultListener then
 * fills listOther and listBanner and passes page-1 success to the stored listener, which calls
 * initListBanner to rebuild every section through resetAllView. Later pages are requested when the
 * scroll reaches the bottom and are appended to the grid. Ad containers are registered in
 * frameLayoutSceneMap; a main-looper Handler loop runs once a second, checks which containers are
 * on screen and requests each ad at most once, using loadingAdPositions and loadedAdPositions as
 * shared state. Lifecycle callbacks and reLoadData stop the loop, release the ads and reset the
 * paging state.
 */
package com.valderen.adutech.ui.fragment.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import com.valderen.adutech.databinding.FragmentIndex1NewBinding;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackHomePageClick;
import com.valderen.adutech.track.event.content.TrackHomePageSwipe;
import com.valderen.adutech.track.event.content.enums.HomePageShowContentModuleType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.HomeActivity;
import com.valderen.adutech.ui.MoreActivity;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.adapter.Index1BannerGalleryAdapter;
import com.valderen.adutech.ui.adapter.Index1NewDramaAdapater;
import com.valderen.adutech.ui.adapter.Index1NewRankingListAdapater;
import com.valderen.adutech.ui.adapter.Index2NewDramaPreviewRvAdapter;
import com.valderen.adutech.view.CusDrawableIndicator;
import com.youth.banner.adapter.BannerImageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ScreenScaleCalculator;
import unnamed.DramaListManager;

public class Index1NewFragment extends BaseFragment<FragmentIndex1NewBinding> {

    private static final String TAG = "Index1NewFragment";

    /**
     * Up to five dramas for the carousel; initListBanner replaces it with a shuffled pick, while
     * page-1 success appends to it without clearing.
     */
    private final ArrayList<RuiDrama> listBanner = new ArrayList<>();
    /**
     * Source for the recommended grid: page-1 success rebuilds it from the manager's recommend
     * list plus the page results, and later pages are appended at the end before nomalDramaAdapter
     * is told the inserted range.
     */
    private final ArrayList<RuiDrama> listOther = new ArrayList<>();
    /**
     * Next page to request; 1 means a fresh first load, and it is incremented only after a success
     * that returned items.
     */
    private int startPage = 1;
    /**
     * Copied from the last result's hasMore; once false, requestIndexRecommed returns early until
     * reLoadData sets it back to true.
     */
    private boolean mHasMore = true;
    /**
     * Set before a request starts and cleared in its callbacks, so that scroll-bottom events fired
     * while the request is in flight do not start a second one.
     */
    private boolean mRequesting = false;
    /**
     * Zero-based index of the llIndex1New child at the top of the viewport, updated by the scroll
     * listener.
     */
    private int currentSection = 0;

    // 广告检查状态标记
    private volatile boolean isCheckingAds = false;
    /**
     * With isCheckingAds above: this flag keeps the once-a-second check loop rescheduling itself,
     * while isCheckingAds blocks a new check while one is still pending on its background thread.
     */
    private volatile boolean isRestartChecking = false;

    // 定义Handler消息常量
    private static final int MSG_CHECK_LOAD_ADS = 1001;
    /**
     * MSG_CHECK_LOAD_ADS runs a single check; this message runs a check and then queues itself
     * again.
     */
    private static final int MSG_RESTART_CHECK_ADS = 1002;
    /**
     * Delay between two loop ticks, passed to sendEmptyMessageDelayed.
     */
    private static final long CHECK_ADS_INTERVAL = 1000; // 广告检查间隔 1000ms，即一秒钟

    // 使用带主循环的Handler
    private Handler indexHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A restart tick only reschedules while isRestartChecking is true, so clearing the
            // flag ends the loop even if a tick is already queued.
            switch (msg.what) {
                case MSG_CHECK_LOAD_ADS:
                    // 执行广告检查
                    safelyCheckAndLoadAds();
                    break;
                case MSG_RESTART_CHECK_ADS:
                    // 重启广告检查循环
                    if (isRestartChecking) {
                        safelyCheckAndLoadAds(); // 立即执行一次检查
                        if (isRestartChecking) { // 再次检查标志
                            sendRestartCheckAdsMessage(); // 安排下一次检查
                        }
                    }
                    break;
            }
        }
    };

    // 用于跟踪广告位置
    private final HashMap<FrameLayout, String> frameLayoutSceneMap = new HashMap<>();
    /**
     * Flags whose ad request is in flight; showNativeAd returns early for a flag found here, and
     * removing a flag here cancels a request that is still in its 500 ms wait.
     */
    private final Set<String> loadingAdPositions = new HashSet<>(); // 正在加载的广告位置
    /**
     * Flags that checkAndLoadVisibleAds skips. A flag is added before its request and removed on
     * load failure or cancellation, so a slot whose ad failed is tried again on a later tick while
     * it is visible.
     */
    private final Set<String> loadedAdPositions = new HashSet<>(); // 已加载的广告位置

    /**
     * Filled asynchronously by getShortVideoList with each item's show type set to 4, and read by
     * initListBanner for the free row and as part of the grid seed.
     */
    public ArrayList<RuiDrama> freeShortPlays = new ArrayList<>();
    /**
     * Filled asynchronously by getShortVideoList from the anime category, with each item's show
     * type set to 5.
     */
    public ArrayList<RuiDrama> aniShortPlays = new ArrayList<>();

    private BannerImageAdapter<RuiDrama> bannerImageAdapter;

    /**
     * Listener that actionResultListener calls with page-1 success and with every failure; it is
     * set by getShortPlayVideoList and left in place by reLoadData.
     */
    private RuiInterface.ActionResultListener ruiPlayVideoListListener;

    /**
     * Created by requestIndexRecommed the first time it is needed and reused for later pages;
     * reLoadData sets it to null so that the next request builds a new one.
     */
    private BaseRuiSdkData baseRuiSdkData;
    /**
     * The grid adapter created by the latest addNomalDrama; page loads notify it of inserted
     * ranges.
     */
    private Index1NewDramaAdapater nomalDramaAdapter;
    /**
     * True from the first scroll delta until scrollStopRunnable fires, so that each scroll gesture
     * reports one swipe event.
     */
    private boolean isScrolling = false;

    @Override
    public FragmentIndex1NewBinding getLayoutId(ViewGroup container) {
        // Inflated with attachToParent false, which leaves attaching the root view to the caller.
        return FragmentIndex1NewBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initDatas() {
        Log.d("ttttttttttttttt", "Index1Fragment!!!!!!!!!!!!!!!!!");
        // The scroll and retry listeners are registered first, the position tag starts at the
        // banner because the feed opens at the top, and the loading view stays up until a fetch
        // callback hides it.
        initListener();
        FirebaseValueBehaviorUtil.getInstance().setNowPosition("leave_on_homebanner");
        showLoading();
        noDataAction();
    }

    private void initListener() {
        binding.nsvIndex1New.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // -1 means no section has been computed yet, so the first scroll event always updates
            // the section.
            private int previousScrollY = -1;
            // The section is computed again only after 50 px of movement since the last
            // computation; for example, scrolling from 0 to 40 keeps the section, and scrolling on
            // to 60 updates it.
            private static final int SCROLL_THRESHOLD = 50;

            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 保持Handler消息以检测滑动停止
                if (!isScrolling && Math.abs(scrollY - oldScrollY) > 0) {
                    isScrolling = true;
                    if (indexHandler != null) {
                        indexHandler.removeCallbacks(scrollStopRunnable);
                    }
                }

                // 检查当前部分是否变化
                if (Math.abs(scrollY - previousScrollY) > SCROLL_THRESHOLD || previousScrollY == -1) {
                    int newSection = getCurrentSectionIndex(scrollY);

                    currentSection = newSection;
                    Log.d(TAG, "当前滚动到第 " + (currentSection + 1) + " 个区域");

                    //打点位置
                    if (currentSection + 1 == 1) {
                        FirebaseValueBehaviorUtil.getInstance().setNowPosition("leave_on_homebanner");
                    } else if (currentSection + 1 == 3) {
                        FirebaseValueBehaviorUtil.getInstance().setNowPosition("leave_on_home_wuye");
                    } else {
                        FirebaseValueBehaviorUtil.getInstance().setNowPosition(String.format("leave_on_home_drama_line_%s", currentSection + 1));
                    }

                    // 确保广告检查循环被激活
                    if (!isRestartChecking) {
                        startRestartCheckAds();
                        // 立即触发一次广告检查和加载
                        if (indexHandler != null) {
                            indexHandler.removeMessages(MSG_CHECK_LOAD_ADS);
                            indexHandler.sendEmptyMessage(MSG_CHECK_LOAD_ADS);
                        }
                    }

                    previousScrollY = scrollY;
                }

                // 重置滑动停止检测
                if (indexHandler != null) {
                    indexHandler.removeCallbacks(scrollStopRunnable);
                    indexHandler.postDelayed(scrollStopRunnable, 300);
                }

                // 检查是否需要加载更多数据
                View lastChild = v.getChildAt(v.getChildCount() - 1);
                int diff = lastChild.getBottom() - (v.getHeight() + v.getScrollY());
                if (diff <= 0) {
                    requestIndexRecommed();
                }
            }
        });
        // Retry from the empty state restarts paging at page 1; requestIndexRecommed still returns
        // early if mHasMore is false or a request is in flight.
        binding.includeLayout.btnNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                startPage = 1;
                requestIndexRecommed();
            }
        });
    }

    /**
     * Stores the listener for actionResultListener, starts the free, anime and page-1 fetches, and
     * also hands the same listener to DramaListManager, so the listener can be called from both
     * paths.
     */
    public void getShortPlayVideoList(RuiInterface.ActionResultListener listener) {
        ruiPlayVideoListListener = listener;
        getShortVideoList(listener);
        DramaListManager.getInstance().fetchRuiPlayVideoList(listener);
        ShareUtils.getInstance().setBoolean("first_get_ruiplay", true);
    }


    /**
     * On failure it shows the empty state; on success it rebuilds the sections and restarts the ad
     * loop when the fragment is visible. Both paths post to the main-looper handler so that view
     * work runs on the main thread.
     */
    RuiInterface.ActionResultListener reLoadDataRuiPlayListListener = new RuiInterface.ActionResultListener() {
        @Override
        public void onFail(RuiInterface.ErrorInfo errorInfo) {
            Log.e(TAG, "reLoadData getShortVideoList onFail: " + errorInfo);

            // 只更新UI状态
            if (indexHandler != null) {
                indexHandler.post(() -> {
                    hideLoading();
                    // The binding is checked again inside the posted task because the view can be
                    // gone by the time the task runs.
                    if (binding != null) {
                        binding.includeLayout.llNoDataContainer.setVisibility(View.VISIBLE);
                        binding.nsvIndex1New.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
            Log.e(TAG, "reLoadData getShortVideoList onSuccess dataList size: " +
                    (feedListLoadResult != null && feedListLoadResult.dataList != null ? feedListLoadResult.dataList.size() : 0));

            // 在主线程处理UI更新
            if (indexHandler != null) {
                indexHandler.post(() -> {
                    // 初始化横幅
                    initListBanner();
                    hideLoading();

                    // 启动广告检查
                    if (isVisible()) {
                        startRestartCheckAds();
                    }
                });
            }
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    public void initListBanner() {
        Log.e(TAG, "initListBanner");
        // Any exception is caught and logged at the end, so a failed build leaves the current
        // views as they are.
        try {

            // 检查Fragment是否仍然附加到Activity
            if (getActivity()==null || !isAdded() || isDetached()) {
                Log.w(TAG, "Fragment not attached, skipping initListBanner");
                return;
            }

            // The new list feeds the banner, the list returned by getBannerList feeds the
            // new-drama row under the name valdeRenHotPlays, and the recommend list seeds the
            // grid.
            ArrayList<RuiDrama> valdeRenNewPlays = DramaListManager.getInstance().getNewList();
            ArrayList<RuiDrama> valdeRenHotPlays = DramaListManager.getInstance().getBannerList();
            ArrayList<RuiDrama> valdeRenRecPlays = DramaListManager.getInstance().getRecommendList();

            // The banner is rebuilt only when the manager has new plays; listOther is filled here
            // only while it is still empty, so items from page loads remain. startPage is left to
            // the page loads.
            if (!valdeRenNewPlays.isEmpty()) {
                if (listOther.isEmpty()) {
                    if (valdeRenRecPlays != null) {
                        listOther.addAll(valdeRenRecPlays);
                    }

                    listOther.addAll(freeShortPlays);
                }

                // Only the new plays go into the banner pool here.
                ArrayList<RuiDrama> combinedPlays = new ArrayList<>();
                if (!valdeRenNewPlays.isEmpty()) {
                    combinedPlays.addAll(valdeRenNewPlays);
                }

                // Duplicates are removed by id, keeping the first occurrence; for example, ids 7,
                // 3, 7 become 7, 3. Equality follows the id's own equals.
                Set<Object> uniqueIds = new HashSet<>();
                ArrayList<RuiDrama> uniquePlays = new ArrayList<>();
                for (RuiDrama play : combinedPlays) {
                    if (!uniqueIds.contains(play.id)) {
                        uniqueIds.add(play.id);
                        uniquePlays.add(play);
                    }
                }

                // The pool is shuffled and then trimmed to five entries, so twelve unique plays
                // give five random ones and three give all three.
                Collections.shuffle(uniquePlays);

                // The banner is cleared only inside this branch, so an empty new list keeps the
                // previous banner items.
                listBanner.clear();
                for (int i = 0; i < Math.min(5, uniquePlays.size()); i++) {
                    listBanner.add(uniquePlays.get(i));
                }
            }

            Log.e(TAG, "valdeRenNewPlays:" + (valdeRenHotPlays != null) + " freeShortPlays:" + (freeShortPlays != null) + " aniShortPlays:" + (aniShortPlays != null));
            // If any source list is null, page 1 is requested again instead of drawing sections.
            if (valdeRenHotPlays == null || freeShortPlays == null || aniShortPlays == null) {
                startPage = 1;
                requestIndexRecommed();
                return;
            }

            Log.e(TAG, "listBanner:" + !listBanner.isEmpty() + " listOther:" + !listOther.isEmpty() + " valdeRenNewPlays:" + !valdeRenHotPlays.isEmpty() + " freeShortPlays:" + !freeShortPlays.isEmpty() + " aniShortPlays:" + !aniShortPlays.isEmpty());
            // When every source is empty there is nothing to draw, so page 1 is requested again;
            // that request can still return early at its guards.
            if (listBanner.isEmpty() && listOther.isEmpty() && valdeRenHotPlays.isEmpty() && freeShortPlays.isEmpty() && aniShortPlays.isEmpty()) {
                startPage = 1;
                requestIndexRecommed();

                return;
            }

            // cleanupAdResources runs before resetAllView. It releases the old flags and empties
            // the slot map and both sets, so in this path the cleanup inside resetAllView mostly
            // removes the old views, and each rebuilt slot starts unloaded.
            if (mHandler != null) {
                mHandler.post(() -> {
                    cleanupAdResources();
                    resetAllView(binding.llIndex1New, listBanner, listOther, valdeRenHotPlays, freeShortPlays, aniShortPlays);
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    //重新刷新Index1全部View
    public void resetAllView(LinearLayout parentLayout, ArrayList<RuiDrama> listBanner, ArrayList<RuiDrama> otherPlays, ArrayList<RuiDrama> valdeRenHotPlays, ArrayList<RuiDrama> freeShortPlays, ArrayList<RuiDrama> aniShortPlays) {
        // The order of the calls fixes the child order that getCurrentSectionIndex and
        // scrollStopRunnable rely on. With every list non-empty, the children are banner 0,
        // home_native1 1, new 2, free 3, home_native2 4, anime 5 and grid 6; an empty list skips
        // its section and shifts the later indices.
        cleanupPreviousResources(parentLayout);
        // The map is cleared only after cleanupPreviousResources has emptied the old containers it
        // lists, so the new slots added below start from an empty map.
        frameLayoutSceneMap.clear();
        addBanner(listBanner, parentLayout);
        addNewDrama(valdeRenHotPlays, parentLayout);
        addFreeDrama(freeShortPlays, parentLayout);
        addAniDrama(aniShortPlays, parentLayout);
        addNomalDrama(otherPlays, parentLayout);
        notifyAllAdapter();
    }

    //清除View上一次的资源
    private void cleanupPreviousResources(LinearLayout layout) {
        // 清理所有广告资源
        if (!loadedAdPositions.isEmpty()) {
            // Each flag is released on its own, so one failing release is logged and the rest
            // still run; the set itself is not cleared here.
            for (String adFlag : loadedAdPositions) {
                try {
                    AdsSdk.getInstance().releaseStrategyByFlag(adFlag);
                } catch (Exception e) {
                    Log.e(TAG, "Error releasing ad: " + adFlag, e);
                }
            }
        }

        // 遍历清理所有FrameLayout
        for (Map.Entry<FrameLayout, String> entry : frameLayoutSceneMap.entrySet()) {
            // Removes any ad view from each registered container before the containers are dropped
            // with the layout.
            FrameLayout frameLayout = entry.getKey();
            if (frameLayout != null) {
                try {
                    frameLayout.removeAllViews();
                } catch (Exception e) {
                    Log.e(TAG, "Error clearing FrameLayout", e);
                }
            }
        }

        // 清理布局中的所有View
        if (layout != null) {
            // Removes every section and ad container so that the add methods can append a fresh
            // set.
            layout.removeAllViews();
        }
    }

    public void addBanner(ArrayList<RuiDrama> listData, LinearLayout parentLayout) {
        // An empty list skips both the carousel and the home_native1 slot that would follow it.
        if (listData.isEmpty()) {
            return;
        }
        if (getActivity() == null) return;
        // The layout is inflated with a null parent, so LayoutInflater does not apply the root's
        // layout_ attributes; addView later supplies default params.
        View itemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_item1_new_banner, null);
        RecyclerView itemRv = itemLayout.findViewById(R.id.bannerItem1NewBanner);
        CusDrawableIndicator cusDrawableIndicator = itemLayout.findViewById(R.id.indicatorItem1NewBanner);


        itemRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Spacing is 10 dp: the first item gets 10 dp on the left and 5 dp on the right, the last
        // item 5 dp and 10 dp, and middle items 5 dp on each side, so both edges and every gap
        // come to 10 dp. A single item takes the first-item branch.
        itemRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int space = Utils.dip2Px(10);
                if (position == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else if (position == state.getItemCount() - 1) {
                    outRect.right = space;
                    outRect.left = space / 2;
                } else {
                    outRect.right = space / 2;
                    outRect.left = space / 2;
                }
            }
        });

        // The snap helper settles a fling on the item nearest the centre.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(itemRv);

        // The adapter also drives the page indicator and scales items down to 0.8.
        Index1BannerGalleryAdapter adapter = new Index1BannerGalleryAdapter(getActivity(), listData);
        adapter.setIndicator(cusDrawableIndicator);
        adapter.setScaleDownFactor(0.8f); // 设置缩小比例
        itemRv.setAdapter(adapter);

        // 滚动停止时将距离中心最近的item居中
        itemRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the visible item whose centre is closest to the middle is
                // picked. For example, with a width of 1080 the middle is 540, and centres at 300,
                // 560 and 820 select the item at 560.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            // 获取第一个和最后一个可见的item位置
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            int lastVisible = layoutManager.findLastVisibleItemPosition();

                            // 防止异常情况
                            if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
                                Log.w(TAG, "Invalid visible positions: first=" + firstVisible + ", last=" + lastVisible);
                                return;
                            }

                            // 找到距离屏幕中心最近的item
                            int screenCenter = recyclerView.getWidth() / 2;
                            int minDistance = Integer.MAX_VALUE;
                            int centralPosition = firstVisible;

                            for (int position = firstVisible; position <= lastVisible; position++) {
                                View child = layoutManager.findViewByPosition(position);
                                // Positions in the visible range can lack a view during layout and
                                // are skipped.
                                if (child == null) continue;

                                int childCenter = (child.getLeft() + child.getRight()) / 2;
                                int distanceFromCenter = Math.abs(childCenter - screenCenter);

                                if (distanceFromCenter < minDistance) {
                                    minDistance = distanceFromCenter;
                                    centralPosition = position;
                                }
                            }

                            // 校验centralPosition是否有效
                            int itemCount = recyclerView.getAdapter() != null ?
                                    recyclerView.getAdapter().getItemCount() : 0;

                            // Scrolls to the chosen item and tells the adapter, so the indicator
                            // follows; a position outside the adapter's range is only logged.
                            if (centralPosition >= 0 && centralPosition < itemCount) {
                                try {
                                    // 平滑滚动让中间位置始终保持在最中间
                                    recyclerView.smoothScrollToPosition(centralPosition);

                                    // 检查Adapter类型
                                    if (recyclerView.getAdapter() instanceof Index1BannerGalleryAdapter) {
                                        ((Index1BannerGalleryAdapter) recyclerView.getAdapter()).setCurrentPosition(centralPosition);
                                    }
                                } catch (IllegalArgumentException e) {
                                    Log.e(TAG, "Error scrolling to position " + centralPosition + ": " + e.getMessage());
                                }
                            } else {
                                Log.w(TAG, "Invalid center position: " + centralPosition + ", item count: " + itemCount);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        });


        // A tap logs the analytics event, opens PlayActivity with the banner source, and then
        // records the click; a tracking error is logged after the screen has already started.
        adapter.setOnItemClickListener((ruiDrama, position) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_indrama_recommend", null);
            PlayActivity.start(getActivity(), ruiDrama, Source.HOME_FREE_BANNER.type);

            try {
                TrackManager.getInstance().track(new TrackHomePageClick(String.valueOf(ruiDrama.id), ruiDrama.title, Source.HOME_FREE_BANNER, ShortType.FREE));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });

        // Lets horizontal drags stay inside the carousel instead of scrolling the outer page.
        fragmentTouch(itemRv);

        int scale = (int) (0.7 * ScreenScaleCalculator.calculateScale(MyApp.screenWidth, MyApp.screenHeight));
        Log.i(TAG, "scale:" + scale);

        // The carousel is added before the layout listener is registered, because layout happens
        // only once the carousel is in the window.
        parentLayout.addView(itemLayout);

        // 确保RecyclerView布局完成后再设置初始位置
        if (!listData.isEmpty()) {
            // The listener waits for the first layout so that widths are known, then removes
            // itself so that it runs once. It centres item size/2; for example, five items give
            // index 2, and an item 800 wide in a 1080 carousel gets an offset of 140.
            itemRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 删除观察器避免重复调用
                    itemRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 确保adapter已经设置了足够的数据
                    if (itemRv.getAdapter() != null && itemRv.getAdapter().getItemCount() > 0) {
                        // 初始状态将中间位置设为指示器中心
                        adapter.setCurrentPosition(listData.size() / 2);

                        // 如果是LinearLayoutManager，则直接滚动到合适位置
                        LinearLayoutManager layoutManager = (LinearLayoutManager) itemRv.getLayoutManager();
                        if (layoutManager != null) {
                            // 尝试直接定位到那个位置（居中）
                            if (itemRv.getChildCount() > 0) {
                                View firstChild = itemRv.getChildAt(0);
                                if (firstChild != null) {
                                    int offset = (itemRv.getWidth() - firstChild.getWidth()) / 2;
                                    layoutManager.scrollToPositionWithOffset(listData.size() / 2, offset);
                                } else {
                                    layoutManager.smoothScrollToPosition(itemRv, null, listData.size() / 2);
                                }
                            } else {
                                layoutManager.smoothScrollToPosition(itemRv, null, listData.size() / 2);
                            }
                        }
                    }
                }
            });
        }

        // The tag marks the carousel view; the home_native1 ad container is added directly after
        // it.
        itemLayout.setTag("BANNER_SECTION");

        // 添加广告位
        addNativeAd(parentLayout, "home_native1");
    }

    public void addRankingListDrama(ArrayList<RuiDrama> listData, LinearLayout parentLayout) {
        // Builds a horizontal three-row grid with the ranking title; clicks open PlayActivity with
        // the popular-ranking source.
        if (listData.isEmpty()) {
            return;
        }
        if (getActivity() == null) return;
        View itemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_item1_new_ranking_list, null);
        LinearLayout itemTitleLayout = itemLayout.findViewById(R.id.llItem1NewRankingListTitle);
        ImageView itemTitleIv = itemLayout.findViewById(R.id.ivItem1NewRankingListTitle);
        TextView itemTitleTv = itemLayout.findViewById(R.id.tvItem1NewRankingListTitle);
        RecyclerView itemRv = itemLayout.findViewById(R.id.rvItem1NewRankingList);

        itemTitleIv.setBackgroundResource(R.mipmap.icon_recommd);
        itemTitleTv.setText(R.string.index1_hot_drama_title);
        itemTitleLayout.setVisibility(View.VISIBLE);
        // A horizontal GridLayoutManager with span 3 lays items out in three rows that scroll
        // sideways.
        itemRv.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL, false));
        Index1NewRankingListAdapater adapter = new Index1NewRankingListAdapater(listData, getActivity(), 80, true);
        itemRv.setAdapter(adapter);
        // Nested scrolling is turned off so that the row does not pass scroll deltas to the outer
        // NestedScrollView.
        itemRv.setNestedScrollingEnabled(false);
        fragmentTouch(itemRv);

        adapter.setOnItemClickListener((view, ruiDrama) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_indrama_recommend", null);
            PlayActivity.start(view.getContext(), ruiDrama, Source.HOME_FREE_POPULAR_RANKING.type);

            try {
                TrackManager.getInstance().track(new TrackHomePageClick(String.valueOf(ruiDrama.id), ruiDrama.title, Source.HOME_FREE_POPULAR_RANKING, ShortType.FREE));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });

        parentLayout.addView(itemLayout);
    }


    public void addNewDrama(ArrayList<RuiDrama> listData, LinearLayout parentLayout) {
        // Builds the new-drama row from the list that initListBanner names valdeRenHotPlays; no ad
        // container follows it.
        if (listData.isEmpty()) {
            return;
        }
        if (getActivity() == null) return;
        Log.e(TAG, "addNewDrama newDramaData:" + listData.size());
        // Logs the title and show type of each item as the row is built.
        for (RuiDrama ruiDrama : listData) {
            Log.e(TAG, "addNewDrama title:" + ruiDrama.title + " ShowType:" + ruiDrama.getShowType());
        }

        View itemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_item1_new_drama, null);
        LinearLayout itemTitleLayout = itemLayout.findViewById(R.id.llItem1NewDramaTitle);
        ImageView itemTitleIv = itemLayout.findViewById(R.id.ivItem1NewDramaTitle);
        TextView itemTitleTv = itemLayout.findViewById(R.id.tvItem1NewDramaTitle);
        RecyclerView itemRv = itemLayout.findViewById(R.id.rvItem1NewDrama);

        itemTitleIv.setBackgroundResource(R.mipmap.icon_index1_new_drama);
        itemTitleTv.setText(R.string.index1_new_drama_title);
        itemTitleLayout.setVisibility(View.VISIBLE);
        itemRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        Index2NewDramaPreviewRvAdapter adapter = new Index2NewDramaPreviewRvAdapter(listData, getActivity());
        itemRv.setAdapter(adapter);
        itemRv.setNestedScrollingEnabled(false);
        fragmentTouch(itemRv);

        adapter.setOnItemClickListener((view, ruiDrama) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_indrama_recommend", null);
            PlayActivity.start(view.getContext(), ruiDrama, Source.HOME_FREE_NEW_DRAMA.type);

            try {
                TrackManager.getInstance().track(new TrackHomePageClick(String.valueOf(ruiDrama.id), ruiDrama.title, Source.HOME_FREE_NEW_DRAMA, ShortType.FREE));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });

        parentLayout.addView(itemLayout);
    }

    public void addFreeDrama(ArrayList<RuiDrama> listData, LinearLayout parentLayout) {
        // Builds the free row with a "more" button; the home_native2 container is placed after it.
        if (listData.isEmpty()) {
            return;
        }
        if (getActivity() == null) return;
        View itemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_item1_new_drama, null);
        LinearLayout itemTitleLayout = itemLayout.findViewById(R.id.llItem1NewDramaTitle);
        ImageView itemTitleIv = itemLayout.findViewById(R.id.ivItem1NewDramaTitle);
        TextView itemTitleTv = itemLayout.findViewById(R.id.tvItem1NewDramaTitle);
        RecyclerView itemRv = itemLayout.findViewById(R.id.rvItem1NewDrama);
        TextView itemRvMore = itemLayout.findViewById(R.id.tvItem1NewDramaMore);

        itemTitleIv.setBackgroundResource(R.mipmap.icon_recommd_night);
        itemTitleTv.setText(R.string.index_recommd_free_title);
        itemTitleLayout.setVisibility(View.VISIBLE);
        itemRvMore.setVisibility(View.VISIBLE);

        // The activity is captured when the row is built, and the "more" click uses that captured
        // instance.
        Activity activity = getActivity();
        itemRvMore.setOnClickListener(view -> {
            if (activity != null) {
                Intent intent = new Intent(activity, MoreActivity.class);
                // MoreActivity receives mode 1, the free-theater source and the row title.
                intent.putExtra("ACTION_MORE_FREQ", 1);
                intent.putExtra("ACTION_MORE_SOURCE", Source.HOME_FREE_FREE_THEATER.type);
                intent.putExtra("ACTION_MORE_TITLE", activity.getString(R.string.index_recommd_free_title));
                activity.startActivity(intent);
            }
        });

        itemRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        Index2NewDramaPreviewRvAdapter adapter = new Index2NewDramaPreviewRvAdapter(listData, getActivity());
        itemRv.setAdapter(adapter);
        itemRv.setNestedScrollingEnabled(false);
        fragmentTouch(itemRv);

        adapter.setOnItemClickListener((view, ruiDrama) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_indrama_recommend", null);
            PlayActivity.start(view.getContext(), ruiDrama, Source.HOME_FREE_FREE_THEATER.type);

            try {
                TrackManager.getInstance().track(new TrackHomePageClick(String.valueOf(ruiDrama.id), ruiDrama.title, Source.HOME_FREE_FREE_THEATER, ShortType.FREE));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });

        parentLayout.addView(itemLayout);

        addNativeAd(parentLayout, "home_native2");
    }

    public void addAniDrama(ArrayList<RuiDrama> listData, LinearLayout parentLayout) {
        // Builds the anime row; its "more" click passes mode 2 and the title but no source extra.
        if (listData.isEmpty()) {
            return;
        }
        if (getActivity() == null) return;
        View itemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_item1_new_drama, null);
        LinearLayout itemTitleLayout = itemLayout.findViewById(R.id.llItem1NewDramaTitle);
        ImageView itemTitleIv = itemLayout.findViewById(R.id.ivItem1NewDramaTitle);
        TextView itemTitleTv = itemLayout.findViewById(R.id.tvItem1NewDramaTitle);
        RecyclerView itemRv = itemLayout.findViewById(R.id.rvItem1NewDrama);
        TextView itemRvMore = itemLayout.findViewById(R.id.tvItem1NewDramaMore);

        itemTitleIv.setBackgroundResource(R.mipmap.icon_recommd_night);
        itemTitleTv.setText(R.string.index_recommd_ani_title);
        itemTitleLayout.setVisibility(View.VISIBLE);
        itemRvMore.setVisibility(View.VISIBLE);

        Activity activity = getActivity();
        itemRvMore.setOnClickListener(v -> {
            if (activity != null) {
                Intent intent = new Intent(activity, MoreActivity.class);
                intent.putExtra("ACTION_MORE_FREQ", 2);
                intent.putExtra("ACTION_MORE_TITLE", activity.getString(R.string.index_recommd_ani_title));
                activity.startActivity(intent);
            }
        });


        itemRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        Index2NewDramaPreviewRvAdapter adapter = new Index2NewDramaPreviewRvAdapter(listData, getActivity());
        itemRv.setAdapter(adapter);
        itemRv.setNestedScrollingEnabled(false);
        fragmentTouch(itemRv);

        adapter.setOnItemClickListener((view, ruiDrama) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_indrama_recommend", null);
            PlayActivity.start(view.getContext(), ruiDrama, Source.HOME_COMICDRAMA_RECOMMENDATION.type);

            try {
                TrackManager.getInstance().track(new TrackHomePageClick(String.valueOf(ruiDrama.id), ruiDrama.title, Source.HOME_COMICDRAMA_RECOMMENDATION, ShortType.FREE));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });

        parentLayout.addView(itemLayout);
    }

    public void addNomalDrama(ArrayList<RuiDrama> listData, LinearLayout parentLayout) {
        // Builds the two-column recommended grid from listOther and keeps the adapter in
        // nomalDramaAdapter, so that page loads can notify it.
        if (listData.isEmpty()) {
            return;
        }
        if (getActivity() == null) return;
        View itemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_item1_new_drama, null);
        LinearLayout itemTitleLayout = itemLayout.findViewById(R.id.llItem1NewDramaTitle);
        ImageView itemTitleIv = itemLayout.findViewById(R.id.ivItem1NewDramaTitle);
        TextView itemTitleTv = itemLayout.findViewById(R.id.tvItem1NewDramaTitle);
        RecyclerView itemRv = itemLayout.findViewById(R.id.rvItem1NewDrama);

        itemTitleIv.setBackgroundResource(R.mipmap.icon_recommd);
        itemTitleTv.setText(R.string.index_recommd);
        itemTitleLayout.setVisibility(View.VISIBLE);
        itemRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        nomalDramaAdapter = new Index1NewDramaAdapater(listData, getActivity());
        itemRv.setAdapter(nomalDramaAdapter);
        nomalDramaAdapter.setOnItemClickListener((view, ruiDrama) -> {
            FirebaseAnalytics.getInstance(MyApp.getAppContext()).logEvent("home_indrama_recommend", null);
            PlayActivity.start(view.getContext(), ruiDrama, Source.HOME_FREE_RECOMMENDATION.type);

            try {
                TrackManager.getInstance().track(new TrackHomePageClick(String.valueOf(ruiDrama.id), ruiDrama.title, Source.HOME_FREE_RECOMMENDATION, ShortType.FREE));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });
        parentLayout.addView(itemLayout);
    }


    public void addNativeAd(LinearLayout layout, String scene) {
        // Adds an empty full-width container with a 10 dp top margin and registers it under its
        // scene flag. No ad is requested here; the check loop requests it once the container is on
        // screen.
        if (getActivity() == null) return;
        FrameLayout frameLayout = new FrameLayout(getActivity());

        // 宽度填满，高度自适应
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, Utils.dip2Px(10), 0, 0);
        frameLayout.setLayoutParams(layoutParams);

        layout.addView(frameLayout);

        // Keyed by container, so each slot keeps its own flag; the map is emptied by resetAllView
        // and cleanupAdResources.
        frameLayoutSceneMap.put(frameLayout, scene);
    }

    // 用于滑动结束效果的Runnable
    private final Runnable scrollStopRunnable = () -> {
        // isScrolling is reset first, so one gesture produces one swipe event.
        if (isScrolling) {
            isScrolling = false;
            Log.d(TAG, "滑动停止，当前显示第 " + (currentSection + 1) + " 个控件");
            try {

                String homePageShowContentModuleType = null;

                // The one-based section is mapped to a module name assuming all seven sections
                // exist; a value outside 1 to 7 leaves the name null and nothing is tracked.
                switch (currentSection + 1) {
                    case 1:
                        homePageShowContentModuleType = HomePageShowContentModuleType.BANNER.type;
                        break;
                    case 2:
                        homePageShowContentModuleType = "home_native1";
                        break;
                    case 3:
                        homePageShowContentModuleType = HomePageShowContentModuleType.NEW.type;
                        break;
                    case 4:
                        homePageShowContentModuleType = HomePageShowContentModuleType.FREE.type;
                        break;
                    case 5:
                        homePageShowContentModuleType = "home_native2";
                        break;
                    case 6:
                        homePageShowContentModuleType = HomePageShowContentModuleType.ANIME.type;
                        break;
                    case 7:
                        homePageShowContentModuleType = HomePageShowContentModuleType.MORE.type;
                        break;
                }

                if (null != homePageShowContentModuleType) {
                    // 只记录当前显示的部分
                    TrackManager.getInstance().track(new TrackHomePageSwipe(homePageShowContentModuleType));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    };

    private int getCurrentSectionIndex(int scrollY) {
        // 获取布局中所有的section
        LinearLayout mainLayout = binding.llIndex1New;
        int childCount = mainLayout.getChildCount();

        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = mainLayout.getChildAt(i);
            totalHeight += child.getHeight();

            // 当滚动位置小于当前section的高度累计时，返回当前section索引
            if (totalHeight >= scrollY) {
                return i;
            }
        }

        // 如果滚动到底部，返回最后一个section
        return childCount - 1;
    }

    private void fragmentTouch(RecyclerView rv) {
        // Touch handling only influences the parent's interception; returning false leaves every
        // event to the RecyclerView's normal handling.
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int lastX = 0;
            private int lastY = 0;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down position is the reference for all later moves, so dx and dy are
                        // measured from the start of the touch.
                        lastX = (int) e.getX();
                        lastY = (int) e.getY();
                        // Interception is blocked at touch down, and the request propagates up
                        // through the ancestors to the NestedScrollView.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (e.getX() - lastX);
                        int dy = (int) (e.getY() - lastY);

                        // The dominant axis decides; for example, dx 30 and dy 10 keeps the drag
                        // in the row, while dx 5 and dy 20 hands it back to the vertical scroll.
                        boolean isHorizontalScroll = Math.abs(dx) > Math.abs(dy);

                        // 如果是水平滑动，不让父布局拦截事件，让RecyclerView处理
                        rv.getParent().requestDisallowInterceptTouchEvent(isHorizontalScroll);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Interception is allowed again when the gesture ends, so the next touch
                        // starts fresh.
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // 这里不需要处理，所有逻辑都在onInterceptTouchEvent中完成
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                // 不需要实现
            }
        });
    }

    /**
     * 主动触发广告检查和加载
     */
    public void checkAndLoadVisibleAds() {
        // Iterates the slot map on the main thread. A slot is requested only when the Activity is
        // a HomeActivity whose current index is 0, the slot is on screen, and its flag is not
        // already loaded.
        for (Map.Entry<FrameLayout, String> entry : frameLayoutSceneMap.entrySet()) {
            FrameLayout frameLayout = entry.getKey();
            String flag = entry.getValue();
            if (null != getActivity() && getActivity() instanceof HomeActivity && flag != null && isViewVisible(frameLayout) && !loadedAdPositions.contains(flag)) {
                if (((HomeActivity) getActivity()).getNowIndex() == 0) {
                    // The flag is marked loaded before the request, so the next tick skips this
                    // slot while it is loading.
                    loadedAdPositions.add(flag);
                    showNativeAd(flag, frameLayout);
                }
            }
        }
    }

    /**
     * 在后台线程短暂延迟后，回到主线程检查并加载可见广告
     */
    private void safelyCheckAndLoadAds() {
        // isCheckingAds stays true from here until the main-thread check finishes, so ticks that
        // arrive in between are dropped; every exit path clears it.
        if (isCheckingAds) {
            // 已经在检查中，避免重入
            return;
        }

        isCheckingAds = true;

        try {
            // A daemon background thread waits 100 ms and then posts the check to the UI thread,
            // and only if the Activity is neither finishing nor destroyed.
            Thread checkThread = new Thread(() -> {
                try {
                    Thread.sleep(100); // 短暂延迟

                    // 在主线程更新UI组件
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        getActivity().runOnUiThread(() -> {
                            // 检查可见广告
                            checkAndLoadVisibleAds();
                            // 重置状态
                            isCheckingAds = false;
                        });
                    } else {
                        isCheckingAds = false;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    isCheckingAds = false;
                }
            });
            checkThread.setDaemon(true); // 设置为守护线程
            checkThread.start();
        } catch (Exception e) {
            isCheckingAds = false;
            Log.e(TAG, "Error during safelyCheckAndLoadAds", e);
        }
    }


    /**
     * 启动定时广告检查 (通过Handler)
     */
    private void startRestartCheckAds() {
        // The loop starts only when there is an Activity and its current index is 0. The first
        // tick runs after CHECK_ADS_INTERVAL, not immediately.
        if (getActivity() != null) {
            if (((HomeActivity) getActivity()).getNowIndex() == 0) {
                isRestartChecking = true;
                sendRestartCheckAdsMessage();
            }
        }
    }

    /**
     * 停止定时广告检查 (通过Handler)
     */
    private void stopRestartCheckAds() {
        // Clearing the flag stops a tick that is already running from queueing the next one;
        // removing the message drops the tick that is waiting. Queued one-shot checks are not
        // removed.
        isRestartChecking = false;
        if (indexHandler != null) {
            indexHandler.removeMessages(MSG_RESTART_CHECK_ADS);
        }
    }

    /**
     * 发送重启广告检查的Handler消息
     */
    private void sendRestartCheckAdsMessage() {
        // The old message is removed before the new one is sent, so repeated starts keep a single
        // pending tick instead of running several loops at once.
        if (indexHandler != null) {
            // 先移除可能存在的旧消息
            indexHandler.removeMessages(MSG_RESTART_CHECK_ADS);
            // 发送新的延迟消息
            indexHandler.sendEmptyMessageDelayed(MSG_RESTART_CHECK_ADS, CHECK_ADS_INTERVAL);
        }
    }

    /**
     * 判断View是否可见且位于视口内
     */
    private boolean isViewVisible(View view) {
        if (view == null) return false;

        // isShown also requires every ancestor to be visible and the view to be attached.
        if (!view.isShown() || view.getVisibility() != View.VISIBLE) return false;

        // 获取view在屏幕中的位置
        int[] location = new int[2];
        // Any overlap with the full display counts as visible. For example, on a 1920 px tall
        // screen, a view at top 1900 with a height of 300 is visible, while one at top 1920 is
        // not.
        view.getLocationOnScreen(location);

        // 获取屏幕宽高
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 计算view在屏幕中的可见区域
        int viewTop = location[1];
        int viewBottom = viewTop + view.getHeight();
        int viewLeft = location[0];
        int viewRight = viewLeft + view.getWidth();

        // 如果view的任何部分在屏幕可见区域内，则认为它是可见的
        return (viewBottom > 0 && viewTop < screenHeight &&
                viewRight > 0 && viewLeft < screenWidth);
    }

    /**
     * 加载和显示原生广告
     */
    private void showNativeAd(final String flag, final FrameLayout frameLayout) {
        // 如果广告正在加载，直接返回
        if (loadingAdPositions.contains(flag)) {
            Log.d(TAG, "Ad Strategy with flag:" + flag + " is already being loaded");
            return;
        }

        // 标记广告为加载中状态
        loadingAdPositions.add(flag);
        // Both sets are marked: loading makes a second call return early, and loaded keeps the
        // loop from selecting the slot again.
        loadedAdPositions.add(flag);

        // 在另一个线程中等待后再加载广告
        Thread adThread = new Thread(() -> {
            try {
                // The request waits 500 ms on a daemon thread and then checks that the Activity is
                // still alive before using it.
                Thread.sleep(500); // 短暂延迟

                // 检查Activity是否仍然有效
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    Log.d(TAG, "Activity is null or finishing, removing ad from loading positions flag:" + flag);
                    // Both marks are cleared on the main looper, so the slot can be tried again on
                    // a later tick.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        loadingAdPositions.remove(flag);
                        loadedAdPositions.remove(flag);
                    });
                    return;
                }
                // 在主线程中设置广告显示
                getActivity().runOnUiThread(() -> {
                    // 再次检查是否仍需要加载
                    if (!loadingAdPositions.contains(flag)) {
                        // releaseLoadedAds or cleanupAdResources may have removed the flag during
                        // the wait; in that case the request is dropped and the loaded mark is
                        // removed too.
                        Log.d(TAG, "Ad Strategy with flag:" + flag + " loading was cancelled (delayed check)");
                        loadedAdPositions.remove(flag);
                        return;
                    }
                    // 发起广告请求
                    if (null != frameLayout) {
                        // The container's tag is cleared before the SDK receives the container.
                        frameLayout.setTag(null);
                    }
                    Log.d(TAG, "Strategy showNativeAd requestStrategyByFlag flag:" + flag);

                    // 使用 SDK 的 requestStrategyByFlag 方法加载广告
                    String extInfo = TrackDramaInfoJsonUtil.getDramaInfoJson("noDramaID", "noDramaTitle", -9999, -9999, false, ShortType.OTHER.getType());
                    // The request carries a drama-info JSON built from fixed values because no
                    // drama is involved, and the ad is rendered into the slot's container.
                    AdsSdk.getInstance().requestStrategyByFlag(getActivity(), flag, false, frameLayout, extInfo, new AdsListener() {
                        @Override
                        public void onAdLoadedSuccessed(String flag, int mediationId) {
                            // On load the in-flight mark is cleared, the loaded mark is kept, and
                            // the ad is shown if the Activity is not finishing; the completion
                            // callback only logs each result.
                            Log.d(TAG, "Strategy onAdLoadedSuccessed flag:" + flag + " count:" + mediationId);
                            loadingAdPositions.remove(flag);
                            loadedAdPositions.add(flag);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                AdsSdk.getInstance().showStrategyAdByFlag(getActivity(), flag, new AdCompletionListener() {
                                    @Override
                                    public void onSceneAdsCompleted(String flag, List<AdResult> list) {
                                        Log.e(TAG, "Strategy onSceneAdsCompleted flag:" + flag);
                                        Iterator<AdResult> iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            AdResult adResult = iterator.next();
                                            Log.e(TAG, "showNativeAd getStrategyBySceneId onSceneAdsCompleted flag:" + flag + " adResult:" + adResult.toString());
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdShow(String flag, int mediationId) {
                            Log.d(TAG, "Strategy onAdShow flag:" + flag + " count:" + mediationId);
                        }

                        @Override
                        public void onAdFailed(String flag, int mediationId, AdsError adsError) {
                            // A failure clears both marks, so the loop requests this slot again on
                            // a later tick while it stays visible.
                            Log.d(TAG, "Strategy onAdFailed flag:" + flag + " count:" + mediationId + " adsError:" + adsError);
                            loadingAdPositions.remove(flag);
                            loadedAdPositions.remove(flag);
                        }

                        @Override
                        public void onAdLoadedFailed(String flag, int mediationId, AdsError adsError) {
                            // Same handling as a show failure: both marks are cleared, so the slot
                            // can be retried.
                            Log.d(TAG, "Strategy onAdLoadedFailed flag:" + flag + " count:" + mediationId + " adsError:" + adsError);
                            loadingAdPositions.remove(flag);
                            loadedAdPositions.remove(flag);
                        }

                        @Override
                        public void onAdDismissed(String flag, int mediationId) {
                            Log.d(TAG, "Strategy onAdDismissed flag:" + flag + " count:" + mediationId);
                        }

                    });

                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                Log.d(TAG, "Thread interrupted while waiting to load ad: " + flag);
                loadingAdPositions.remove(flag);
                loadedAdPositions.remove(flag);
            }
        });

        adThread.setDaemon(true); // 设置为守护线程
        adThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loop restarts only when the fragment is visible; startRestartCheckAds also requires
        // the Activity's current index to be 0.
        if (isVisible()) {
            startRestartCheckAds();
        }
    }

    @Override
    public void onStop() {
        Log.e(TAG, "index1 onStop");
        // Ads are released and the loop is stopped before super.onStop, so no tick runs while the
        // fragment is stopped.
        releaseAllAds();
        stopRestartCheckAds();
        super.onStop();
    }

    /**
     * 释放所有加载的广告
     */
    private void releaseAllAds() {
        // Releases four fixed flags; the section builders here register only home_native1 and
        // home_native2.
        stopRestartCheckAds();
        releaseLoadedAds("home_native1");
        releaseLoadedAds("home_native2");
        releaseLoadedAds("home_native3");
        releaseLoadedAds("home_native4");
    }

    /**
     * 释放特定flag的已加载广告
     */
    public void releaseLoadedAds(String flag) {
        // Removing the flag from loadingAdPositions also cancels a request still in its 500 ms
        // wait, through the check in showNativeAd.
        loadedAdPositions.remove(flag);
        loadingAdPositions.remove(flag);
        Log.e(TAG, "releaseLoadedAds flag:" + flag);
        AdsSdk.getInstance().releaseStrategyByFlag(flag);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "index1 onDestroy");

        // 停止所有检查循环
        releaseAllAds();

        // 清理Handler消息
        if (indexHandler != null) {
            // Queued ticks, one-shot checks and the scroll-stop report are dropped before the
            // handler is set to null; code that checks indexHandler for null then skips its posts.
            indexHandler.removeCallbacksAndMessages(null);
            indexHandler = null;
        }

        // 清理所有广告资源
        cleanupAdResources();
        super.onDestroy();
    }

    /**
     * 清理所有广告资源
     */
    public void cleanupAdResources() {
        // Every loaded flag is released, then the slot map and both sets are cleared; a request
        // still waiting finds its flag gone and cancels itself.
        if (!loadedAdPositions.isEmpty()) {
            for (String position : loadedAdPositions) {
                try {
                    AdsSdk.getInstance().releaseStrategyByFlag(position);
                } catch (Exception e) {
                    Log.e(TAG, "Error releasing ad: " + position, e);
                }
            }
        }
        frameLayoutSceneMap.clear();
        loadedAdPositions.clear();
        loadingAdPositions.clear();
    }

    /**
     * 释放广告并停止广告检查循环
     */
    public void stopAllPlay() {
        // Stops the loop and releases the four fixed ad flags.
        releaseAllAds();
        stopRestartCheckAds();
    }

    /**
     * 继续广告检查循环
     */
    public void reStartPlay() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // 刷新适配器
            if (currentSection < 2) {
                notifyAllAdapter();
            }
            // 恢复广告检查
            startRestartCheckAds();
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void notifyAllAdapter() {

        if (null != bannerImageAdapter) {
            bannerImageAdapter.notifyDataSetChanged();
        }
        // Refreshes the whole grid.
        notifyNomalDrama(false, 0, 0);
    }


    @SuppressLint("NotifyDataSetChanged")
    public void notifyNomalDrama(boolean isPart, int start, int end) {
        // When isPart is true, only the given range is refreshed; otherwise the whole grid adapter
        // is notified.
        if (isPart) {
            if (null != nomalDramaAdapter) {
                nomalDramaAdapter.notifyItemRangeChanged(start, end);
            }
        } else {
            if (null != nomalDramaAdapter) {
                nomalDramaAdapter.notifyDataSetChanged();
            }
        }
    }


    public void reLoadData() {
        // Steps run in this order: stop the loop, release ads, clear data and views, reset paging,
        // drop the adapters and data source, then fetch again.
        Log.e(TAG, "reLoadData: 开始重置所有数据");

        // 1. 停止所有Handler循环和监听器
        stopRestartCheckAds();

        // 2. 清理所有广告资源
        releaseAllAds();
        cleanupAdResources();

        // 3. 清理所有数据
        listBanner.clear();
        listOther.clear();
        freeShortPlays.clear();
        aniShortPlays.clear();

        // 4. 清理UI
        if (binding != null && binding.llIndex1New != null) {
            binding.llIndex1New.removeAllViews();
        }

        // 5. 重置状态
        startPage = 1;
        mHasMore = true;
        mRequesting = false;
        // Paging and guard flags are reset so that the next request starts at page 1 with no
        // request counted as in flight.
        currentSection = 0;

        // 6. 清理适配器和数据源
        nomalDramaAdapter = null;
        bannerImageAdapter = null;
        // With the data source set to null, requestIndexRecommed creates a new one.
        baseRuiSdkData = null;

        // 7. 显示加载中并重新加载数据
        showLoading();
        // getShortVideoList already requests page 1, so the next call returns at the mRequesting
        // guard while that request is in flight. The rebuild comes from actionResultListener
        // calling the listener stored earlier by getShortPlayVideoList.
        getShortVideoList(null); // 获取视频列表
        requestIndexRecommed();  // 请求推荐数据
    }


    public void getShortVideoList(RuiInterface.ActionResultListener listener) {
        // Both lists are cleared before the fetches, so sections built before the callbacks arrive
        // see empty lists.
        freeShortPlays.clear();
        aniShortPlays.clear();

        // The free fetch uses setAllID on a new data source from the drama-type factory, stamps
        // each result with show type 4, and appends it; failure is only logged.
        BaseRuiSdkData baseRuiSdkData = ValdeRenSdk.getInstance().feedListByCategoryIds(ValdeRenSdk.getInstance().getDramaType());
        Log.e(TAG, "getShortVideoList baseRuiSdkData:" + (baseRuiSdkData != null) + "  DramaType:" + ValdeRenSdk.getInstance().getDramaType());
        if (null != baseRuiSdkData) {
            baseRuiSdkData.setAllID();
            baseRuiSdkData.doGetData("", new RuiInterface.ActionResultListener() {
                @Override
                public void onFail(RuiInterface.ErrorInfo errorInfo) {
                    Log.e(TAG, "getShortVideoList requestPopularDrama errorInfo:" + errorInfo);
                }

                @Override
                public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                    Log.e(TAG, "getShortVideoList freeShortPlays onSuccess:" + feedListLoadResult.dataList.size());
                    for (int i = 0; i < feedListLoadResult.dataList.size(); i++) {
                        RuiDrama ruiDrama = feedListLoadResult.dataList.get(i);
                        ruiDrama.setShowType(4);
                        Log.e(TAG, "getShortVideoList freeShortPlays ruiDrama.title:" + ruiDrama.title);
                    }

                    freeShortPlays.addAll(feedListLoadResult.dataList);
                    Log.e(TAG, "getShortVideoList freeShortPlays: onSuccess" + freeShortPlays.size());
                }
            });
        }

        // A second data source from the same factory is switched to the anime category, and its
        // results are stamped with show type 5.
        BaseRuiSdkData aniRuiSdkData = ValdeRenSdk.getInstance().feedListByCategoryIds(ValdeRenSdk.getInstance().getDramaType());
        Log.e(TAG, "aniRuiSdkData:" + (aniRuiSdkData != null));
        if (null != aniRuiSdkData) {
            aniRuiSdkData.setCategoryId(RuiInterface.categoryId.FREQ_ANIME.id);
            aniRuiSdkData.doGetData("", new RuiInterface.ActionResultListener() {
                @Override
                public void onFail(RuiInterface.ErrorInfo errorInfo) {
                    Log.e(TAG, "getShortVideoList aniRuiSdkData errorInfo:" + errorInfo);
                }

                @Override
                public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                    Log.e(TAG, "getShortVideoList aniRuiSdkData onSuccess:" + feedListLoadResult.dataList.size());
                    for (int i = 0; i < feedListLoadResult.dataList.size(); i++) {
                        RuiDrama ruiDrama = feedListLoadResult.dataList.get(i);
                        ruiDrama.setShowType(5);
                        Log.e(TAG, "getShortVideoList aniRuiSdkData ruiDrama.title:" + ruiDrama.title);
                    }

                    aniShortPlays.addAll(feedListLoadResult.dataList);
                    Log.e(TAG, "getShortVideoList aniRuiSdkData onSuccess" + aniShortPlays.size());
                }
            });
        }
        // Page 1 is requested next; requestIndexRecommed clears listOther for page 1.
        startPage = 1;
        requestIndexRecommed();
    }

    private void noDataAction() {
        // Failure only hides the loading view. Success posts to the main-looper handler a banner
        // and section rebuild, followed by hiding the loading view.
        getShortPlayVideoList(new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                Log.e(TAG, "getShortPlayVideoList errorInfo:" + errorInfo.toString());
                hideLoading();
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                Log.e(TAG, "noDataAction getShortPlayVideoList onSuccess feedListLoadResult.dataList:" + feedListLoadResult.dataList.size());
                if (indexHandler != null) {
                    indexHandler.post(() -> {
                        // 在适当时机显示banner
                        initListBanner();
                        hideLoading();
                    });
                }
            }
        });
    }

    public void requestIndexRecommed() {
        // listOther is cleared before the guards run, so a page-1 call that then returns early
        // still empties it.
        if (startPage == 1) {
            listOther.clear();
        }

        if (!mHasMore) {
            return;
        }

        if (mRequesting) {
            return;
        }

        mRequesting = true;

        Log.d(TAG, "getShortVideoList 开始requestIndexRecommed：：：" + startPage + ":::");

        // The data source is created once and kept for paging; page 1 goes through doGetData with
        // a null argument, and later pages go through setDataByPage.
        if (null == baseRuiSdkData) {
            baseRuiSdkData = ValdeRenSdk.getInstance().feedListByCategoryIds(ValdeRenSdk.getInstance().getDramaType());
            baseRuiSdkData.setAllID();
        }

        if (startPage == 1) {
            baseRuiSdkData.doGetData(null, actionResultListener);
        } else {
            baseRuiSdkData.setDataByPage(startPage, actionResultListener);
        }
    }

    private final RuiInterface.ActionResultListener actionResultListener = new RuiInterface.ActionResultListener() {
        @Override
        public void onFail(RuiInterface.ErrorInfo errorInfo) {
            // UI updates and clearing mRequesting happen only while the Activity is alive. The
            // empty state replaces the content only for page 1, and the failure is passed to
            // ruiPlayVideoListListener in every case.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mHandler.post(() -> {
                    mRequesting = false;
                    hideLoading();
                    if (startPage == 1) {
                        binding.includeLayout.llNoDataContainer.setVisibility(View.VISIBLE);
                        binding.nsvIndex1New.setVisibility(View.GONE);
                    }
                    Log.e(TAG, "requestIndexRecommed: onFail:" + errorInfo);
                });

            }

            if (null != ruiPlayVideoListListener) {
                ruiPlayVideoListListener.onFail(errorInfo);
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
            // mRequesting is cleared once here and again inside the posted task.
            mRequesting = false;

            // 使用mHandler确保在主线程中执行所有UI更新
            mHandler.post(() -> {

                mRequesting = false;
                // hasMore is copied before any items are processed, so an empty final page still
                // stops further paging.
                mHasMore = feedListLoadResult.hasMore;

                // Any success hides the empty state and shows the content again, as after a retry.
                binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
                binding.nsvIndex1New.setVisibility(View.VISIBLE);

                hideLoading();
                // An empty result leaves startPage unchanged, so the next request asks for the
                // same page again if hasMore is true.
                if (!feedListLoadResult.dataList.isEmpty()) {
                    if (startPage == 1) {
                        // 首次加载，重置列表
                        listOther.clear();

                        // The recommend list goes first and the page-1 results follow, the same
                        // seed order that initListBanner uses.
                        ArrayList<RuiDrama> valdeRenRecPlays = DramaListManager.getInstance().getRecommendList();
                        if (valdeRenRecPlays != null) {
                            listOther.addAll(valdeRenRecPlays);
                        }

                        listOther.addAll(feedListLoadResult.dataList);

                        // Up to five page-1 items are appended to listBanner without clearing it;
                        // for example, five existing items plus a twenty-item page give ten.
                        int bannerCount = Math.min(feedListLoadResult.dataList.size(), 5);
                        for (int i = 0; i < bannerCount; i++) {
                            listBanner.add(feedListLoadResult.dataList.get(i));
                        }

                        if (bannerImageAdapter != null) {
                            bannerImageAdapter.notifyDataSetChanged();
                        }

                        // 通知监听器加载完成
                        if (ruiPlayVideoListListener != null) {
                            // Forwarding page-1 success is what triggers the section rebuild when
                            // the listener came from noDataAction.
                            ruiPlayVideoListListener.onSuccess(feedListLoadResult);
                        }
                    } else {
                        // 分页加载，添加新数据
                        int oldSize = listOther.size();
                        listOther.addAll(oldSize, feedListLoadResult.dataList);
                        if (nomalDramaAdapter != null) {
                            nomalDramaAdapter.notifyItemRangeInserted(oldSize, feedListLoadResult.dataList.size());
                        }
                    }
                    // The page number advances only after items arrived, so the next scroll-bottom
                    // request asks for the following page.
                    startPage++;
                }
            });
        }
    };


}
