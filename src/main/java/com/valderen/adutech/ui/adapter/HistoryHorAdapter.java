/*
 * Binds a list of RuiDrama entries into fixed-width cards for a horizontal RecyclerView, with
 * three cards filling the screen width. For each card it loads the cover with Glide and fills in
 * the title and episode count. It then looks up the matching ShortVideoBean through a HistoryDao,
 * built from the constructor's Context, to show the stored episode index. A click passes that
 * looked-up ShortVideoBean, not the RuiDrama, to the registered OnItemClickListener.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;

import java.util.ArrayList;

import unnamed.ShortVideoBean;
import unnamed.HistoryDao;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class HistoryHorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list is stored by reference, so its changes appear only after the caller
     * notifies the adapter, and getItemCount needs it to be non-null.
     */
    private ArrayList<RuiDrama> listDatas;
    private OnItemClickListener listener;
    /**
     * Created once per adapter and queried on every bind, so scrolling a card back into view
     * repeats the lookup.
     */
    private final HistoryDao mHistoryDao;

    public HistoryHorAdapter(Context ctx, ArrayList<RuiDrama> list) {
        this.context = ctx;
        this.listDatas = list;
        mHistoryDao = new HistoryDao(ctx);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Three items share the screen width left after the horizontal spacing
        int screenWidth = Utils.getScreenWidth();
        // 74dp is the total spacing around the three cards; on a 1080px screen where dip2Px(74) is
        // 222, (1080 - 222) / 3 + 0.5 = 286.5, truncated to 286px per card.
        int paddingMargin = 74;
        int iconWidth = (int) ((screenWidth - Utils.dip2Px(paddingMargin)) * 1.0 / 3 + 0.5);
        DramaViewHolder realHolder = (DramaViewHolder) holder;
        // The cast to RecyclerView.LayoutParams holds only while itemLayout is the root view of
        // item_history, since the root is the view the RecyclerView lays out.
        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) realHolder.itemLayout.getLayoutParams();
        itemParams.width = iconWidth;
        // Only a 7dp trailing margin is set, so the gap appears after each card, including the
        // last.
        itemParams.setMargins(0, 0, Utils.dip2Px(7), 0);
        realHolder.itemLayout.setLayoutParams(itemParams);
        RuiDrama miniDrama = listDatas.get(position);
        Glide.with(ConfigLoaderUtil.getApplicationContext())
                .load(miniDrama.coverImage)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(10)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.bg_bannber_default)
                .error(R.mipmap.bg_bannber_default)
                .into(realHolder.ivHome1Other);
        realHolder.tvHome1Title.setText(miniDrama.title);
        realHolder.tvItemHome1Num.setText(context.getResources().getString(R.string.video_num, String.valueOf(miniDrama.total)));

        // The result is used without a null check, so the code relies on a record existing for
        // every id in the list; the same object is captured for the click handler.
        ShortVideoBean myShortBean = mHistoryDao.findById(miniDrama.id);
        realHolder.tvHome1Progress.setText(context.getResources().getString(R.string.history_progress, String.valueOf(myShortBean.getShortIndex())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after items move without a rebind.
                    listener.onItemClick(view, holder.getAbsoluteAdapterPosition(), myShortBean);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new DramaViewHolder(view);
    }

    public class DramaViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView ivHome1Other;
        public TextView tvHome1Title;
        public TextView tvItemHome1Num;
        public TextView tvHome1Progress;


        public DramaViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            ivHome1Other = itemView.findViewById(R.id.ivHome1Other);
            tvHome1Title = itemView.findViewById(R.id.tvHome1Title);
            tvItemHome1Num = itemView.findViewById(R.id.tvItemHome1Num);
            tvHome1Progress = itemView.findViewById(R.id.tvHome1Progress);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer index, ShortVideoBean item);
    }

    /**
     * Clicks check the listener when they happen, so a listener set after binding still applies to
     * cards already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
