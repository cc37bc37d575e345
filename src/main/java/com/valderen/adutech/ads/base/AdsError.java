package com.valderen.adutech.ads.base;

/**
 * An ad failure: a code and a message. Codes are set as ints (the SDKs' codes, -9999 for the app's own refusals)
 * and read back as text, which is how the player compares them ("-9999").
 */
public class AdsError {
    private String code;
    private String message;

    public AdsError() {
    }

    public AdsError(int code, String message) {
        setCode(code);
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdsError{code=" + code + ", message='" + message + "'}";
    }
}
