/*
 * Hosts the five home tabs in one container and switches between them by hiding the current
 * fragment and showing, or first adding, the chosen one, while keeping the bar buttons' selected
 * states and mIndex in step. A tab change can come from a bar click, or from the "lt" string extra
 * at creation or in onNewIntent. Each change drives play, pause and refresh calls on the tab
 * fragments. Lifecycle callbacks add side work: onCreate registers the deeplink broadcast
 * receiver, onStart reactivates the visible tab, runs a remote update check and asks once for
 * notification permission, and onResume marks home as shown and handles any pending deeplink. A
 * deeplink-jump listener set in initData forces a reload of the drama list, and a flag allows only
 * one such reload at a time; when it succeeds, the first two tabs re-read their data.
 */
package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenUpdateCheckVo;
import com.valderen.adutech.config.http.setvice.DramaConfigService;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.databinding.ActHomeBinding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.event.content.TrackHomePageRech;
import com.valderen.adutech.ui.fragment.Home1Fragment;
import com.valderen.adutech.ui.fragment.Home2Fragment;
import com.valderen.adutech.ui.fragment.Home3Fragment;
import com.valderen.adutech.ui.fragment.Home4Fragment;
import com.valderen.adutech.ui.fragment.HomeRewardFragment;
import com.valderen.adutech.ui.fragment.dialog.update.UpdateCheckDialog;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.DeeplinkManager;
import unnamed.CustomDialog;
import unnamed.DramaListManager;
import unnamed.ActivityNavigator;

/**
 * Implementing the EasyPermissions callbacks lets the result forwarded from
 * onRequestPermissionsResult arrive in onPermissionsGranted or onPermissionsDenied.
 */
public class HomeActivity extends BaseActivity<ActHomeBinding> implements EasyPermissions.PermissionCallbacks{
    private static final String TAG = "HomeActivity";
    /**
     * The value is passed to EasyPermissions.requestPermissions, but neither callback here
     * compares requestCode, so any value works while this is the only request.
     */
    private static final int PERMISSION_REQUEST_CODE = 100; // 权限请求码，可以自行定义
    /**
     * Typed handles kept next to mFragments, so tab-specific calls such as stopAllPlay or
     * changeSelectAction need no cast; after recreation they may hold fragments restored by the
     * system.
     */
    private Home1Fragment home1Fragment;
    private Home2Fragment home2Fragment;
    private Home3Fragment home3Fragment;
    private Home4Fragment home4Fragment;
    /**
     * 当前fragment的下标
     */
    public int mIndex = 0;
    /**
     * 是否暂停
     */
    private boolean isPaused = false;
    /**
     * 数组：用于存放fragment
     */
    private Fragment[] mFragments;
    /**
     * 数组：用于存放fragment标签
     */
    private String[] tags;
    /**
     * 弹窗
     */
    private CustomDialog myDialog;
    /**
     * 用于标记是否已经检查过权限
     */
    private boolean isPermissionChecked = false;

    /**
     * 标记是否正在刷新首页数据，避免重复刷新
     */
    private boolean isRefreshingHomeData = false;
    /**
     * 广播接收器
     */
    private HomeReceiver homeReceiver;
    /**
     * 广播接收类
     */
    public class HomeReceiver extends BroadcastReceiver {
        /**
         * Private, so only the activity builds it, in registerReceiver; being an inner class, it
         * can call the activity's isFinishing and isDestroyed.
         */
        private HomeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "DeeplinkUtil onReceive Action:" + intent.getAction());
            // Acts only on the deeplink action, and skips the pending-deeplink work once the
            // activity is finishing or destroyed, because the receiver stays registered until
            // onDestroy.
            if ("com.valderen.adutech.DEEPLINK_SHOW".equals(intent.getAction()) &&
                !isFinishing() && !isDestroyed()) {
                DeeplinkManager.getInstance().handlePendingDeeplink();
            }
        }
    }
    /**
     * 处理没有权限的逻辑
     */
    public void checkAndRequestPermissions(String... permissions) {
        // If every permission is already held, the grant path runs at once with no system dialog;
        // otherwise EasyPermissions shows the rationale string, and the answer comes back through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            permissionConfirm(permissions);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_isnull), PERMISSION_REQUEST_CODE, permissions);
        }
    }

    /**
     * 权限申请成功
     * @param permissions
     */
    public void permissionConfirm(String... permissions){
        Log.i(TAG, "permissionConfirm " + Arrays.toString(permissions));
        // permissions_count counts answered requests, not grants, and permissionDenied bumps it
        // the same way; a missing key reads as 0, so the first answer stores 1.
        int count = ShareUtils.getInstance().getInt("permissions_count", 0);
        count++;
        ShareUtils.getInstance().setInt("permissions_count", count);
        // Only the grant path logs the agree_noti analytics event, and it sends no parameters.
        FirebaseAnalytics.getInstance(this).logEvent("agree_noti", null);
    }

    /**
     * 权限没有成功
     * @param permissions
     */
    public void permissionDenied(String... permissions){
        Log.i(TAG, "permissionDenied " + Arrays.toString(permissions));
        // Same counter and key as permissionConfirm, so the stored number rises by one per answer
        // whatever the user chose.
        int count = ShareUtils.getInstance().getInt("permissions_count", 0);
        count++;
        ShareUtils.getInstance().setInt("permissions_count", count);
    }

    @Override
    public ActHomeBinding getLayoutId() {
        return ActHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_home;
    }

    /**
     * 返回当前位置
     * @return
     */
    public int getNowIndex(){
        // Returns the current tab index, 0 to 4; mIndex starts at 0 even though the first tab
        // selected in initFragment is tab 1.
        return mIndex;
    }

    @Override
    public void initData() {
        // Cleared here as well as in getAct, so isPaused reads false until the first onPause.
        isPaused = false;
        // 初始化 Fragment
        initFragment();
        // 初始化事件监听
        initListener();

        // 设置Deeplink跳转监听，刷新首页数据
        DeeplinkManager.getInstance().setOnDeeplinkJumpListener(() -> {
            Log.e(TAG, "Deeplink跳转完成，刷新首页数据");
            // 延迟一下确保页面跳转稳定后再刷新
            mHandler.postDelayed(this::reloadAllHomeFragmentsData, 300);
        });
        // UMP errors are only logged, so consent problems never stop the home screen from setting
        // up its tabs.
        try {
            initializeUMP();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 初始化 UMP
     */
    private void initializeUMP() {
        Log.e(TAG, "initializeUMP start");
        // 请求用户同意信息更新
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false) // false表示用户不需要声明是否未成年
                .build();
        // 获取 ConsentInformation 句柄
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // requestConsentInfoUpdate runs asynchronously; the form is loaded only after the update
        // succeeds and reports a form available, and loadAndShowConsentFormIfRequired shows it
        // only when consent is still required.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    try {
                        Log.e(TAG,"initializeUMP onConsentInfoUpdateSuccess isConsentFormAvailable:" + consentInformation.isConsentFormAvailable());
                        if (consentInformation.isConsentFormAvailable()) {
                            try {
                                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                        this,
                                        formError -> {
                                            // This callback is executed once the consent form is shown and dismissed.
                                            if (formError != null) {
                                                // Handle the error.
                                                Log.e(TAG, "CMP form load and show error: " + formError.getMessage());
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                        // Failures are logged with their code and message only, and the screen
                        // carries on without a consent form.
                        Log.e(TAG,"initializeUMP onConsentInfoUpdateFailure isConsentFormAvailable code:" + formError.getErrorCode()+ " msg:" + formError.getMessage());
                    }
                }
        );
    }

    /**
     * 初始化 fragment
     */
    private void initFragment(){
        //创建Fragment
        home1Fragment = findOrCreate("fg1", new Home1Fragment());
        // Each tag is looked up first, because after recreation the FragmentManager already holds
        // fragments under these tags, and reusing them avoids stacking a second copy of a tab in
        // the container.
        home2Fragment = findOrCreate("fg2", new Home2Fragment());
        home3Fragment = findOrCreate("fg3", new Home3Fragment());
        home4Fragment = findOrCreate("fg4", new Home4Fragment());
        // The array order must match the tags and the tab indices 0 to 4 used by setIndexSelected
        // and onStart; index 4 is the offers tab (the "lt" extra "4").
        mFragments = new Fragment[]{home1Fragment, home2Fragment, home3Fragment, home4Fragment, findOrCreate("fg5", new HomeRewardFragment())};
        // tags[i] must name the same tab as mFragments[i], since setIndexSelected looks fragments
        // up by these tags.
        tags = new String[]{"fg1", "fg2", "fg3", "fg4", "fg5"};
        //添加Fragment
        if (!home1Fragment.isAdded()) {
            // Home1 is added synchronously with commitNow, so it is already added when the first
            // setIndexSelected call hides index 0, the slot mIndex points at.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentHome, home1Fragment,tags[0])
                    .commitNow();
        }
        //初始化tab选择为第二个
        // A start with the "lt" extra (the hot start's last tab) opens on that tab instead.
        if (getIntent().getStringExtra("lt") == null) {
            // mIndex is still 0 here, so switching to 1 passes the same-index check, hides home1,
            // adds home2 and saves 1 as the last home tab.
            setIndexSelected(1);
        } else {
            // Reuses the extra parsing in onNewIntent; an extra of "0" only marks the first
            // button, because mIndex already equals 0 and the switch returns early.
            onNewIntent(getIntent());
        }
    }

    /**
     * 返回系统恢复的同标签 Fragment，没有时返回新实例
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T findOrCreate(String tag, T fresh) {
        // Checks the runtime class, not just null, so a fragment of another type under the same
        // tag falls back to the fresh instance; when a restored one is used, the fresh instance is
        // dropped.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        return fresh.getClass().isInstance(restored) ? (T) restored : fresh;
    }

    /**
     * 切换fragment
     *
     * @param index
     */
    private void setIndexSelected(int index) {
        // 判断各index_position对应tag的选中情况
        switch (index) {
            // The bar state is set before the same-index check, so tapping the current tab still
            // re-marks its button; only 0 to 4 are expected, matching the five array slots used
            // below.
            case 0:
                binding.rb1Home.setSelected(true);
                binding.rb2Home.setSelected(false);
                binding.rb3Home.setSelected(false);
                binding.rb4Home.setSelected(false);
                binding.rbHomeOffer.setSelected(false);
                break;
            case 1:
                binding.rb1Home.setSelected(false);
                binding.rb2Home.setSelected(true);
                binding.rb3Home.setSelected(false);
                binding.rb4Home.setSelected(false);
                binding.rbHomeOffer.setSelected(false);
                break;
            case 2:
                binding.rb1Home.setSelected(false);
                binding.rb2Home.setSelected(false);
                binding.rb3Home.setSelected(true);
                binding.rb4Home.setSelected(false);
                binding.rbHomeOffer.setSelected(false);
                break;
            case 3:
                binding.rb1Home.setSelected(false);
                binding.rb2Home.setSelected(false);
                binding.rb3Home.setSelected(false);
                binding.rb4Home.setSelected(true);
                binding.rbHomeOffer.setSelected(false);
                break;
            case 4:
                binding.rb1Home.setSelected(false);
                binding.rb2Home.setSelected(false);
                binding.rb3Home.setSelected(false);
                binding.rb4Home.setSelected(false);
                binding.rbHomeOffer.setSelected(true);
                break;
        }
        // Returning here skips the saved index, the transaction and every play and refresh side
        // effect, so tapping the visible tab changes only the bar state.
        if(mIndex == index){
            return;
        }
        // 保存最近一次的处于首页的tab
        ShareUtils.getInstance().setInt("LAST_HOME_FRAGMENT_INDEX", index);
        //获取FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The null and isAdded checks matter on the first switch, when the outgoing slot may hold
        // a fragment that was never added.
        if(mFragments[mIndex] != null && mFragments[mIndex].isAdded()){
            transaction.hide(mFragments[mIndex]);
        }
        Fragment nextFragment = mFragments[index];
        String tag = tags[index];
        // A fragment found by tag wins over the array entry and is written back into mFragments,
        // so later hides target the instance actually in the container; the typed fields such as
        // home2Fragment are not updated here.
        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
        if (existingFragment != null) {
            mFragments[index] = existingFragment;
            if (existingFragment.isAdded()) {
                transaction.show(existingFragment);
            } else {
                transaction.add(R.id.fragmentHome, existingFragment, tag)
                        .show(existingFragment);
            }
        } else {
            // 如果没有，使用新实例的 Fragment
            if (nextFragment.isAdded()) {
                transaction.show(nextFragment);
            } else {
                transaction.add(R.id.fragmentHome, nextFragment, tag)
                        .show(nextFragment);
            }
        }
        // commitAllowingStateLoss lets a switch run after onSaveInstanceState, for example from
        // onNewIntent, at the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();

        // The flags are computed from the old mIndex before it is overwritten below; for example,
        // going from 0 to 3 sets only isHome1Stop and isHome4Start.
        boolean isHome1Stop = mIndex == 0 && index != 0 && home1Fragment != null;
        boolean isHome1Start = mIndex != 0 && index == 0 && home1Fragment != null;
        boolean isHome2Stop = mIndex == 1 && index != 1 && home2Fragment != null;
        boolean isHome2Start = mIndex != 1 && index == 1 && home2Fragment != null;
        boolean isHome3Start = mIndex != 2 && index == 2;
        boolean isHome4Start = mIndex != 3 && index == 3;
        // The first switch adds the offers tab, whose own start loads its data.
        boolean isOfferStart = mIndex != 4 && index == 4 && mFragments[4].getView() != null;
        // 更新当前 Index
        mIndex = index;
        // These calls run after the transaction is committed: home1 stops playback when left, and
        // when re-entered it restarts playback and tracks a tab-switch page-reach event.
        if(isHome1Stop){
            home1Fragment.stopAllPlay();
        }
        if(isHome1Start){
            home1Fragment.reStartPlay();
            TrackManager.getInstance().track(new TrackHomePageRech(TrackHomePageRech.HomePageRechType.TABSWITCHING));
        }
        // Home2 is told that it lost or gained selection through changeSelectAction instead of
        // being paused directly.
        if(isHome2Stop && home2Fragment != null){
            home2Fragment.changeSelectAction(false);
        }
        if(isHome2Start && home2Fragment != null){
            home2Fragment.changeSelectAction(true);
        }
        // Tabs 3 and 4 refresh every time they are entered, not only on first display.
        if(isHome3Start){
            home3Fragment.refresh();
        }
        if(isHome4Start){
            home4Fragment.refresh();
        }
        if(isOfferStart){
            ((HomeRewardFragment) mFragments[4]).refresh();
        }
    }

    /**
     * 事件监听
     */
    private void initListener(){
        // 第一个 TAB 点击事件
        binding.rb1Home.setOnClickListener(v -> {
            setIndexSelected(0);
        });
        // 第二个 TAB 点击事件
        binding.rb2Home.setOnClickListener(v -> {
            setIndexSelected(1);
        });
        // 第三个 TAB 点击事件
        binding.rb3Home.setOnClickListener(v -> {
            setIndexSelected(2);
        });
        // 第四个 TAB 点击事件
        binding.rb4Home.setOnClickListener(v -> {
            setIndexSelected(3);
        });
        // Each bar button maps to a fixed index that matches mFragments, and the offers button is
        // index 4.
        binding.rbHomeOffer.setOnClickListener(v -> {
            setIndexSelected(4);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播接收器
        registerReceiver();

        // The page-reach event takes its type from TrackManager's inAppHomePageRechType, read when
        // the activity is created.
        TrackManager.getInstance().track(new TrackHomePageRech(TrackManager.getInstance().inAppHomePageRechType));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this page as the last one shown; getAct then marks home as shown and handles any
        // pending deeplink on every resume.
        ShareUtils.getInstance().setString("LAST_PAGE_NAME", HomeActivity.class.getSimpleName());
        getAct();
    }

    @Override
    public void onPause() {
        // The whole pause path, super.onPause included, is wrapped, so an error in either
        // fragment's stop call is logged instead of thrown; isPaused becomes true only if
        // super.onPause returns normally.
        try {
            super.onPause();
            isPaused = true;
            // Both playing tabs are halted whichever tab is visible; the isAdded checks cover tabs
            // that have never been shown and so were never added.
            if(home1Fragment != null && home1Fragment.isAdded()){
                home1Fragment.stopAllPlay();
            }
            if(home2Fragment != null && home2Fragment.isAdded()){
                home2Fragment.pausePlay(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPause: " + e.getMessage(), e);
        } catch (Throwable e) {
            Log.e(TAG, "Throwable in onPause: " + e.getMessage(), e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Only the visible tab is restarted or refreshed, which matches what setIndexSelected
            // does when that tab is entered.
            if(home1Fragment != null && mIndex == 0){
                home1Fragment.reStartPlay();
            }
            if(home2Fragment != null && mIndex == 1){
                home2Fragment.changeSelectAction(true);
            }
            if(home3Fragment != null && mIndex == 2){
                home3Fragment.refresh();
            }
            if(home4Fragment != null && mIndex == 3){
                home4Fragment.refresh();
            }
            // Back from the offerwall that the offers tab opened, the tab shows the new balance.
            if(mIndex == 4 && HomeRewardFragment.isOpenTapjoy){
                ((HomeRewardFragment) mFragments[4]).refresh();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // 刷新数据源，获取线上配置
        performBackgroundUpdateCheck();
        // 只在首次 onStart 时检查权限，避免弹窗后重复检查
        if (!isPermissionChecked) {
            // The flag is set before the request, so a permission dialog that stops and restarts
            // the activity does not trigger another request; the flag belongs to this instance, so
            // a recreated activity asks once more.
            isPermissionChecked = true;
            ShareUtils.getInstance().getInt("permissions_count",0);
            checkAndRequestPermissions(
                    android.Manifest.permission.POST_NOTIFICATIONS    // 通知权限
            );
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shown-home flag set in getAct, then removes the receiver and the deeplink
        // listener so neither can call back into a destroyed activity.
        MyApp.isHomeEd = false;
        // 取消注册广播接收器
        unregisterReceiver();

        // 清理监听器
        DeeplinkManager.getInstance().setOnDeeplinkJumpListener(null);

        // 避免 Window Leak：如果有持有的非当前页的对话框，先关闭
        if (myDialog != null) {
            // Dismissing before super.onDestroy keeps the dialog from outliving its window, and
            // the field is nulled so it is not reused.
            myDialog.dismiss();
            myDialog = null;
        }
        super.onDestroy();
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerReceiver() {
        try {
            // Registers only once per instance; on API 33 and above, RECEIVER_EXPORTED lets
            // broadcasts from other apps reach this receiver as well. Errors are logged, not
            // thrown.
            if (homeReceiver == null) {
                homeReceiver = new HomeReceiver();
                IntentFilter filter = new IntentFilter("com.valderen.adutech.DEEPLINK_SHOW");
                if (Build.VERSION.SDK_INT >= 33) {
                    // Android 13+ 需要明确指定导出标志
                    registerReceiver(homeReceiver, filter, RECEIVER_EXPORTED);
                } else {
                    registerReceiver(homeReceiver, filter);
                }
                Log.d(TAG, "Welcome broadcast receiver registered");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error registering welcome broadcast receiver: " + e.getMessage(), e);
        }
    }

    private void unregisterReceiver() {
        try {
            // An IllegalArgumentException means the receiver was not registered; the field is
            // cleared on every path, so a later call does not try to unregister it again.
            if (homeReceiver != null) {
                unregisterReceiver(homeReceiver);
                homeReceiver = null;
                Log.d(TAG, "Welcome broadcast receiver unregistered");
            }
        } catch (IllegalArgumentException e) {
            // 广播接收器已经被取消注册
            Log.w(TAG, "Welcome broadcast receiver already unregistered", e);
            homeReceiver = null;
        } catch (Exception e) {
            Log.e(TAG, "Error unregistering welcome broadcast receiver: " + e.getMessage(), e);
            homeReceiver = null;
        }
    }

    /**
     * Exposes the flag set in onPause and cleared in getAct and initData.
     */
    public boolean isPaused() {
        return isPaused;
    }

    /**
     * 前台服务再打开，执行deeplink跳转的时候跳转
     */
    private void getAct(){
        // MyApp.isHomeEd stays true from each resume until onDestroy, because onPause does not
        // clear it.
        MyApp.isHomeEd = true;
        isPaused = false;
        DeeplinkManager.getInstance().handlePendingDeeplink();
    }

    /**
     * 方法转给 EasyPermissions 来处理
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 授权结果的列表，与权限列表对应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so the normal dispatch still happens; EasyPermissions then splits the
        // results into granted and denied lists and calls onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The list is copied into an array so the varargs handler can be reused; the single
        // notification permission gives a one-element array.
        permissionDenied(perms.toArray(new String[]{}));
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        permissionConfirm(perms.toArray(new String[]{}));
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // The lt extra is a string: "0" to "4" select that tab, any other value is only logged,
        // and a missing extra does nothing.
        String fragmentCommand = intent.getStringExtra("lt");
        if (fragmentCommand != null) {
            switch (fragmentCommand) {
                case "0":
                    setIndexSelected(0);
                    break;
                case "1":
                    setIndexSelected(1);
                    break;
                case "2":
                    setIndexSelected(2);
                    break;
                case "3":
                    setIndexSelected(3);
                    break;
                case "4":
                    setIndexSelected(4);
                    break;
                default:
                    Log.w("TAG", "Unknown fragment command: " + fragmentCommand);
            }
        }
    }

    /**
     * 显示通知对话框
     */
    private void showNotifycation(){
        // Home2 loses selection while the dialog is up; the dialog view comes from
        // dialog_notification and is built only on first use.
        home2Fragment.changeSelectAction(false);
        if(myDialog == null){
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_notification, null);
            TextView tvConfirm = view.findViewById(R.id.dialogNotifyConfirm);
            TextView tvConcel = view.findViewById(R.id.dialogNotifyConcel);
            myDialog = new CustomDialog(this, view, R.style.DialogStyle);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                // The app notification settings action needs API 26; home2 regains selection once
                // the settings screen has been started with request code 1001.
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    try {
                        // 跳转到应用的通知设置页面
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        startActivityForResult(intent, 1001); // 1001 为请求码
                        home2Fragment.changeSelectAction(true);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            });
            tvConcel.setOnClickListener(view1 -> {
                myDialog.dismiss();
            });
        }
        myDialog.show();
        home2Fragment.changeSelectAction(false);
    }
    public void showRateDialog(){
        // Built on first use from dialog_rate_us; accepting dismisses the dialog and opens the
        // rating destination through ActivityNavigator.goToRate.
        if(myDialog == null){
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_rate_us, null);
            TextView  confirm = view.findViewById(R.id.dialogRateUsConfirm);
            TextView concel = view.findViewById(R.id.dialogRateUsConcel);
            myDialog = new CustomDialog(this, view, R.style.DialogStyle);
            confirm.setOnClickListener(view1 -> {
                myDialog.dismiss();
                ActivityNavigator.goToRate(this);
            });
            concel.setOnClickListener(view1 -> {
                myDialog.dismiss();
            });
        }

        myDialog.show();
        // is_rate is stored as true as soon as the dialog is shown, whether or not the user
        // accepts.
        ShareUtils.getInstance().setBoolean("is_rate",true);
    }

    /**
     * 只通知首页1和首页2重新读取缓存数据
     */
    private void notifyFragmentsToReloadData() {
        Log.e(TAG, "notifyFragmentsToReloadData: 开始");
        // Only fragments that are added reload; one try covers both, so an exception in home1's
        // reload also skips home2's reload.
        try {
            // 刷新 Home1Fragment
            if (home1Fragment != null && home1Fragment.isAdded()) {
                Log.e(TAG, "notifyFragmentsToReloadData: 刷新 Home1Fragment");
                home1Fragment.reLoadData();
            }
            // 刷新 Home2Fragment
            if (home2Fragment != null && home2Fragment.isAdded()) {
                Log.e(TAG, "notifyFragmentsToReloadData: 刷新 Home2Fragment");
                home2Fragment.reLoadData();
            }
            Log.e(TAG, "notifyFragmentsToReloadData: 完成");
        } catch (Exception e) {
            Log.e(TAG, "notifyFragmentsToReloadData error: " + e.getMessage(), e);
        }
    }

    /**
     * 刷新数据源，获取线上最新配置
     */
    private void performBackgroundUpdateCheck() {
        // A new DramaConfigService is created on each call, and onStart runs this on every start,
        // so each return to the home screen checks for updates again.
        new DramaConfigService().getUpdateCheck(new HttpCallback<ValdeRenUpdateCheckVo>() {
            @Override
            public void error(Throwable throwable) {
                Log.e(TAG, "getUpdateCheck background update check error: " + throwable.getMessage(), throwable);
            }
            @Override
            public void success(ValdeRenUpdateCheckVo valdeRenUpdateCheckVo, boolean isCache) {
                // isCache is not checked, so cached and fresh results are handled alike.
                Log.e(TAG, "getUpdateCheck background update check success:" + valdeRenUpdateCheckVo.toString());
                try {
                    // 解析最近一次检查结果并显示更新对话框
                    getUpdateCheckAction(valdeRenUpdateCheckVo);
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing last update check result", e);
                }
            }
        });
    }

    /**
     * 根据检查结果显示更新对话框
     */
    private void getUpdateCheckAction(ValdeRenUpdateCheckVo valdeRenUpdateCheckVo) {
        try {
            // The activity may have finished while the request ran, so its state is checked before
            // the FragmentManager is touched.
            if (valdeRenUpdateCheckVo != null && !isFinishing() && !isDestroyed()) {
                Log.e(TAG, "getUpdateCheckAction success:" + valdeRenUpdateCheckVo);
                // The dialog appears only when the server flags an update and the latest version
                // code is above 243; for example, hasUpdate true with code 243 goes to the
                // no-update log branch.
                if (valdeRenUpdateCheckVo.isHasUpdate() && valdeRenUpdateCheckVo.getLatestVersionCode() > 243) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Looking up the tag prevents a second dialog when onStart runs again before
                    // the first one has been closed.
                    UpdateCheckDialog existingDialog = (UpdateCheckDialog) fragmentManager.findFragmentByTag("UpdateCheckDialog");
                    // 避免重复显示
                    if (existingDialog != null && existingDialog.isAdded()) {
                        Log.d(TAG, "UpdateCheckDialog already added, skipping");
                        return;
                    }
                    UpdateCheckDialog updateCheckDialog = UpdateCheckDialog.newInstance(valdeRenUpdateCheckVo);
                    if (!isFinishing() && !isDestroyed() && !updateCheckDialog.isAdded()) {
                        try {
                            // DialogFragment.show commits a transaction, which can throw
                            // IllegalStateException after state is saved; that case is caught and
                            // logged.
                            updateCheckDialog.show(fragmentManager, "UpdateCheckDialog");
                            Handler handler = mHandler;
                            if (handler != null) {
                                // 弹窗显示后暂停首页2的播放
                                handler.postDelayed(() -> {
                                    // Runs 500 ms after the dialog is shown and checks both the
                                    // activity and home2 again, because either may be gone by
                                    // then.
                                    if (!isFinishing() && !isDestroyed()) {
                                        if (home2Fragment != null && home2Fragment.isAdded()) {
                                            home2Fragment.pausePlay(false);
                                        }
                                    }
                                }, 500);
                            }
                        } catch (IllegalStateException e) {
                            Log.e(TAG, "Error showing update dialog: " + e.getMessage(), e);
                        }
                    }
                } else {
                    Log.e(TAG, "getUpdateCheckAction valdeRenUpdateCheckVo is no has update");
                }
            } else {
                Log.e(TAG, "getUpdateCheckAction valdeRenUpdateCheckVo is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in getUpdateCheckAction: " + e.getMessage(), e);
        }
    }

    /**
     * 强制刷新所有首页Fragment的缓存
     */
    private void reloadAllHomeFragmentsData() {
        // Drops overlapping calls; a failed refresh clears the flag directly, while a successful
        // one clears it only after the fragments have reloaded in the posted task.
        if (isRefreshingHomeData) {
            Log.e(TAG, "refreshAllHomeFragmentsData: 已在刷新中，跳过");
            return;
        }

        // The flag is set before the request starts, so a call made while forceRefresh is running
        // returns early.
        isRefreshingHomeData = true;
        Log.e(TAG, "refreshAllHomeFragmentsData: 开始强制刷新数据源");

        // 调用数据源的强制刷新方法（带通知）
        DramaListManager.getInstance().forceRefresh(new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                Log.e(TAG, "refreshAllHomeFragmentsData: 数据源刷新失败 " + errorInfo);
                isRefreshingHomeData = false;
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                Log.e(TAG, "refreshAllHomeFragmentsData: 数据源刷新成功，通知各Fragment重新读取缓存");

                // 在主线程通知Fragment刷新
                mHandler.post(() -> {
                    notifyFragmentsToReloadData();
                    isRefreshingHomeData = false;
                });
            }
        });
    }

}
