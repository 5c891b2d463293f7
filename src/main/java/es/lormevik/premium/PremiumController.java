/*
 * Presenter of the premium screen, linking PremiumBilling's callbacks to PremiumView. start shows
 * loading and connects. Each onConnected then either shows the premium state or fetches the
 * offers, which the view reads through getOffer. subscribe buys the offer for the period chosen
 * with selectPeriod. Because billing calls onConnected again after a successful purchase, the same
 * path switches the screen to the premium view.
 */
package es.lormevik.premium;

import android.net.Uri;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.PremiumView;
import unnamed.ProductOffer;

/**
 * Premium screen presenter: while billing connects the view shows loading; then a premium user sees
 * the purchase's info (or the days left of a subscription that no longer renews), anyone else the
 * offers. A billing error goes to the view with its response code.
 */
public class PremiumController implements PremiumPresenter, PremiumBilling.Listener {
    private static final String SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions?package=com.mirmeapp";

    private final PremiumView view;
    private final PremiumBilling billing;
    private final PremiumChecker checker;
    /**
     * Empty until the offers arrive, so before then getOffer returns null and subscribe finds no
     * offer.
     */
    private Map<PremiumBilling.SubscriptionPeriod, ProductOffer> offers = new EnumMap<>(PremiumBilling.SubscriptionPeriod.class);
    private PremiumBilling.SubscriptionPeriod selectedPeriod;

    public PremiumController(PremiumView view, PremiumBilling billing, PremiumChecker checker) {
        this.view = view;
        this.billing = billing;
        this.checker = checker;
        // The view receives its presenter at construction, before start is called.
        view.attachPresenter(this);
    }

    @Override
    public void start() {
        view.showLoading(true);
        billing.connect(this);
    }

    @Override
    public void onConnected() {
        // Premium users skip the offers query entirely.
        if (checker.isPremium()) {
            showPremium();
            return;
        }
        billing.queryOffers(found -> {
            offers = found;
            view.showLoading(false);
            view.showSubscriptionOffers();
        });
    }

    @Override
    public void onError(Exception e) {
        view.showLoading(false);
        // Any exception that is not a BillingException is reported with the generic ERROR code.
        view.onBillingError(e instanceof PremiumBilling.BillingException
                ? ((PremiumBilling.BillingException) e).responseCode : BillingResponseCode.ERROR);
    }

    private void showPremium() {
        view.showLoading(false);
        view.showPremiumUser();
        Purchase purchase = checker.getPremiumPurchase();
        if (purchase == null) {
            // Forced premium in a debug build: there is no purchase to describe.
            return;
        }
        // Only the first SKU of the purchase decides the period.
        PremiumBilling.SubscriptionPeriod period = PremiumBilling.SubscriptionPeriod.ofSku(purchase.getSkus().get(0));
        if (period == null) {
            view.showLegacySubscription();
            view.showPremiumInfo(purchase.getOrderId());
        } else if (purchase.isAutoRenewing()) {
            view.showPremiumInfo(purchase.getOrderId());
        } else {
            // A purchase that no longer renews still lasts until its paid period ends, so the view
            // shows the days left.
            view.showRemainingDays(daysLeft(purchase.getPurchaseTime(), period.months));
        }
    }

    /** Whole days from now to the end of the paid period that started at purchaseTime. */
    static int daysLeft(long purchaseTime, int months) {
        Calendar end = Calendar.getInstance();
        // Calendar.add clamps to the end of the month, so a purchase on the 31st with months 1
        // ends on the last day of a 30-day month. toDays truncates, so 47 hours left gives 1, and
        // an end already passed gives 0 rather than a negative number.
        end.setTimeInMillis(purchaseTime);
        end.add(Calendar.MONTH, months);
        long left = end.getTimeInMillis() - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) TimeUnit.MILLISECONDS.toDays(left);
    }

    @Override
    public void subscribe() {
        // Both a chosen period and a loaded offer for it are needed; otherwise the view asks the
        // user to pick a plan.
        ProductOffer offer = selectedPeriod == null ? null : offers.get(selectedPeriod);
        if (offer == null) {
            view.showNoPlanSelected();
            return;
        }
        billing.purchase(offer);
    }

    @Override
    public void manageSubscription() {
        Purchase purchase = checker.getPremiumPurchase();
        // Without a purchase the plain subscriptions page opens; with one, its first SKU is added
        // as the sku parameter.
        String url = SUBSCRIPTIONS_URL + (purchase == null ? "" : "&sku=" + purchase.getSkus().get(0));
        view.openUri(Uri.parse(url));
    }

    @Override
    public void selectPeriod(PremiumBilling.SubscriptionPeriod period) {
        selectedPeriod = period;
    }

    @Override
    public ProductOffer getOffer(PremiumBilling.SubscriptionPeriod period) {
        return offers.get(period);
    }
}
