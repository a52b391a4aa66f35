/*
 * Bridges the RevenueCat purchases SDK to the game runner. Each RevenueCat_ method starts an
 * asynchronous SDK request. The callbacks fill a ds_map with type "RevenueCat", an event name and
 * a payload, then post it through CreateAsynEventWithDSMap. Payloads are JSON strings built by
 * purchase2json, purchaserInfo2json and SkuDetails2json. Configuration comes first. The package
 * list cached by RevenueCat_AvailableProducts is what RevenueCat_MakePurchase later searches, so
 * products must be fetched before a purchase is made.
 */
package com.Welmera.SuperOscar;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.Callback;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import com.revenuecat.purchases.interfaces.UpdatedPurchaserInfoListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.yoyogames.runner.RunnerJNILib.*;

/**
 * The class is also registered as the SDK's updated-purchaser-info listener, so purchaser changes
 * pushed by the SDK arrive in onReceived without any request from the game.
 */
public class RevenueCat extends RunnerSocial implements UpdatedPurchaserInfoListener, RunnerBillingInterface {

    /**
     * Passed as the event kind of every map posted here, so all events from this class share one
     * kind and are told apart by their "event" key.
     */
    private static final int EVENT_OTHER_SOCIAL = 70;
    /**
     * Static, so the SDK calls and anonymous listeners all use the activity captured by the most
     * recently constructed instance.
     */
    public static Activity activity = null;

    public RevenueCat() {
        activity = RunnerActivity.CurrentActivity;
    }

    /**
     * Hands the runner this instance as its billing object; no setup happens here.
     */
    @Override
    public Object InitRunnerBilling() {
        return this;
    }

    /**
     * Cached from the current offering by RevenueCat_AvailableProducts and read by
     * RevenueCat_MakePurchase; it stays null until the first successful offerings fetch, so
     * purchases need that fetch first.
     */
    private List<Package> availablePackages;

    /**
     * Must run before any method that uses Purchases.getSharedInstance(); registering this as
     * listener routes later SDK purchaser updates into onReceived below.
     */
    public void RevenueCat_Configure(String key) {
        Purchases.configure(activity, key);
        Purchases.getSharedInstance().setUpdatedPurchaserInfoListener(this);
    }

    /**
     * Same as RevenueCat_Configure, but with SDK debug logging turned on and a caller-chosen app
     * user id.
     */
    public void RevenueCat_Configure_forTest(String key, String appUserId) {
        Purchases.setDebugLogsEnabled(true);
        Purchases.configure(activity, key, appUserId);
        Purchases.getSharedInstance().setUpdatedPurchaserInfoListener(this);
    }

    public void RevenueCat_AvailableProducts(){
        Log.i("yoyo", "RevenueCat_AvailableProducts");
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {

                // Overwrites the cache on each successful fetch, so a purchase matches against the
                // most recently fetched current offering.
                availablePackages = offerings.getCurrent().getAvailablePackages();
                try {
                    JSONObject jsonProducts = new JSONObject();
                    for(Package pack: availablePackages){
                        // Keys are package identifiers and each value is the SKU JSON as a string,
                        // not a nested object, e.g. {"pkgA":"{\"Sku\":...}"}, so the inner value
                        // needs its own decode.
                        jsonProducts.put(pack.getIdentifier(), SkuDetails2json(pack.getProduct()));
                    }

                    // jCreateDsMap(null, null, null) yields an empty map handle; every callback
                    // here follows the same create, fill, CreateAsynEventWithDSMap pattern.
                    int dsMap = jCreateDsMap(null, null, null);
                    DsMapAddString(dsMap, "type", "RevenueCat");
                    DsMapAddString(dsMap, "event", "AvailableProducts");
                    DsMapAddString(dsMap, "value", jsonProducts.toString());
                    CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
                }catch (Exception e){

                }

            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                // On failure a separate event name carries only the SDK message, and the cached
                // package list is left as it was.
                DsMapAddString(dsMap, "event", "AvailableProducts_onError");
                DsMapAddString(dsMap, "message", error.getMessage());
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }
        });
    }

    /**
     * Finds the package by identifier with a linear scan of the cached list; an identifier absent
     * from the last fetched offering returns with no event posted, so the game gets no reply.
     */
    public void RevenueCat_MakePurchase(String productIdentifier){

        Package purchasePackage = null;
        for(Package pack: availablePackages){
            if(pack.getIdentifier().equals(productIdentifier)){
                purchasePackage = pack;
                break;
            }
        }

        if(purchasePackage==null)
            return;

        // The SDK runs the purchase flow on the stored activity, and the result arrives in one of
        // the two callbacks below.
        Purchases.getSharedInstance().purchasePackage(activity, purchasePackage, new MakePurchaseListener() {
            @Override
            public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "MakePurchase");
                // Both payloads are JSON strings; either is null if building its JSON threw.
                DsMapAddString(dsMap, "purchaserInfo", purchaserInfo2json(purchaserInfo));
                DsMapAddString(dsMap, "purchase", purchase2json(purchase));
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }

            @Override
            public void onError(@NonNull PurchasesError error, boolean userCancelled) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "MakePurchase_onError");
                DsMapAddString(dsMap, "message", error.getMessage());
                // The flag goes out as a number: a cancelled purchase posts userCancelled 1.0, and
                // any other failure posts 0.0.
                if(userCancelled)
                    DsMapAddDouble(dsMap, "userCancelled", 1.0);
                else
                    DsMapAddDouble(dsMap, "userCancelled", 0.0);
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }
        });

    }

    /**
     * Asks the SDK for current purchaser info and reports active subscriptions and purchased SKUs,
     * or the error message.
     */
    public void RevenueCat_GetSubscriptionStatus(){
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "GetSubscriptionStatus");
                DsMapAddString(dsMap, "purchaserInfo", purchaserInfo2json(purchaserInfo));
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "GetSubscriptionStatus_onError");
                DsMapAddString(dsMap, "message", error.getMessage());
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }
        });
    }

    /**
     * Replies in the same shape as RevenueCat_GetSubscriptionStatus but asks the SDK to restore
     * earlier store purchases; distinct event names let the game tell the two replies apart.
     */
    public void RevenueCat_RestoringPurchases(){
        Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "RestoringPurchases");
                DsMapAddString(dsMap, "purchaserInfo", purchaserInfo2json(purchaserInfo));
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "RestoringPurchases_onError");
                DsMapAddString(dsMap, "message", error.getMessage());
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }
        });
    }

    /**
     * Listener callback for SDK-pushed purchaser changes, set up by either configure method; it
     * posts the same purchaserInfo payload under its own event name.
     */
    @Override
    public void onReceived(PurchaserInfo purchaserInfo) {

        int dsMap = jCreateDsMap(null, null, null);
        DsMapAddString(dsMap, "type", "RevenueCat");
        DsMapAddString(dsMap, "event", "UpdatedPurchaserInfoListener");
        DsMapAddString(dsMap, "purchaserInfo", purchaserInfo2json(purchaserInfo));
        CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);

    }

    /**
     * Starts two independent checks, so the game receives two separate events, isBillingSupported
     * and subscriptionsAreSupported, in no fixed order.
     */
    public void RevenueCat_isPurchasesAvailable(){//disponibilidad para hacer una compra

        Purchases.isBillingSupported(activity, new Callback<Boolean>() {
            @Override
            public void onReceived(Boolean isBillingSupported) {

                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "isBillingSupported");
                // The Boolean becomes 1.0 or 0.0, since only strings and doubles are added to maps
                // in this class.
                if(isBillingSupported)
                    DsMapAddDouble(dsMap, "value", 1.0);
                else
                    DsMapAddDouble(dsMap, "value", 0.0);
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);

            }
        });
        Purchases.isFeatureSupported("subscriptions", activity, new Callback<Boolean>() {
            @Override
            public void onReceived(Boolean areSubscriptionsSupported) {
                int dsMap = jCreateDsMap(null, null, null);
                DsMapAddString(dsMap, "type", "RevenueCat");
                DsMapAddString(dsMap, "event", "subscriptionsAreSupported");
                if(areSubscriptionsSupported)
                    DsMapAddDouble(dsMap, "value", 1.0);
                else
                    DsMapAddDouble(dsMap, "value", 0.0);
                CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
            }
        });
    }

    /**
     * Flattens a billing-library Purchase into a JSON string; returns null if any put throws.
     */
    public String purchase2json(Purchase purchase){
        try {
            JSONObject jsonPurchase = new JSONObject();

            jsonPurchase.put("orderId", purchase.getOrderId());
            jsonPurchase.put("packageName", purchase.getPackageName());
            // Put as a double rather than the long returned by getPurchaseTime.
            jsonPurchase.put("purchaseTime", (double)purchase.getPurchaseTime());
            jsonPurchase.put("purchaseToken", purchase.getPurchaseToken());
            jsonPurchase.put("signature", purchase.getSignature());
            jsonPurchase.put("sku", purchase.getSku());

            if(purchase.isAutoRenewing())
                jsonPurchase.put("autoRenewing", 1);
            else
                jsonPurchase.put("autoRenewing", 0);

            return jsonPurchase.toString();

        }catch (Exception e){

        }
        return null;
    }

    /**
     * Collects two string arrays, activeSubscriptions and purchasedSkus, in the SDK's iteration
     * order; empty sets give empty arrays, and null comes back if any step throws.
     */
    public String purchaserInfo2json(PurchaserInfo purchaserInfo){
        try {
            JSONObject jsonPurchaserInfo = new JSONObject();
            JSONArray jsonActiveSubscriptions = new JSONArray();

            for(String activeSubscription: purchaserInfo.getActiveSubscriptions())
                jsonActiveSubscriptions.put(activeSubscription);

            jsonPurchaserInfo.put("activeSubscriptions", jsonActiveSubscriptions);


            JSONArray jsonPurchasedSkus = new JSONArray();

            for(String purchasedSku: purchaserInfo.getAllPurchasedSkus())
                jsonPurchasedSkus.put(purchasedSku);
            jsonPurchaserInfo.put("purchasedSkus", jsonPurchasedSkus);

            return jsonPurchaserInfo.toString();
        }catch (Exception e){}

        return null;
    }

    /**
     * Copies thirteen SKU fields under capitalised keys and returns the JSON string, or null if a
     * put throws.
     */
    public String SkuDetails2json(SkuDetails skuDetails){

        try {
            JSONObject jsonSkuDetails = new JSONObject();
            jsonSkuDetails.put("Description", skuDetails.getDescription());
            jsonSkuDetails.put("FreeTrialPeriod", skuDetails.getFreeTrialPeriod());
            jsonSkuDetails.put("IntroductoryPrice", skuDetails.getIntroductoryPrice());
            jsonSkuDetails.put("IntroductoryPriceAmountMicros", skuDetails.getIntroductoryPriceAmountMicros());
            jsonSkuDetails.put("IntroductoryPriceCycles", skuDetails.getIntroductoryPriceCycles());
            jsonSkuDetails.put("IntroductoryPricePeriod", skuDetails.getIntroductoryPricePeriod());
            jsonSkuDetails.put("Price", skuDetails.getPrice());
            // Micros go in as a string, so 990000 becomes "990000", unlike
            // IntroductoryPriceAmountMicros, which is put as a number.
            jsonSkuDetails.put("PriceAmountMicros", String.valueOf(skuDetails.getPriceAmountMicros()));
            jsonSkuDetails.put("PriceCurrencyCode", skuDetails.getPriceCurrencyCode());
            jsonSkuDetails.put("Sku", skuDetails.getSku());
            jsonSkuDetails.put("SubscriptionPeriod", skuDetails.getSubscriptionPeriod());
            jsonSkuDetails.put("Title", skuDetails.getTitle());
            jsonSkuDetails.put("Type", skuDetails.getType());
            return jsonSkuDetails.toString();

        }catch (Exception e){
        }
        return null;
    }
}
