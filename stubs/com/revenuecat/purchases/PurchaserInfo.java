// Stand-in for the RevenueCat SDK (not served here): what the user has bought.
package com.revenuecat.purchases;

import java.util.LinkedHashSet;
import java.util.Set;

public class PurchaserInfo {

    final Set<String> activeSubscriptions = new LinkedHashSet<>();
    final Set<String> allPurchasedSkus = new LinkedHashSet<>();

    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public Set<String> getAllPurchasedSkus() {
        return allPurchasedSkus;
    }
}
