/*
 * Binds RuiDrama entries into item_index2 rows showing the cover, title, description, an episode
 * count, and up to two category labels added as TextViews at bind time. Every position uses the
 * same view type, so every row is a DramaViewHolder. As in the ranking list, binding stores the
 * adapter position in the row's tag, and the click handler reads it back. Unlike that adapter,
 * this one reports the position rather than the drama, so the listener must index into the same
 * list.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class Index2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int ITEM_TYPE_TITLE = 1;
    private static final int ITEM_TYPE_DRAMA = 3;
    /**
     * Held by reference, so changes made by the caller need the matching notify call.
     */
    private final ArrayList<RuiDrama> listDatas;
    private final Context context;
    private OnItemClickListener listener;
    private final int type;

    public Index2Adapter(Context context_, ArrayList<RuiDrama> listD, int _type) {
        context = context_;
        listDatas = listD;
        type = _type;
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports ITEM_TYPE_DRAMA, and onCreateViewHolder ignores the type and always
        // inflates item_index2 into a DramaViewHolder.
        return ITEM_TYPE_DRAMA;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding does nothing for a position beyond the list's current size.
        if (position >= getItemCount()) {
            return;
        }
        RuiDrama ruiDrama = listDatas.get(position);
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(ruiDrama.coverImage)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(((DramaViewHolder) holder).ivItemIndex2Other);
        ((DramaViewHolder) holder).tvItemIndex2OtherTitle.setText(ruiDrama.title);
        ((DramaViewHolder) holder).tvItemIndex2OtherDesc.setText(ruiDrama.desc);
        ((DramaViewHolder) holder).tvItemHome1Num.setText(context.getResources().getString(R.string.video_num, String.valueOf(ruiDrama.total)));
        ((DramaViewHolder) holder).llItemIndex2OtherLabel.removeAllViews();
        // Labels are rebuilt on each bind after the container has been cleared above, so a
        // recycled row never keeps labels from an earlier item. At most two are shown: five
        // categories give two labels, one gives one, and an empty list gives none.
        int mMaxDisplayCount = 2;
        // The list is chosen by the same ShortPlay check used when setting label text, so the
        // count and the get(i) calls always read the same list.
        int size = ruiDrama.getDrama() instanceof ShortPlay ? ruiDrama.categories_shortPlay.size() : ruiDrama.categories_ruiPlay.size();
        int displayCount = Math.min(size, mMaxDisplayCount);
        for (int i = 0; i < displayCount; i++) {
            // Each label is a single line, ellipsized at 100dp, in 10sp white text, with 5dp of
            // both right margin and right padding.
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, Utils.dip2Px(5), 0);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxWidth(Utils.dip2Px(100));
            textView.setLayoutParams(params);
            textView.setPadding(0, 0, Utils.dip2Px(5), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(MyApp.r().getColor(R.color.white));
            if (ruiDrama.getDrama() instanceof ShortPlay) {
                textView.setText(ruiDrama.categories_shortPlay.get(i).name);
            } else {
                textView.setText(ruiDrama.categories_ruiPlay.get(i));
            }
            ((DramaViewHolder) holder).llItemIndex2OtherLabel.addView(textView);
        }
        // The click handler reads this position back, so it must be set again on every bind.
        holder.itemView.setTag(position);

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reads the tag as the Integer position stored during binding.
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_index2, parent, false);
        RecyclerView.ViewHolder holder = new DramaViewHolder(layout);
        // One handler per holder. It reads the position from the clicked view's tag, checks it
        // against the current list size, and posts the callback so it runs after the click
        // dispatch has finished.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                int position = (int) view.getTag();
                if (position >= 0 && position < listDatas.size()) {
                    view.post(() -> listener.onItemClick(view, position));
                }
            }
        });
        return holder;
    }

    // 接口
    public interface OnItemClickListener {
        /**
         * Receives the adapter position, not the drama. The listener looks the item up itself.
         */
        void onItemClick(View v, Integer position);
    }

    //设置接口监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener. Null stops click reporting.
        this.listener = listener;
    }

    /**
     * Holds the image and text views with ids ivItemIndex2Title2 and tvItemIndex2Title2, looked up
     * once when the holder is made.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivItemIndex2Title2;
        public TextView tvItemIndex2Title2;
        public TitleViewHolder(View view){
            super(view);
            ivItemIndex2Title2 =  view.findViewById(R.id.ivItemIndex2Title2);
            tvItemIndex2Title2 =  view.findViewById(R.id.tvItemIndex2Title2);
        }
    }

    /**
     * Looks up the row's views once per inflated item_index2 layout. llItemIndex2OtherLabel is the
     * container that receives the label TextViews on each bind.
     */
    public static class DramaViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivItemIndex2Other;
        public TextView tvItemIndex2OtherTitle, tvItemHome1Num, tvItemIndex2OtherDesc;
        public LinearLayout llItemIndex2OtherLabel;
        public DramaViewHolder(View view){
            super(view);
            ivItemIndex2Other=  view.findViewById(R.id.ivItemIndex2Other);
            tvItemIndex2OtherTitle =  view.findViewById(R.id.tvItemIndex2OtherTitle);
            llItemIndex2OtherLabel =  view.findViewById(R.id.llItemIndex2OtherLabel);
            tvItemIndex2OtherDesc =  view.findViewById(R.id.tvItemIndex2OtherDesc);
            tvItemHome1Num = view.findViewById(R.id.tvItemHome1Num);
        }
    }
}
