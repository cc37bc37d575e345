package com.valderen.adutech.billing.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

/**
 * Builds a price label from store micros when the store gave no formatted price.
 */
public class BillingUtil {

    /**
     * value / divisor with two decimals, e.g. (4990000, 1e6) gives "4.99".
     */
    public static String divideAndFormat(long value, double divisor) {
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP)
                .toPlainString();
    }

    /**
     * The currency's symbol ("USD" gives "$"); an unknown code is returned as it is, null gives "".
     */
    public static String getUnitByCurrency(String currencyCode) {
        if (currencyCode == null) {
            return "";
        }
        try {
            return Currency.getInstance(currencyCode).getSymbol();
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }
}
