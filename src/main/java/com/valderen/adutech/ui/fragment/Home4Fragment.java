/*
 * The fourth home tab, "me": the user's id, the VIP row (valid-until date for a member; for the
 * others the way to join), both from the profile fetched on each refresh, the recent watch history as a horizontal strip with the way to the full
 * history, and the rows for settings, feedback, help & support, language and share. HomeActivity
 * calls refresh whenever the tab comes to the front, so id, VIP state and history follow what
 * happened elsewhere. The language row stores the chosen index of R.array.language_list under
 * my_language and restarts the app from the launcher, so every screen is built again in that
 * language (BaseActivity.attachBaseContext) and the content language follows (WelComeActivity).
 */
package com.valderen.adutech.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.FragmentHome4Binding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.track.event.iap.enums.Triggerscenario;
import com.valderen.adutech.ui.DownloadActivity;
import com.valderen.adutech.ui.FeedBackActivity;
import com.valderen.adutech.ui.HelpSupActivity;
import com.valderen.adutech.ui.HistoryActivity;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.SettingActivity;
import com.valderen.adutech.ui.WelComeActivity;
import com.valderen.adutech.ui.adapter.HistoryHorAdapter;
import com.valderen.adutech.ui.fragment.dialog.vip.DialogBillingVipFragment;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.DramaListManager;
import unnamed.ShortVideoBean;

public class Home4Fragment extends BaseFragment<FragmentHome4Binding> {
    private static final String TAG = "Home4Fragment";

    private final ArrayList<RuiDrama> listHistory = new ArrayList<>();
    private HistoryHorAdapter mHistoryHorAdapter;

    @Override
    public FragmentHome4Binding getLayoutId(ViewGroup container) {
        return FragmentHome4Binding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initDatas() {
        mHistoryHorAdapter = new HistoryHorAdapter(getActivity(), listHistory);
        binding.listHome4History.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.listHome4History.setAdapter(mHistoryHorAdapter);
        mHistoryHorAdapter.setOnItemClickListener((view, index, item) ->
                PlayActivity.start(view.getContext(), listHistory.get(index), item.getShortIndex(), Source.MY_BROWSING_HISTORY.type));

        binding.rlHome4History.setOnClickListener(v -> startActivity(new Intent(getActivity(), HistoryActivity.class)));
        binding.llHome4Download.setOnClickListener(v -> startActivity(new Intent(getActivity(), DownloadActivity.class)));
        binding.llHome4Setting.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
        binding.llHome4Feedback.setOnClickListener(v -> startActivity(new Intent(getActivity(), FeedBackActivity.class)));
        binding.llHome4Help.setOnClickListener(v -> startActivity(new Intent(getActivity(), HelpSupActivity.class)));
        binding.llHome4Share.setOnClickListener(v -> ActivityNavigator.share(requireActivity()));
        binding.llHome4Language.setOnClickListener(v -> showLanguageDialog());
        binding.rlHome4NewVip.setOnClickListener(v -> onVipClick());
        refresh();
    }

    /**
     * Reads id, VIP state and history again; does nothing before the view exists.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        if (binding == null || !isAdded()) {
            return;
        }
        setUserUI();
        // The profile brings the user's id and VIP state up to date; the rows show what is stored meanwhile.
        LoginHelper.getUserInfo(new LoginHelper.userInfoListener() {
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Home4Fragment getUserInfo onError:" + e.getMessage(), e);
            }

            @Override
            public void onSuccess(ValdeRenUserInfoVo userInfoVo) {
                mHandler.post(() -> {
                    if (isAdded() && binding != null) {
                        setUserUI();
                    }
                });
            }
        });

        listHistory.clear();
        for (ShortVideoBean record : mHistoryDao.queryAll()) {
            // Rows are stored as the JSON of the drama's source type, as HistoryActivity reads them.
            String json = record.getDetailInfo();
            if (record.getType() == 0) {
                listHistory.add(new RuiDrama(GsonUtils.jsonToBean(json, ShortPlay.class)));
            } else {
                int type = record.getType() == 1 || record.getType() == 3 ? record.getType() : 2;
                listHistory.add(new RuiDrama(GsonUtils.jsonToBean(json, ValdeRenNewListVo.class), type));
            }
        }
        mHistoryHorAdapter.notifyDataSetChanged();
        binding.listHome4History.setVisibility(listHistory.isEmpty() ? View.GONE : View.VISIBLE);
        binding.tvHome4HistoryNoData.setVisibility(listHistory.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setUserUI() {
        Long userId = LoginHelper.getUserId();
        binding.tvHome4Id.setText(userId == null || userId < 0 ? "" : "ID: " + userId);
        if (ConfigLoaderUtil.isVip()) {
            binding.tvHome4NewVipTitle.setText(R.string.me_vip_new_title);
            binding.tvHome4NewVipVipstr.setText(getString(R.string.me_vip_new_time, LoginHelper.getVipExpiryDate()));
        } else {
            binding.tvHome4NewVipTitle.setText(R.string.me_vip_new_title_join);
            binding.tvHome4NewVipVipstr.setText(R.string.me_vip_new_tip);
        }
    }

    /**
     * A member manages the subscription in the store; anyone else is offered the plans.
     */
    private void onVipClick() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ConfigLoaderUtil.isVip()) {
            BillingSdk.getInstance().cancelSubscription(activity, "");
            return;
        }
        DialogBillingVipFragment fragment = DialogBillingVipFragment.newInstance(
                Triggerscenario.OTHER.getType(), "noDramaID", "noDramaTitle", -9999, -9999,
                false, ShortType.OTHER.getType(), false, false);
        fragment.setDialogListener(lockStatus -> {
            if (isAdded()) {
                refresh();
            }
        });
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            fragment.show(activity.getSupportFragmentManager(), "DialogBillingVipFragment");
        }
    }

    private void showLanguageDialog() {
        int selected = ShareUtils.getInstance().getInt("my_language", -1);
        if (selected == -1) {
            selected = Utils.getSelectLanguageIndex(Utils.getSelectLanguage());
        }
        int current = selected;
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.language_set_title)
                .setSingleChoiceItems(R.array.language_list, current, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == current) {
                        return;
                    }
                    Log.e(TAG, "language selected:" + which);
                    ShareUtils.getInstance().setInt("my_language", which);
                    // the restarted home loads its lists in the new language, not from the cache
                    DramaListManager.getInstance().clearAllLists();
                    Intent intent = new Intent(requireActivity(), WelComeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                })
                .show();
    }
}
