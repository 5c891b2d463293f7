// Stand-in for Play Billing's SkuDetails: one subscription of the store's catalog.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, title, price, subscriptionPeriod;

    SkuDetails(String sku, String title, String price, String subscriptionPeriod) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() { return sku; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getType() { return BillingClient.SkuType.SUBS; }
    public String getSubscriptionPeriod() { return subscriptionPeriod; }
}
