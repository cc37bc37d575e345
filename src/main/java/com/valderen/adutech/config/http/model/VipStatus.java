/*
 * Pairs each VIP state with its string code: YES is "1" and NO is "0".
 */
package com.valderen.adutech.config.http.model;

public enum  VipStatus {
    YES("1"),
    NO("0");
    private final String code;
    VipStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
