package com.valderen.adutech.billing.base;

import com.valderen.adutech.billing.model.PurchaseData;

/**
 * The app's side of billing, given to BillingSdk.init.
 */
public interface BillingListener {
    /** the purchases are handled: the user's profile may have changed */
    void syncUserInfo();

    /** a purchase was acknowledged */
    void clickToPay(PurchaseData purchaseData);
}
