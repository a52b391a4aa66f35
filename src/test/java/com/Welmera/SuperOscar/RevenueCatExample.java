package com.Welmera.SuperOscar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the GameMaker runner's part, then calls each RevenueCat_ function once, as a game
 * would. The runner stand-in prints every async event that the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class RevenueCatExample {

    @Test
    public void run() {
        // Created first so that its onCreate sets RunnerActivity.CurrentActivity before the
        // extension runs.
        Robolectric.buildActivity(RunnerActivity.class).setup();
        RevenueCat extension = (RevenueCat) new RevenueCat().InitRunnerBilling();
        // The key and, below, the package identifier come from system properties when set, else
        // from these defaults.
        extension.RevenueCat_Configure(System.getProperty("revenuecat.key", "example_api_key"));
        extension.RevenueCat_isPurchasesAvailable();
        extension.RevenueCat_AvailableProducts();
        extension.RevenueCat_MakePurchase(System.getProperty("revenuecat.package", "monthly"));
        extension.RevenueCat_GetSubscriptionStatus();
        extension.RevenueCat_RestoringPurchases();
    }
}
