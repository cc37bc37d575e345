/*
 * Builds a scrolling home tab of drama sections with native ad slots between them. A fetch gated
 * by a device check and an attribution source fills several drama lists from home modules, sorted
 * by category key. initListBanner then rebuilds the vertical container on the main looper: a top
 * ad placeholder, the combined hot-plus-normal grid, previews, free dramas and more dramas, some
 * followed by their own ad placeholder. Scrolling and a repeating one-second handler loop both
 * call safelyCheckAndLoadAds, which requests an ad for each placeholder once it is on screen,
 * using two sets of flags to avoid duplicate requests. Stop, destroy and the release helpers tear
 * the ads down, and the loop only starts while HomeActivity reports tab index 0.
 */
package com.valderen.adutech.ui.fragment.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewHomeModuleVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.http.setvice.DramaRecommondService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.InstallReferrerUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.FragmentIndex2NewBinding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.HomeActivity;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.adapter.Index1NewDramaAdapater;
import com.valderen.adutech.ui.adapter.Index1NewDramaRvAdapter;
import com.valderen.adutech.ui.adapter.Index1NewRankingListAdapater;
import com.valderen.adutech.ui.adapter.Index2NewDramaPreviewRvAdapter;
import com.valderen.adutech.view.BannerRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceSecurityCheck;

/**
 * binding and mHandler are inherited from BaseFragment. Every method here that casts getActivity()
 * to HomeActivity assumes that this fragment is hosted by HomeActivity.
 */
public class Index2NewFragment extends BaseFragment<FragmentIndex2NewBinding> {
    private static final String TAG = "Index2NewFragment";
    /**
     * One-shot message that runs a single ad visibility check.
     */
    private static final int MSG_CHECK_LOAD_ADS = 1001;
    /**
     * Delay in milliseconds between ticks of the repeating ad check loop, so the loop checks about
     * once per second while it is running.
     */
    private static final long CHECK_ADS_INTERVAL = 1000;

    private Index1NewDramaAdapater nightDramaAdapter;
    private Index1NewDramaRvAdapter nightDramaFreeAdapter;
    private Index1NewDramaRvAdapter nightDramaPreviewAdapter;
    private Index1NewDramaAdapater nomalDramaAdapter;
    /**
     * Guards safelyCheckAndLoadAds so only one check is pending at a time. It is volatile because
     * the background thread in that method can clear it.
     */
    private volatile boolean isCheckingAds = false;
    /**
     * True while the MSG_RESTART_CHECK_ADS loop is running. Each tick re-arms the loop only while
     * this is still set, so stopRestartCheckAds ends it.
     */
    private volatile boolean isRestartChecking = false;
    /**
     * Counts automatic retries after an empty result in initListBanner. It is never reset, so at
     * most one automatic retry happens in the fragment's life.
     */
    private int trycount = 0;

    /**
     * Index of the llIndex2New child at the current scroll offset, as computed by
     * getCurrentSectionIndex.
     */
    private int currentSection = 0;

    /**
     * Minimum scroll distance in pixels between two scroll-driven ad checks.
     */
    private static final int SCROLL_THRESHOLD = 50;

    private static final int MSG_RESTART_CHECK_ADS = 1002;

    /**
     * Flags whose ad request is in flight. showNativeAd refuses a flag already present here, and
     * the delayed request is dropped if the flag has vanished from the set in the meantime.
     */
    private final Set<String> loadingAdPositions = new HashSet<>();

    /**
     * Flags already requested or shown. checkAndLoadVisibleAds skips them. A flag leaves this set
     * only on load failure, in releaseLoadedAds or in cleanupAdResources.
     */
    private final Set<String> loadedAdPositions = new HashSet<>();
    /**
     * Maps each empty ad placeholder to the ad flag it should show. addNativeAd fills it, and it
     * is cleared on every rebuild and on destroy.
     */
    private final HashMap<FrameLayout, String> frameLayoutSceneMap = new HashMap<>();

    /**
     * Main-looper handler that drives both the one-shot ad check and the repeating check loop.
     * onDestroy sets it to null, and every user checks for null first.
     */
    private Handler indexHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_LOAD_ADS:
                    safelyCheckAndLoadAds();
                    break;
                case MSG_RESTART_CHECK_ADS:
                    // Each tick checks once and then schedules the next tick, so the loop keeps
                    // running for as long as isRestartChecking remains true.
                    if (isRestartChecking) {
                        safelyCheckAndLoadAds();
                        if (isRestartChecking) {
                            sendRestartCheckAdsMessage();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Combined list for the night section: every hot drama first, then every normal one. It is
     * also the only list returned in the fetch result.
     */
    public ArrayList<RuiDrama> ruiPlays = new ArrayList<>();

    /**
     * Filled from the emotional_theater module. A drama_promotional item may be inserted at its
     * head.
     */
    public ArrayList<RuiDrama> ruiPlaysNomal = new ArrayList<>();

    /**
     * Filled from the drama_hot module, with showType 2.
     */
    public ArrayList<RuiDrama> ruiPlaysHot = new ArrayList<>();

    /**
     * Filled from the tomorrow_previews module, with showType 1 and a preview time.
     */
    public ArrayList<RuiDrama> ruiPlaysPreview = new ArrayList<>();

    /**
     * Filled from the drama_free module, with showType 4. addFreeDrama shuffles it in place.
     */
    public ArrayList<RuiDrama> ruiPlaysFree = new ArrayList<>();

    /**
     * Filled from the dramas_more module, with showType 0.
     */
    public ArrayList<RuiDrama> ruiPlaysMore = new ArrayList<>();

    /**
     * Adds up child heights in order and returns the first child whose cumulative bottom reaches
     * scrollY. With heights 300, 500 and 400 and scrollY 600, the total is 300 after child 0 and
     * 800 after child 1, so the result is 1. Only heights are summed; margins such as the 10dp top
     * margin on ad placeholders are not counted. An empty container returns -1.
     */
    private int getCurrentSectionIndex(int scrollY) {
        LinearLayout container = binding.llIndex2New;
        int accumulatedHeight = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            int childHeight = child.getHeight();
            accumulatedHeight += childHeight;
            if (accumulatedHeight >= scrollY) {
                return i;
            }
        }
        return container.getChildCount() - 1;
    }

    /**
     * Releases every loaded ad flag with the SDK, empties each mapped placeholder and removes all
     * sections. It must run before frameLayoutSceneMap is cleared, or the placeholders cannot be
     * reached.
     */
    private void cleanupPreviousResources(LinearLayout container) {
        if (!loadedAdPositions.isEmpty()) {
            for (String position : loadedAdPositions) {
                try {
                    // Each flag is released in its own try block, so one failing release does not
                    // stop the rest.
                    AdsSdk.getInstance().releaseStrategyByFlag(position);
                } catch (Exception e) {
                    Log.e(TAG, "Error releasing ad: " + position, e);
                }
            }
        }

        for (Map.Entry<FrameLayout, String> entry : frameLayoutSceneMap.entrySet()) {
            FrameLayout frameLayout = entry.getKey();
            if (frameLayout != null) {
                try {
                    frameLayout.removeAllViews();
                } catch (Exception e) {
                    Log.e(TAG, "Error clearing FrameLayout", e);
                }
            }
        }

        if (container != null) {
            container.removeAllViews();
        }
    }

    private void initListener() {
        // On every scroll event, updates the section and the analytics position label; an ad check
        // runs only after enough movement.
        binding.nsvIndex2New.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The -1 sentinel makes the first scroll event always trigger a check, whatever its
            // offset.
            private int previousScrollY = -1;

            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Section index 0 maps to "leave_on_home_wuye". Any other index i maps to line
                // i+1, so index 2 gives "leave_on_home_drama_line_3".
                currentSection = getCurrentSectionIndex(scrollY);
                if(currentSection + 1 == 1) {
                    FirebaseValueBehaviorUtil.getInstance().setNowPosition("leave_on_home_wuye");
                }else {
                    FirebaseValueBehaviorUtil.getInstance().setNowPosition(String.format("leave_on_home_drama_line_%s", currentSection + 1));
                }

                // Throttles ad checks. With previousScrollY at 100, a scroll to 140 is skipped,
                // while a scroll to 160 triggers a check and moves the reference to 160.
                if (Math.abs(scrollY - previousScrollY) > SCROLL_THRESHOLD || previousScrollY == -1) {
                    selectIngCheck();
                    previousScrollY = scrollY;
                }
            }
        });

        // The retry button on the no-data layout repeats the whole fetch-and-build path.
        binding.includeLayout.btnNodata.setOnClickListener(v -> {
            showLoading();
            noDataAction();
        });
    }

    /**
     * Returns true when the view is attached, shown and visible, and its on-screen rectangle
     * overlaps the display bounds at all. With a display 2000 pixels tall, a view whose top is at
     * 1990 and whose height is 300 counts as visible even though only 10 pixels show.
     */
    private boolean isViewVisible(View view) {
        if(view == null || getActivity() == null) {
            return false;
        }

        boolean isVisible = view != null && view.isShown() && view.getVisibility() == View.VISIBLE;
        if (!isVisible) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int top = location[1];
        int bottom = top + view.getHeight();
        int left = location[0];
        int right = left + view.getWidth();

        // The bounds come from the display metrics, not from the scroll view's own area.
        int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

        return bottom > 0 && top < screenHeight &&
                right > 0 && left < screenWidth;
    }

    /**
     * Fetches the lists and, on success, rebuilds the sections. Posting to indexHandler runs
     * initListBanner on the main looper whichever thread delivers onSuccess. On failure only the
     * loading view is hidden, and the no-data state is left as it was.
     */
    private void noDataAction() {
        getRuiPlayVideoList(new RuiInterface.ActionResultListener() {

            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                Log.e(TAG, "getRuiPlayVideoList errorInfo:" + errorInfo.toString());
                hideLoading();
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> result) {
                Log.e(TAG, "noDataAction getRuiPlayVideoList onSuccess");
                // Once onDestroy has cleared the handler, a late success is dropped and the
                // loading view is not hidden.
                if(indexHandler != null) {
                    indexHandler.post(() -> {
                        initListBanner();
                        hideLoading();
                    });
                }
            }
        });
    }

    /**
     * Stops the check loop and releases all three ad flags used by resetAllView, which also
     * removes them from loadedAdPositions.
     */
    private void releaseAllAds() {
        stopRestartCheckAds();
        releaseLoadedAds("home_native4");
        releaseLoadedAds("home_index2_native1");
        releaseLoadedAds("home_index2_native2");
    }

    /**
     * Runs at most one check at a time. A daemon thread waits 100 ms and then hands
     * checkAndLoadVisibleAds to the UI thread. The guard is cleared only after that check, or on
     * each early exit, so calls made during the wait are dropped.
     */
    private void safelyCheckAndLoadAds() {
        if (isCheckingAds) {
            return;
        }
        isCheckingAds = true;

        try {
            Thread thread = new Thread(() -> {
                try {
                    Thread.sleep(100);
                    // If the activity is gone or finishing, the guard is released without
                    // checking, so a later call can try again.
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        getActivity().runOnUiThread(() -> {
                            checkAndLoadVisibleAds();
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
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            isCheckingAds = false;
            Log.e(TAG, "Error during safelyCheckAndLoadAds", e);
        }
    }

    /**
     * Acts only while the loop is stopped: it tries to start the loop, which refuses unless tab 0
     * is current, and queues an immediate check. While the loop runs, scrolling relies on the
     * loop's next tick instead.
     */
    private void selectIngCheck() {
        if (!isRestartChecking) {
            startRestartCheckAds();
            if(indexHandler != null) {
                // Removing first collapses any queued checks into a single pending one.
                indexHandler.removeMessages(MSG_CHECK_LOAD_ADS);
                indexHandler.sendEmptyMessage(MSG_CHECK_LOAD_ADS);
            }
        }
    }

    /**
     * Removing before sending keeps at most one loop tick pending, so repeated starts do not run
     * several loops side by side.
     */
    private void sendRestartCheckAdsMessage() {
        Log.e(TAG, "sendRestartCheckAdsMessage indexHandler:" + (indexHandler != null));
        if(indexHandler != null) {
            indexHandler.removeMessages(MSG_RESTART_CHECK_ADS);
            indexHandler.sendEmptyMessageDelayed(MSG_RESTART_CHECK_ADS, CHECK_ADS_INTERVAL);
        }
    }

    /**
     * Marks the flag as both loading and loaded, then requests the ad 500 ms later through
     * mHandler. On a load failure the flag is removed from both sets, so a later visibility check
     * can request it again. On success it stays in loadedAdPositions and is shown through the SDK.
     */
    private void showNativeAd(final String flag, FrameLayout container) {
        if (loadingAdPositions.contains(flag)) {
            Log.d(TAG, "Ad with flag:" + flag + " is already being loaded");
            return;
        }

        loadingAdPositions.add(flag);
        loadedAdPositions.add(flag);

        mHandler.postDelayed(() -> {
            // cleanupAdResources clears loadingAdPositions and cancels mHandler tasks. If the flag
            // disappeared during the delay, the request is dropped and the flag is also freed from
            // loadedAdPositions.
            if (!loadingAdPositions.contains(flag)) {
                Log.d(TAG, "Ad with flag:" + flag + " loading was cancelled (delayed check)");
                loadedAdPositions.remove(flag);
                return;
            }

            if (container != null) {
                // Clears any tag on the placeholder before the SDK receives it as the ad
                // container.
                container.setTag(null);
            }

            // These home-page ads are not tied to a drama, so the tracking JSON is built from
            // fixed values and the OTHER short type.
            String extInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJson("noDramaID", "noDramaTitle", -9999, -9999, false, ShortType.OTHER.getType());

            AdsSdk.getInstance().requestStrategyByFlag(getActivity(), flag, false, container, extInfoJson, new AdsListener() {

                @Override
                public void onAdDismissed(String flag, int type) {
                    Log.d(TAG, "Strategy onAdDismissed flag:" + flag + " count:" + type);
                }

                @Override
                public void onAdFailed(String flag, int type, AdsError adsError) {
                    Log.d(TAG, "Strategy onAdFailed flag:" + flag + " count:" + type + " adsError:" + adsError);
                    // Both sets forget the flag, so the placeholder becomes eligible again on the
                    // next visible check.
                    loadingAdPositions.remove(flag);
                    loadedAdPositions.remove(flag);
                }

                @Override
                public void onAdLoadedFailed(String flag, int type, AdsError adsError) {
                    Log.d(TAG, "Strategy onAdLoadedFailed flag:" + flag + " count:" + type + " adsError:" + adsError);
                    // Handled the same way as onAdFailed.
                    loadingAdPositions.remove(flag);
                    loadedAdPositions.remove(flag);
                }

                @Override
                public void onAdLoadedSuccessed(String flag, int type) {
                    Log.d(TAG, "Strategy onAdLoadedSuccessed flag:" + flag + " count:" + type);
                    // Only the loading mark is cleared. The flag stays in loadedAdPositions, so it
                    // is not requested again until it is released.
                    loadingAdPositions.remove(flag);
                    // If the activity is gone by the time the ad loads, the ad is loaded but never
                    // shown.
                    if (getActivity() != null) {
                        AdsSdk.getInstance().showStrategyAdByFlag(getActivity(),
                                flag,
                                new AdCompletionListener() {

                                    @Override
                                    public void onSceneAdsCompleted(String flag, List<AdResult> adResults) {
                                        Log.e(TAG, "Strategy onSceneAdsCompleted flag:" + flag);
                                        for (AdResult strategyAd : adResults) {
                                            Log.e(TAG, "showNativeAd getStrategyBySceneId onSceneAdsCompleted flag:" + flag + " adResult:" + strategyAd.toString());
                                        }
                                    }
                                }
                        );
                    }
                }

                @Override
                public void onAdShow(String flag, int type) {
                    Log.d(TAG, "Strategy onAdShow flag:" + flag + " count:" + type);
                }
            });
        }, 500);
    }

    /**
     * Starts the loop only when HomeActivity reports index 0 and the handler still exists.
     * Otherwise the loop stays off and isRestartChecking keeps its old value.
     */
    private void startRestartCheckAds() {
        Log.e(TAG, "startRestartCheckAds isgetNowIndex==0:" + (getActivity() != null && ((HomeActivity) getActivity()).getNowIndex() == 0));
        if(getActivity() != null && ((HomeActivity) getActivity()).getNowIndex() == 0 && indexHandler != null) {
            isRestartChecking = true;
            sendRestartCheckAdsMessage();
        }
    }

    /**
     * Clears the flag and any pending tick, so a tick already queued cannot re-arm itself.
     */
    private void stopRestartCheckAds() {
        isRestartChecking = false;
        if(indexHandler != null) {
            indexHandler.removeMessages(MSG_RESTART_CHECK_ADS);
        }
    }

    /**
     * Shuffles the given list in place, which changes ruiPlaysFree's order on every rebuild, and
     * shows it in a two-column grid. The home_native4 placeholder is appended after it. An empty
     * list adds neither the section nor its ad slot.
     */
    public void addFreeDrama(ArrayList<RuiDrama> drama, LinearLayout llContainer) {
        if (drama.isEmpty()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        Activity activity = getActivity();
        Collections.shuffle(drama);

        // Inflating with a null parent drops the XML root's layout_ attributes; the container's
        // default layout params apply when the view is added.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_item1_new_drama_rv, null);
        LinearLayout llItem1NewDramaRvTitle = view.findViewById(R.id.llItem1NewDramaRvTitle);
        ImageView ivItem1NewDramaRvTitle = view.findViewById(R.id.ivItem1NewDramaRvTitle);
        TextView tvItem1NewDramaRvTitle = view.findViewById(R.id.tvItem1NewDramaRvTitle);
        BannerRecyclerView brvItem1NewDramaRv = view.findViewById(R.id.brvItem1NewDramaRv);
        ivItem1NewDramaRvTitle.setBackgroundResource(R.mipmap.icon_recommd_night);
        tvItem1NewDramaRvTitle.setText(R.string.index_recommd_free_title);
        llItem1NewDramaRvTitle.setVisibility(View.VISIBLE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        brvItem1NewDramaRv.setLayoutManager(gridLayoutManager);
        Index1NewDramaAdapater index2NewFreeDramaRvAdapter = new Index1NewDramaAdapater(drama, activity);

        brvItem1NewDramaRv.setAdapter(index2NewFreeDramaRvAdapter);
        index2NewFreeDramaRvAdapter.setOnItemClickListener((v, data) -> {
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("home_drama", null);
            PlayActivity.start(v.getContext(), data, Source.HOME_FREE_FREE_THEATER.type);
        });
        llContainer.addView(view);

        addNativeAd(llContainer, "home_native4");
    }

    /**
     * Adds a vertical ranking-style list with no ad slot after it. An empty list or a missing
     * activity adds nothing.
     */
    public void addMoreDrama(ArrayList<RuiDrama> drama, LinearLayout llContainer) {
        if (drama.isEmpty()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        Activity activity = getActivity();

        View view = LayoutInflater.from(activity).inflate(R.layout.item_item1_new_drama, null);
        LinearLayout llItem1NewDramaTitle = view.findViewById(R.id.llItem1NewDramaTitle);
        ImageView ivItem1NewDramaTitle = view.findViewById(R.id.ivItem1NewDramaTitle);
        TextView tvItem1NewDramaTitle = view.findViewById(R.id.tvItem1NewDramaTitle);
        RecyclerView rvItem1NewDrama = view.findViewById(R.id.rvItem1NewDrama);
        ivItem1NewDramaTitle.setBackgroundResource(R.mipmap.icon_recommd_night);
        tvItem1NewDramaTitle.setText(R.string.index_recommd_more_title);
        llItem1NewDramaTitle.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvItem1NewDrama.setLayoutManager(linearLayoutManager);
        // This local variable shadows the field of the same name, so notifyAllAdapter does not
        // reach this adapter.
        Index1NewRankingListAdapater nightDramaAdapter = new Index1NewRankingListAdapater(drama, activity, 100, false);

        rvItem1NewDrama.setAdapter(nightDramaAdapter);
        nightDramaAdapter.setOnItemClickListener((v, data) -> {
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("home_drama", null);
            PlayActivity.start(activity, data, Source.HOME_HEART_MORE.type);
        });
        llContainer.addView(view);
    }

    /**
     * Adds an empty full-width placeholder with a 10dp top margin and records its flag. No ad
     * loads here; checkAndLoadVisibleAds fills the placeholder once it is on screen. Without an
     * activity nothing is added.
     */
    public void addNativeAd(LinearLayout llContainer, String key) {
        if(getActivity() != null) {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, Utils.dip2Px(10), 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            llContainer.addView(frameLayout);
            frameLayoutSceneMap.put(frameLayout, key);
        }
    }

    /**
     * Shows the combined hot-plus-normal list in a two-column grid and keeps its adapter in the
     * field so notifyAllAdapter can refresh it. The home_index2_native2 placeholder follows it.
     */
    public void addNightDrama(ArrayList<RuiDrama> nighDrama, LinearLayout llContainer) {
        if (nighDrama.isEmpty()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        Activity activity = getActivity();

        View view = LayoutInflater.from(activity).inflate(R.layout.item_item1_new_drama, null);
        LinearLayout llItem1NewDramaTitle = view.findViewById(R.id.llItem1NewDramaTitle);
        ImageView ivItem1NewDramaTitle = view.findViewById(R.id.ivItem1NewDramaTitle);
        TextView tvItem1NewDramaTitle = view.findViewById(R.id.tvItem1NewDramaTitle);
        RecyclerView rvItem1NewDrama = view.findViewById(R.id.rvItem1NewDrama);
        ivItem1NewDramaTitle.setBackgroundResource(R.mipmap.icon_recommd_night);
        tvItem1NewDramaTitle.setText(R.string.index_recommd_night);
        llItem1NewDramaTitle.setVisibility(View.VISIBLE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        // Every item takes exactly one of the two spans, so items fill the grid two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvItem1NewDrama.setLayoutManager(gridLayoutManager);
        nightDramaAdapter = new Index1NewDramaAdapater(nighDrama, activity);

        rvItem1NewDrama.setAdapter(nightDramaAdapter);
        nightDramaAdapter.setOnItemClickListener((v, data) -> {
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("home_drama", null);
            PlayActivity.start(activity, data, Source.HOME_HEART_NIGHTTHEATER.type);
        });
        llContainer.addView(view);

        addNativeAd(llContainer, "home_index2_native2");
    }

    /**
     * Adds a horizontal preview strip with its description text shown and no ad slot after it. Its
     * adapter is local, so later notify calls do not reach it.
     */
    public void addNightPreviewDrama(ArrayList<RuiDrama> drama, LinearLayout llContainer) {
        if (drama.isEmpty()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        Activity activity = getActivity();

        View view = LayoutInflater.from(activity).inflate(R.layout.item_item1_new_drama_rv, null);
        LinearLayout llItem1NewDramaRvTitle = view.findViewById(R.id.llItem1NewDramaRvTitle);
        ImageView ivItem1NewDramaRvTitle = view.findViewById(R.id.ivItem1NewDramaRvTitle);
        TextView tvItem1NewDramaRvTitle = view.findViewById(R.id.tvItem1NewDramaRvTitle);
        TextView tvItem1NewDramaRvDesc = view.findViewById(R.id.tvItem1NewDramaRvDesc);
        BannerRecyclerView brvItem1NewDramaRv = view.findViewById(R.id.brvItem1NewDramaRv);
        ivItem1NewDramaRvTitle.setBackgroundResource(R.mipmap.icon_recommd_night);
        tvItem1NewDramaRvTitle.setText(R.string.index_recommd_night_preview);
        llItem1NewDramaRvTitle.setVisibility(View.VISIBLE);
        tvItem1NewDramaRvDesc.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        brvItem1NewDramaRv.setLayoutManager(linearLayoutManager);
        Index2NewDramaPreviewRvAdapter nightDramaAdapter = new Index2NewDramaPreviewRvAdapter(drama, activity);

        brvItem1NewDramaRv.setAdapter(nightDramaAdapter);
        nightDramaAdapter.setOnItemClickListener((v, data) -> {
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("home_drama", null);
            PlayActivity.start(activity, data, Source.HOME_HEART_COMINGSOON.type);
        });
        llContainer.addView(view);
    }

    /**
     * For each placeholder, starts an ad only when the flag is non-null, the view is on screen,
     * the flag is not yet in loadedAdPositions and tab 0 is current. Marking the flag before
     * showNativeAd means each flag is requested at most once until a failure or a release removes
     * it.
     */
    public void checkAndLoadVisibleAds() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Log.d(TAG, "checkAndLoadVisibleAds: frameLayoutSceneMap size = " + frameLayoutSceneMap.size());
        for (Map.Entry<FrameLayout, String> entry : frameLayoutSceneMap.entrySet()) {
            FrameLayout container = entry.getKey();
            String flag = entry.getValue();
            // The log line computes visibility and casts to HomeActivity on its own, separately
            // from the condition below.
            Log.d(TAG, "checkAndLoadVisibleAds flag:" + flag + " isViewVisible:" + isViewVisible(container) + " contains:" + loadedAdPositions.contains(flag) + " nowIndex:" + ((HomeActivity)getActivity()).getNowIndex());
            if (flag != null && isViewVisible(container) && !loadedAdPositions.contains(flag) && ((HomeActivity)getActivity()).getNowIndex() == 0) {
                loadedAdPositions.add(flag);
                showNativeAd(flag, container);
            }
        }
    }

    /**
     * Forgets all ad bookkeeping and removes every pending mHandler task, including delayed ad
     * requests that have not fired yet.
     */
    public void cleanupAdResources() {
        loadingAdPositions.clear();
        loadedAdPositions.clear();
        frameLayoutSceneMap.clear();
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public FragmentIndex2NewBinding getLayoutId(ViewGroup parent) {
        return FragmentIndex2NewBinding.inflate(LayoutInflater.from(getActivity()));
    }

    /**
     * Empties all six lists before the request, so entries from an earlier fetch never mix with
     * the new ones. The success callback sorts the home modules into lists by category key and
     * returns only the combined list to the listener.
     */
    public void getRuiPlayList(int attrSource, RuiInterface.ActionResultListener listener) {
        Log.e(TAG, "==============getRuiPlayList ValdeRenSdk");

                ruiPlays.clear();
                ruiPlaysNomal.clear();
                ruiPlaysHot.clear();
                ruiPlaysPreview.clear();
                ruiPlaysFree.clear();
                ruiPlaysMore.clear();
        DramaRecommondService dramaRecommondService = new DramaRecommondService();
        dramaRecommondService.getHomeModules(attrSource, new HttpCallback<List<ValdeRenNewHomeModuleVo>>() {
            @Override
            public void error(Throwable e) {
                // The log guards against a null message, but ErrorInfo receives getMessage() as it
                // is.
                Log.e(TAG, "DramaRecommondService ValdeRenSdk error:" + (e.getMessage() != null ? e.getMessage() : ""), e);
                if (listener != null) {
                    listener.onFail(new RuiInterface.ErrorInfo(-9999, e.getMessage()));
                }
            }

            @Override
            public void success(List<ValdeRenNewHomeModuleVo> datas, boolean isCache) {
                Log.e(TAG, "==============DramaRecommondService ValdeRenSdk getHomeModules:" + datas.toString());
                for (ValdeRenNewHomeModuleVo data : datas) {
                    Log.e(TAG, "==============DramaRecommondService ValdeRenSdk getCategoryKey:" + data.getCategoryKey());
                    // Category keys not listed below are ignored.
                    switch (data.getCategoryKey()) {
                        case "emotional_theater":
                            List<ValdeRenNewListVo> todayUpdates = data.getRecommendModules();
                            if (todayUpdates != null) {
                                Log.e(TAG, "==========DramaRecommondService ValdeRenSdk emotional_theater todayUpdates:" + showReward(todayUpdates));
                                Log.e(TAG, "==============DramaRecommondService ValdeRenSdk emotional_theater todayUpdates.size:" + todayUpdates.size());
                                for (ValdeRenNewListVo todayUpdate : todayUpdates) {
                                    Log.e(TAG, "=============DramaRecommondService todayUpdates title:" + todayUpdate.getTitle() + " SourceProvider:" + todayUpdate.getSourceProvider());
                                    // Items with a null source provider are skipped. "2" maps to
                                    // 2, "3" maps to 3, and any other value maps to 1.
                                    if(todayUpdate.getSourceProvider() != null) {
                                        if(todayUpdate.getSourceProvider().equals("2")) {
                                            RuiDrama drama = new RuiDrama(todayUpdate, 2);
                                            drama.setShowType(0);
                                            ruiPlaysNomal.add(drama);
                                        }else if(todayUpdate.getSourceProvider().equals("3")) {
                                            RuiDrama drama = new RuiDrama(todayUpdate, 3);
                                            drama.setShowType(0);
                                            ruiPlaysNomal.add(drama);
                                        }else {
                                            RuiDrama drama = new RuiDrama(todayUpdate, 1);
                                            drama.setShowType(0);
                                            ruiPlaysNomal.add(drama);
                                    }
                                }
                            }
                            }
                            // The first three entries are shown in the highlighted style
                            for (int i = 0; i < Math.min(3, ruiPlaysNomal.size()); i++) {
                                // This runs inside the emotional_theater case, right after its
                                // items are added. If drama_promotional comes later in the module
                                // list, the item it inserts at index 0 keeps showType 0 and the
                                // three highlighted items move to indices 1 to 3. If it comes
                                // earlier, the inserted item becomes one of the three highlighted
                                // entries.
                                RuiDrama drama = ruiPlaysNomal.get(i);
                                drama.setShowType(3);
                            }
                            break;
                        // Hot items get showType 2 and go into ruiPlaysHot, which appears before
                        // the normal items in the combined list.
                        case "drama_hot":
                            List<ValdeRenNewListVo> hotDramaVos = data.getRecommendModules();
                            if (hotDramaVos != null) {
                                Log.e(TAG, "==========DramaRecommondService ValdeRenSdk drama_hot todayRramaListVos:" + showReward(hotDramaVos));
                                Log.e(TAG, "==============DramaRecommondService ValdeRenSdk drama_hot todayRramaListVos.size:" + hotDramaVos.size());
                                for (ValdeRenNewListVo dramaVo : hotDramaVos) {
                                    if(dramaVo.getSourceProvider() != null) {
                                        if(dramaVo.getSourceProvider().equals("2")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 2);
                                            drama.setShowType(2);
                                            ruiPlaysHot.add(drama);
                                        }else if(dramaVo.getSourceProvider().equals("3")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 3);
                                            drama.setShowType(2);
                                            ruiPlaysHot.add(drama);
                                        }else {
                                            RuiDrama drama = new RuiDrama(dramaVo, 1);
                                            drama.setShowType(2);
                                            ruiPlaysHot.add(drama);
                                    }
                                }
                            }
                            }
                            break;
                        case "drama_promotional":
                            List<ValdeRenNewListVo> promotionalDramaVos = data.getRecommendModules();
                            if (promotionalDramaVos != null) {
                                Log.e(TAG, "==========DramaRecommondService ValdeRenSdk drama_promotional todayRramaListVos:" + showReward(promotionalDramaVos));
                                // Only the first promotional item is used, and only while the
                                // "first_target_RuiDrama" preference is unset; it is placed at the
                                // head of ruiPlaysNomal. The "2" and default branches set the
                                // preference, but the "3" branch does not, so a "3" item is
                                // inserted again on every fetch.
                                boolean isForceTarget = !ShareUtils.getInstance().getBoolean("first_target_RuiDrama", false);
                                Log.e(TAG, "==============DramaRecommondService ValdeRenSdk drama_promotional todayRramaListVos.size:" + promotionalDramaVos.size() + " isForceTarget:" + isForceTarget);
                                if (isForceTarget && !promotionalDramaVos.isEmpty()) {
                                    ValdeRenNewListVo dramaVo = promotionalDramaVos.get(0);
                                    if(dramaVo.getSourceProvider() != null) {
                                        if(dramaVo.getSourceProvider().equals("2")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 2);
                                            drama.setShowType(0);
                                            ruiPlaysNomal.add(0, drama);
                                            ShareUtils.getInstance().setBoolean("first_target_RuiDrama", true);
                                        }else if(dramaVo.getSourceProvider().equals("3")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 3);
                                            drama.setShowType(0);
                                            ruiPlaysNomal.add(0, drama);
                                        }else {
                                            RuiDrama drama = new RuiDrama(dramaVo, 1);
                                            drama.setShowType(0);
                                            ruiPlaysNomal.add(0, drama);
                                            ShareUtils.getInstance().setBoolean("first_target_RuiDrama", true);
                                        }
                                    }
                                }
                            }
                            break;
                        // Items from this module go only into ruiPlaysMore, which addMoreDrama
                        // shows as a vertical list.
                        case "dramas_more":
                            List<ValdeRenNewListVo> moreDramaVos = data.getRecommendModules();
                            if (moreDramaVos != null) {
                                Log.e(TAG, "==========DramaRecommondService ValdeRenSdk dramas_more todayRramaListVos:" + showReward(moreDramaVos));
                                Log.e(TAG, "==============DramaRecommondService ValdeRenSdk dramas_more todayRramaListVos.size:" + moreDramaVos.size());
                                for (ValdeRenNewListVo dramaVo : moreDramaVos) {
                                    if(dramaVo.getSourceProvider() != null) {
                                        if(dramaVo.getSourceProvider().equals("2")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 2);
                                            drama.setShowType(0);
                                            ruiPlaysMore.add(drama);
                                        }else if(dramaVo.getSourceProvider().equals("3")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 3);
                                            drama.setShowType(0);
                                            ruiPlaysMore.add(drama);
                                        }else {
                                            RuiDrama drama = new RuiDrama(dramaVo, 1);
                                            drama.setShowType(0);
                                            ruiPlaysMore.add(drama);
                                    }
                                }
                            }
                            }
                            break;
                        // Free items get showType 4 and appear in the grid built by addFreeDrama.
                        case "drama_free":
                            List<ValdeRenNewListVo> freeDramaVos = data.getRecommendModules();
                            if (freeDramaVos != null) {
                                Log.e(TAG, "==========DramaRecommondService ValdeRenSdk drama_free todayRramaListVos:" + showReward(freeDramaVos));
                                Log.e(TAG, "==============DramaRecommondService ValdeRenSdk drama_free todayRramaListVos.size:" + freeDramaVos.size());
                                for (ValdeRenNewListVo dramaVo : freeDramaVos) {
                                    if(dramaVo.getSourceProvider() != null) {
                                        if(dramaVo.getSourceProvider().equals("2")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 2);
                                            drama.setShowType(4);
                                            ruiPlaysFree.add(drama);
                                        }else if(dramaVo.getSourceProvider().equals("3")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 3);
                                            drama.setShowType(4);
                                            ruiPlaysFree.add(drama);
                                        }else {
                                            RuiDrama drama = new RuiDrama(dramaVo, 1);
                                            drama.setShowType(4);
                                            ruiPlaysFree.add(drama);
                                    }
                                }
                            }
                            }
                            break;
                        // Preview items get showType 1 and take their preview time from the item's
                        // publish time.
                        case "tomorrow_previews":
                            List<ValdeRenNewListVo> previewDramaVos = data.getRecommendModules();
                            if (previewDramaVos != null) {
                                Log.e(TAG, "==========DramaRecommondService ValdeRenSdk tomorrow_previews todayRramaListVos:" + showReward(previewDramaVos));
                                Log.e(TAG, "==============DramaRecommondService ValdeRenSdk tomorrow_previews todayRramaListVos.size:" + previewDramaVos.size());
                                for (ValdeRenNewListVo dramaVo : previewDramaVos) {
                                    if(dramaVo.getSourceProvider() != null) {
                                        if(dramaVo.getSourceProvider().equals("2")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 2);
                                            drama.setShowType(1);
                                            drama.setPreviewTime(dramaVo.getPublishedAt());
                                            ruiPlaysPreview.add(drama);
                                        }else if(dramaVo.getSourceProvider().equals("3")) {
                                            RuiDrama drama = new RuiDrama(dramaVo, 3);
                                            drama.setShowType(1);
                                            drama.setPreviewTime(dramaVo.getPublishedAt());
                                            ruiPlaysPreview.add(drama);
                                        }else {
                                            RuiDrama drama = new RuiDrama(dramaVo, 1);
                                            drama.setShowType(1);
                                            drama.setPreviewTime(dramaVo.getPublishedAt());
                                            ruiPlaysPreview.add(drama);
                                    }
                                }
                            }
                            }
                            break;
                    }
                }

                // Hot items come first. With 2 hot and 5 normal items, the combined list has 7
                // entries, and the hot ones sit at indices 0 and 1.
                ruiPlays.addAll(ruiPlaysHot);
                ruiPlays.addAll(ruiPlaysNomal);
                Log.e(TAG, "=======================DramaRecommondService ValdeRenSdk ruiPlays.size:" + ruiPlays.size());

                if(listener != null) {
                    // The result holds only the combined list, with hasMore false. initListBanner
                    // reads the other lists straight from the fields.
                    RuiInterface.FeedListLoadResult<RuiDrama> result = new RuiInterface.FeedListLoadResult<>();
                    result.hasMore = false;
                    result.dataList.addAll(ruiPlays);
                    listener.onSuccess(result);
                }
            }
        });
    }



    /**
     * 设备安全检查通过（或 VIP）后，按归因来源请求首页剧集列表
     */
    public void getRuiPlayVideoList(RuiInterface.ActionResultListener listener) {
        // A failed check, meaning an emulator, a rooted device or a disallowed VPN, still passes
        // when the user is VIP. If the check fails for a non-VIP user, the listener gets onFail
        // and no request is made.
        DeviceSecurityCheck.SecurityCheckResult securityCheckResult = DeviceSecurityCheck.performSecurityCheck(MyApp.r());
        Log.e(TAG, "securityCheckResult:" + securityCheckResult.toString());
        if ((!securityCheckResult.isEmulator && !securityCheckResult.isRooted && securityCheckResult.isVpnAllowed()) || ConfigLoaderUtil.isVip()) {
            // A stored value of -1 means no attribution source has been saved yet.
            int attr_source = ShareUtils.getInstance().getInt("attr_Source", -1);
            if (attr_source == -1) {//表示第一次请求
                String installReferrer = InstallReferrerUtils.InstallReferrer.getInstallReferrer();
                Log.e(TAG, "requestVideo installReferrer:" + installReferrer);
                // A non-null referrer other than the three organic-type values selects RUIPLAY; a
                // null or organic-type referrer selects NOMAL. The choice is saved, so later
                // launches skip this step.
                if (installReferrer != null && !installReferrer.equals(InstallReferrerUtils.InstallReferrers.Organic.value) && !installReferrer.equals(InstallReferrerUtils.InstallReferrers.Google.value) && !installReferrer.equals(InstallReferrerUtils.InstallReferrers.INVITE_FRIEND_ORGANIC.value)) {
                    attr_source = InstallReferrerUtils.AttrSource.RUIPLAY.getValue();
                } else {
                    attr_source = InstallReferrerUtils.AttrSource.NOMAL.getValue();
                }
                Log.e(TAG, "ATTR_SOURCE requestVideo attrSource == -1 , af_status_code:" + attr_source);
                ShareUtils.getInstance().setInt("attr_Source", attr_source);
            }
            // For VIP users RUIPLAY overrides the saved value on every call, and the preference is
            // rewritten.
            if(ConfigLoaderUtil.isVip()) {
                attr_source = InstallReferrerUtils.AttrSource.RUIPLAY.getValue();
                ShareUtils.getInstance().setInt("attr_Source", attr_source);
            }
            getRuiPlayList(attr_source, listener);
        } else {
            if (listener != null) {
                listener.onFail(new RuiInterface.ErrorInfo(-9999, "DeviceSecurityCheck is failed:" + securityCheckResult.toString()));
            }
        }
    }

    @Override
    public void initDatas() {
        // The listeners are attached first, so the retry button and the scroll checks work while
        // the first fetch is still loading.
        initListener();
        showLoading();
        noDataAction();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void initListBanner() {
        try {
            if (!isAdded() || getActivity() == null || isDetached()) {
                Log.w(TAG, "Fragment not attached, skipping initListBanner");
                return;
            }

            // These are references to the field lists, not copies, so the posted rebuild sees
            // whatever the lists hold when it runs.
            ArrayList<RuiDrama> nightDramaData = this.ruiPlays;
            ArrayList<RuiDrama> nightDramaPreviewData = this.ruiPlaysPreview;
            ArrayList<RuiDrama> nightDramaFreeData = this.ruiPlaysFree;
            ArrayList<RuiDrama> nightDramaMoreData = this.ruiPlaysMore;
            Log.e(TAG, "DramaRecommondService index2 nightDramaData:" + !nightDramaData.isEmpty());
            if (!nightDramaData.isEmpty()) {
                if (binding != null) {
                    binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
                    binding.llIndex2New.setVisibility(View.VISIBLE);
                }

                if(indexHandler != null) {
                    indexHandler.post(() -> {
                        if (!isAdded() || getActivity() == null || isDetached()) {
                            return;
                        }

                        // A local snapshot of the binding is taken for the null check inside the
                        // posted task.
                        FragmentIndex2NewBinding binding = this.binding;
                        if (binding != null) {
                            resetAllView(binding.llIndex2New, nightDramaData, nightDramaPreviewData, nightDramaMoreData, nightDramaFreeData);
                        }
                    });
                }
            } else {
                if (binding != null) {
                    binding.includeLayout.llNoDataContainer.setVisibility(View.VISIBLE);
                    binding.llIndex2New.setVisibility(View.GONE);
                }
                if(trycount == 0) {
                    noDataAction();
                    trycount++;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyAllAdapter() {
        if (nightDramaAdapter != null) {
            nightDramaAdapter.notifyDataSetChanged();
        }
        if (nightDramaPreviewAdapter != null) {
            nightDramaPreviewAdapter.notifyDataSetChanged();
        }
        if (nightDramaFreeAdapter != null) {
            nightDramaFreeAdapter.notifyDataSetChanged();
        }
        notifyNomalDrama(false, 0, 0);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyNomalDrama(boolean payloads, int positionStart, int itemCount) {
        if (payloads) {
            if (nomalDramaAdapter != null) {
                nomalDramaAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        } else {
            if (nomalDramaAdapter != null) {
                nomalDramaAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "index2 onDestroy");
        releaseAllAds();
        if(indexHandler != null) {
            indexHandler.removeCallbacksAndMessages(null);
            indexHandler = null;
        }
        cleanupAdResources();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            startRestartCheckAds();
        }
    }

    @Override
    public void onStop() {
        Log.e(TAG, "index2 onStop");
        releaseAllAds();
        stopRestartCheckAds();
        super.onStop();
    }

    public void reLoadData() {

    }

    /**
     * Restarts the ad check loop, subject to the same tab-0 condition as every other start.
     */
    public void reStartPlay() {
        startRestartCheckAds();
    }

    /**
     * Removing the flag from loadedAdPositions lets the next visible check request it again.
     * loadingAdPositions is not touched.
     */
    public void releaseLoadedAds(String flag) {
        loadedAdPositions.remove(flag);
        AdsSdk.getInstance().releaseStrategyByFlag(flag);
    }

    /**
     * Builds the container top to bottom: the home_index2_native1 slot, the night grid with the
     * native2 slot, previews, the free grid with the native4 slot, and more. An empty list drops
     * its section and its slot, which shifts the child indices used for the scroll position label.
     */
    public void resetAllView(LinearLayout llContainer, ArrayList<RuiDrama> nightDramaData, ArrayList<RuiDrama> nightDramaPreviewData, ArrayList<RuiDrama> nightDramaMoreData, ArrayList<RuiDrama> nightDramaFreeData) {
        cleanupPreviousResources(llContainer);
        frameLayoutSceneMap.clear();
        addNativeAd(llContainer, "home_index2_native1");
        addNightDrama(nightDramaData, llContainer);
        addNightPreviewDrama(nightDramaPreviewData, llContainer);
        addFreeDrama(nightDramaFreeData, llContainer);
        addMoreDrama(nightDramaMoreData, llContainer);
        notifyAllAdapter();
    }

    /**
     * Joins each item's toString with commas for logging. A null list or an empty list gives an
     * empty string.
     */
    public String showReward(List<ValdeRenNewListVo> vos) {
        if(vos != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ValdeRenNewListVo vo : vos) {
                if(stringBuilder.length() == 0) {
                    stringBuilder.append(vo.toString());
                }else {
                    stringBuilder.append(",").append(vo.toString());
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Only releases the ads and stops the check loop; nothing else is stopped.
     */
    public void stopAllPlay() {
        releaseAllAds();
    }
}
