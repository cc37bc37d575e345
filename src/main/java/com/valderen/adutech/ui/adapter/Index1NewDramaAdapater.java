/*
 * Shows a list of RuiDrama items as two-column cards. onCreateViewHolder inflates item_item1_other
 * and attaches one click handler per holder. onBindViewHolder sizes the card to half the screen
 * width less 36dp, loads the cover, sets the corner badge from getShowType, and fills in the
 * title, category tags and episode count. The bound position is kept as the item view's tag, and
 * the click handler reads it back to find the drama it passes to the OnItemClickListener.
 */
package com.valderen.adutech.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
 * @Description Index1NewDramaAdapater
 */
public class Index1NewDramaAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Index1NewDramaAdapater";
    private final Activity context;

    /**
     * This is the list passed to the constructor, kept as the same object; getItemCount, bind and
     * click all read its current size and contents, so changes the caller makes to it appear on
     * the next bind.
     */
    private final ArrayList<RuiDrama> mDramaDatas;

    public Index1NewDramaAdapater(ArrayList<RuiDrama> mDramaDatas, Activity context) {
        this.mDramaDatas = mDramaDatas;
        this.context = context;
    }

    // 定义点击事件接口
    public interface OnItemClickListener {
        /**
         * Called after the tapped card's click has finished dispatching, with the clicked item
         * view and the drama at the position stored in its tag.
         */
        void onDataItemClick(View view, RuiDrama v);
    }
    /**
     * Null until set, and while it is null, taps do nothing; it is read at click time, so it may
     * be set or replaced after holders exist.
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
        // The branch follows the runtime type of getDrama(); dramaType is only logged.
        if( ruiDrama.getDrama() instanceof ShortPlay ){
            // 短剧标签
            ArrayList<ShortPlay.ShortPlayCategory> categoriesShortPlay = ruiDrama.categories_shortPlay;
            if (categoriesShortPlay != null && !categoriesShortPlay.isEmpty()) {
                for (ShortPlay.ShortPlayCategory categoryName : ruiDrama.categories_shortPlay) {
                    if( categoryName != null && categoryName.name != null ){
                        // A comma is added only once something has been written, so skipped
                        // leading entries never leave a leading comma.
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
        int spanCount = 2;
        int screenWidth = Utils.getScreenWidth();
        int spacingPx = Utils.dip2Px(36);
        int availableSpace = screenWidth - spacingPx;
        // Half of the screen width left after 36dp of spacing, rounded to the nearest pixel: with
        // a 1080px screen and dip2Px(36) returning 95, (1080 - 95) / 2 = 492.5, plus 0.5 is 493.0,
        // truncated to 493.
        int itemWidth = (int) (availableSpace * 1.0 / spanCount + 0.5);
        DramaViewHolder itemHolder = ((DramaViewHolder) holder);
        // 设置 item 宽度并添加间距
        GridLayoutManager.LayoutParams layoutParams = ( GridLayoutManager.LayoutParams)((DramaViewHolder) holder).itemLayout.getLayoutParams();
        // The cast holds only while itemLayout is the item's root view laid out by a
        // GridLayoutManager; width and the 7dp left, 5dp right and 10dp bottom margins are set on
        // every bind because holders are reused across positions.
        layoutParams.width = itemWidth;
        layoutParams.setMargins(Utils.dip2Px(7), 0,  Utils.dip2Px(5), Utils.dip2Px(10));
        itemHolder.itemLayout.setLayoutParams( layoutParams );

        Log.e(TAG, "index position:" + position);
        // 标签
        StringBuffer stringBuffer = getStringBuffer(ruiDrama);

        String url = ruiDrama.coverImage;
        // The cover is loaded with the application context from ConfigLoaderUtil, not the
        // activity, and the default banner mipmap shows while it loads and if it fails.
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
            // Show type 4 reuses the hot background but shows the free label.
            itemHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_hot);
            itemHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_free));
            itemHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else if (ruiDrama.getShowType() == 3) {
            itemHolder.tvHome1Preview.setBackgroundResource(R.drawable.bg_index_new);
            itemHolder.tvHome1Preview.setText(context.getResources().getString(R.string.index_recommd_new));
            itemHolder.tvHome1Preview.setVisibility(View.VISIBLE);
        } else {
            // Any other show type hides the badge; a recycled holder would otherwise keep the
            // badge of the drama it showed before.
            itemHolder.tvHome1Preview.setVisibility(View.GONE);
        }

        itemHolder.tvHome1Title.setText(ruiDrama.title);
        itemHolder.tvHome1Tag.setText(stringBuffer.toString());
        // The episode count goes through the video_num format string with total as its argument.
        itemHolder.tvItemHome1Num.setText(context.getResources().getString(R.string.video_num, String.valueOf(ruiDrama.total)));
        // Lets the click handler from onCreateViewHolder map a tap back to this row; it is
        // overwritten on each rebind.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the activity context; false leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_item1_other, parent, false);
        DramaViewHolder viewHolder = new DramaViewHolder(view);
        // One handler per holder, created once; it reads the tag at click time, so it follows
        // whatever position the holder was last bound to.
        viewHolder.itemView.setOnClickListener((v) -> {
            if (null != listener) {
                int position =  (int)viewHolder.itemView.getTag();
                if (position >= 0 && position < mDramaDatas.size()) {
                    RuiDrama ruiDrama =  mDramaDatas.get( position );
                    // Posting defers the callback to the view's message queue, so it runs after
                    // the current click handling returns.
                    v.post(() -> listener.onDataItemClick(v, ruiDrama));
                }
            }
        });
        return viewHolder;
    }

    /**
     * Caches the child views of item_item1_other once per holder, so binding never repeats
     * findViewById.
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
