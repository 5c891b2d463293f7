// Stand-in for Play Billing's Purchase: a subscription bought on the account.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String sku, orderId;
    private final long purchaseTime;
    private final boolean autoRenewing;

    Purchase(String sku, long purchaseTime, boolean autoRenewing, String orderId) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
        this.orderId = orderId;
    }

    public List<String> getSkus() { return Collections.singletonList(sku); }
    public String getOrderId() { return orderId; }
    public long getPurchaseTime() { return purchaseTime; }
    /**
     * Always PURCHASED in this stub; Play Billing can also report PENDING or UNSPECIFIED_STATE.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAutoRenewing() { return autoRenewing; }
}
