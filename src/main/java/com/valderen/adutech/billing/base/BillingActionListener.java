package com.valderen.adutech.billing.base;

import com.valderen.adutech.ruisdk.model.RuiInterface;

/**
 * Hears how a subscription purchase goes.
 */
public interface BillingActionListener {

    enum BillingAction {
        PURCHASE_SUCCESS(1),
        PURCHASE_FAIL(2),
        PURCHASE_FAIL_USER_CANCEL(3),
        PURCHASE_CANCEL(4),
        PURCHASE_PROGRESS(5);

        public final int actionCode;

        BillingAction(int actionCode) {
            this.actionCode = actionCode;
        }
    }

    /** errorInfo is null unless the store reported an error */
    void onBillingAction(BillingAction action, RuiInterface.ErrorInfo errorInfo);
}
