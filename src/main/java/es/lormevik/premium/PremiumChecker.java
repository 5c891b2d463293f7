/*
 * Keeps one process-wide record of the subscriptions that billing last reported and answers from
 * it whether the user is premium. PremiumBilling fills the record through setPurchases, and
 * screens read isPremium and getPremiumPurchase.
 */
package es.lormevik.premium;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the user is premium: the subscriptions that billing last reported for the account. The
 * debug "forced premium" switch counts only in a debuggable build.
 */
public class PremiumChecker {
    private static PremiumChecker instance;

    private final Context context;
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean debugPremiumForced;

    private PremiumChecker(Context context) {
        this.context = context;
    }

    public static synchronized PremiumChecker getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance. This drops its purchases and its
        // debug switch until billing reports again.
        if (instance == null || instance.context != app) {
            instance = new PremiumChecker(app);
        }
        return instance;
    }

    public synchronized boolean isPremium() {
        // Only the PURCHASED state counts, so a pending purchase alone does not make the user
        // premium.
        return getPremiumPurchase() != null || (debugPremiumForced && isDebuggableBuild());
    }

    /** The first paid subscription billing reported, or null. */
    public synchronized Purchase getPremiumPurchase() {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return purchase;
            }
        }
        return null;
    }

    synchronized void setPurchases(List<Purchase> reported) {
        purchases.clear();
        // Copies the reported entries, so later changes to the caller's list do not reach the
        // checker.
        purchases.addAll(reported);
    }

    public boolean isDebugPremiumForced() {
        return debugPremiumForced;
    }

    public void setDebugPremiumForced(boolean forced) {
        debugPremiumForced = forced;
    }

    private boolean isDebuggableBuild() {
        // FLAG_DEBUGGABLE comes from the installed build, so a non-debuggable build ignores the
        // forced switch.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
