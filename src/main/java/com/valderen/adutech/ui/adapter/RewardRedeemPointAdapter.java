/*
 * Shows redeemable gifts, each as a no-ad duration in whole hours and a point cost. Tapping a
 * gift's button passes that gift to the listener given at construction. The gift list is held as
 * passed in and is read on each count and bind.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.valderen.adutech.R;

import java.util.List;

import unnamed.RedeemPointGift;

public class RewardRedeemPointAdapter extends RecyclerView.Adapter<RewardRedeemPointAdapter.RewardViewHolder> {

    private final List<RedeemPointGift> rewardList;
    /**
     * Used only to look up the reward_hour_no_ad string during binds.
     */
    private final Context mContext;

    //接口类
    private final OnRedeemButtonClickListener listener;

    public RewardRedeemPointAdapter(Context context, List<RedeemPointGift> rewardList, OnRedeemButtonClickListener listener) {
        this.mContext = context;
        this.rewardList = rewardList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rewardList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        RedeemPointGift reward = rewardList.get(position);
        // Minutes go through integer division by 60, so 150 shows as 2 and 30 shows as 0, followed
        // by the reward_hour_no_ad text.
        String redeemPointGift = String.format("%s %s", reward.getDurationMinutes().intValue() / 60, mContext.getString(R.string.reward_hour_no_ad));
        // 绑定数据到ViewHolder的视图上
        holder.tvRewardName.setText(redeemPointGift);
        // The cost gets a leading minus with no space, so 200 shows as "-200".
        holder.tvRewardCost.setText(String.format("-%s", reward.getPoints()));
        // The lambda captures this bind's gift. A rebind of a recycled holder replaces it, so a
        // tap always reports the gift currently shown.
        holder.btnRewardRedeemPoint.setOnClickListener(v -> {
            listener.onRedeemButtonClick(reward);
        });
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than mContext.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_redeem_point_item, parent, false);
        return new RewardViewHolder(view);
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView tvRewardName;
        TextView tvRewardCost;
        AppCompatButton btnRewardRedeemPoint;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRewardName = itemView.findViewById(R.id.tv_reward_name);
            tvRewardCost = itemView.findViewById(R.id.tv_reward_cost);
            btnRewardRedeemPoint = itemView.findViewById(R.id.btn_reward_redeem_point);
        }
    }

    // 定义一个接口，用于回调点击事件
    public interface OnRedeemButtonClickListener {
        /**
         * Receives the gift object from the list, not its position.
         */
        void onRedeemButtonClick(RedeemPointGift redeemPointGift);
    }
}
