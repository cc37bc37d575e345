/*
 * An immutable record of one purchase: all eleven fields are set once in the constructor and never
 * change. Equality and hash code depend only on the purchase token, so two reports of the same
 * purchase that differ in order id or amount compare equal and collapse into one entry of a
 * HashSet or one HashMap key. Getters expose order, product, token, currency, amount and the two
 * drama fields; micros, quantity, originalJson and signature appear only in toString.
 */
package com.valderen.adutech.billing.model;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A purchase the store reported and the app has not finished handling yet; kept (as JSON) until it is
 * acknowledged. The purchase token is its identity.
 */
public class PurchaseData {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final String currency;
    /**
     * amount and micros are both stored exactly as given; nothing here derives one from the other
     * or checks that they agree.
     */
    private final double amount;
    private final String dramaTitle;
    private final String dramaPay;
    private final long micros;
    private final int quantity;
    private final String originalJson;
    private final String signature;

    /**
     * Several String parameters sit side by side, so passing them in the wrong order still
     * compiles and silently swaps fields; keep call sites in this parameter order.
     */
    public PurchaseData(String orderId, String productId, String purchaseToken, String currency, double amount,
                        String dramaTitle, String dramaPay, long micros, int quantity, String originalJson,
                        String signature) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.currency = currency;
        this.amount = amount;
        this.dramaTitle = dramaTitle;
        this.dramaPay = dramaPay;
        this.micros = micros;
        this.quantity = quantity;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getDramaTitle() {
        return dramaTitle;
    }

    public String getDramaPay() {
        return dramaPay;
    }

    @Override
    public boolean equals(Object o) {
        // The identity shortcut is followed by a type check, so null or any other type gives
        // false.
        if (this == o) return true;
        if (!(o instanceof PurchaseData)) return false;
        // Only the token counts, and Objects.equals makes two purchases with null tokens equal to
        // each other.
        return Objects.equals(purchaseToken, ((PurchaseData) o).purchaseToken);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, and Objects.hashCode gives 0 for a null token, so
        // equal objects always hash alike.
        return Objects.hashCode(purchaseToken);
    }

    @NonNull
    @Override
    public String toString() {
        // Includes every field, even the full original JSON and the signature, so the result can
        // be long.
        return "PurchaseData{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", currency='" + currency + '\'' +
                ", amount=" + amount +
                ", dramaTitle='" + dramaTitle + '\'' +
                ", dramaPay='" + dramaPay + '\'' +
                ", micros=" + micros +
                ", quantity=" + quantity +
                ", originalJson='" + originalJson + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
