// Stand-in for the RevenueCat SDK (not served here): the answer to a purchaser info request.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;

public interface ReceivePurchaserInfoListener {
    void onReceived(PurchaserInfo purchaserInfo);
    void onError(PurchasesError error);
}
