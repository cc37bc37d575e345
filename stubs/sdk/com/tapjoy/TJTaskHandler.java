/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) one-result task callback, which Maven Central does not serve.
 */
package com.tapjoy;

public interface TJTaskHandler<T> {
    void onComplete(T result);
}
