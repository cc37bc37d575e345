package com.valderen.adutech.config.http.model.vo;

/** A login or refresh answer: the session token and the guest's open id. */
public class ValdeRenLoginVo {
    private String accessToken;
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
