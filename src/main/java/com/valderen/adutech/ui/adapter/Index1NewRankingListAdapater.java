/*
 * Binds a list of RuiDrama entries into rows inflated from item_item1_more_detail, one row per
 * entry. onCreateViewHolder builds each row once and attaches its click handler. onBindViewHolder
 * fills in the cover image, title, comma-joined category labels and description, can narrow the
 * row to a share of the screen width, and can show a 1-based rank badge. Binding and clicking
 * share state only through the row's view tag: binding stores the adapter position there, and the
 * click handler reads it back to find the drama and pass it to the registered OnItemClickListener.
 */
package com.valderen.adutech.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class Index1NewRankingListAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "Index1NewRankingListAdapater";
    /**
     * The caller's list is kept by reference and read on every bind and click, so any later change
     * to it must be followed by the matching RecyclerView notify call.
     */
    private final ArrayList<RuiDrama> mDramaDatas;
    private final Activity context;
    private OnItemClickListener listener;
    /**
     * Only values from 1 to 99 change the row width. 100, which the two-argument constructor
     * passes, or any value outside that range leaves the inflated width as it is.
     */
    private int widthPercentage;//宽度百分比
    /**
     * When false, the rank view is hidden with GONE, so it takes no space in the row.
     */
    private boolean isShowRank;

    /**
     * Full-width rows with no rank badge.
     */
    public Index1NewRankingListAdapater(ArrayList<RuiDrama> ruiDramas, Activity activity) {
        this(ruiDramas, activity, 100, false);
    }

    public Index1NewRankingListAdapater(ArrayList<RuiDrama> dramaDatas, Activity activity, int widthPercentage, boolean isShowRank) {
        this.mDramaDatas = dramaDatas;
        this.context = activity;
        this.widthPercentage = widthPercentage;
        this.isShowRank = isShowRank;
    }

    @Override
    public int getItemCount() {
        return mDramaDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myholder, int position) {
        RuiDrama ruiDrama = mDramaDatas.get(position);
        Log.e(TAG, String.format("=================ITEM_TYPE3 title:%s , getShowType:%s", ruiDrama.title, ruiDrama.getShowType()));
        // Example: on a 1080 px wide screen with widthPercentage 80, the row becomes (int)(1080 *
        // 0.8) = 864 px wide. Every bind uses the same percentage, so a recycled row always gets
        // the same width again.
        if (widthPercentage < 100 && widthPercentage > 0) {
            int rowWidth = (int) (Utils.getScreenWidth() * ((float) widthPercentage / 100));
            DramaViewHolder holder = (DramaViewHolder) myholder;
            ViewGroup.LayoutParams layoutParams = holder.rlItem1MoreDetail.getLayoutParams();
            layoutParams.width = rowWidth;
            holder.rlItem1MoreDetail.setLayoutParams(layoutParams);
        }
        Log.e(TAG, "index position:" + position);

        // Category text is built from whichever category list matches the drama's type. See
        // getStringBuffer.
        StringBuffer labelBuffer = getStringBuffer(ruiDrama);

        // The cover is requested with the application context rather than the held activity. The
        // same default mipmap is shown while loading and if loading fails.
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(ruiDrama.coverImage)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(((DramaViewHolder) myholder).ivItem1MoreDetail);
        ((DramaViewHolder) myholder).tvItem1MoreDetailTitle.setText(ruiDrama.title);
        ((DramaViewHolder) myholder).tvItem1MoreDetailTags.setText(labelBuffer.toString());
        ((DramaViewHolder) myholder).tvItem1MoreDetailTitleDesc.setText(ruiDrama.desc);
        if (isShowRank) {
            // Ranks are 1-based. Positions 0, 1 and 2 get their own badge backgrounds, and every
            // later row gets the normal one. For example, position 4 shows "5" on
            // icon_index1_rank_list_nomal.
            int rank = position + 1;
            if (rank == 1) {
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setText(String.valueOf(rank));
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setBackgroundResource(R.mipmap.icon_index1_rank_list_1);
            } else if (rank == 2) {
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setText(String.valueOf(rank));
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setBackgroundResource(R.mipmap.icon_index1_rank_list_2);
            } else if (rank == 3) {
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setText(String.valueOf(rank));
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setBackgroundResource(R.mipmap.icon_index1_rank_list_3);
            } else {
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setText(String.valueOf(rank));
                ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setBackgroundResource(R.mipmap.icon_index1_rank_list_nomal);
            }
            ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setVisibility(View.VISIBLE);
        } else {
            ((DramaViewHolder) myholder).tvItem1MoreDetailRank.setVisibility(View.GONE);
        }

        // The click handler built in onCreateViewHolder reads this tag, so it must be set on every
        // bind to stay correct after a row is recycled.
        myholder.itemView.setTag(position);
    }

    @NonNull
    private static StringBuffer getStringBuffer(RuiDrama ruiDrama) {
        StringBuffer labelBuffer = new StringBuffer();
        Log.i(TAG, String.format("ruiDrama title:%s , dramaType:%s", ruiDrama.title, ruiDrama.dramaType));
        if (ruiDrama.getDrama() instanceof ShortPlay) {
            if (ruiDrama.categories_shortPlay != null && !ruiDrama.categories_shortPlay.isEmpty()) {
                for (ShortPlay.ShortPlayCategory category : ruiDrama.categories_shortPlay) {
                    // A ShortPlay category counts only when both the entry and its name are
                    // non-null.
                    if (category != null && category.name != null) {
                        // The comma goes in before every name except the first one that is
                        // actually appended, so skipped nulls never leave a leading or doubled
                        // comma.
                        if (labelBuffer.length() > 0) {
                            labelBuffer.append(",");
                        }
                        labelBuffer.append(category.name);
                    }
                }
            }
        } else {
            if (ruiDrama.categories_ruiPlay != null && !ruiDrama.categories_ruiPlay.isEmpty()) {
                for (String category : ruiDrama.categories_ruiPlay) {
                    if (category != null) {
                        if (labelBuffer.length() > 0) {
                            labelBuffer.append(",");
                        }
                        labelBuffer.append(category);
                    }
                }
            }
        }
        if (labelBuffer.length() == 0) {
            labelBuffer.append("");
        }
        return labelBuffer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_item1_more_detail, parent, false);
        DramaViewHolder holder = new DramaViewHolder(layout);
        // One handler is created per holder and reused for every item that holder later shows. The
        // item is looked up from the tag at click time, not captured here.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                int position = (int) holder.itemView.getTag();
                // The position is checked against the current list size because the list may have
                // shrunk since this row was last bound.
                if (position >= 0 && position < mDramaDatas.size()) {
                    RuiDrama ruiDrama = mDramaDatas.get(position);
                    // The listener is called from a posted runnable, so it runs after the current
                    // click dispatch has finished.
                    view.post(() -> listener.onDataItemClick(view, ruiDrama));
                }
            }
        });
        return holder;
    }

    // 接口
    public interface OnItemClickListener {
        /**
         * Receives the clicked drama itself, not its position.
         */
        void onDataItemClick(View v, RuiDrama ruiDrama);
    }

    //设置接口监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener. Null stops click reporting, because the click handler
        // checks for it first.
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflated layout. rlItem1MoreDetail is the container whose
     * width onBindViewHolder may change.
     */
    public static class DramaViewHolder extends RecyclerView.ViewHolder{
        public ConstraintLayout itemLayout;
        public RelativeLayout rlItem1MoreDetail;
        public ImageView ivItem1MoreDetail;
        public TextView tvItem1MoreDetailRank, tvItem1MoreDetailTitle, tvItem1MoreDetailTags,  tvItem1MoreDetailTitleDesc;

        public DramaViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.itemLayout);
            rlItem1MoreDetail = view.findViewById(R.id.rlItem1MoreDetail);
            ivItem1MoreDetail = view.findViewById(R.id.ivItem1MoreDetail);
            tvItem1MoreDetailRank = view.findViewById(R.id.tvItem1MoreDetailRank);
            tvItem1MoreDetailTitle = view.findViewById(R.id.tvItem1MoreDetailTitle);
            tvItem1MoreDetailTags = view.findViewById(R.id.tvItem1MoreDetailTags);
            tvItem1MoreDetailTitleDesc = view.findViewById(R.id.tvItem1MoreDetailTitleDesc);
        }
    }
}
