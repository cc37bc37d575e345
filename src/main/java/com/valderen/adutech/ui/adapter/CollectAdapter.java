/*
 * The favourites grid of the third tab: one item_my_love card per collected drama with its cover
 * and the episode stored with the collect row. A click passes the position and that row to the
 * listener, which opens the drama at the stored episode.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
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

import unnamed.CollectDao;
import unnamed.ShortVideoBean;

/**
 * Reads the collect table once per bind, so the episode shown and the row passed on click are the
 * ones stored when the card was bound, not when it is clicked.
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference and never copied here: the owner fills or changes this list and must
     * notify the adapter itself.
     */
    private final ArrayList<RuiDrama> listDatas;
    private final CollectDao mCollectDao;
    private OnItemClickListener listener;

    public CollectAdapter(Context context, ArrayList<RuiDrama> list) {
        this.context = context;
        this.listDatas = list;
        // One DAO per adapter, built from the given context and queried on every bind.
        mCollectDao = new CollectDao(context);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_love, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RuiDrama drama = listDatas.get(position);
        // Glide is tied to the application context, so the request follows the application's
        // lifecycle rather than a screen's. The cover is center-cropped with corners rounded by
        // Utils.dip2Px(10).
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(drama.coverImage)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(holder.ivItemIndex2OtherLove);
        // A drama without a collect row shows an empty progress text and ignores clicks. With a
        // row whose shortIndex is 3, the text is history_progress filled with "3".
        ShortVideoBean collectInfo = mCollectDao.findById(drama.id);
        holder.tvItemIndex2OtherProgress.setText(collectInfo == null ? "" : context.getString(R.string.history_progress, String.valueOf(collectInfo.getShortIndex())));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && collectInfo != null) {
                // The position is read from the holder at click time, because the position given
                // to this bind can be stale after items are inserted or removed.
                listener.onItemClick(v, holder.getAbsoluteAdapterPosition(), collectInfo);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer position, ShortVideoBean collectInfo);
    }

    /**
     * Looks up the two views once per created card, so each bind only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivItemIndex2OtherLove;
        final TextView tvItemIndex2OtherProgress;

        ViewHolder(View itemView) {
            super(itemView);
            ivItemIndex2OtherLove = itemView.findViewById(R.id.ivItemIndex2OtherLove);
            tvItemIndex2OtherProgress = itemView.findViewById(R.id.tvItemIndex2OtherProgress);
        }
    }
}
