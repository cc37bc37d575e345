/*
 * Shows a strip of drama preview cards. Each card is one third of the screen minus padding wide
 * and carries a Glide-loaded cover, a badge chosen by show type, a comma-joined category line, an
 * episode count and an optional preview-time row. The list given to the constructor is read
 * directly by getItemCount, onBindViewHolder and the click handler. onBindViewHolder stores the
 * bound position as the item view's tag. The click listener, created once per holder in
 * onCreateViewHolder, reads that tag to find the drama and hands it to the registered
 * OnItemClickListener.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;

import java.util.ArrayList;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class Index2NewDramaPreviewRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Index1NewDramaRvAdapter";
    private final Context context;
    /**
     * Assigned straight from the constructor argument, so later changes the caller makes to that
     * list show up here after a notify call.
     */
    private ArrayList<RuiDrama> mDramaDatas;

    public Index2NewDramaPreviewRvAdapter(ArrayList<RuiDrama> mDataDatas, Context context) {
        this.context = context;
        this.mDramaDatas = mDataDatas;
    }

    @Override
    public int getItemCount() {
        return mDramaDatas.size();
    }

    @NonNull
    private static StringBuffer getStringBuffer(RuiDrama ruiDrama) {
        StringBuffer sb = new StringBuffer();
        Log.i(TAG, String.format("ruiDrama title:%s , dramaType:%s", ruiDrama.title, ruiDrama.dramaType));
        if (ruiDrama.getDrama() instanceof ShortPlay) {
            if (ruiDrama.categories_shortPlay != null && !ruiDrama.categories_shortPlay.isEmpty()) {
                for (ShortPlay.ShortPlayCategory category : ruiDrama.categories_shortPlay) {
                    if (category != null && category.name != null) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(category.name);
                    }
                }
            }
        } else {
            if (ruiDrama.categories_ruiPlay != null && !ruiDrama.categories_ruiPlay.isEmpty()) {
                for (String category : ruiDrama.categories_ruiPlay) {
                    if (category != null) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(category);
                    }
                }
            }
        }
        if (sb.length() == 0) {
            sb.append("");
        }
        return sb;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RuiDrama ruiDrama = mDramaDatas.get(position);
        Log.e(TAG, String.format("=================ITEM_TYPE3 title:%s , getShowType:%s", ruiDrama.title, ruiDrama.getShowType()));
        // Three cards share the screen width less 36dp, and the added 0.5 makes the int cast round
        // to nearest. For example, a 1080 px screen where 36dp is 108 px gives 972 / 3 + 0.5 =
        // 324.5, which becomes 324.
        double widthImg = 1.0E0 * (Utils.getScreenWidth() - Utils.dip2Px(36)) / 3.0 + 0.5;
        int thumbnailWidth = (int) widthImg;
        // The item view's own params object is changed in place, and the same object is then given
        // to itemLayout below.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        //set review item width
        params.width = thumbnailWidth;
        // Only the right margin is set, giving a 7dp gap after each card.
        params.setMargins(0, 0, Utils.dip2Px(7), 0);

        // The cast holds because onCreateViewHolder only creates DramaViewHolder.
        DramaViewHolder viewHolder = (DramaViewHolder) holder;
        viewHolder.itemLayout.setLayoutParams(params);

        Log.e(TAG, "index position:" + position);
        // The label is built before the image load starts, but it is only applied to tvHome1Tag
        // near the end of the bind.
        StringBuffer sb = getStringBuffer(ruiDrama);
        //load cover image
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(ruiDrama.coverImage)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(
                        new CenterCrop(), new RoundedCorners(Utils.dip2Px(10))
                )
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(viewHolder.ivHome1Other);

        // Show type picks the badge: 1 is preview, 2 is hot, 4 is free and 3 is new, with 2 and 4
        // sharing the hot background. Any other value hides the badge, so a recycled card does not
        // keep an old one.
        if (ruiDrama.getShowType() == 1) { //预览剧 推荐剧
            viewHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_preview);
            viewHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_preview));
            viewHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else if (ruiDrama.getShowType() == 2) { //热门
            viewHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_hot);
            viewHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_hot));
            viewHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else if (ruiDrama.getShowType() == 4) { //FREE
            viewHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_hot);
            viewHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_free));
            viewHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else if (ruiDrama.getShowType() == 3) { //最新
            viewHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_new);
            viewHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_new));
            viewHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvHome1Preview.setVisibility(View.GONE);
        }
        viewHolder.tvHome1Title.setText(ruiDrama.title);
        viewHolder.tvHome1Tag.setText(sb.toString());
        // The episode total is passed as text into the video_num format string.
        viewHolder.tvItemHome1Num.setText(context.getResources().getString(R.string.video_num, String.valueOf(ruiDrama.total)));
        // Both branches set visibility because a recycled holder keeps whatever state its last
        // bind left. A null preview time hides the whole row.
        if (ruiDrama.getPreviewTime() != null) {
            viewHolder.llIndex2Preview.setVisibility(View.VISIBLE);
            viewHolder.tvIndex2Preview.setText(ruiDrama.getPreviewTime());
        } else {
            viewHolder.llIndex2Preview.setVisibility(View.GONE);
        }
        // the click listener reads the bound position from this tag
        holder.itemView.setTag(position);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_item2_preview, parent, false);

        DramaViewHolder holder =
                new DramaViewHolder(view);
        // The listener is attached once per holder, and the holder is reused for other positions,
        // so the position is read from the tag at click time rather than captured here.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int absoluteAdapterPosition = (int) (holder.itemView.getTag());
                // The range check drops a tag that no longer fits the list, for example after it
                // shrank without a rebind.
                if (absoluteAdapterPosition >= 0 && absoluteAdapterPosition < mDramaDatas.size()) {
                    RuiDrama ruiDrama = mDramaDatas.get(absoluteAdapterPosition);
                    // The callback is posted to the view's message queue, so it runs on the main
                    // thread after the current click handling returns.
                    v.post(() -> {
                        listener.onDataItemClick(v, ruiDrama);
                    });
                }
            }
        });
        return holder;
    }


    /**
     * 短剧列表
     */
    public static class DramaViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;

        public LinearLayout llIndex2Preview;
        public TextView tvIndex2Preview;
        public ImageView ivHome1Other;
        public TextView tvHome1Title;
        public TextView tvHome1Tag;
        public TextView tvItemHome1Num;
        public TextView tvHome1Preview;

        /**
         * Every card view is looked up once here, so binds do not repeat findViewById.
         */
        public DramaViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.itemLayout);
            llIndex2Preview = view.findViewById(R.id.llIndex2Preview);
            tvIndex2Preview = view.findViewById(R.id.tvIndex2Preview);
            ivHome1Other = view.findViewById(R.id.ivHome1Other);
            tvHome1Title = view.findViewById(R.id.tvHome1Title);
            tvHome1Tag = view.findViewById(R.id.tvHome1Tag);
            tvItemHome1Num = view.findViewById(R.id.tvItemHome1Num);
            tvHome1Preview = view.findViewById(R.id.tvHome1Preview);
        }
    }

    /**
     * 我定义好的 我好接收以及处理接口的回调
     */
    public interface OnItemClickListener {
        /**
         * Receives the drama itself, not its position, taken from the list at click time.
         */
        void onDataItemClick(View view, RuiDrama drama);
    }

    /***
     * 并提供接口实例 后面回调使用该接口
     */
    private OnItemClickListener listener;

    /**
     * Replaces any earlier listener. While none is set, clicks are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
