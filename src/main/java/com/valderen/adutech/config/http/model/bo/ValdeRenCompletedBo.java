/*
 * Holds the drama id and install attribution for a completion request and copies them into a
 * parameter map through setHash. The referrer starts as "Organic" and installTime as -9999, so
 * those values are sent when no setter overrides them.
 */
package com.valderen.adutech.config.http.model.bo;

import java.util.Map;

public class ValdeRenCompletedBo {

    private Long dramaId;
    private String installReferrer = "Organic";
    private Long installTime = -9999L;

    public Long getDramaId() {
        return dramaId;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public Long getInstallTime() {
        return installTime;
    }

    public void setDramaId(Long dramaId) {
        this.dramaId = dramaId;
    }

    /**
     * Only fields with values are written. A null dramaId or installTime, or a null or empty
     * referrer, leaves its key out, and existing keys of the same name are replaced.
     */
    public void setHash(Map<String, Object> map) {
        if (dramaId != null) {
            map.put("dramaId", dramaId);
        }
        if (installReferrer != null && !installReferrer.isEmpty()) {
            map.put("installReferrer", installReferrer);
        }
        if (installTime != null) {
            map.put("installTime", installTime);
        }
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setInstallTime(Long installTime) {
        this.installTime = installTime;
    }
}
