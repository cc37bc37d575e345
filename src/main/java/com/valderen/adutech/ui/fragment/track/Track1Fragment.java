/*
 * A two-column grid of the user's saved (favorite) dramas, rebuilt from mCollectDao on each
 * onStart. refresh decodes each stored record's JSON into a RuiDrama according to its type code,
 * then toggles between the grid and a "No Data Yet" view. Tapping an item opens PlayActivity at
 * the saved episode index, then sends a history-page click event describing the drama.
 */
package com.valderen.adutech.ui.fragment.track;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.databinding.FragmentTrack1Binding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackHistoryPageClick;
import com.valderen.adutech.track.event.content.enums.HistoryType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.adapter.CollectAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShortVideoBean;

public class Track1Fragment extends BaseFragment<FragmentTrack1Binding> {

    private CollectAdapter mCollectAdapter;
    private static final String TAG = "Track1Fragment";
    /**
     * Backing list shared with CollectAdapter; refresh clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private ArrayList<RuiDrama> listDatas = new ArrayList<>();

    @Override
    public FragmentTrack1Binding getLayoutId(ViewGroup container) {
        return FragmentTrack1Binding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initDatas() {
        Log.e(TAG, "initDatas");
        mCollectAdapter = new CollectAdapter(getActivity(), listDatas);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Every position spans one cell, so each item takes one of the two columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        binding.listTrack1.setLayoutManager(gridLayoutManager);
        binding.listTrack1.setAdapter(mCollectAdapter);

        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Reloading in onStart makes favorites added or removed on other screens show up when this
        // page becomes visible again.
        refresh();
    }

    private void initListener() {
        mCollectAdapter.setOnItemClickListener((v, position, collectInfo) -> {
            RuiDrama ruiDrama = listDatas.get(position);
            // Playback starts before the null check below, with the stored episode index and the
            // "my like" source.
            PlayActivity.start(v.getContext(), ruiDrama, collectInfo.getShortIndex(),Source.MY_MY_LIKE.type);

            if (ruiDrama != null) {
                try {
                    String shortType = ShortType.OTHER.getType();
                    // dramaType 1 maps to HEARTFELT and every other value to FREE; showType 5 then
                    // overrides either with ANIME, so OTHER is never sent.
                    if (ruiDrama.dramaType == 1) {
                        shortType = ShortType.HEARTFELT.getType();
                    } else {
                        shortType = ShortType.FREE.getType();
                    }
                    if (ruiDrama.getShowType() == 5) {
                        shortType = ShortType.ANIME.getType();
                    }
                    // Builds the drama JSON with id, title, saved episode index and total, then
                    // parses it into the event under the FAVORITE history type.
                    String dramaInfoStr = TrackDramaInfoJsonUtil.getDramaInfoJson(
                            String.valueOf(ruiDrama.id), ruiDrama.title,
                            collectInfo.getShortIndex(), ruiDrama.total, false, shortType);
                    TrackHistoryPageClick event = new TrackHistoryPageClick();
                    event.parseDramaInfoJson(
                            dramaInfoStr,
                            HistoryType.FAVORITE, "");
                    TrackManager.getInstance().track(event);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        Log.e(TAG, "refresh");
        try {
            // Cleared first so the grid always reflects the current database contents; with no DAO
            // the list stays empty and the no-data view is shown.
            listDatas.clear();
            if (mCollectDao != null) {
                List<ShortVideoBean> collectDbList = mCollectDao.queryAll();
                Log.e(TAG, "collectDbList.size:" + collectDbList.size());
                for (ShortVideoBean collectInfo : collectDbList) {
                    String detailInfo = collectInfo.getDetailInfo();
                    Log.e(TAG, "detailInfo:" + detailInfo);
                    RuiDrama ruiDrama = null;
                    // Type 0 records hold ShortPlay JSON; 1 and 3 hold ValdeRenNewListVo built
                    // with that code, and every other type is built with code 2.
                    if(collectInfo.getType()==0){
                        ruiDrama = new RuiDrama(GsonUtils.jsonToBean(detailInfo, ShortPlay.class));
                    } else if(collectInfo.getType()==1){
                        ruiDrama = new RuiDrama(GsonUtils.jsonToBean(detailInfo, ValdeRenNewListVo.class), 1);
                    } else if(collectInfo.getType()==3){
                        ruiDrama = new RuiDrama(GsonUtils.jsonToBean(detailInfo, ValdeRenNewListVo.class), 3);
                    } else {
                        ruiDrama = new RuiDrama(GsonUtils.jsonToBean(detailInfo, ValdeRenNewListVo.class), 2);
                    }
                    listDatas.add(ruiDrama);
                }
                mCollectAdapter.notifyDataSetChanged();
            }
            if (listDatas.isEmpty()) {
                binding.listTrack1.setVisibility(View.GONE);
                binding.includeLayout.llNoDataContainer.setVisibility(View.VISIBLE);
                // The empty state hides the retry button, since there is nothing to load remotely
                // here.
                binding.includeLayout.tvNodataTip.setText("No Data Yet");
                binding.includeLayout.btnNodata.setVisibility(View.GONE);
            } else {
                binding.listTrack1.setVisibility(View.VISIBLE);
                binding.includeLayout.llNoDataContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
