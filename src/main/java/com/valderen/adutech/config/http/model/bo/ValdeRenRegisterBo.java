package com.valderen.adutech.config.http.model.bo;

/**
 * Body of a register request, encrypted like the login body and carrying the same fixed clientId and
 * tenantId.
 */
public class ValdeRenRegisterBo {
    private String clientId;
    private String tenantId;
    private String username;
    private String password;

    public ValdeRenRegisterBo(String username, String password) {
        this.clientId = "YOUR_CLIENT_ID";
        this.tenantId = "680080";
        this.username = username;
        this.password = password;
    }
}
