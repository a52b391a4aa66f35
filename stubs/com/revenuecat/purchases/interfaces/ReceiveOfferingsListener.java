// Stand-in for the RevenueCat SDK (not served here): the answer to getOfferings.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;

public interface ReceiveOfferingsListener {
    void onReceived(Offerings offerings);
    void onError(PurchasesError error);
}
