/*
 * Shows the user's reward points, a list of redeemable gifts and the history of past redemptions,
 * and opens a task center from a button. The points live in shared preferences under one key. Each
 * refresh first shows the stored value, then asks the Tapjoy balance fetcher, whose callback
 * converts the balance and overwrites both the label and the stored value. Redeeming deducts
 * points after a one-second delay, appends a record whose time window queues after any
 * still-active one, and then refreshes everything.
 */
package com.valderen.adutech.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tapjoy.TJGetCurrencyBalanceListener;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.FragmentHomeRewardBinding;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.event.engagement.TrackCompleteRewardExchange;
import com.valderen.adutech.track.event.engagement.TrackRewardClick;
import com.valderen.adutech.track.event.engagement.TrackRewardDisplay;
import com.valderen.adutech.track.event.engagement.enums.ClickContent;
import com.valderen.adutech.track.event.engagement.enums.PageType;
import com.valderen.adutech.ui.adapter.RewardRedeemPointAdapter;
import com.valderen.adutech.ui.adapter.RewardRedeemPointRecordAdapter;

import java.util.List;

import unnamed.DialogUtil;
import unnamed.RedeemPointGift;
import unnamed.RedeemPointGiftDao;
import unnamed.RedeemPointHelper;
import unnamed.RedeemPointRecord;
import unnamed.RedeemPointRecordDao;
import unnamed.TapjoyBalanceFetcher;
import unnamed.TaskCenterLauncher;

/**
 * 首页奖励Fragment
 * 功能：展示用户奖励积分、兑换记录、任务入口等
 */
public class HomeRewardFragment extends BaseFragment<FragmentHomeRewardBinding> implements View.OnClickListener, TJGetCurrencyBalanceListener {
    /**
     * Assigned in initUI. It is written on the main thread and also from the balance callback,
     * through updateTextInUI.
     */
    private TextView tvMainRewardPoints;
    private SwipeRefreshLayout srlHomeReward;
    private RedeemPointRecordDao redeemPointRecordDao;
    private RedeemPointGiftDao redeemPointGiftDao;
    /**
     * Set to true only when the task button launches the task center, and cleared by initDatas and
     * by every refreshData. Being public and static, it is shared by all instances and can be read
     * from other classes.
     */
    public static boolean isOpenTapjoy = false;
    private static final String TAG = "HomeRewardFragment";

    @Override
    public FragmentHomeRewardBinding getLayoutId(ViewGroup container) {
        return FragmentHomeRewardBinding.inflate(getLayoutInflater(), container, false);
    }

    /**
     * Order matters here: initUI and initDatabase must run before refreshData, which uses the
     * cached views and both DAOs.
     */
    @Override
    public void initDatas() {
        Log.d(TAG, "初始化数据");
        isOpenTapjoy = false;
        setTopMargin();
        initUI();
        initDatabase();
        setupListeners();
        refreshData();
        // Tracking runs inside a try block so that a reporting failure cannot break page setup.
        try {
            TrackManager.getInstance().track(
                    new TrackRewardDisplay(PageType.REWARD)
            );
        } catch (Exception e) {
            Log.e(TAG, "奖励中心页面展示上报错误:" + e.getMessage(), e);
        }
    }

    /**
     * 设置顶部边距（适配状态栏）
     */
    private void setTopMargin() {
        // The cast requires the title's parent to be a LinearLayout; with any other parent it
        // throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.tvHomeRewardTitle.getLayoutParams();
        lp.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(13);
        binding.tvHomeRewardTitle.setLayoutParams(lp);
    }

    /**
     * 初始化UI组件
     */
    private void initUI() {
        tvMainRewardPoints = binding.tvMainRewardPoints;
        srlHomeReward = binding.srlHomeReward;
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        redeemPointRecordDao = new RedeemPointRecordDao(getContext());
        redeemPointGiftDao = new RedeemPointGiftDao(getContext());
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        binding.btnMainRewardTask.setOnClickListener(this);
        // Pull-to-refresh runs the same full reload as initDatas.
        srlHomeReward.setOnRefreshListener(this::refreshData);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        isOpenTapjoy = false;
        updateRemainingPoints();
        setupGiftList();
        setupRecordList();
        // The balance callback may later replace the value that updateRemainingPoints just showed.
        fetchTapjoyBalance();
        // The spinner stops as soon as the fetch call returns, without waiting for the balance
        // callback.
        srlHomeReward.setRefreshing(false);
    }

    /**
     * 获取剩余积分
     */
    private int getRemainingPoints() {
        // The default of 0 means a user with no stored balance cannot redeem anything.
        return ShareUtils.getInstance().getInt("share_reward_remaining_points", 0);
    }

    /**
     * 初始化礼物列表（为空时先写入默认数据）
     */
    private void setupGiftList() {
        // Default gifts are written only when the gift table is empty, and the list is then read
        // back from the database.
        if (redeemPointGiftDao.getAllGifts().isEmpty()) {
            RedeemPointHelper.initDefaultGifts(redeemPointGiftDao);
        }
        List<RedeemPointGift> giftList = redeemPointGiftDao.getAllGifts();
        // A new layout manager and adapter are created on every refresh, so the list always
        // reflects the current database contents.
        binding.rvMainRewardBase.setLayoutManager(new LinearLayoutManager(getContext()));
        RewardRedeemPointAdapter adapter = new RewardRedeemPointAdapter(getContext(), giftList, this::onRedeemButtonClick);
        binding.rvMainRewardBase.setAdapter(adapter);
    }

    /**
     * 兑换按钮点击处理
     */
    @SuppressLint("StringFormatMatches")
    private void onRedeemButtonClick(RedeemPointGift gift) {
        // VIP users get a toast instead of the confirmation dialog and cannot redeem.
        if (!ConfigLoaderUtil.isVip()) {
            DialogUtil.showCustomDialog(
                    requireContext(),
                    getString(R.string.main_reward_redeem_point),
                    String.format(getString(R.string.main_reward_redeem_point_message), gift.getPoints().toString()),
                    v -> confirmRedeem(gift, v),
                    v -> ToastUtil.show(getString(R.string.main_reward_redeem_point_confirm_cancel))
            );
        } else {
            ToastUtil.show(getString(R.string.convert_vip_tip));
        }
    }

    /**
     * 确认兑换逻辑
     */
    private void confirmRedeem(RedeemPointGift gift, View v) {
        // For example, 500 stored points and a 300-point gift pass this check; after the delay the
        // stored value becomes 200.
        if (getRemainingPoints() >= gift.getPoints()) {
            // Disabling the dialog's confirm view during the delay blocks a second tap from
            // redeeming twice.
            v.setEnabled(false);
            runWithDelay(() -> {
                // If the fragment was detached during the delay, the runnable exits, because
                // getString would throw on a detached fragment.
                if (!isAdded()) return;
                // Points are re-read here rather than reusing the value checked before the delay.
                int remainingPoints = getRemainingPoints() - gift.getPoints();
                ShareUtils.getInstance().setInt("share_reward_remaining_points", remainingPoints);
                tvMainRewardPoints.setText(String.format("%s", remainingPoints));
                addNewRecord(gift);
                ToastUtil.show(getString(R.string.main_reward_redeem_point_confirm_success));
                // refreshData reloads both lists and starts a new balance fetch, whose callback
                // rewrites the stored points.
                refreshData();
                v.setEnabled(true);
                try {
                    TrackManager.getInstance().track(
                            new TrackCompleteRewardExchange(
                                    String.valueOf(gift.getId()),
                                    gift.getName(),
                                    gift.getPoints()
                            )
                    );
                } catch (Exception e) {
                    Log.e(TAG, "兑换失败上报错误:" + e.getMessage(), e);
                }
            }, 1000);
        } else {
            ToastUtil.show(getString(R.string.main_reward_redeem_point_confirm_error));
        }
    }

    /**
     * 延迟执行任务
     */
    private void runWithDelay(Runnable r, long delay) {
        // The no-argument Handler binds to the calling thread's Looper. Called from a click, the
        // runnable therefore runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(r, delay);
    }

    /**
     * 添加兑换记录
     */
    private void addNewRecord(RedeemPointGift redeemPointGift) {
        long startTime = System.currentTimeMillis();
        // 若最新一条记录尚未结束，则新记录从其结束时间开始
        RedeemPointRecord lastRecord = redeemPointRecordDao.getLatestRecord();
        // A record whose end time is still in the future makes the new window start when it ends,
        // so windows queue instead of overlapping.
        if (lastRecord != null && lastRecord.getEndTime() != null && lastRecord.getEndTime() > System.currentTimeMillis()) {
            startTime = lastRecord.getEndTime();
        }
        // For example, if the latest record ends ten minutes from now and the gift lasts 30
        // minutes, the new record starts at that end time and ends 1,800,000 ms later.
        long endTime = startTime + redeemPointGift.getDurationMinutes() * 60 * 1000;

        RedeemPointRecord newRecord = new RedeemPointRecord(
                null,
                redeemPointGift.getId(),
                redeemPointGift.getName(),
                redeemPointGift.getPoints(),
                redeemPointGift.getDurationMinutes(),
                startTime,
                endTime
        );
        redeemPointRecordDao.insert(newRecord);
    }

    /**
     * 设置兑换记录列表
     */
    private void setupRecordList() {
        List<RedeemPointRecord> recordList = redeemPointRecordDao.getAllRecords();
        binding.rvMainRewardRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // When there are no records, the no-data text replaces the list and no adapter is set.
        if (recordList.isEmpty()) {
            binding.tvNoData.setVisibility(View.VISIBLE);
            binding.rvMainRewardRecord.setVisibility(View.GONE);
        } else {
            RewardRedeemPointRecordAdapter recordAdapter = new RewardRedeemPointRecordAdapter(getContext(), recordList);
            binding.rvMainRewardRecord.setAdapter(recordAdapter);
            binding.rvMainRewardRecord.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件处理（仅任务点击）
     */
    @Override
    public void onClick(View view) {
        // Only the task button is registered with this listener, so other views reach no code
        // here.
        if (view.getId() == R.id.btn_main_reward_task) {
            // Marks that the task center was opened; the next refresh clears the flag.
            isOpenTapjoy = true;
            TaskCenterLauncher.launch(getContext());
            try {
                TrackManager.getInstance().track(
                        new TrackRewardClick(
                                PageType.REWARD,
                                ClickContent.OTHER.type
                        )
                );
            } catch (Exception e) {
                Log.e(TAG, "任务失败:" + e.getMessage(), e);
            }
        }
    }

    /**
     * Public entry so other code can trigger the same reload as pull-to-refresh.
     */
    public void refresh() {
        refreshData();
    }

    /**
     * 更新UI文本（线程安全）
     */
    private void updateTextInUI(final String text) {
        FragmentActivity activity = getActivity();
        // The update is skipped when the activity is gone or finishing. runOnUiThread keeps the
        // label update on the main thread whatever thread delivers the callback.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (tvMainRewardPoints != null) {
                    tvMainRewardPoints.setText(text);
                }
            });
        }
    }

    /**
     * 获取Tapjoy货币余额（回调）
     */
    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        // The raw currency balance is turned into reward points by the helper, and the result
        // replaces the stored points outright rather than being added to them.
        int remainingPoints = RedeemPointHelper.calculatePoints(MyApp.getContext(), balance);
        updateTextInUI(String.format("%s", remainingPoints));
        ShareUtils.getInstance().setInt("share_reward_remaining_points", remainingPoints);
    }

    /**
     * On failure, the label and stored points keep the values shown by updateRemainingPoints.
     */
    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        // 失败时不处理
    }

    /**
     * 获取Tapjoy余额
     */
    private void fetchTapjoyBalance() {
        // Passes this fragment as the balance listener, so results arrive in
        // onGetCurrencyBalanceResponse or its failure method.
        TapjoyBalanceFetcher.fetchBalance(this);
    }

    /**
     * 更新剩余积分展示
     */
    private void updateRemainingPoints() {
        int remainingPoints = getRemainingPoints();
        // Shows the stored value at once, before any balance callback arrives.
        tvMainRewardPoints.setText(String.format("%s", remainingPoints));
    }
}
