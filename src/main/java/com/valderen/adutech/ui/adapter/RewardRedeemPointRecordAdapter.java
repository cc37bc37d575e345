/*
 * Lists past point redemptions, one read-only row each. A row shows the hours of no-ad time, the
 * points spent, and the redeem and end times as local date-time strings. The record list is held
 * as passed in and is read on each count and bind.
 */
package com.valderen.adutech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valderen.adutech.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.RedeemPointRecord;

public class RewardRedeemPointRecordAdapter extends RecyclerView.Adapter<RewardRedeemPointRecordAdapter.ViewHolder> {

    private final List<RedeemPointRecord> records;
    private Context mContext;

    public RewardRedeemPointRecordAdapter(Context mContext, List<RedeemPointRecord> records) {
        this.records = records;
        this.mContext = mContext;
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the default locale and time zone.
     * For example, 0 becomes 1970-01-01 00:00:00 when the zone is UTC. A new formatter is made per
     * call, so no SimpleDateFormat instance is shared.
     */
    private String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RedeemPointRecord redeem = records.get(position);

        // Hours come straight from the record, with no minute-to-hour division as in the gift
        // list.
        String redeemPointGift = String.format("%s %s", redeem.getHours(), mContext.getString(R.string.reward_hour_no_ad));
        // 绑定数据到ViewHolder的视图上
        holder.tvRewardName.setText(redeemPointGift);
        // A space follows the minus here, so 200 shows as "- 200".
        holder.tvRewardCost.setText(String.format("- %s", redeem.getCostPoints()));
        holder.tvRewardTime.setText(formatTime(redeem.getRedeemTime()));
        // The end time uses the same pattern, so both times line up in format.
        holder.tvRewardEndTime.setText(formatTime(redeem.getEndTime()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_redeem_point_record_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRewardName;
        TextView tvRewardCost;
        TextView tvRewardTime;
        TextView tvRewardEndTime;

        /**
         * Each row view is looked up once, so binds do not repeat findViewById.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRewardName = itemView.findViewById(R.id.tv_reward_record_name);
            tvRewardCost = itemView.findViewById(R.id.tv_reward_record_cost);
            tvRewardTime = itemView.findViewById(R.id.tv_reward_record_time);
            tvRewardEndTime = itemView.findViewById(R.id.tv_reward_record_end_time);
        }
    }

}
