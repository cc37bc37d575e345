/*
 * Serializable holder for a user id, an action string and a client id, all set through the
 * constructor and changeable through setters.
 */
package com.valderen.adutech.config.http.model.bo;

import java.io.Serializable;

public class ValdeRenRefreshBo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private Long userId;
    private String action;
    private String clientId;

    public ValdeRenRefreshBo(Long userId, String action, String clientId) {
        this.userId = userId;
        this.action = action;
        this.clientId = clientId;
    }

    public String getAction() {
        return action;
    }

    public String getClientId() {
        return clientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
