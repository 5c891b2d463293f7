// Stand-in for Play Billing (com.android.billingclient): a plain store that answers unpaid. It connects,
// lists the app's three subscriptions, holds no purchase, and a purchase flow ends without paying.
// Only a test's own call (PlayStoreAccount.grant) may put a purchase on the account.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Reports OK at once, inside this call, whereas the real Play Billing client reports setup
     * later through the listener.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers synchronously from the fixed PlayStoreAccount catalog, instead of asking the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : PlayStoreAccount.CATALOG) {
            if (params.skus.contains(details.getSku()) && details.getType().equals(params.type)) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK), found);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>());
            return;
        }
        responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK), PlayStoreAccount.purchases(context));
    }

    /** The store's sheet opens and the user leaves it without paying: the listener hears USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED), null));
        return BillingResult.of(BillingResponseCode.OK);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks, whereas the real builder throws if no listener was set or
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
