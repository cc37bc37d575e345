/*
 * The result list of SearchActivity: one item_search row per drama with its cover, title, first
 * category and episode count. A click passes the position, which indexes the activity's list.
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
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;

import java.util.ArrayList;

/**
 * Only positions are passed on click, so the listener must look the drama up in the same list this
 * adapter holds, before that list changes.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference: the activity replaces its contents and then notifies the adapter.
     */
    private final ArrayList<RuiDrama> listDatas;
    private OnItemClickListener listener;

    public SearchAdapter(Activity activity, ArrayList<RuiDrama> list) {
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
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_search, parent, false));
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
        // Starts empty so a drama without categories clears the tag of a recycled row instead of
        // keeping the old one.
        String tag = "";
        // Where the category comes from depends on the drama's source. A ShortPlay drama carries
        // category objects in categories_shortPlay, and the tag is the first one's name. Any other
        // drama carries plain strings in categories_ruiPlay, and the tag is the first string. A
        // null or empty list leaves the tag empty.
        if (drama.getDrama() instanceof ShortPlay) {
            if (drama.categories_shortPlay != null && !drama.categories_shortPlay.isEmpty()) {
                tag = drama.categories_shortPlay.get(0).name;
            }
        } else if (drama.categories_ruiPlay != null && !drama.categories_ruiPlay.isEmpty()) {
            tag = drama.categories_ruiPlay.get(0);
        }
        holder.tvHome1Tag.setText(tag);
        // drama.total is shown through video_num as text, so 24 episodes fill it with "24".
        holder.tvItemHome1Num.setText(activity.getString(R.string.video_num, String.valueOf(drama.total)));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position comes from the holder at click time, so it indexes the list as it
                // is now rather than as it was when the row was bound.
                listener.onItemClick(v, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Integer position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivHome1Other;
        final TextView tvHome1Title;
        final TextView tvHome1Tag;
        final TextView tvItemHome1Num;

        ViewHolder(View itemView) {
            super(itemView);
            ivHome1Other = itemView.findViewById(R.id.ivHome1Other);
            tvHome1Title = itemView.findViewById(R.id.tvHome1Title);
            tvHome1Tag = itemView.findViewById(R.id.tvHome1Tag);
            tvItemHome1Num = itemView.findViewById(R.id.tvItemHome1Num);
        }
    }
}
