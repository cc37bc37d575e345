/*
 * Settings screen offering account deletion, subscription management, the privacy page and logout.
 * Login and VIP state decide which rows are shown. initData binds every row and the title to this
 * activity's single onClick, which dispatches on view id. Logout and deletion both call the login
 * service and, on success, clear local user state through LoginHelper before leaving the screen;
 * logout also re-checks the user and reopens HomeActivity. Tapping the title repeatedly sets a
 * stored unlock flag.
 */
package com.valderen.adutech.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.setvice.DramaLoginService;
import com.valderen.adutech.config.http.setvice.DramaStartService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.databinding.ActivitySettingBinding;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;

import java.util.List;

/*
  设置
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding> implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    /**
     * Counts title taps for this activity instance and is never reset. Taps 1 through 10 raise it
     * from 0 to 10. The 11th tap sees 10 and sets the flag.
     */
    private int vpnCount = 0;

    @Override
    public ActivitySettingBinding getLayoutId() {
        return ActivitySettingBinding.inflate(LayoutInflater.from(this));
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }
    @Override
    public void initData() {
        setPublicTitle(binding.includeLayout, getString(R.string.me_setting));
        //删除账号
        binding.llSettingDeleteAccount.setOnClickListener(this);
        // 订阅管理
        binding.llHome4BillingInfo.setOnClickListener(this);
        // 隐私协议
        binding.llHome4Privacy.setOnClickListener(this);
        // 退出登录
        binding.btnSettingLogout.setOnClickListener(this);

        // 连续点击标题解锁VPN
        binding.includeLayout.tvTitle.setOnClickListener(this);

        // The logout and delete rows appear only while LoginHelper reports a logged-in user.
        if (LoginHelper.getLoginStatus()) {
            binding.btnSettingLogout.setVisibility(View.VISIBLE);
            binding.llSettingDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            binding.btnSettingLogout.setVisibility(View.GONE);
            binding.llSettingDeleteAccount.setVisibility(View.GONE);
        }
        //根据是否是vip进行展示
        if (ConfigLoaderUtil.isVip()) {
            binding.llHome4BillingInfo.setVisibility(View.VISIBLE);
        } else {
            binding.llHome4BillingInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The title lives in the included header, so it is matched by the id read from the
        // binding, not by a constant.
        if (view.getId() == R.id.ll_setting_delete_account) {
            deleteAccount();
        } else if (view.getId() == R.id.llHome4BillingInfo) {
            //取消订阅
            if (ConfigLoaderUtil.isVip()) {
                BillingSdk.getInstance().cancelSubscription(this,"");
            }
        } else if (view.getId() == R.id.llHome4Privacy) {
            //隐私政策
            openPrivacyPolicy();
        } else if (view.getId() == R.id.btn_setting_logout) {
            //退出登陆
            logoutDrama();
        }else if(view.getId() == binding.includeLayout.tvTitle.getId()){
            //解锁vpn
            if (vpnCount >= 10) {
                // The flag is written and the toast shown only once. Later taps find the flag
                // already set and do nothing.
                if (!ShareUtils.getInstance().getBoolean("KEY_UNLOCK_VPN", false)) {

                    ShareUtils.getInstance().setBoolean("KEY_UNLOCK_VPN", true);
                    ToastUtil.show("解锁VPN成功！");
                }

            } else {
                vpnCount++;
            }
        }
    }

    private void logoutDrama() {

        // A failed logout is only logged, and the user stays on this screen.
        new DramaLoginService().logout(new HttpCallback<String>() {
            @Override
            public void error(Throwable e) {

                Log.i(TAG, "error: logout error" + e.getMessage());
            }

            @Override
            public void success(String data, boolean isCache) {
                //退出成功后，清除本地用户信息
                LoginHelper.logout();
                LoginHelper.setLoginStatus(false);
                //重新验证用户
                LoginHelper.setFirstOpenApp(true);
                DramaStartService.checkUserIsLogin();
                openHomeActivity();
            }
        });
    }

    /**
     * 删除账号
     */
    private void deleteAccount() {
        // A failed deletion is only logged, and the screen stays open.
        new DramaLoginService().deleteAccount(new HttpCallback<String>() {
            @Override
            public void error(Throwable e) {

                Log.i(TAG, "error: delete error " + e.getMessage());
            }

            @Override
            public void success(String data, boolean isCache) {
                //删除成功后，清除本地用户信息
                Log.i(TAG, "success: 账户删除成功");
                LoginHelper.logout();
                LoginHelper.setLoginStatus(false);
                // Re-running initData hides the logout and delete rows, since the status is now
                // logged out, just before the screen closes.
                initData();
                finish();
            }
        });
    }

    private void openHomeActivity() {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("lt", "2");
        startActivity(intent);
        // Finishing after starting HomeActivity takes settings off the back stack.
        finish();
    }

    private void openPrivacyPolicy() {
        // Uses WebviewActivity's own extra keys so it can read the address and title back; the
        // address points at a page bundled in the app's assets.
        Intent intent = new Intent(this, WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebviewActivity.ACTION_WEBVIEW_COMURL, "file:////android_asset/nav_privacy.html");
        bundle.putString(WebviewActivity.ACTION_WEBVIEW_TITLE, getString(R.string.me_privacy));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //测试广告
    private void testAd() {
        // The drama-info JSON is built from fixed values, not from any drama.
        String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJson("noDramaID", "noDramaTitle", -9999, -9999,
                false, ShortType.OTHER.getType());
        // Requests an ad strategy under the testAds flag and shows it as soon as it loads, using
        // the flag returned by the callback. The completion callback logs each AdResult. Failure,
        // show and dismiss callbacks do nothing.
        AdsSdk.getInstance().requestStrategyByFlag(this, "testAds", false,
                null, dramaInfoJson, new AdsListener() {
                    @Override
                    public void onAdLoadedSuccessed(String flag, int from) {
                        Log.i(TAG, "onAdLoadedSuccessed flag:" + flag);
                        AdsSdk.getInstance().showStrategyAdByFlag(SettingActivity.this, flag, new AdCompletionListener() {
                            @Override
                            public void onSceneAdsCompleted(String flag, List<AdResult> result) {
                                Log.e(TAG, "Strategy onSceneAdsCompleted flag:" + flag);
                                for (AdResult vo : result) {
                                    Log.e(TAG, "onSceneAdsCompleted AdResult:" + vo.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailed(String flag, int code, AdsError error) {
                    }

                    @Override
                    public void onAdShow(String flag, int from) {
                    }

                    @Override
                    public void onAdDismissed(String flag, int from) {
                    }

                    @Override
                    public void onAdLoadedFailed(String flag, int code, AdsError error) {
                    }
                });
    }

}
