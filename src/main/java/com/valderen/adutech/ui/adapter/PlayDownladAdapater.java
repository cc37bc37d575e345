/*
 * Lists the episode numbers 1 to total for one drama in a download picker. Each bind marks an
 * episode with a VIP badge when it is at or past freeEpisodes. It shows a loading or tick icon
 * from the record that DownloadSdk holds for this dramaId and episode. A click reports the episode
 * number, not the row position, to the registered listener.
 */
package com.valderen.adutech.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valderen.adutech.R;
import com.valderen.adutech.download.model.DownloadVideoBean;

import java.util.ArrayList;

import unnamed.DownloadSdk;

public class PlayDownladAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PlayDownladAdapater";
    private final Activity context;
    /**
     * Filled once in the constructor and never changed afterwards. Position p always holds episode
     * p + 1.
     */
    private final ArrayList<Integer> mTotalDatas = new ArrayList<>();
    private Integer freeEpisodes;

    private long dramaId;

    /**
     * Builds the episode list, so a total of 3 gives [1, 2, 3]. A total of 0 or less leaves the
     * list empty.
     */
    public PlayDownladAdapater(int total, Integer freeEpisodes, long dramaId, Activity context) {
        for (int i = 0; i < total; i++) {
            mTotalDatas.add(i + 1);
        }
        this.freeEpisodes = freeEpisodes;

        this.context = context;
        this.dramaId = dramaId;
    }

    @Override
    public int getItemCount() {
        return mTotalDatas.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Integer episode = mTotalDatas.get(position);
        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        viewHolder.tvDownloadIndex.setText(String.valueOf(episode));

        // When freeEpisodes is null, no badge is shown. With freeEpisodes 5, episodes 5 and later
        // get the badge and episodes 1 to 4 do not.
        if (freeEpisodes != null) {
            // -9999 marks a drama without a free-episode limit
            if (episode >= freeEpisodes && freeEpisodes != -9999) {
                viewHolder.tvDownloadIndexVip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDownloadIndexVip.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvDownloadIndexVip.setVisibility(View.GONE);
        }

        // The download record is looked up on every bind, so rebinding a row after a download
        // changes state refreshes its icon. State 1 shows the loading icon and 2 shows the tick.
        // Any other state, or no record, hides the icon.
        DownloadVideoBean downloadVideoBean = DownloadSdk.getInstance().findDownloadBean(this.dramaId, episode);
        if (downloadVideoBean == null) {
            viewHolder.ivDownloadIndexState.setVisibility(View.GONE);
        } else {
            if (downloadVideoBean.getDownloadStatus() == 1) {
                viewHolder.ivDownloadIndexState.setBackgroundResource(R.mipmap.icon_item_download_loading);
                viewHolder.ivDownloadIndexState.setVisibility(View.VISIBLE);
            } else if (downloadVideoBean.getDownloadStatus() == 2) {
                viewHolder.ivDownloadIndexState.setBackgroundResource(R.mipmap.icon_item_download_tick);
                viewHolder.ivDownloadIndexState.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivDownloadIndexState.setVisibility(View.GONE);
            }
        }
        // A new listener replaces the old one on every bind. It reads the holder's adapter
        // position when clicked, and the range check drops RecyclerView's NO_POSITION value of -1.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

                //判断当前 position 是否在数组里
                if (absoluteAdapterPosition >= 0 && absoluteAdapterPosition < mTotalDatas.size()) {
                    //取出局部变量
                    int item = mTotalDatas.get(absoluteAdapterPosition);
                    listener.onDataItemClick(v, item);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_download_index, parent, false);
        return new PlayDownladAdapater.EpisodeViewHolder(view);
    }

    /**
     * 我定义好的 我好接收以及处理接口的回调
     */
    public interface OnItemClickListener {
        /**
         * The episode is 1-based, as stored in the list.
         */
        void onDataItemClick(View view, int episode);
    }

    /***
     * 并提供接口实例 后面回调使用该接口
     */
    private OnItemClickListener listener;

    /**
     * Handlers read this field at click time, so setting or clearing it affects the next click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlDownloadIndex;
        public TextView tvDownloadIndex;
        public TextView tvDownloadIndexVip;
        public ImageView ivDownloadIndexState;

        public EpisodeViewHolder(View view) {
            super(view);
            rlDownloadIndex = view.findViewById(R.id.rlDownloadIndex);
            tvDownloadIndex = view.findViewById(R.id.tvDownloadIndex);
            tvDownloadIndexVip = view.findViewById(R.id.tvDownloadIndexVip);
            ivDownloadIndexState = view.findViewById(R.id.ivDownloadIndexState);
        }
    }


}
