package com.valderen.adutech.billing.base;

import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.ruisdk.model.RuiInterface;

/**
 * Hears the answer to a plan query.
 */
@FunctionalInterface
public interface BillingShowActionListener {

    enum BillingAction {
        PURCHASE_SUCCESS(1),
        PURCHASE_FAIL(2);

        public final int actionCode;

        BillingAction(int actionCode) {
            this.actionCode = actionCode;
        }
    }

    /** on success billingShowData is the plan, or null when the store has no such product */
    void onBillingShowAction(BillingAction action, BillingShowData billingShowData, RuiInterface.ErrorInfo errorInfo);
}
