/*
 * Shows the locally stored browsing history in a two-column grid and opens the player for a tapped
 * entry. initData records this screen as the last page, pushes the header below the status bar and
 * gives HistoryAdapter the shared listDatas list. Each onResume refills that same list from
 * queryAll, converting each record's stored JSON into a RuiDrama according to the record's type. A
 * tap starts PlayActivity at the record's episode index and then sends a click tracking event
 * built from the drama's fields.
 */
package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActHistoryBinding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackHistoryPageClick;
import com.valderen.adutech.track.event.content.enums.HistoryType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShortVideoBean;

public class HistoryActivity extends BaseActivity<ActHistoryBinding> {

    private static final String TAG = "HistoryActivity";

    private HistoryAdapter mHistoryAdapter;

    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * add, never reassigned.
     */
    private ArrayList<RuiDrama> listDatas = new ArrayList<>();

    @Override
    public ActHistoryBinding getLayoutId() {
        return ActHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_history;
    }

    @Override
    public void initData() {
        ShareUtils.getInstance().setString("LAST_PAGE_NAME", HistoryActivity.class.getSimpleName());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.rlHistoryTop.getLayoutParams();
        // The top margin equals the status bar height plus 8 dp. The cast requires the header's
        // parent to be a LinearLayout.
        params.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(8);
        binding.rlHistoryTop.setLayoutParams(params);

        mHistoryAdapter = new HistoryAdapter(this, listDatas);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Every position takes one of the two spans, so each row holds two cards.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        // 设置布局管理器
        binding.listHistory.setLayoutManager(gridLayoutManager);
        // 设置适配器
        binding.listHistory.setAdapter(mHistoryAdapter);
        initListener();

    }

    private void initListener() {
        mHistoryAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Integer position, ShortVideoBean record) {
                // The position indexes listDatas directly, which lines up with the adapter rows
                // because both use the same list.
                RuiDrama ruiDrama = listDatas.get(position);
                PlayActivity.start(view.getContext(), ruiDrama, record.getShortIndex(), Source.MY_BROWSING_HISTORY.type);

                if (ruiDrama != null) {
                    try {
                        // The initial OTHER value is always replaced. dramaType 1 maps to
                        // HEARTFELT and any other value to FREE, and showType 5 then overrides
                        // either one with ANIME. For example, dramaType 1 with showType 5 gives
                        // ANIME.
                        String shortType = ShortType.OTHER.getType();
                        if (ruiDrama.dramaType == 1) {
                            shortType = ShortType.HEARTFELT.getType();
                        } else {
                            shortType = ShortType.FREE.getType();
                        }
                        if (ruiDrama.getShowType() == 5) {
                            shortType = ShortType.ANIME.getType();
                        }
                        String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJson(String.valueOf(ruiDrama.id),
                                ruiDrama.title,
                                record.getShortIndex(),
                                ruiDrama.total,
                                false,
                                shortType);
                        //点击追踪
                        TrackHistoryPageClick trackSearchResultPageClick = new TrackHistoryPageClick();
                        // Tracking failures are caught and logged, so they don't affect the player
                        // launch that has already started.
                        trackSearchResultPageClick.parseDramaInfoJson(dramaInfoJson, HistoryType.FAVORITE, "");
                        TrackManager.getInstance().track(trackSearchResultPageClick);

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        });

        binding.flHistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();
        // The list is cleared before refilling so that entries are not duplicated each time the
        // screen resumes.
        listDatas.clear();
        List<ShortVideoBean> listHistory = mHistoryDao.queryAll();
        for (ShortVideoBean record : listHistory) {
            String json = record.getDetailInfo();
            RuiDrama ruiDrama;
            // Type 0 stores ShortPlay JSON. Types 1 and 3 store ValdeRenNewListVo and keep their
            // type. Any other type is read as ValdeRenNewListVo and built with type 2.
            if (record.getType() == 0) {
                ShortPlay shortPlay = GsonUtils.jsonToBean(json, ShortPlay.class);
                ruiDrama = new RuiDrama(shortPlay);
            } else if (record.getType() == 1) {
                ValdeRenNewListVo displayDrama = GsonUtils.jsonToBean(json, ValdeRenNewListVo.class);
                ruiDrama = new RuiDrama(displayDrama, 1);
            } else if (record.getType() == 3) {
                ValdeRenNewListVo displayDrama = GsonUtils.jsonToBean(json, ValdeRenNewListVo.class);
                ruiDrama = new RuiDrama(displayDrama, 3);
            } else {
                ValdeRenNewListVo displayDrama = GsonUtils.jsonToBean(json, ValdeRenNewListVo.class);
                ruiDrama = new RuiDrama(displayDrama, 2);
            }
            listDatas.add(ruiDrama);
        }
        // The whole list was rebuilt, so every row is rebound.
        mHistoryAdapter.notifyDataSetChanged();
    }

}
