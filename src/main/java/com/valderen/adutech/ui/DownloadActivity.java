package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.databinding.ActDownloadBinding;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ui.adapter.DownloadActAdapter;
import com.valderen.adutech.ui.fragment.dialog.download.DownloadActModel;
import com.valderen.adutech.ui.fragment.dialog.download.DownloadVideoDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloadSdk;

/**
 * The downloads: one row per drama that DownloadSdk holds episodes of, rebuilt on every resume. A
 * row opens the drama's episodes in DownloadVideoDialog, where a downloaded one plays from its file.
 * Edit in the title bar lets the user select dramas and delete their downloads.
 */
public class DownloadActivity extends BaseActivity<ActDownloadBinding> {

    private DownloadActAdapter mDownloadActAdapter;

    private final ArrayList<DownloadActModel> listDatas = new ArrayList<>();

    @Override
    public ActDownloadBinding getLayoutId() {
        return ActDownloadBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_download;
    }

    @Override
    public void initData() {
        setPublicTitle(binding.includeLayout, getString(R.string.download_title));
        mDownloadActAdapter = new DownloadActAdapter(this, listDatas);
        binding.rvListDownload.setLayoutManager(new LinearLayoutManager(this));
        binding.rvListDownload.setAdapter(mDownloadActAdapter);
        mDownloadActAdapter.setOnItemClickListener((view, position, model) -> showDownloadVideoDialog(model.getRuiDrama()));
        binding.includeLayout.tvEdit.setOnClickListener(v -> setEditMode(!mDownloadActAdapter.isEditMode()));
        binding.tvSelectSelectAllDownload.setOnClickListener(v -> mDownloadActAdapter.selectAll());
        binding.tvSelectDeleteDownload.setOnClickListener(v -> {
            for (long dramaId : mDownloadActAdapter.getSelected()) {
                DownloadSdk.getInstance().deleteDownload(dramaId, null);
            }
            setEditMode(false);
            refresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * The dialog's episodes download or play; the list follows what was downloaded there once it
     * closes.
     */
    private void showDownloadVideoDialog(RuiDrama ruiDrama) {
        DownloadVideoDialog downloadVideoDialog = DownloadVideoDialog.newInstance(ruiDrama, DownloadVideoDialog.INPUT_ACTIVITY_DOWNLOAD);
        downloadVideoDialog.setFinishListener(new DownloadVideoDialog.DownloadDialogListener() {
            @Override
            public void finish() {
                refresh();
            }

            @Override
            public void needVip(RuiDrama drama, int index) {
                // a locked episode that is not downloaded yet is for members only; nothing starts
            }
        });
        downloadVideoDialog.show(getSupportFragmentManager(), DownloadVideoDialog.TAG);
    }

    private void setEditMode(boolean editMode) {
        mDownloadActAdapter.setEditMode(editMode);
        binding.includeLayout.tvEdit.setText(editMode ? R.string.cancel : R.string.download_edit);
        binding.rlSelectDownload.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Groups the episodes DownloadSdk holds by drama, in the order of the list (newest first), and
     * shows the empty state when there are none.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refresh() {
        Map<Long, DownloadActModel> models = new LinkedHashMap<>();
        List<DownloadVideoBean> beans = DownloadSdk.getInstance().getDownloadVideoBeans();
        if (beans != null) {
            for (DownloadVideoBean bean : beans) {
                DownloadActModel model = models.get(bean.getDramaId());
                if (model == null) {
                    model = new DownloadActModel(bean.getDramaId(), bean.getDramaTitle(), bean.getCoverImageUrl(), bean.getRuiDrama());
                    model.setDownloadType(2);
                    models.put(bean.getDramaId(), model);
                }
                model.addDownloadCount();
                // any episode waiting or downloading makes the drama downloading; a failed one, when
                // none is under way, makes it not downloaded
                if (bean.getDownloadStatus() == 0 || bean.getDownloadStatus() == 1) {
                    model.setDownloadType(1);
                } else if (bean.getDownloadStatus() == 3 && model.getDownloadType() == 2) {
                    model.setDownloadType(0);
                }
            }
        }
        listDatas.clear();
        listDatas.addAll(models.values());
        mDownloadActAdapter.notifyDataSetChanged();

        boolean empty = listDatas.isEmpty();
        binding.rvListDownload.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.tvNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.includeLayout.tvEdit.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            setEditMode(false);
        }
    }
}
