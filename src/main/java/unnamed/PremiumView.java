/*
 * Screen operations the premium presenter calls: loading state, the offers or the premium user's
 * status and days left, billing errors and opening links.
 */
package unnamed;

import android.net.Uri;

/** What the premium presenter asks of the premium screen. */
public interface PremiumView {
    void attachPresenter(Object presenter);

    void showLoading(boolean waiting);

    void showSubscriptionOffers();

    void showPremiumUser();

    void showPremiumInfo(String userPremiumId);

    void showRemainingDays(int daysLeft);

    void showLegacySubscription();

    void showNoPlanSelected();

    void onBillingError(int responseCode);

    void openUri(Uri uri);
}
