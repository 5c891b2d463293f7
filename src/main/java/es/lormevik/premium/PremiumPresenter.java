/*
 * The actions that the premium screen's view calls on its presenter, which PremiumController
 * implements.
 */
package es.lormevik.premium;

import unnamed.ProductOffer;

/** What the premium screen asks of its presenter. */
public interface PremiumPresenter {
    void start();

    void subscribe();

    void manageSubscription();

    void selectPeriod(PremiumBilling.SubscriptionPeriod period);

    ProductOffer getOffer(PremiumBilling.SubscriptionPeriod period);
}
