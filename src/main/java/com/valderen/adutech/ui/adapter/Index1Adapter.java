/*
 * Drives a feed RecyclerView whose first row is a banner carousel and whose other rows are drama
 * cards sized for two per row. Because of that first row, every card position is one more than its
 * index in listDatas. getItemViewType gives ITEM_TYPE_BANNER for position 0 and ITEM_TYPE_DRAMA for
 * everything else, and onCreateViewHolder and onBindViewHolder switch on that value to build and
 * fill BannerViewHolder or DramaViewHolder. Banner clicks and card clicks go to the two callbacks of a
 * single OnItemClickListener, with card positions already translated back into listDatas indexes.
 * Card items must be laid out by a GridLayoutManager, because their layout params are cast to
 * GridLayoutManager.LayoutParams.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.view.CusDrawableIndicator;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class Index1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<RuiDrama> bannerDatas;
    private ArrayList<RuiDrama> listDatas;
    /**
     * Replaced by a new instance every time row 0 is bound, so it refers only to the most recently
     * bound banner.
     */
    private BannerImageAdapter<RuiDrama> bannerImageAdapter;

    /**
     * ITEM_TYPE_BANNER is the banner row and ITEM_TYPE_DRAMA a card; no other type is ever returned.
     */
    private static final int ITEM_TYPE_BANNER = 1;
    private static final int ITEM_TYPE_DRAMA = 3;
    private OnItemClickListener listener;


    public Index1Adapter(Context ctx, ArrayList<RuiDrama> bannerdatas, ArrayList<RuiDrama> data) {
        this.context = ctx;
        this.bannerDatas = bannerdatas;
        this.listDatas = data;
    }

    @Override
    public int getItemCount() {
        // A null card list still yields one row, so the banner shows even when there are no cards.
        if (listDatas == null) {
            return 1;
        }
        return 1 + listDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_BANNER;
        }
        return ITEM_TYPE_DRAMA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_BANNER) {
            // Built from bannerDatas on each bind of row 0, so changes to that list show only once
            // row 0 is bound again.
            bannerImageAdapter = new BannerImageAdapter<RuiDrama>(bannerDatas) {
                @Override
                public void onBindView(BannerImageHolder holder, RuiDrama data, int position, int size) {
                    Glide.with(ConfigLoaderUtil.getApplicationContext())
                            .load(data.coverImage)
                            .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.mipmap.bg_bannber_default)
                            .error(R.mipmap.bg_bannber_default)
                            .into(holder.imageView);
                }
            };
            BannerViewHolder realHolder = (BannerViewHolder) holder;
            realHolder.bannerItemHome1.setAdapter(bannerImageAdapter, false);
            // bannerPosition is the page index inside bannerDatas, unrelated to the RecyclerView
            // position.
            bannerImageAdapter.setOnBannerListener((data, bannerPosition) -> {
                if (listener != null) {
                    listener.onBannerItemClick(bannerPosition);
                }
            });
            realHolder.bannerItemHome1.setTouchSlop(5);
            realHolder.bannerItemHome1.isAutoLoop(false);
            realHolder.bannerItemHome1.setIndicator(realHolder.indicatorItemHome1, false);
            realHolder.bannerItemHome1.setBannerGalleryEffect(80, 80, 8, 0.89f);
            realHolder.bannerItemHome1.addPageTransformer(new AlphaPageTransformer());
            // The indicator is told about page 2 directly so that it matches the page selected
            // without animation.
            realHolder.bannerItemHome1.setCurrentItem(2, false);
            realHolder.bannerItemHome1.getIndicator().onPageSelected(2);
        } else if (viewType == ITEM_TYPE_DRAMA) {
            // Two items share the screen width left after the horizontal spacing
            int screenWidth = Utils.getScreenWidth();
            // 36dp is the total spacing for two cards; on a 1080px screen where dip2Px(36) is 108,
            // (1080 - 108) / 2 + 0.5 = 486.5, so each card is 486px wide.
            int paddingMargin = 36;
            int iconWidth = (int) ((screenWidth - Utils.dip2Px(paddingMargin)) * 1.0 / 2 + 0.5);
            DramaViewHolder realHolder = (DramaViewHolder) holder;
            GridLayoutManager.LayoutParams itemParams = (GridLayoutManager.LayoutParams) realHolder.itemLayout.getLayoutParams();
            itemParams.width = iconWidth;
            // Odd positions get 15dp on the left and 3dp on the right, and even positions the
            // reverse, mirroring the spacing of the two cards in a row; every card gets 13dp
            // below. Position 1 holds listDatas index 0, so the first card always takes the
            // odd-position margins.
            if (position % 2 == 1) {
                itemParams.setMargins(Utils.dip2Px(15), 0, Utils.dip2Px(3), Utils.dip2Px(13));
            } else {
                itemParams.setMargins(Utils.dip2Px(3), 0, Utils.dip2Px(15), Utils.dip2Px(13));
            }
            realHolder.itemLayout.setLayoutParams(itemParams);
            // Subtracting one skips the banner row; position 1 maps to index 0.
            RuiDrama movieData = listDatas.get(position - 1);
            Glide.with(ConfigLoaderUtil.getApplicationContext())
                    .load(movieData.coverImage)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.bg_bannber_default)
                    .error(R.mipmap.bg_bannber_default)
                    .into(realHolder.ivHome1Other);
            realHolder.tvHome1Title.setText(movieData.title);
            realHolder.tvItemHome1Num.setText(context.getResources().getString(R.string.video_num, String.valueOf(movieData.total)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reading the absolute position at click time and subtracting one gives
                        // the current listDatas index, even after rows have moved.
                        listener.onDataItemClick(view, holder.getAbsoluteAdapterPosition() - 1);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ITEM_TYPE_BANNER gets a card holder.
        if (viewType == ITEM_TYPE_BANNER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_item1_banner, parent, false);
            return new BannerViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_item1_other, parent, false);
        return new DramaViewHolder(view);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public Banner bannerItemHome1;
        public CusDrawableIndicator indicatorItemHome1;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerItemHome1 = itemView.findViewById(R.id.bannerItemHome1);
            indicatorItemHome1 = itemView.findViewById(R.id.indicatorItemHome1);
        }

    }

    public class DramaViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView ivHome1Other;
        public TextView tvHome1Title;
        public TextView tvItemHome1Num;


        public DramaViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            ivHome1Other = itemView.findViewById(R.id.ivHome1Other);
            tvHome1Title = itemView.findViewById(R.id.tvHome1Title);
            tvItemHome1Num = itemView.findViewById(R.id.tvItemHome1Num);

        }
    }

    public interface OnItemClickListener {
        void onBannerItemClick(Integer index);

        void onDataItemClick(View view, Integer index);

    }

    /**
     * Clicks check for null when they happen, so a listener set later still reaches rows already
     * bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
