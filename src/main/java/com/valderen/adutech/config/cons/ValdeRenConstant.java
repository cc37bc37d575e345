package com.valderen.adutech.config.cons;

import com.valderen.adutech.config.utils.ConfigLoaderUtil;

/** The backend's address, from the app's config file. */
public class ValdeRenConstant {

    /** Base URL of the drama backend, ending in "/". */
    public static String getDramaBaseUrl() {
        String url = ConfigLoaderUtil.getInstance().getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }
}
