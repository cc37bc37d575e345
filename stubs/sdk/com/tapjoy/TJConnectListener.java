/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) connect callback, which Maven Central does not serve.
 * A warning means connected with a remark; only success and failure must be handled.
 */
package com.tapjoy;

public abstract class TJConnectListener {
    public abstract void onConnectSuccess();

    public abstract void onConnectFailure(int code, String message);

    public void onConnectWarning(int code, String message) {
    }
}
