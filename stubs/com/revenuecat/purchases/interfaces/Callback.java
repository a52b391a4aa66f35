// Stand-in for the RevenueCat SDK (not served here): a one-value answer.
package com.revenuecat.purchases.interfaces;

public interface Callback<T> {
    void onReceived(T value);
}
