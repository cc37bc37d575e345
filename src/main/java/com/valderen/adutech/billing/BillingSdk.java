/*
 * Fronts a pluggable billing implementation through one process-wide instance. init reads the
 * billing type from the build config, loads the matching class, and has the registered SdkProvider
 * create the BaseBillingSdk once. Every later call forwards to that object, or does nothing, or
 * reports not-VIP when none exists. sendVip posts VIP state to the server and refreshes user info
 * on success. The plan methods fetch data for three fixed plan codes on a background thread and
 * collect it into ruiPlayMembershipPlanVos.
 */
package com.valderen.adutech.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valderen.adutech.billing.base.BaseBillingSdk;
import com.valderen.adutech.billing.base.BillingActionListener;
import com.valderen.adutech.billing.base.BillingListener;
import com.valderen.adutech.billing.base.BillingShowActionListener;
import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.config.base.IAppBuildConfig;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.setvice.DramaConvertService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.ruisdk.model.RuiInterface;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BillingSdk {
    private static final String TAG = "BillingSdk";

    /**
     * Filled asynchronously by handleCacheResult; replaced with an empty list on every init.
     */
    public ArrayList<BillingShowData> ruiPlayMembershipPlanVos;

    private BillingListener billingListener;


    public interface SdkProvider {
        BaseBillingSdk createSdk();
    }

    /**
     * Static and assigned only through registerProvider; once it is set, autoDetectProvider
     * returns straight away.
     */
    private static SdkProvider sProvider;

    /**
     * Created at most once; a later init reuses it and only calls its init again.
     */
    private BaseBillingSdk mBillingSdk = null;

    /**
     * Maps the billing type to a class name: "google" gives
     * com.valderen.adutech.billing.google.GoogleBillingSdk, and "abc" gives
     * com.valderen.adutech.billing.abc.BillingSdk. A null type skips loading. A missing class is
     * only logged, which leaves sProvider null, so no SDK is created.
     */
    private static void autoDetectProvider(IAppBuildConfig appBuildConfig) {
        if (sProvider != null) return;
        try {
            // 根据编译标记动态加载对应渠道的SDK
            String type = appBuildConfig.getConfigModel().getBilling();
            if (type != null) {
                String name = null;
                switch (type) {
                    case "google":
                        name = "google.GoogleBillingSdk";
                        break;
                    default:
                        name = type + ".BillingSdk";
                        break;
                }
                // Class.forName loads and initializes the class. Nothing here assigns sProvider,
                // so a provider exists only if that class's initialization calls registerProvider.
                Class.forName(Class.forName("com.valderen.adutech.billing." + name).getName());
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Billing SDK class not found",e);
        }
    }

    public static void registerProvider(SdkProvider provider) {
        sProvider = provider;
    }

    /**
     * The instance is created when Holder is first used, and JVM class initialization makes that
     * creation happen exactly once even across threads.
     */
    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final BillingSdk INSTANCE = new BillingSdk();

        private Holder() {
        }

        public static BillingSdk getInstance() {
            return INSTANCE;
        }
    }

    public static BillingSdk getInstance() {
        return Holder.getInstance();
    }

    /**
     * The listener and the empty plan list are set before provider detection, so
     * getBillingListener works even when no SDK is created.
     */
    public void init(Context context, IAppBuildConfig appBuildConfig, BillingListener billingListener) {
        Log.i(TAG, "init sProvider != null:" + (sProvider != null) + "  mBillingSdk == null:" + (mBillingSdk == null));
        this.billingListener = billingListener;
        ruiPlayMembershipPlanVos = new ArrayList<>();
        autoDetectProvider(appBuildConfig);
        if (sProvider != null && mBillingSdk == null) {
            mBillingSdk = sProvider.createSdk();
        }
        if (mBillingSdk != null) {
            mBillingSdk.init(context, appBuildConfig, billingListener);
        }
    }

    public void setVip(boolean vip) {
        if (mBillingSdk != null) {
            mBillingSdk.setVip(vip);
        }
    }

    /**
     * False whenever no SDK was created.
     */
    public boolean isVip() {
        return mBillingSdk != null && mBillingSdk.isVip();
    }

    public void checkCustomerInfo(boolean refresh) {
        if (mBillingSdk != null) {
            mBillingSdk.checkCustomerInfo(refresh);
        }
    }

    public BillingListener getBillingListener() {
        return billingListener;
    }

    public void startSubscription(Activity activity, String packageCode, String offerCode, String oldPackageCode, String oldToken, BillingActionListener billingActionListener) {
        if (mBillingSdk != null) {
            mBillingSdk.startSubscription(activity, packageCode, offerCode, oldPackageCode, oldToken, billingActionListener);
        }
    }

    public void cancelSubscription(Activity activity, String prodId) {
        if (mBillingSdk != null) {
            mBillingSdk.cancelSubscription(activity, prodId);
        }
    }

    /**
     * Only the success path refreshes user info. A failure is logged, with no retry and no
     * refresh.
     */
    public void sendVip(boolean vip, long expired, String subscriptionId) {
        Log.i(TAG, String.format("checkCustomerInfo sendVip vip:%s , expireTime:%s , subscriptionCode:%s", vip, expired, subscriptionId));
        DramaConvertService dramaConvertService = new DramaConvertService();
        dramaConvertService.postCurrentStatus(vip, expired, subscriptionId, new HttpCallback<String>() {
            @Override
            public void success(String data, boolean cache) {
                Log.i(TAG, "postCurrentStatus success:" + data);
                refreshUserInfo(BillingSdk.this);
            }

            @Override
            public void error(Throwable throwable) {
                Log.e(TAG, "postCurrentStatus error:" + throwable.getMessage(), throwable);
            }
        });
    }


    /**
     * Static entry that calls the private triggerUserInfoUpdate on the given instance.
     */
    public static void refreshUserInfo(BillingSdk billingSdk) {
        billingSdk.triggerUserInfoUpdate();
    }

    private void triggerUserInfoUpdate() {
        LoginHelper.getUserInfo(null);
    }

    /**
     * Each call creates a new single-thread executor. The three plan codes are processed in order
     * on that thread, and results are appended whenever tryToGetCache reports them.
     */
    public void getMembershipPlanConfig() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String[] planCodes = getPlanCodes();

            for (String planCode : planCodes) {
                processPlanCode(planCode);
            }
        });
        executor.shutdown();
    }

    // 子线程方法 - 获取套餐代码
    private String[] getPlanCodes() {
        return new String[]{"week_vip", "month_vip", "year_vip"};
    }

    // 子线程方法 - 处理单个套餐
    private void processPlanCode(String planCode) {
        tryToGetCache(ConfigLoaderUtil.getApplicationContext(), planCode, this::handleCacheResult);
    }

    /**
     * An error is only logged. A success with null data adds nothing. Duplicates are not filtered,
     * so repeated fetches can append the same plan again.
     */
    private void handleCacheResult(BillingShowActionListener.BillingAction action,
                                   BillingShowData billingShowData,
                                   RuiInterface.ErrorInfo errorInfo) {
        if (errorInfo != null) {
            Log.e(TAG, "getMemershipPlanConfig tryToGetCache onBillingAction actionCode:" +
                    action.actionCode + "  code:" + errorInfo.getClass().getSimpleName() +
                    "  msg:" + errorInfo.getMsg());
        } else {
            Log.e(TAG, "getMemershipPlanConfig tryToGetCache onBillingAction actionCode:" +
                    action.actionCode);
            Log.e(TAG, "getMemershipPlanConfig tryToGetCache billingShowData:" +
                    (billingShowData != null));

            if (billingShowData != null) {
                Log.e(TAG, "getMemershipPlanConfig tryToGetCache billingShowData:" +
                        billingShowData.toString());
                ruiPlayMembershipPlanVos.add(billingShowData);
            }
        }
    }

    /**
     * Returns at once. If the list is empty, a fetch is started and the same list, still empty, is
     * returned to be filled later; every call made while it is empty starts another fetch.
     */
    public ArrayList<BillingShowData> getRuiPlayMembershipPlanVos() {
        if (ruiPlayMembershipPlanVos == null) {
            ruiPlayMembershipPlanVos = new ArrayList<>();
        }
        if (ruiPlayMembershipPlanVos.isEmpty()) {
            getMembershipPlanConfig();
        }
        return ruiPlayMembershipPlanVos;
    }

    /**
     * 尝试获取商品缓存信息。
     *
     * @param context           应用程序上下文。
     * @param productid         商品的唯一标识ID。
     * @param actionListener    BillingShowActionListener接口实例，用于处理商品信息的回调。
     */
    private void tryToGetCache(Context context, String productid, BillingShowActionListener actionListener) {
        // With no SDK the listener is never called, so the plan list stays empty.
        if (mBillingSdk != null) {
            mBillingSdk.tryToGetCache(context, productid, actionListener);
        }
    }

}
