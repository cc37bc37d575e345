package com.valderen.adutech.config.http.model;

/**
 * The backend's envelope around every answer: {"code":…, "msg":"…", "data":…}. Code 200 is success and
 * 401 an invalid or missing token.
 */
public class ValdeRenServerReturnResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isAuthError() {
        return code == 401;
    }
}
