// Stand-in for the RevenueCat SDK (not served here): an error with its message.
package com.revenuecat.purchases;

/**
 * Holds only a message; the SDK's error also carries a code.
 */
public class PurchasesError {

    private final String message;

    public PurchasesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
