/*
 * Shows a search screen with saved keyword history, a recommendation list and a paged result list
 * filled from the SDK's search data source. initData builds both adapters over this activity's own
 * lists, shows the history panel, then wires the listeners. Every search path ends in requestList:
 * the search button, the keyboard search action, a history tag, the retry button and the list
 * settling after a scroll. requestList stores the keyword in history, uses mRequesting and
 * mHasMore to stop overlapping or exhausted requests, and applies results on the main thread
 * through mHandler. After each outcome exactly one of the no-data, result and history panels is
 * visible.
 */
package com.valderen.adutech.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActSearchBinding;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.adapter.Index2Adapter;
import com.valderen.adutech.ui.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<ActSearchBinding> {
    private SearchAdapter mSearchAdapter;
    private Index2Adapter mIndex2Adapter;
    /**
     * Backs mIndex2Adapter, which gets this same list, so a click position indexes straight into
     * it.
     */
    private ArrayList<RuiDrama> listRecommendDatas = new ArrayList<>();
    /**
     * Shared with mSearchAdapter, so every change here must be followed by a notify call on that
     * adapter.
     */
    private ArrayList<RuiDrama> listDatas = new ArrayList<>();

    /**
     * Starts at 1 (again with each edit of the keyword) and goes up only after a non-empty success.
     * It is never sent to the data source.
     * While it is 1, requestList empties listDatas and a success does a full refresh; after that,
     * results are appended.
     */
    private int startPage = 1;
    /**
     * Copied from the last successful result's hasMore; once false, requestList returns at once,
     * until the keyword is edited.
     */
    private boolean mHasMore = true;

    /**
     * Created on the first request and reused for every later request, so the drama type is read
     * only once.
     */
    private BaseRuiSdkData baseRuiSdkData;
    /**
     * Set when a request is sent and cleared only inside the posted callback, so repeated
     * scroll-idle events cannot start a second request for a later page. A first page is still
     * sent, and the data source drops the superseded request's results.
     */
    private boolean mRequesting = false;

    @Override
    public ActSearchBinding getLayoutId() {
        return ActSearchBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_search;
    }


    @Override
    public void initData() {
        // Saves this screen's simple class name under LAST_PAGE_NAME in shared storage.
        ShareUtils.getInstance().setString("LAST_PAGE_NAME", SearchActivity.class.getSimpleName());
        // The top margin is the status bar height plus 13dp, which keeps the search bar below the
        // status bar. The cast assumes the parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.llSearchHome1.getLayoutParams();
        layoutParams.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(13);
        binding.llSearchHome1.setLayoutParams(layoutParams);

        mSearchAdapter = new SearchAdapter(this, listDatas);
        binding.listSearch.setLayoutManager(new LinearLayoutManager(this));
        binding.listSearch.setAdapter(mSearchAdapter);


        mIndex2Adapter = new Index2Adapter(this, listRecommendDatas, 6);
        binding.listSearchRecommend.setLayoutManager(new LinearLayoutManager(this));
        binding.listSearchRecommend.setAdapter(mIndex2Adapter);
        // The screen opens in history mode: results and no-data hidden, saved tags shown.
        binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
        binding.listSearch.setVisibility(View.GONE);
        binding.scrollSearchHistory.setVisibility(View.VISIBLE);
        showHistoryTab();

        // Listeners are attached after the adapters exist, because initListener sets click
        // listeners on both.
        initListener();
    }

    private void initListener() {
        binding.listSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs whenever scrolling stops, wherever the list is. The guards in requestList
                // turn this into a next-page load only when more data exists and no request is in
                // flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("mmmmmmmmmm", "SCROLL_STATE_IDLE::::");
                    requestList();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        binding.tvHome1Back.setOnClickListener(v -> {
            finish();
        });
        mSearchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Integer posit) {
                // posit indexes listDatas, the same list the search adapter displays.
                RuiDrama data = listDatas.get(posit);
                PlayActivity.start(v.getContext(), data, Source.OTHER.type);
            }
        });
        mIndex2Adapter.setOnItemClickListener(new Index2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Integer posit) {
                RuiDrama feedlistBean = listRecommendDatas.get(posit);
                PlayActivity.start(v.getContext(), feedlistBean, Source.OTHER.type);
            }
        });
        binding.includeLayout.btnNodata.setOnClickListener(v -> {
            // Retry shows the loading state and runs the search again with whatever keyword is in
            // the field.
            showLoading();
            requestList();
        });
        binding.btnHome1Search.setOnClickListener(v -> {
            String key=binding.etHome1Search.getText().toString().trim().toString();
            // An empty key clears the field, which fires the TextWatcher below and switches back
            // to the history panel. Otherwise a search is sent.
            if(TextUtils.isEmpty(key)){
                binding.etHome1Search.setText("");
            }else {
                showLoading();
                requestList();
            }
        });
        binding.etHome1Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 判断是否为搜索操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = binding.etHome1Search.getText()
                            .toString().trim()
                            .toString();
                    if(TextUtils.isEmpty(key)){
                        binding.etHome1Search.setText("");
                    }else {
                        showLoading();
                        requestList();
                    }
                    return true; // 返回 true 表示已处理该事件
                }
                return false; // 返回 false 表示未处理该事件
            }
        });

        binding.etHome1Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A new keyword is searched from its first page again; only scrolling pages on.
                startPage = 1;
                mHasMore = true;
                // Only an emptied field resets the screen to history. Typing alone never starts a
                // search.
                if (TextUtils.isEmpty(editable.toString())) {
                    binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
                    binding.listSearch.setVisibility(View.GONE);
                    binding.scrollSearchHistory.setVisibility(View.VISIBLE);
                    showHistoryTab();
                }
            }
        });
    }

    private void showHistoryTab() {
        // The tag row is rebuilt from scratch on each call, so calling this again never duplicates
        // tags.
        binding.flexSearchHistory.removeAllViews();
        String tabs = ShareUtils.getInstance().getString("search_history");
        // History is kept as a JSON string array under search_history. The loop calls size() on
        // the result directly, so it relies on jsonToList returning a list even when nothing is
        // stored yet.
        List<String> lists = GsonUtils.jsonToList(tabs, String.class);
        for (int i = 0; i < lists.size(); i++) {
            String tab = lists.get(i);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            TextView tagView = new TextView(this);
            tagView.setBackgroundResource(R.drawable.bg_search_tab);
            tagView.setLayoutParams(layoutParams);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tagView.setPadding(Utils.dip2Px(10), Utils.dip2Px(3), Utils.dip2Px(10), Utils.dip2Px(3));
            tagView.setTextColor(getResources().getColor(R.color.colorFF8D8D8D));
            tagView.setText(tab);
            // A tap puts the tag's text into the field and searches. The text is non-empty, so the
            // watcher's reset branch does not run.
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.etHome1Search.setText(tab);
                    showLoading();
                    requestList();
                }
            });
            binding.flexSearchHistory.addView(tagView);
        }
    }

    public void requestList() {
        Log.d("TTTTTTTTT", "开始requestIndexRecommed：：：");
        // This clearing comes before the guards, so while startPage is 1 the list is emptied even
        // when the request below is then skipped.
        if (startPage == 1) {
            listDatas.clear();
            mSearchAdapter.notifyDataSetChanged();
        }
        if (!mHasMore) {
            hideLoading();
            return;
        }
        if (mRequesting && startPage != 1) {
            return;
        }
        mRequesting = true;
        // 记录搜索历史
        String key = binding.etHome1Search.getText().toString();
        String tabs = ShareUtils.getInstance().getString("search_history");
        List<String> listhistroy = GsonUtils.jsonToList(tabs, String.class);
        // A keyword is added to the end only if it is not already stored. Searching a, b, then a
        // again stores [a, b].
        if (!listhistroy.contains(key)) {
            listhistroy.add(key);
            ShareUtils.getInstance().setString("search_history", GsonUtils.beanToString(listhistroy));
        }

        if (baseRuiSdkData == null) {
            baseRuiSdkData = ValdeRenSdk.getInstance().searchDrama(ValdeRenSdk.getInstance().getDramaType());
        }
        // Only the keyword is passed. Both callbacks post their view work to mHandler and skip it
        // entirely once the activity is finishing.
        baseRuiSdkData.doGetData(key, new RuiInterface.ActionResultListener() {

            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                if (!isFinishing()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mRequesting is cleared first so the retry button can send again.
                            // Failure shows the no-data panel with that button.
                            mRequesting = false;
                            hideLoading();
                            Log.d("TTTTTTTTT", "requestIndexRecommed: onFail" + errorInfo.code);
                            binding.includeLayout.llNoDataContainer.setVisibility(View.VISIBLE);
                            binding.listSearch.setVisibility(View.GONE);
                            binding.scrollSearchHistory.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                Log.d("TTTTTTTTT", "requestIndexRecommed: onSuccess" + feedListLoadResult.dataList.size());
                if (!isFinishing()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRequesting = false;
                            mHasMore = feedListLoadResult.hasMore;
                            hideLoading();
                            binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
                            binding.listSearch.setVisibility(View.VISIBLE);
                            binding.scrollSearchHistory.setVisibility(View.GONE);
                            // An empty page still shows the result panel but leaves startPage
                            // unchanged.
                            if (feedListLoadResult.dataList.size() > 0) {
                                if (startPage == 1) {
                                    listDatas.addAll(feedListLoadResult.dataList);
                                    mSearchAdapter.notifyDataSetChanged();
                                } else {
                                    // Appends at the current end. With 20 items and a 20-item
                                    // page, items go in at 20 and positions 20–39 are reported as
                                    // inserted.
                                    int i = listDatas.size();
                                    listDatas.addAll(i, feedListLoadResult.dataList);
                                    mSearchAdapter.notifyItemRangeInserted(i, feedListLoadResult.dataList.size());
                                }
                                // The first non-empty result moves startPage from 1 to 2, so later
                                // results append instead of replacing.
                                startPage++;
                            } else if (startPage == 1) {
                                // A first page with no match shows the list that requestList emptied.
                                mSearchAdapter.notifyDataSetChanged();
                            }
                        }
                    });


                }
            }
        });
    }
}
