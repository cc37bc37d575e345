package com.valderen.adutech.config.http.model.vo;

import java.io.Serializable;

/** Whether a newer app version exists, and its version code; handed to the update dialog. */
public class ValdeRenUpdateCheckVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean hasUpdate;
    private int latestVersionCode;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }
}
