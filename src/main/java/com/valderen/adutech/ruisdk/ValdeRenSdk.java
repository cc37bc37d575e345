/*
 * Keeps one process-wide registry of drama playback SDKs and sends every content request to the
 * one chosen by an integer dramaType. init loads the provider classes, builds one BaseSdk per
 * registered provider, stores it in sdkMap and initializes it, then starts a background check of
 * whether the pangle source can be used. getDramaType reads the selected language's configured
 * source and uses that check, blocking with retries if the background result is not ready yet. The
 * list, search and detail methods look up the SDK with getSdk, push the current language into it,
 * and return null when no SDK is mapped.
 */
package com.valderen.adutech.ruisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.valderen.adutech.config.base.model.ConfigModel;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.DeviceSecurityCheckerUtil;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.ruisdk.sdk.PlaySdk;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.ruisdk.sdk.base.BaseSdk;

import java.util.HashMap;

public class ValdeRenSdk {
    private final static String TAG = "RuiSDK";
    /**
     * Static registry keyed by module name; filled through registerProvider and read once per init
     * call.
     */
    private static HashMap<String, SdkProvider> sProviders;
    /**
     * Keyed by the RuiDrama DRAMA_SHORTPLAY, DRAMA_RUIPLAY, DRAMA_BAICHUAN and DRAMA_RUIPLAY2
     * constants; only init puts entries here.
     */
    private final HashMap<Integer, PlaySdk> sdkMap = new HashMap<>();
    private boolean isInit = false;
    /**
     * Null means the background check has not finished; volatile so a value written by the
     * precheck thread is seen by callers on other threads.
     */
    private volatile Boolean precheckedPangleResult = null;

    // Loads and initializes the provider classes that are present
    private static void autoDetectProvider(ConfigModel model) {
        // Class.forName loads and initializes each named class, running any static initializer; a
        // missing class is only logged, so init goes on with whatever providers are registered.
        Log.e(TAG, "isEnableBaichuan:" + model.getPlayer().isEnableBaichuan());
        try {
            Class.forName("com.valderen.adutech.ruisdk.RuiPlayRuiSdk");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "RuiPlayRuiSdk not found", e);
        }
        try {
            Class.forName("com.valderen.adutech.ruisdk.RuiPlay2RuiSdk");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "RuiPlayRuiSdk not found", e);
        }

        // The ShortPlayRuiSdk class is only loaded when the player config enables pangle.
        if (model.getPlayer().isEnablePangle()) {
            try {
                Class.forName("com.valderen.adutech.ruisdk.ShortPlayRuiSdk");
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "ShortPlayRuiSdk not found", e);
            }
        }
    }

    // 检测pangle是否可用
    private boolean checkPangleIsUse() {
        // 优先使用异步预检测的结果（如果可用）
        if (precheckedPangleResult != null) {
            // A finished background result is reused, so this path does not block the caller.
            return precheckedPangleResult;
        }
        // 否则执行同步检测（作为兜底）
        return checkPangleIsUseWithRetry();
    }

    /**
     * Attempts run from 0 to maxRetries inclusive, so the value 10 gives 11 attempts with at most
     * 10 sleeps of 100 ms, roughly one second of blocking in the worst case.
     */
    int maxRetries = 10;

    // 带重试机制的pangle检测方法
    private boolean checkPangleIsUseWithRetry() {
        for (int retryCount = 0; retryCount <= maxRetries; retryCount++) {
            // Looked up again on every attempt; if no SHORTPLAY SDK is mapped, the loop runs
            // through all attempts without sleeping and ends with false.
            PlaySdk playSdk = getSdk(RuiDrama.DRAMA_SHORTPLAY);
            if (playSdk != null) {
                String isUse = playSdk.CheckIsUse();
                Log.e(TAG, "==========================checkPangleIsUse:" + isUse + " retryCount:" + retryCount);
                try {
                    // Only the two exact strings give a final answer; any other reply counts as
                    // not ready and is retried.
                    if (isUse.equals("CheckIsUse_SUPPORT")) {
                        return true;
                    } else if (isUse.equals("CheckIsUse_UNSUPPORT")) {
                        return false;
                    }
                    // No sleep after the last attempt, since the loop ends and returns false right
                    // after.
                    if (retryCount < maxRetries) {// 不是最后一次重试，等待100ms后继续
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            // Restores the interrupt flag so the caller can still see the
                            // interruption, and treats pangle as unusable.
                            Thread.currentThread().interrupt();
                            return false;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    if (retryCount == maxRetries) {
                        return false;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first used, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private final static ValdeRenSdk INSTANCE = new ValdeRenSdk();

        private Holder() {
        }
    }

    public static ValdeRenSdk getInstance() {
        return ValdeRenSdk.Holder.INSTANCE;
    }

    /**
     * Registering a module name a second time replaces its earlier provider.
     */
    public static void registerProvider(String module, SdkProvider provider) {
        if (sProviders == null) {
            sProviders = new HashMap<>();
        }
        sProviders.put(module, provider);
    }

    public void init(Context context, RuiInterface.InitListener initListener) {
        try {
            // ToastUtil is set up before any SDK is created, in case SDK init uses it.
            ToastUtil.init(context);
            autoDetectProvider(ConfigLoaderUtil.getInstance().getConfigModel());
            if (sProviders != null) {
                for (String key : sProviders.keySet()) {
                    SdkProvider provider = sProviders.get(key);
                    if (provider != null) {
                        // A new SDK instance is created for every provider on each init call.
                        BaseSdk sdk = provider.createSdk();
                        Log.e(TAG, "key:" + key);
                        // Only these four module names are stored in sdkMap; an SDK under any
                        // other name is still initialized but getSdk can never return it.
                        if (key.equals("BaiChuanRuiSdk")) {
                            // A provider whose SDK is not a PlaySdk throws ClassCastException
                            // here, which the outer catch handles by leaving isInit false and
                            // skipping the remaining providers.
                            sdkMap.put(RuiDrama.DRAMA_BAICHUAN, (PlaySdk) sdk);
                        } else if (key.equals("ShortPlayRuiSdk")) {
                            sdkMap.put(RuiDrama.DRAMA_SHORTPLAY, (PlaySdk) sdk);
                        } else if (key.equals("RuiPlayRuiSdk")) {
                            sdkMap.put(RuiDrama.DRAMA_RUIPLAY, (PlaySdk) sdk);
                        } else if (key.equals("RuiPlay2RuiSdk")) {
                            sdkMap.put(RuiDrama.DRAMA_RUIPLAY2, (PlaySdk) sdk);
                        }
                        sdk.init(context, initListener);
                    }
                }
            }
            // 在初始化完成后立即启动异步预检测
            startPrecheck();
            isInit = true;
        } catch (Exception e) {
            isInit = false;
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public BaseRuiSdkData newDrama(int dramaType) {
        Log.e(TAG, "=================newDrama dramaType:" + dramaType);
        PlaySdk playSdk = getSdk(dramaType);
        if (playSdk != null) {
            // The language is pushed into the SDK before each request so results follow the user's
            // current selection.
            playSdk.setLanguage(Utils.getSelectLanguage());
            return playSdk.newDrama(dramaType);
        }
        return null;
    }

    public BaseRuiSdkData popularDrama(int dramaType) {
        Log.e(TAG, "=================popularDrama dramaType:" + dramaType);
        PlaySdk playSdk = getSdk(dramaType);
        if (playSdk != null) {
            playSdk.setLanguage(Utils.getSelectLanguage());
            return playSdk.popularDrama(dramaType);
        }
        return null;
    }

    public BaseRuiSdkData feedListByCategoryIds(int dramaType) {
        Log.e(TAG, "=================feedListByCategoryIds dramaType:" + dramaType);
        PlaySdk playSdk = getSdk(dramaType);
        Log.e(TAG, "=================feedListByCategoryIds playSdk:" + (playSdk != null));
        if (playSdk != null) {
            playSdk.setLanguage(Utils.getSelectLanguage());
            return playSdk.feedListByCategoryIds(dramaType);
        }
        return null;
    }

    /**
     * Uses the currently selected language; the two-argument overload lets a caller search in a
     * different one.
     */
    public BaseRuiSdkData searchDrama(int dramaType) {
        Log.e(TAG, "=================searchDrama dramaType:" + dramaType);
        return searchDrama(dramaType, Utils.getSelectLanguage());
    }

    public BaseRuiSdkData searchDrama(int dramaType, String language) {
        Log.e(TAG, "=================searchDrama dramaType:" + dramaType + " language:" + language);
        PlaySdk playSdk = getSdk(dramaType);
        if (playSdk != null) {
            playSdk.setLanguage(language);
            return playSdk.searchDrama(dramaType);
        }
        return null;
    }

    /**
     * Does nothing when no SDK is mapped for dramaType.
     */
    public void setResolution(Fragment fragment, BaseResolution resolution, int dramaType) {
        PlaySdk playSdk = getSdk(dramaType);
        if (playSdk != null) {
            playSdk.setResolution(fragment, resolution);
        }
    }

    public int getDramaType() {
        String selectLanguage = Utils.getSelectLanguage();
        Log.i(TAG, "selectLanguage:" + selectLanguage);
        ConfigModel configModel = ConfigLoaderUtil.getInstance().getConfigModel();
        // 获取指定语言对应的字符串值
        String value = configModel.getOrderAction().getDramaOfLanguage().get(selectLanguage);
        if (value != null) {
            // Each known value prefers SHORTPLAY when pangle is usable and differs only in its
            // fallback: for example, a language mapped to "baichuan" with pangle unusable returns
            // DRAMA_BAICHUAN (2), while "pangle" and "ruiplay2" both fall back to DRAMA_RUIPLAY2
            // (3).
            if (value.equals("pangle")) {
                if (checkPangleIsUse()) {
                    return RuiDrama.DRAMA_SHORTPLAY;
                } else {
                    return RuiDrama.DRAMA_RUIPLAY2;
                }
            } else if (value.equals("baichuan")) {
                if (checkPangleIsUse()) {
                    return RuiDrama.DRAMA_SHORTPLAY;
                } else {
                    return RuiDrama.DRAMA_BAICHUAN;
                }


            } else if (value.equals("ruiplay2")) {
                if (checkPangleIsUse()) {
                    return RuiDrama.DRAMA_SHORTPLAY;
                } else {
                    return RuiDrama.DRAMA_RUIPLAY2;
                }

            }
        }
        // A missing mapping or an unknown value returns SHORTPLAY without running the pangle
        // check.
        return RuiDrama.DRAMA_SHORTPLAY;
    }

    public PlaySdk getSdk(int dramaType) {
        PlaySdk playSdk = null;
        // A dramaType outside the four source constants matches no case and returns null; a known
        // type returns null when init mapped no SDK for it.
        switch (dramaType) {
            case RuiDrama.DRAMA_SHORTPLAY:
                playSdk = sdkMap.get(RuiDrama.DRAMA_SHORTPLAY);
                Log.i(TAG, "getSdk dramaType:" + dramaType + "  playSdk:" + (playSdk != null) + "  pangle剧");
                break;
            case RuiDrama.DRAMA_RUIPLAY:
                playSdk = sdkMap.get(RuiDrama.DRAMA_RUIPLAY);
                Log.i(TAG, "getSdk dramaType:" + dramaType + "  playSdk:" + (playSdk != null) + "  自建剧");
                break;
            case RuiDrama.DRAMA_BAICHUAN:
                playSdk = sdkMap.get(RuiDrama.DRAMA_BAICHUAN);
                Log.i(TAG, "getSdk dramaType:" + dramaType + "  playSdk:" + (playSdk != null) + "  百川剧");
                break;
            case RuiDrama.DRAMA_RUIPLAY2:
                playSdk = sdkMap.get(RuiDrama.DRAMA_RUIPLAY2);
                Log.i(TAG, "getSdk dramaType:" + dramaType + "  playSdk:" + (playSdk != null) + "  新自建剧");
                break;
        }
        return playSdk;
    }

    public Fragment showDetailFragment(RuiDrama ruiDrama, RuiPlayBuilder ruiPlayBuilder, RuiInterface.DramaDetailPageListener dramaDetailPageListener) {
        // Returns null before any lookup when the network check fails; a null ruiDrama or an
        // unmapped dramaType also yields null.
        if (!DeviceSecurityCheckerUtil.checkCanNetWork()) {
            return null;
        }
        Log.i(TAG, "PlayActivity showDetailFragment");
        if (ruiDrama != null) {
            PlaySdk playSdk = getSdk(ruiDrama.dramaType);
            Log.i(TAG, "PlayActivity showDetailFragment  dramaType:" + ruiDrama.dramaType);
            if (playSdk != null) {
                playSdk.setLanguage(Utils.getSelectLanguage());
                return playSdk.showDetailFragment(ruiDrama, ruiPlayBuilder, dramaDetailPageListener);
            }
        }
        return null;
    }

    /**
     * 启动异步预检测
     */
    public void startPrecheck() {
        // Runs the blocking retry loop off the calling thread; its result replaces any earlier
        // value once it finishes.
        Thread precheckThread = new Thread(() -> {
            precheckedPangleResult = checkPangleIsUseWithRetry();
        });
        // Daemon thread, so a check that is still sleeping does not keep the process alive.
        precheckThread.setDaemon(true);
        precheckThread.start();
    }

    public void release() {
        // Entries stay in sdkMap after release, so getSdk still returns the released instances
        // until init runs again.
        for (Integer dramaType : sdkMap.keySet()) {
            BaseSdk playSdk = sdkMap.get(dramaType);
            if (playSdk != null) {
                playSdk.release();
            }
        }
        isInit = false;
    }

    /**
     * Factory that init calls to build a provider's SDK.
     */
    public interface SdkProvider {
        BaseSdk createSdk();
    }
}
