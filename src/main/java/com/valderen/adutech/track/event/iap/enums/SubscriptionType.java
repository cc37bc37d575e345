/*
 * Subscription periods weekly, monthly, annual, or OTHER, sent by name.
 */
package com.valderen.adutech.track.event.iap.enums;

public enum SubscriptionType {
    WEEKLY_SUBSCRIPTION, MONTHLY_SUBSCRIPTION, ANNUAL_SUBSCRIPTION, OTHER
}
