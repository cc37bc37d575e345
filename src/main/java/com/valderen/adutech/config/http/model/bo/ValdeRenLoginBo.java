/*
 * Carries the body of a login request. Both constructors preset clientId and tenantId to the same
 * fixed values that the HttpClient interceptor sends as headers, and the two-argument one also
 * sets grantType to "password" with the given credentials.
 */
package com.valderen.adutech.config.http.model.bo;

public class ValdeRenLoginBo {
    private String clientId;
    private String grantType;
    private String tenantId;
    private String username;
    private String password;
    private String googleIdToken;

    /**
     * Leaves grantType, username, password and googleIdToken null for the setters to fill.
     */
    public ValdeRenLoginBo() {
        this.clientId = "YOUR_CLIENT_ID";
        this.tenantId = "680080";
    }

    public String getClientId() {
        return clientId;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getPassword() {
        return password;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The setters can replace the preset clientId and tenantId, after which the body and the
     * headers no longer carry the same values.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * googleIdToken stays null here, and the arguments are stored as given, without checks for
     * null or empty.
     */
    public ValdeRenLoginBo(String username, String password) {
        this.clientId = "YOUR_CLIENT_ID";
        this.grantType = "password";
        this.tenantId = "680080";
        this.username = username;
        this.password = password;
    }

    @Override
    public String toString() {
        return "ValdeRenLoginBo{" +
                "clientId='" + clientId + '\'' +
                ", grantType='" + grantType + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", googleIdToken='" + googleIdToken + '\'' +
                '}';
    }
}
