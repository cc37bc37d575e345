/*
 * The resolution list of the feed and the player: one item_select_hd row per resolution label, the
 * current one highlighted. A click passes the position, which indexes the caller's list.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valderen.adutech.R;
import com.valderen.adutech.databinding.ItemSelectHdBinding;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;

import java.util.ArrayList;

/**
 * The only state besides the list is the current resolution, which decides which row gets the
 * selected background.
 */
public class SelectHdAdapter extends RecyclerView.Adapter<SelectHdAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<BaseResolution> listDatas;
    private BaseResolution currentResolution;
    private OnItemClickListener listener;

    public SelectHdAdapter(Context context, ArrayList<BaseResolution> list) {
        this.context = context;
        this.listDatas = list;
    }

    /**
     * Only stores the value. Rows already bound keep their old highlight until the caller notifies
     * the adapter of a change.
     */
    public void setCurrrentResolutions(BaseResolution currentResolution) {
        this.currentResolution = currentResolution;
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemSelectHdBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseResolution resolution = listDatas.get(position);
        // The row shows the resolution's label field as it is.
        holder.binding.tvSelectHd.setText(resolution.resolution);
        // Compared by reference, not by equals: a row is highlighted only if the current
        // resolution is that very object in the list. A null current value highlights no row.
        holder.binding.tvSelectHd.setBackgroundResource(resolution == currentResolution
                ? R.drawable.bg_item_select_index : R.drawable.bg_select_hd_shape);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so the caller's list must still be in the
                // same order as this one.
                listener.onItemClick(v, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemSelectHdBinding binding;

        ViewHolder(ItemSelectHdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
