/*
 * A paged list screen for dramas from the SDK, with the list kind taken from the "type" and
 * "source" fragment arguments. The first resume and each idle scroll call requestList, which asks
 * the SDK feed object for data. Results arrive through the shared actionResultListener and are
 * posted to mHandler, where they are appended to listDatas and the adapter is notified. startPage,
 * mHasMore and mRequesting together decide whether a call clears the list, is skipped or goes out;
 * a retry button resets to page 1.
 */
package com.valderen.adutech.ui.fragment.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.databinding.FragmentMoreBinding;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.adapter.Index2Adapter;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment<FragmentMoreBinding> {

    private static final String TAG = "MoreFragment";
    /**
     * Values of "type" that choose the feed filter and the showType stamped on results: 1 requests
     * all IDs and gives showType 4, 2 requests the anime category and gives showType 5.
     */
    public static final int TYPE_FREE = 1;
    public static final int TYPE_ANI = 2;
    /**
     * Backing list owned by this fragment and handed to the adapter, so it is changed in place and
     * never replaced.
     */
    private final ArrayList<RuiDrama> listDatas = new ArrayList<>();
    private int mType;
    private String source;
    private Index2Adapter mIndex2Adapter;
    /**
     * Set on the first onResume so the initial load runs once per fragment instance, not on every
     * return to the screen.
     */
    private boolean mInit;
    private int type;
    private ArrayList<Long> categoryIds = new ArrayList<>();
    /**
     * One-based page counter; while it is 1 the next requestList empties listDatas before loading.
     */
    private int startPage = 1;

    @Override
    public FragmentMoreBinding getLayoutId(ViewGroup container) {
        return FragmentMoreBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initDatas() {
        Bundle arguments = getArguments();
        // Without arguments mType stays 0 and source stays null, so neither type branch applies to
        // requests.
        if (arguments != null) {
            mType = arguments.getInt("type");
            source = arguments.getString("source");
        }
        Log.e(TAG, "mType:" + mType + " source:" + source);
        // Must run before any request, because it copies mType into the type field that
        // requestList and onSuccess branch on.
        setCategoryId(mType);
        mIndex2Adapter = new Index2Adapter(getActivity(), listDatas, mType);
        binding.listIndex2.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.listIndex2.setAdapter(mIndex2Adapter);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mInit) {
            mInit = true;
            showLoading();
            requestList(listDatas);
        }
    }

    private void initListener() {
        binding.listIndex2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll that comes to rest asks for more; mRequesting and mHasMore decide
                // whether a request really goes out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requestList(listDatas);
                }
            }
        });
        binding.includeLayout.btnNodata.setOnClickListener(v -> {
            showLoading();
            // Retry path: resetting to page 1 makes requestList clear the old rows before
            // reloading.
            setStartPage(1);
            requestList(listDatas);
        });

        mIndex2Adapter.setOnItemClickListener((v, position) -> {
            RuiDrama ruiDrama = listDatas.get(position);

            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("home_drama", null);

            PlayActivity.start(v.getContext(), ruiDrama, source);
        });
    }

    /**
     * Set from result.hasMore; once false, requestList returns without a request.
     */
    private boolean mHasMore = true;
    /**
     * True from the moment a request is sent until onFail, onSuccess or the null-feed case clears
     * it, so a second trigger in between is dropped.
     */
    private boolean mRequesting = false;

    public void requestList(ArrayList<RuiDrama> list) {
        Log.d("TTTTTTTTT", "开始requestIndexRecommed：：：");
        // The clear comes before the has-more and in-flight checks, so while startPage is 1 any
        // call empties listDatas even if it then returns.
        if (startPage == 1) {
            list.clear();
        }
        if (!mHasMore) {
            return;
        }
        if (mRequesting) {
            return;
        } else {
            mRequesting = true;
        }

        // The feed object comes from the SDK's own drama type, not from mType; if the SDK gives
        // none, the no-data view is shown.
        feedListByCategoryId = ValdeRenSdk.getInstance().feedListByCategoryIds(ValdeRenSdk.getInstance().getDramaType());
        if (feedListByCategoryId == null) {
            Log.e("TTTTTTTTT", "feedListByCategoryIds returned null");
            mRequesting = false;
            requestFeedListByCategoryIds_onFail();
            return;
        }

        // Any other type value sends the request with no filter set here.
        if (type == TYPE_FREE) {
            feedListByCategoryId.setAllID();
        } else if (type == TYPE_ANI) {
            feedListByCategoryId.setCategoryId(RuiInterface.categoryId.FREQ_ANIME.id);
        }

        feedListByCategoryId.doGetData("", actionResultListener);

    }

    RuiInterface.ActionResultListener actionResultListener = new RuiInterface.ActionResultListener() {
        @Override
        public void onFail(RuiInterface.ErrorInfo error) {
            // A callback that arrives after the activity is gone or finishing leaves state and
            // views untouched.
            if (null == getActivity() || getActivity().isFinishing()) {
                return;
            }
            mRequesting = false;
            Log.d("TTTTTTTTT", "requestIndexRecommed: onFail" + error.code);

            requestFeedListByCategoryIds_onFail();
        }

        @Override
        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> result) {
            Log.d("TTTTTTTTT", "requestIndexRecommed: onSuccess" + result.dataList.size());
            if (null == getActivity() || getActivity().isFinishing()) {
                return;
            }
            mRequesting = false;
            mHasMore = result.hasMore;
            for (RuiDrama value : result.dataList) {
                if (type == TYPE_FREE) {
                    value.setShowType(4);
                } else if (type == TYPE_ANI) {
                    value.setShowType(5);
                }
            }
            // Passes the page number as it stands now, so the success handler can tell a first
            // page from a later one.
            requestFeedListByCategoryIds_onSuccess(result.dataList, startPage);
        }
    };

    private BaseRuiSdkData feedListByCategoryId;

    public void requestFeedListByCategoryIds_onFail() {
        // UI changes are posted to mHandler; if it is null, neither loading nor the no-data view
        // changes.
        if (mHandler != null) {
            mHandler.post(() -> {
                hideLoading();
                binding.includeLayout.llNoDataContainer.setVisibility(View.VISIBLE);
                binding.listIndex2.setVisibility(View.GONE);
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void requestFeedListByCategoryIds_onSuccess(List<RuiDrama> list, int page) {
        if (mHandler != null) {
            mHandler.post(() -> {

                hideLoading();
                binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
                binding.listIndex2.setVisibility(View.VISIBLE);
                ArrayList<RuiDrama> mList = new ArrayList<>(list);
                // An empty result shows the list view but leaves startPage unchanged, so the next
                // request asks for the same page.
                if (!mList.isEmpty()) {
                    // For example, ten rows on page 1 fill the list with a full refresh; a later
                    // page of eight is inserted at index 10 with notifyItemRangeInserted(10, 8).
                    if (page == 1) {
                        listDatas.addAll(mList);
                        mIndex2Adapter.notifyDataSetChanged();
                    } else {
                        int lastSize = listDatas.size();
                        listDatas.addAll(lastSize, mList);
                        mIndex2Adapter.notifyItemRangeInserted(lastSize, mList.size());
                    }
                    addStartPageByOne();
                }
            });
        }
    }

    /**
     * Called only after a non-empty page, so the counter counts delivered pages; the feed object
     * is told to advance with the same listener.
     */
    public void addStartPageByOne() {
        startPage++;
        if (feedListByCategoryId != null) {
            feedListByCategoryId.addDataByOne(actionResultListener);
        }
    }

    /**
     * Stores type and appends category IDs: 3 adds 1, 4 adds 2, 5 adds 3 through 14, and any other
     * value adds none. Repeat calls append again.
     */
    public void setCategoryId(int type) {
        this.type = type;
        if (type == 3) {
            categoryIds.add(1L);
        } else if (type == 4) {
            categoryIds.add(2L);
        } else if (type == 5) {
            categoryIds.add(3L);
            categoryIds.add(4L);
            categoryIds.add(5L);
            categoryIds.add(6L);
            categoryIds.add(7L);
            categoryIds.add(8L);
            categoryIds.add(9L);
            categoryIds.add(10L);
            categoryIds.add(11L);
            categoryIds.add(12L);
            categoryIds.add(13L);
            categoryIds.add(14L);
        }
    }

    /**
     * Keeps the local counter and the feed object's page in step, passing the same listener.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
        if (feedListByCategoryId != null) {
            feedListByCategoryId.setDataByPage(startPage, actionResultListener);
        }
    }

    public void putNativeAd(FrameLayout frameLayout, String nativeAdId) {
    }
}
