/*
 * The list of DownloadActivity: one item_download_act row per downloaded drama with its cover,
 * title, the count of its episodes and their state. In edit mode each row shows its select mark
 * and a click selects or unselects the drama; otherwise a click passes the row to the listener.
 */
package com.valderen.adutech.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ui.fragment.dialog.download.DownloadActModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the selection by drama id rather than by position, so a selected drama stays selected when
 * rows move. The activity reads these ids through getSelected to delete them.
 */
public class DownloadActAdapter extends RecyclerView.Adapter<DownloadActAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference: DownloadActivity clears and refills this list on each refresh and then
     * notifies the adapter.
     */
    private final ArrayList<DownloadActModel> listDatas;
    /** the drama ids chosen in edit mode */
    private final Set<Long> selected = new HashSet<>();
    /**
     * Decides both whether the select marks show and what a click does. Change it only through
     * setEditMode, so the selection is cleared and every row rebinds.
     */
    private boolean editMode;
    private OnItemClickListener listener;

    public DownloadActAdapter(Activity activity, ArrayList<DownloadActModel> list) {
        this.activity = activity;
        this.listDatas = list;
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_download_act, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadActModel model = listDatas.get(position);
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(model.getCoverImageURL())
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(holder.ivItemDownloadAct);
        holder.tvItemDownloadActTitle.setText(model.getTitle());
        // The count of the drama's downloaded episodes goes into download_act_type_desc as text,
        // so 5 episodes fill it with "5".
        holder.tvItemDownloadActDesc.setText(activity.getString(R.string.download_act_type_desc, String.valueOf(model.getDownloadCount())));
        // downloadType follows the download status of the episodes: 2 all done, 1 still downloading, 0 not downloaded
        if (model.getDownloadType() == 2) {
            holder.tvItemDownloadActType.setText(R.string.download_act_type_completed);
        } else if (model.getDownloadType() == 1) {
            holder.tvItemDownloadActType.setText(R.string.download_act_type_downloading);
        } else {
            // Any value other than 2 or 1 falls here, so an unexpected type reads as not
            // downloaded.
            holder.tvItemDownloadActType.setText(R.string.download_act_type_notdownload);
        }
        holder.ivItemDownloadActSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.ivItemDownloadActSelect.setImageResource(selected.contains(model.getDramaId())
                ? R.mipmap.icon_item_download_selected : R.mipmap.icon_item_download_noselect);
        holder.itemView.setOnClickListener(v -> {
            if (editMode) {
                // remove returns false when the id was not selected, so one click toggles it: a
                // selected drama is dropped and an unselected one is added.
                if (!selected.remove(model.getDramaId())) {
                    selected.add(model.getDramaId());
                }
                // Only the clicked row is rebound, which is enough because its mark depends on its
                // own id alone.
                notifyItemChanged(holder.getAbsoluteAdapterPosition());
            } else if (listener != null) {
                listener.onItemClick(v, holder.getAbsoluteAdapterPosition(), model);
            }
        });
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Entering or leaving edit mode starts with nothing selected. */
    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        // Every row rebinds, because each row's mark visibility changes with the mode.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectAll() {
        for (DownloadActModel model : listDatas) {
            selected.add(model.getDramaId());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, not a copy, so anything the caller does to it changes the selection
     * too. setEditMode clears it, so read the ids before leaving edit mode.
     */
    public Set<Long> getSelected() {
        return selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer position, DownloadActModel model);
    }

    /**
     * Looks up the five row views once per created holder, so binds only set their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivItemDownloadAct;
        final ImageView ivItemDownloadActSelect;
        final TextView tvItemDownloadActTitle;
        final TextView tvItemDownloadActDesc;
        final TextView tvItemDownloadActType;

        ViewHolder(View itemView) {
            super(itemView);
            ivItemDownloadAct = itemView.findViewById(R.id.iv_item_download_act);
            ivItemDownloadActSelect = itemView.findViewById(R.id.iv_item_download_act_select);
            tvItemDownloadActTitle = itemView.findViewById(R.id.tv_item_download_act_title);
            tvItemDownloadActDesc = itemView.findViewById(R.id.tv_item_download_act_desc);
            tvItemDownloadActType = itemView.findViewById(R.id.tv_item_download_act_type);
        }
    }
}
