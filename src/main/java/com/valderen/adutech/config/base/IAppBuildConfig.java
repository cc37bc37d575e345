package com.valderen.adutech.config.base;

import com.valderen.adutech.config.base.model.ConfigModel;
import com.valderen.adutech.config.utils.InstallReferrerUtils;

/**
 * The app's build values (version, flavor, debug and ad-toast switches, install referrer) and its runtime config.
 * ConfigLoaderUtil creates the one implementation from the config file the app ships.
 */
public interface IAppBuildConfig {
    int getVersionCode();

    String getVersionName();

    String getFlavor();

    boolean isDebug();

    boolean isToastAD();

    ConfigModel getConfigModel();

    InstallReferrerUtils.InstallReferrer getInstallReferrer();
}
