// Stand-in for the Play Store side of Play Billing: the app's subscription catalog and the account's
// purchases, kept in memory per application. The account starts and stays unpaid; only a test's own
// call to grant() adds a purchase.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PlayStoreAccount {
    static final List<SkuDetails> CATALOG = Arrays.asList(
            new SkuDetails("premium_mensual", "2,99 €"),
            new SkuDetails("premium_trimestral", "7,99 €"),
            new SkuDetails("premium_semestral", "13,99 €"));

    private static final Map<Context, List<Purchase>> ACCOUNTS = new WeakHashMap<>();

    static synchronized List<Purchase> purchases(Context context) {
        List<Purchase> list = ACCOUNTS.get(context.getApplicationContext());
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** For tests only: the account of this application now holds a paid subscription. */
    public static synchronized Purchase grant(Context context, String sku, long purchaseTime, boolean autoRenewing) {
        Context app = context.getApplicationContext();
        List<Purchase> list = ACCOUNTS.get(app);
        if (list == null) {
            list = new ArrayList<>();
            ACCOUNTS.put(app, list);
        }
        Purchase purchase = new Purchase(sku, purchaseTime, autoRenewing, "GPA.test-" + (list.size() + 1));
        list.add(purchase);
        return purchase;
    }
}
