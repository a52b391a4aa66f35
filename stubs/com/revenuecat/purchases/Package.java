// Stand-in for the RevenueCat SDK (not served here): a package of an offering and its store product.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {

    private final String identifier;
    private final SkuDetails product;

    public Package(String identifier, SkuDetails product) {
        this.identifier = identifier;
        this.product = product;
    }

    public String getIdentifier() {
        return identifier;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
