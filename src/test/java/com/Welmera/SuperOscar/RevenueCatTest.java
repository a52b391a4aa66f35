/*
 * Checks the RevenueCat extension end to end by reading back the async events it sends to the
 * game. Each test starts as the runner does and then makes one or more RevenueCat_ calls. event()
 * then finds the newest event of a given name in the static RunnerJNILib.events list. The store
 * stays closed unless a test calls Purchases.setStoreAvailable(true), and @After resets the shared
 * state between tests.
 */
package com.Welmera.SuperOscar;

import static com.yoyogames.runner.RunnerJNILib.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.revenuecat.purchases.Purchases;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RevenueCatTest {

    private RevenueCat extension;

    @Before
    public void startAsTheRunnerDoes() {
        // setup() runs onCreate, which publishes the activity as RunnerActivity.CurrentActivity
        // before the extension is created.
        Robolectric.buildActivity(RunnerActivity.class).setup();
        extension = (RevenueCat) new RevenueCat().InitRunnerBilling();
        extension.RevenueCat_Configure("test_key");
    }

    @After
    public void reset() {
        // The event list, the store flag and the property are static or JVM-wide, so without this
        // reset a later test could see an earlier test's events or an open store.
        events.clear();
        Purchases.setStoreAvailable(false);
        System.clearProperty("revenuecat.offerings");
    }

    /** The latest async event of that name that the game received. */
    private Map<String, Object> event(String name) {
        // The search runs from the end so the newest matching event wins. A missing event throws
        // AssertionError, so a bare call to event() already asserts that the event arrived.
        for (int i = events.size() - 1; i >= 0; i--)
            if (name.equals(events.get(i).get("event"))) {
                assertEquals("RevenueCat", events.get(i).get("type"));
                return events.get(i);
            }
        throw new AssertionError("no " + name + " event in " + events);
    }

    @Test
    public void availableProductsAreKeyedByPackageIdentifier() throws Exception {
        extension.RevenueCat_AvailableProducts();
        // The value is a JSON object keyed by package identifier, and each entry is itself a JSON
        // string, so it is parsed a second time.
        JSONObject products = new JSONObject((String) event("AvailableProducts").get("value"));
        assertEquals("premium_monthly", new JSONObject(products.getString("monthly")).getString("Sku"));
        JSONObject coins = new JSONObject(products.getString("coins"));
        assertEquals("inapp", coins.getString("Type"));
        // The value is compared with a String, so this fails if the price is written as a JSON
        // number.
        assertEquals("1990000", coins.get("PriceAmountMicros"));
    }

    @Test
    public void unreadableOfferingsAnswerOnError() {
        // A missing file makes getOfferings answer onError with a message that names the path.
        System.setProperty("revenuecat.offerings", "no/such/offerings.json");
        extension.RevenueCat_AvailableProducts();
        assertTrue(((String) event("AvailableProducts_onError").get("message")).contains("no/such/offerings.json"));
    }

    @Test
    public void purchaseIsRefusedByDefault() {
        extension.RevenueCat_AvailableProducts();
        extension.RevenueCat_MakePurchase("monthly");
        // Double-valued entries come back as Double, so false must be compared as 0.0, not 0 or
        // false.
        assertEquals(0.0, event("MakePurchase_onError").get("userCancelled"));
    }

    @Test
    public void completedPurchaseIsSeenInSubscriptionStatus() throws Exception {
        Purchases.setStoreAvailable(true);
        extension.RevenueCat_AvailableProducts();
        extension.RevenueCat_MakePurchase("monthly");
        JSONObject purchase = new JSONObject((String) event("MakePurchase").get("purchase"));
        assertEquals("premium_monthly", purchase.getString("sku"));
        // This holds only if the monthly product's type is "subs", because the purchase's
        // autoRenewing comes from that type.
        assertEquals(1, purchase.getInt("autoRenewing"));
        extension.RevenueCat_GetSubscriptionStatus();
        JSONObject info = new JSONObject((String) event("GetSubscriptionStatus").get("purchaserInfo"));
        assertEquals("premium_monthly", info.getJSONArray("activeSubscriptions").getString(0));
    }

    @Test
    public void purchaseUpdatesReachTheGame() throws Exception {
        extension.RevenueCat_Configure_forTest("test_key", "player_1");
        Purchases.setStoreAvailable(true);
        extension.RevenueCat_AvailableProducts();
        extension.RevenueCat_MakePurchase("coins");
        JSONObject info = new JSONObject((String) event("UpdatedPurchaserInfoListener").get("purchaserInfo"));
        // The listener fires after onCompleted. The SKU is at index 0 because the purchaser info
        // keeps insertion order.
        assertEquals("coins_100", info.getJSONArray("purchasedSkus").getString(0));
    }

    @Test
    public void restoreIsRefusedThenAnswered() {
        extension.RevenueCat_RestoringPurchases();
        event("RestoringPurchases_onError");
        Purchases.setStoreAvailable(true);
        extension.RevenueCat_RestoringPurchases();
        event("RestoringPurchases");
    }

    @Test
    public void availabilityAnswersBothEvents() {
        extension.RevenueCat_isPurchasesAvailable();
        // Both answers come from the same store flag, which is closed by default.
        assertEquals(0.0, event("isBillingSupported").get("value"));
        assertEquals(0.0, event("subscriptionsAreSupported").get("value"));
    }
}
