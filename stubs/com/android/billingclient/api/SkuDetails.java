// Stand-in for Play Billing's SkuDetails: one subscription of the store's catalog.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
    /**
     * Always SUBS in this stub; Play Billing also has INAPP items.
     */
    public String getType() { return BillingClient.SkuType.SUBS; }
}
