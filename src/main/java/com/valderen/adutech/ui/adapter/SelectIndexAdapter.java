/*
 * The episode grid of the player: one item_select_index cell per zero-based episode index, shown
 * one-based. The episode playing is highlighted with the playing icon; an episode from the lock
 * start on that the monetization info does not list as unlocked shows the lock, unless the user is
 * VIP (lockStartIndex -9999: nothing is locked). A click passes the position in the caller's list.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valderen.adutech.R;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.databinding.ItemSelectIndexBinding;

import java.util.ArrayList;

public class SelectIndexAdapter extends RecyclerView.Adapter<SelectIndexAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Integer> listDatas;
    private int currentIndex;
    /**
     * -9999 is the value that turns locking off. Locking stays off until setFreeEpisodes gives a
     * real start.
     */
    private int lockStartIndex = -9999;
    private ValdeRenMonetizationVo monetization;
    private OnItemClickListener listener;

    public SelectIndexAdapter(Context context, ArrayList<Integer> list) {
        this.context = context;
        this.listDatas = list;
    }

    /**
     * Both values are only stored. Cells already bound keep their lock icons until the caller
     * notifies the adapter.
     */
    public void setFreeEpisodes(int lockStartIndex, ValdeRenMonetizationVo monetization) {
        this.lockStartIndex = lockStartIndex;
        this.monetization = monetization;
    }

    /**
     * The episode number stored here is one-based, because it is compared with the number shown in
     * the cell, not with the zero-based list value.
     */
    public void setCurrrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemSelectIndexBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A list value of 0 is shown as episode 1. With currentIndex 1, that cell gets the
        // selected background and the playing icon.
        int episode = listDatas.get(position) + 1;
        boolean playing = episode == currentIndex;
        holder.binding.tvSelectIndex.setText(String.valueOf(episode));
        holder.binding.rlSelectIndex.setBackgroundResource(playing ? R.drawable.bg_item_select_index : R.drawable.bg_item_normal_index);
        holder.binding.ivSelectIndex.setVisibility(playing ? View.VISIBLE : View.GONE);
        holder.binding.ivSelectLock.setVisibility(isLocked(episode) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    /**
     * Takes the one-based episode number. With lockStartIndex 6, episode 5 is never locked.
     * Episode 6 is unlocked only for a VIP or when the unlocked ids contain "6".
     */
    private boolean isLocked(int episode) {
        if (lockStartIndex == -9999 || episode < lockStartIndex || ConfigLoaderUtil.isVip()) {
            return false;
        }
        // Unlocked ids are matched as the decimal string of the one-based number. A missing
        // monetization or id list locks every episode from the start on.
        return monetization == null || monetization.getUnlockedEpisodeIds() == null
                || !monetization.getUnlockedEpisodeIds().contains(String.valueOf(episode));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemSelectIndexBinding binding;

        ViewHolder(ItemSelectIndexBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
