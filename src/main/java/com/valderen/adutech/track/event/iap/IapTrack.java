/*
 * Shared base of the store and purchase events: each subclass fixes only the event name, and
 * callers fill in order fields and a result through these setters. setOrderInfo puts thirteen
 * order fields, or fourteen with the order id, and setResult adds the outcome name and a message.
 */
package com.valderen.adutech.track.event.iap;

import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.iap.enums.ProductType;
import com.valderen.adutech.track.event.iap.enums.SubscriptionType;

/** The order and result fields that the store and purchase events share. */
abstract class IapTrack extends BaseTrack {

    IapTrack(String eventName) {
        super(eventName);
    }

    /**
     * productType and subscriptionType must be non-null, since name() is called on each; the enum
     * values go out as their constant names, such as SUBSCRIBE.
     */
    public void setOrderInfo(String productId, double realAmount, double totalAmount, String currency, double pointPrice,
                             double pointOriginalPrice, String pointCurrency, String originalPrice, int durationDays,
                             ProductType productType, SubscriptionType subscriptionType, int pointsValue, int pointIncrement) {
        put("product_id", productId);
        put("real_amount", realAmount);
        put("total_amount", totalAmount);
        put("currency", currency);
        put("point_price", pointPrice);
        put("point_original_price", pointOriginalPrice);
        put("point_currency", pointCurrency);
        put("original_price", originalPrice);
        put("duration_days", durationDays);
        put("product_type", productType.name());
        put("subscription_type", subscriptionType.name());
        put("points_value", pointsValue);
        put("point_increment", pointIncrement);
    }

    /**
     * Puts order_id first, then delegates to the overload without it, so both forms share every
     * other key.
     */
    public void setOrderInfo(String orderId, String productId, double realAmount, double totalAmount, String currency,
                             double pointPrice, double pointOriginalPrice, String pointCurrency, String originalPrice,
                             int durationDays, ProductType productType, SubscriptionType subscriptionType, int pointsValue,
                             int pointIncrement) {
        put("order_id", orderId);
        setOrderInfo(productId, realAmount, totalAmount, currency, pointPrice, pointOriginalPrice, pointCurrency,
                originalPrice, durationDays, productType, subscriptionType, pointsValue, pointIncrement);
    }

    /**
     * result goes out as SUCCESS or FAILURE; msg is put as given.
     */
    public void setResult(Result result, String msg) {
        put("result", result.name());
        put("msg", msg);
    }
}
