/*
 * Process-wide holder of the application context and of the build settings parsed from
 * assets/app_config.json. init must run before anything else here: it stores the context, parses
 * the asset with Gson into the private AppConfig, and hands the context to the config model. Until
 * then getApplicationContext returns null and the config getters throw NullPointerException.
 * AppConfig serves as the IAppBuildConfig, and isVip just defers to LoginHelper.
 */
package com.valderen.adutech.config.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valderen.adutech.config.base.IAppBuildConfig;
import com.valderen.adutech.config.base.model.ConfigModel;
import com.valderen.adutech.config.http.login.helper.LoginHelper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Holds the application context and the app's config, read once from assets/app_config.json by init (MyApp
 * calls it first thing). VIP state is LoginHelper's stored expiry.
 */
public class ConfigLoaderUtil {
    private static final String TAG = "ConfigLoaderUtil";
    private static final String CONFIG_ASSET = "app_config.json";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ConfigLoaderUtil INSTANCE = new ConfigLoaderUtil();

    private Context context;
    private AppConfig appConfig;

    public static ConfigLoaderUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Static, so callers such as DevicePropertiesUtil reach the context without going through the
     * instance.
     */
    public static Context getApplicationContext() {
        return INSTANCE.context;
    }

    public static boolean isVip() {
        return LoginHelper.isVip();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // try-with-resources closes the asset stream even when parsing fails.
        try (Reader reader = new InputStreamReader(this.context.getAssets().open(CONFIG_ASSET), StandardCharsets.UTF_8)) {
            appConfig = new Gson().fromJson(reader, AppConfig.class);
        } catch (Exception e) {
            // A missing or unreadable asset makes init throw, and no new config is set.
            throw new IllegalStateException("cannot read " + CONFIG_ASSET, e);
        }
        // An empty asset makes Gson return null, and a file without a "config" key leaves
        // configModel null; either way this line throws NullPointerException.
        appConfig.configModel.setContext(this.context);
        Log.i(TAG, "config loaded, version " + appConfig.versionName + " base url " + appConfig.baseUrl);
    }

    public IAppBuildConfig getAppBuildConfig() {
        return appConfig;
    }

    public ConfigModel getConfigModel() {
        return appConfig.configModel;
    }

    public String getBaseUrl() {
        return appConfig.baseUrl;
    }

    public String getRsaPublicKey() {
        return appConfig.rsaPublicKey;
    }

    /**
     * Gson fills these fields by reflection from JSON keys of the same names, except configModel,
     * which is read from "config".
     */
    private static class AppConfig implements IAppBuildConfig {
        private int versionCode;
        private String versionName;
        private String flavor;
        private boolean debug;
        private boolean toastAD;
        private String baseUrl;
        private String rsaPublicKey;
        @SerializedName("config")
        private ConfigModel configModel;
        /**
         * transient makes Gson skip this field. It is created by the field initialiser when Gson
         * builds the object through its no-argument constructor.
         */
        private final transient InstallReferrerUtils.InstallReferrer installReferrer = new InstallReferrerUtils.InstallReferrer();

        @Override
        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String getVersionName() {
            return versionName;
        }

        @Override
        public String getFlavor() {
            return flavor;
        }

        @Override
        public boolean isDebug() {
            return debug;
        }

        @Override
        public boolean isToastAD() {
            return toastAD;
        }

        @Override
        public ConfigModel getConfigModel() {
            return configModel;
        }

        @Override
        public InstallReferrerUtils.InstallReferrer getInstallReferrer() {
            return installReferrer;
        }
    }
}
