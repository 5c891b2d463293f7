/*
 * Pairs a store SkuDetails with the subscription period it sells and builds the line shown for it.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

import es.lormevik.premium.PremiumBilling;

/** One subscription offer of the store, for one period. */
public class ProductOffer {
    private final PremiumBilling.SubscriptionPeriod period;
    private final SkuDetails skuDetails;

    public ProductOffer(PremiumBilling.SubscriptionPeriod period, SkuDetails skuDetails) {
        this.period = period;
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /** The store's price for the period, e.g. "7,99 € / 3 meses". */
    public String getSubtitle() {
        // A 1-month period reads "mes", others read their count: 6 months at price "X" gives "X /
        // 6 meses".
        return skuDetails.getPrice() + " / " + (period.months == 1 ? "mes" : period.months + " meses");
    }
}
