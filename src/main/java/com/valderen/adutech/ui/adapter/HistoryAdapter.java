/*
 * The watch-history grid of HistoryActivity: one item_history card per drama with its cover, title,
 * episode count and the episode last watched, read from the history table. A click passes the
 * position and that history row to the listener.
 */
package com.valderen.adutech.ui.adapter;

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
import com.valderen.adutech.ruisdk.model.RuiDrama;

import java.util.ArrayList;

import unnamed.HistoryDao;
import unnamed.ShortVideoBean;

/**
 * Looks up each drama's history row at bind time. A drama missing from the table shows no progress
 * and does not respond to clicks.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference: the activity owns this list and must notify the adapter after changing
     * it.
     */
    private final ArrayList<RuiDrama> listDatas;
    private final HistoryDao mHistoryDao;
    private OnItemClickListener listener;

    public HistoryAdapter(Activity activity, ArrayList<RuiDrama> list) {
        this.activity = activity;
        this.listDatas = list;
        // The DAO is built from the activity, one per adapter, and is queried on every bind.
        mHistoryDao = new HistoryDao(activity);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RuiDrama drama = listDatas.get(position);
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(drama.coverImage)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(holder.ivHome1Other);
        holder.tvHome1Title.setText(drama.title);
        // drama.total is passed to video_num as text, so a total of 40 fills the string with "40".
        holder.tvItemHome1Num.setText(activity.getString(R.string.video_num, String.valueOf(drama.total)));
        ShortVideoBean record = mHistoryDao.findById(drama.id);
        // An empty text is set when there is no row, so a recycled card never keeps another
        // drama's progress. A row with shortIndex 7 shows history_progress with "7".
        holder.tvHome1Progress.setText(record == null ? "" : activity.getString(R.string.history_progress, String.valueOf(record.getShortIndex())));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && record != null) {
                // Passes the history row found at bind time, with the position read from the
                // holder at click time so it matches the current list.
                listener.onItemClick(v, holder.getAbsoluteAdapterPosition(), record);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer position, ShortVideoBean record);
    }

    /**
     * Finds the four card views once when the holder is created, so binds only set their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivHome1Other;
        final TextView tvHome1Title;
        final TextView tvItemHome1Num;
        final TextView tvHome1Progress;

        ViewHolder(View itemView) {
            super(itemView);
            ivHome1Other = itemView.findViewById(R.id.ivHome1Other);
            tvHome1Title = itemView.findViewById(R.id.tvHome1Title);
            tvItemHome1Num = itemView.findViewById(R.id.tvItemHome1Num);
            tvHome1Progress = itemView.findViewById(R.id.tvHome1Progress);
        }
    }
}
