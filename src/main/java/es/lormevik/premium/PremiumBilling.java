/*
 * Wraps the Play Billing client for the premium screen. connect must be called first: it stores
 * the listener and opens the connection. On success it loads the account's subscriptions into
 * PremiumChecker and then calls onConnected. The same reload runs after every successful purchase,
 * so onConnected can fire more than once. queryOffers and purchase rely on the open connection,
 * and their failures, like the connection's own, reach the connect listener through fail.
 */
package es.lormevik.premium;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import unnamed.ProductOffer;

/**
 * Play Billing wrapper: connects, reports the account's subscriptions to PremiumChecker, lists the
 * subscription offers and starts a purchase. The listener given to connect hears onConnected after
 * each (re)load of the purchases, and onError with a BillingException carrying the response code.
 */
public class PremiumBilling implements PurchasesUpdatedListener {

    /**
     * The subscriptions on sale; months is the paid length that PremiumController.daysLeft adds to
     * a purchase time.
     */
    public enum SubscriptionPeriod {
        P1M("premium_mensual", 1), P3M("premium_trimestral", 3), P6M("premium_semestral", 6);

        public final String sku;
        public final int months;

        SubscriptionPeriod(String sku, int months) {
            this.sku = sku;
            this.months = months;
        }

        /** The period of one of the current subscriptions, or null for any other product. */
        public static SubscriptionPeriod ofSku(String sku) {
            // A linear search over the three periods. Any other SKU gives null, which
            // PremiumController shows as a legacy subscription and which queryOffers skips.
            for (SubscriptionPeriod period : values()) {
                if (period.sku.equals(sku)) {
                    return period;
                }
            }
            return null;
        }
    }

    public interface Listener {
        void onConnected();

        void onError(Exception e);
    }

    public interface OffersListener {
        void onOffers(Map<SubscriptionPeriod, ProductOffer> offers);
    }

    /**
     * Carries the raw BillingResponseCode so that the view can tell failures apart.
     */
    public static class BillingException extends Exception {
        public final int responseCode;

        public BillingException(int responseCode) {
            super("Billing response code " + responseCode);
            this.responseCode = responseCode;
        }
    }

    private final Activity activity;
    private final BillingClient client;
    private Listener listener;

    public PremiumBilling(Activity activity) {
        this.activity = activity;
        // The billing library requires enablePendingPurchases before build. Purchases that stay
        // pending still do not make the user premium in PremiumChecker.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void connect(Listener listener) {
        // Stored before connecting, so that a setup failure can already reach it through fail.
        this.listener = listener;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    refreshPurchases();
                } else {
                    fail(result.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is tried here; the listener gets SERVICE_DISCONNECTED, and a new
                // connect call is needed.
                fail(BillingResponseCode.SERVICE_DISCONNECTED);
            }
        });
    }

    private void refreshPurchases() {
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
            if (result.getResponseCode() != BillingResponseCode.OK) {
                fail(result.getResponseCode());
                return;
            }
            // The reported list replaces the checker's previous list whole, so a subscription that
            // is no longer reported disappears at the next refresh.
            PremiumChecker.getInstance(activity).setPurchases(purchases);
            // Called only after the checker has been updated, so isPremium already reflects the
            // fresh list.
            listener.onConnected();
        });
    }

    public void queryOffers(OffersListener offersListener) {
        List<String> skus = new ArrayList<>();
        // A single request asks for all three SKUs at once.
        for (SubscriptionPeriod period : SubscriptionPeriod.values()) {
            skus.add(period.sku);
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build();
        client.querySkuDetailsAsync(params, (result, details) -> {
            // A null list counts as a failure, like a bad response code; in either case the offers
            // listener is not called.
            if (result.getResponseCode() != BillingResponseCode.OK || details == null) {
                fail(result.getResponseCode());
                return;
            }
            // EnumMap keeps the periods in declaration order. A period the store did not return is
            // simply absent, so get returns null for it.
            Map<SubscriptionPeriod, ProductOffer> offers = new EnumMap<>(SubscriptionPeriod.class);
            for (SkuDetails skuDetails : details) {
                SubscriptionPeriod period = SubscriptionPeriod.ofSku(skuDetails.getSku());
                if (period != null) {
                    offers.put(period, new ProductOffer(period, skuDetails));
                }
            }
            offersListener.onOffers(offers);
        });
    }

    public void purchase(ProductOffer offer) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(offer.getSkuDetails()).build();
        // This result only says whether the store's sheet could be launched; the purchase's
        // outcome arrives later in onPurchasesUpdated.
        BillingResult result = client.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingResponseCode.OK) {
            fail(result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingResponseCode.OK) {
            // A completed purchase reloads the full subscription list instead of using the
            // purchases passed in. The checker therefore holds the whole account state, and the
            // listener hears onConnected again.
            refreshPurchases();
        } else if (code != BillingResponseCode.USER_CANCELED) {
            fail(code);
        }
        // USER_CANCELED: the store's sheet was left without paying, nothing changes.
    }

    private void fail(int responseCode) {
        // Errors raised before connect has stored a listener are dropped.
        if (listener != null) {
            listener.onError(new BillingException(responseCode));
        }
    }

    public void release() {
        // Closes the billing connection that connect opened.
        client.endConnection();
    }
}
