package com.valderen.adutech.config.http.model.bo;

/** Body of an account deletion request: the user and the action name. */
public class ValdeRenDeleteAccountBo {
    private Long userId;
    private String action;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
