/*
 * A mutable holder for one store plan, filled field by field through its setters and read back
 * through its getters. The name has a setter but no getter, so only toString shows it.
 */
package com.valderen.adutech.billing.model;

import androidx.annotation.NonNull;

/**
 * One subscription plan as the store shows it: product id, name and the price of its first pricing phase.
 */
public class BillingShowData {
    private String name;
    private String productId;
    private String priceCurrencyCode;
    /**
     * The price in millionths of the currency unit; BillingUtil.divideAndFormat(4990000, 1e6)
     * turns it into "4.99".
     */
    private long priceAmountMicros;
    /**
     * The store's ready-made price label; when it is absent, BillingUtil can build one from
     * priceAmountMicros and the symbol for priceCurrencyCode.
     */
    private String formattedPrice;

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every field, including name; a field that is still unset shows as 'null'.
        return "BillingShowData{" +
                "name='" + name + '\'' +
                ", productId='" + productId + '\'' +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", formattedPrice='" + formattedPrice + '\'' +
                '}';
    }
}
