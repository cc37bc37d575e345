/*
 * Displays RuiDrama items as cards a third of the usable screen width wide, all sharing one item
 * layout and holder type. onBindViewHolder looks up the drama by position, sizes the card and
 * loads its cover. It then picks a corner badge from getShowType, writes the title, comma-joined
 * categories and episode count, and stores the position as the item view's tag. The click handler
 * attached in onCreateViewHolder reads that tag back, checks it against the current list size and
 * passes the drama to the registered OnItemClickListener.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * @Description Index1NewDramaRvAdapter
 */
public class Index1NewDramaRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Index1NewDramaRvAdapter";

    /**
     * Not final, but only the constructor assigns it; it is the caller's list itself, read
     * directly by getItemCount, bind and click.
     */
    private ArrayList<RuiDrama> mDramaDatas;

    private final Context context;

    public Index1NewDramaRvAdapter(ArrayList<RuiDrama> data, Context context) {
        this.context = context;
        this.mDramaDatas = data;
    }

    // 定义点击事件接口
    public interface OnItemClickListener {
        /**
         * Receives the clicked item view and the drama found at its stored position, delivered by
         * a post after the click event itself.
         */
        void onDataItemClick(View view, RuiDrama v);
    }
    /**
     * Stays null until setOnItemClickListener is called; while null, taps on items do nothing.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return mDramaDatas.size();
    }

    @NonNull
    private static StringBuffer getStringBuffer(RuiDrama ruiDrama) {
        StringBuffer stringBuffer = new StringBuffer();
        Log.i(TAG, String.format("ruiDrama title:%s , dramaType:%s", ruiDrama.title, ruiDrama.dramaType));
        // The source list is picked by what getDrama() returns at runtime; dramaType appears only
        // in the log line.
        if( ruiDrama.getDrama() instanceof ShortPlay ){
            // 短剧标签
            ArrayList<ShortPlay.ShortPlayCategory> categoriesShortPlay = ruiDrama.categories_shortPlay;
            if (categoriesShortPlay != null && !categoriesShortPlay.isEmpty()) {
                for (ShortPlay.ShortPlayCategory categoryName : ruiDrama.categories_shortPlay) {
                    if( categoryName != null && categoryName.name != null ){
                        // Commas go only between names that were actually appended.
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(categoryName.name);
                    }
                }
            }
        } else {
            // 芮集剧库
            List<String> categoriesRuiPlay = ruiDrama.categories_ruiPlay;
            if (categoriesRuiPlay != null && !categoriesRuiPlay.isEmpty()) {
                for (String categoryName : ruiDrama.categories_ruiPlay) {
                    if( categoryName != null ){
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(categoryName);
                    }
                }
            }
        }

        if (stringBuffer.length() == 0) {
            stringBuffer.append("");
        }
        return stringBuffer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 获取数据集对应 position 的值
        RuiDrama ruiDrama =  mDramaDatas.get(position);
        Log.e(TAG, String.format("=================ITEM_TYPE3 title:%s , getShowType:%s", ruiDrama.title, ruiDrama.getShowType()));
        // 计算每个 item 的宽度
        int spanCount = 3;
        int screenWidth = Utils.getScreenWidth();
        int spacingPx = Utils.dip2Px(36);
        int availableSpace = screenWidth - spacingPx;
        // Three columns over the screen width minus 36dp, rounded: a 1080px screen with 95px of
        // spacing gives 985 / 3 = 328.33, plus 0.5 is 328.83, truncated to 328.
        int itemWidth = (int) (availableSpace * 1.0 / spanCount + 0.5);
        // 设置 item 宽度并添加间距
        ViewGroup.MarginLayoutParams layoutParams =(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        // The params object comes from itemView but is applied to itemLayout, which are the same
        // view when itemLayout is the inflated root. Width and a 7dp right margin are set on every
        // bind because recycled holders keep earlier values.
        layoutParams.width = itemWidth;
        layoutParams.setMargins(0, 0,  Utils.dip2Px(7),  0);
        DramaViewHolder itemHolder = (DramaViewHolder) holder;
        itemHolder.itemLayout.setLayoutParams( layoutParams );
        Log.e(TAG, "index position:" + position);
        // 标签
        StringBuffer stringBuffer = getStringBuffer(ruiDrama);

        String url = ruiDrama.coverImage;
        // Cover loading uses the application context from ConfigLoaderUtil, with the default
        // banner mipmap as both placeholder and error image.
        Glide.with(ConfigLoaderUtil.getApplicationContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(itemHolder.ivHome1Other);
        // 按展示类型设置角标
        if (ruiDrama.getShowType() == 1) {
            itemHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_preview);
            itemHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_preview));
            itemHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else if (ruiDrama.getShowType() == 2) {
            itemHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_hot);
            itemHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_hot));
            itemHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else if (ruiDrama.getShowType() == 4) {
            // Show type 4 shares the hot background but uses the free label.
            itemHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_hot);
            itemHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_free));
            itemHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else if (ruiDrama.getShowType() == 3) {
            itemHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_new);
            itemHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_new));
            itemHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else {
            // Unknown or unset show types hide the badge; without this, a reused holder would
            // still show the previous drama's badge.
            itemHolder.tvHome1Preview.setVisibility(View.GONE);
        }

        itemHolder.tvHome1Title.setText(ruiDrama.title);
        itemHolder.tvHome1Tag.setText(stringBuffer.toString());
        // The episode count is formatted through video_num, with total turned into a string.
        itemHolder.tvItemHome1Num.setText(context.getResources().getString(R.string.video_num, String.valueOf(ruiDrama.total)));
        // The click handler depends on this tag; it is refreshed on every bind, so a reused holder
        // reports its new position.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context; false leaves attaching the view to the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_item1_other, parent, false);
        DramaViewHolder viewHolder = new DramaViewHolder(view);
        viewHolder.itemView.setOnClickListener((v) -> {
            if (null != listener) {
                // The position is read at click time and range-checked against the list's current
                // size before indexing, so a position beyond the list is ignored.
                int position =  (int)viewHolder.itemView.getTag();
                if (position >= 0 && position < mDramaDatas.size()) {
                    RuiDrama ruiDrama =  mDramaDatas.get( position );
                    // The callback is posted to run after this click handler returns, carrying the
                    // drama looked up now.
                    v.post(() -> listener.onDataItemClick(v, ruiDrama));
                }
            }
        });
        return viewHolder;
    }

    /**
     * Holds the item_item1_other child views, looked up once when the holder is created and reused
     * on every bind.
     */
    public static class DramaViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHome1Other;
        public TextView tvItemHome1Num;
        public TextView tvHome1Preview;
        public TextView tvHome1Title;
        public TextView tvHome1Tag;
        public ConstraintLayout itemLayout;

        public DramaViewHolder(@NonNull View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.itemLayout);
            this.ivHome1Other = view.findViewById(R.id.ivHome1Other);
            this.tvHome1Title = view.findViewById(R.id.tvHome1Title);
            this.tvHome1Tag = view.findViewById(R.id.tvHome1Tag);
            this.tvItemHome1Num = view.findViewById(R.id.tvItemHome1Num);
            this.tvHome1Preview = view.findViewById(R.id.tvHome1Preview);
        }
    }
}
