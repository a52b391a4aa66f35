// Stand-in for the RevenueCat SDK (not served here; a billing service is not rebuilt). The current
// offering's packages come from the JSON file named by the system property "revenuecat.offerings"
// (default stubs/offerings.json); the store answers unpaid unless a test calls setStoreAvailable(true).
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.Callback;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import com.revenuecat.purchases.interfaces.UpdatedPurchaserInfoListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchases {

    private static final String STORE_UNAVAILABLE = "The store is not available on this device";

    private static Purchases sharedInstance;
    private static boolean debugLogsEnabled;
    private static boolean storeAvailable;

    private final PurchaserInfo purchaserInfo = new PurchaserInfo();
    private UpdatedPurchaserInfoListener updatedPurchaserInfoListener;

    public static void setDebugLogsEnabled(boolean enabled) {
        debugLogsEnabled = enabled;
    }

    /** Only a test's own call may open the store. */
    public static void setStoreAvailable(boolean available) {
        storeAvailable = available;
    }

    /**
     * Unlike the RevenueCat SDK, this ignores the context and API key and only builds a fresh
     * instance.
     */
    public static Purchases configure(Context context, String apiKey) {
        return configure(context, apiKey, null);
    }

    public static Purchases configure(Context context, String apiKey, String appUserId) {
        if (debugLogsEnabled)
            Log.d("Purchases", "Configured for app user id " + appUserId);
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null)
            throw new IllegalStateException("Purchases.configure must be called before getSharedInstance");
        return sharedInstance;
    }

    public static void isBillingSupported(Context context, Callback<Boolean> callback) {
        callback.onReceived(storeAvailable);
    }

    /**
     * This answers the test flag for any feature and ignores the name, where the SDK asks the Play
     * store about that feature.
     */
    public static void isFeatureSupported(String feature, Context context, Callback<Boolean> callback) {
        callback.onReceived(storeAvailable);
    }

    public void setUpdatedPurchaserInfoListener(UpdatedPurchaserInfoListener listener) {
        updatedPurchaserInfoListener = listener;
    }

    /**
     * Unlike the SDK, this reads packages from a local JSON file instead of fetching offerings
     * from RevenueCat's servers, and it answers synchronously.
     */
    public void getOfferings(ReceiveOfferingsListener listener) {
        String path = System.getProperty("revenuecat.offerings", "stubs/offerings.json");
        List<Package> packages = new ArrayList<>();
        try {
            JSONObject products = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (Iterator<String> ids = products.keys(); ids.hasNext(); ) {
                String id = ids.next();
                packages.add(new Package(id, new SkuDetails(products.getJSONObject(id).toString())));
            }
        } catch (IOException | JSONException e) {
            listener.onError(new PurchasesError("Could not read the offerings in " + path + ": " + e));
            return;
        }
        listener.onReceived(new Offerings(new Offering(packages)));
    }

    /**
     * Unlike the SDK, this completes at once, without showing Google Play's purchase screen, and
     * gives the purchase an empty signature.
     */
    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        if (!storeAvailable) {
            listener.onError(new PurchasesError(STORE_UNAVAILABLE), false);
            return;
        }
        String sku = packageToPurchase.getProduct().getSku();
        boolean subscription = "subs".equals(packageToPurchase.getProduct().getType());
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", activity.getPackageName())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("productId", sku)
                    .put("autoRenewing", subscription).toString(), "");
        } catch (JSONException e) {
            listener.onError(new PurchasesError(e.toString()), false);
            return;
        }
        purchaserInfo.allPurchasedSkus.add(sku);
        if (subscription)
            purchaserInfo.activeSubscriptions.add(sku);
        listener.onCompleted(purchase, purchaserInfo);
        if (updatedPurchaserInfoListener != null)
            updatedPurchaserInfoListener.onReceived(purchaserInfo);
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(purchaserInfo);
    }

    public void restorePurchases(ReceivePurchaserInfoListener listener) {
        if (storeAvailable)
            listener.onReceived(purchaserInfo);
        else
            listener.onError(new PurchasesError(STORE_UNAVAILABLE));
    }
}
