/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) currency-balance callback, which Maven Central does not serve.
 */
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
