/*
 * Shows a horizontal gallery of RuiDrama covers where the item at currentPosition is drawn full
 * size and every other item is shrunk by scaleDownFactor. Each item can carry a label chosen from
 * getShowType. The adapter keeps its own copy of the data, starts the selection at the middle
 * item, and mirrors the list size and selected position into an optional CusDrawableIndicator.
 * setCurrentPosition moves the selection and rebinds every item so the scaling follows, while
 * setData replaces the copy and resets the indicator to the middle.
 */
package com.valderen.adutech.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.view.CusDrawableIndicator;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class Index1BannerGalleryAdapter extends RecyclerView.Adapter<Index1BannerGalleryAdapter.BannerViewHolder> {
    /**
     * A private copy, so later changes to the caller's list do not reach the adapter until setData
     * is called.
     */
    private  ArrayList<RuiDrama> dataList;
    private OnItemClickListener listener;
    private CusDrawableIndicator indicator;
    private float scaleDownFactor = 0.8f;
    private int currentPosition = 0;
    private final Activity activity;

    /**
     * Lets setIndicator move the selection to the middle only on its first call that sees
     * non-empty data; later calls keep whatever selection exists.
     */
    private boolean isInitialSetup = true;

    public Index1BannerGalleryAdapter(Activity activity, ArrayList<RuiDrama> dataList) {
        this.activity = activity;
        this.dataList = dataList != null ? new ArrayList<>(dataList) : new ArrayList<>();

        if (!this.dataList.isEmpty()) {
            // Integer division picks the middle: 5 items start at index 2, and 4 items also at
            // index 2.
            currentPosition = this.dataList.size() / 2;
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView imageView;
        public TextView previewText;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            imageView = itemView.findViewById(R.id.ivBannerGalleryItem);
            previewText = itemView.findViewById(R.id.tvBannerGalleryPreview);
        }
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_item1_new_banner_gallery, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        RuiDrama data = dataList.get(position);
        int screenWidth = Utils.getScreenWidth();
        int paddingMargin = 36;
        int iconWidth = (int) ((screenWidth - Utils.dip2Px(paddingMargin)) * 1.0 / 2 + 0.5);
        // Width uses 36dp of spacing shared by two items, e.g. 486px on a 1080px screen where
        // dip2Px(36) is 108. The params come from itemView but are set on itemLayout, which
        // matches only when itemLayout is the root of the item layout.
        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        itemParams.width = iconWidth;
        itemParams.setMargins(0, 0, Utils.dip2Px(7), 0);
        holder.itemLayout.setLayoutParams(itemParams);
        Glide.with(MyApp.getAppContext())
                .load(data.coverImage)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(holder.imageView);

        // Show types 1, 2, 4 and 3 each set their own label text, with 2 and 4 sharing one
        // background. Any other value hides the label, so a recycled holder does not keep a
        // previous item's tag.
        if (data.getShowType() == 1) {
            holder.previewText.setBackgroundResource(R.drawable.bg_index_preview);
            holder.previewText.setText(activity.getString(R.string.index_recommd_preview));
            holder.previewText.setVisibility(View.VISIBLE);
        } else if (data.getShowType() == 2) {
            holder.previewText.setBackgroundResource(R.drawable.bg_index_hot);
            holder.previewText.setText(activity.getString(R.string.index_recommd_hot));
            holder.previewText.setVisibility(View.VISIBLE);
        } else if (data.getShowType() == 4) {
            holder.previewText.setBackgroundResource(R.drawable.bg_index_hot);
            holder.previewText.setText(activity.getString(R.string.index_recommd_free));
            holder.previewText.setVisibility(View.VISIBLE);
        }else if (data.getShowType() == 3) {
            holder.previewText.setBackgroundResource(R.drawable.bg_index_new);
            holder.previewText.setText(activity.getString(R.string.index_recommd_new));
            holder.previewText.setVisibility(View.VISIBLE);
        } else {
            holder.previewText.setVisibility(View.GONE);
        }

        // The selected item is shown full size, the others scaled down
        if (position == currentPosition) {
            holder.itemLayout.setScaleX(1.0f);
            holder.itemLayout.setScaleY(1.0f);
        } else {
            holder.itemLayout.setScaleX(scaleDownFactor);
            holder.itemLayout.setScaleY(scaleDownFactor);
        }

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The item and position are those captured at bind time, not re-read when the
                // click happens.
                listener.onItemClick(data, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrentPosition(int position) {
        // A full rebind rescales both the previously selected item and the new one; the position
        // is stored as given, with no range check.
        this.currentPosition = position;
        if (indicator != null) {
            indicator.setCurrentPosition(position);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<RuiDrama> newData) {
        this.dataList = newData != null ? new ArrayList<>(newData) : new ArrayList<>();
        this.currentPosition = this.dataList.isEmpty() ? 0 : this.dataList.size() / 2;
        notifyDataSetChanged();
        // The indicator is updated only while the activity is neither destroyed nor finishing. The
        // catch covers exceptions thrown while posting, and those from the runnable only when it
        // runs immediately because the caller is already on the UI thread.
        if (indicator != null && this.activity!= null&&!this.activity.isDestroyed()&&!this.activity.isFinishing()) {
            try {
                activity.runOnUiThread(()->{
                    indicator.setIndicatorSize(dataList.size());
                    // Resets the indicator to the middle, e.g. 6 items gives 3, matching the
                    // adapter's own currentPosition, which setData also resets to the middle.
                    int currentPosition = dataList.isEmpty() ? 0 : dataList.size() / 2;
                    indicator.setCurrentPosition(currentPosition);
                });
            } catch (Exception ex) {
                Log.e("Index1BannerGalleryAdapter", "Error in update UI:" + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sizes the indicator to the current data and syncs it to currentPosition; a null argument
     * only clears the stored reference.
     */
    public void setIndicator(CusDrawableIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null && dataList != null) {
            indicator.setIndicatorSize(dataList.size());
            if (isInitialSetup && !dataList.isEmpty()) {
                currentPosition = dataList.size() / 2;
                isInitialSetup = false;
            }
            indicator.setCurrentPosition(currentPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RuiDrama data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only when an item is next bound, not on items already drawn.
     */
    public void setScaleDownFactor(float factor) {
        this.scaleDownFactor = factor;
    }
}
