/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) error value, which Maven Central does not serve.
 */
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
