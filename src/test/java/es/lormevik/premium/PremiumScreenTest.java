/*
 * Robolectric tests of the premium subscription screen, run through PremiumActivity and the
 * PremiumFragment it places in fragment_container. Each test first sets up the Play account held
 * by PlayStoreAccount or the network state, then opens the screen, and checks the fragment's views
 * and fields. The cases are an unpaid user choosing a plan, an active subscription, a cancelled
 * subscription and a legacy one, billing error messages with their retry button, and a missing
 * connection.
 */
package es.lormevik.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.PlayStoreAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
    private PremiumActivity activity;

    /**
     * Builds the activity through its whole start-up and then idles the main looper, because
     * callbacks posted to the main thread must run before the views reflect the account.
     */
    private PremiumFragment open() {
        activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PremiumFragment) activity.getSupportFragmentManager().findFragmentById(com.mirmeapp.R.id.fragment_container);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void unpaidUserSeesTheThreeOffersAndAPurchaseEndsUnpaid() {
        PremiumFragment f = open();
        assertEquals(View.GONE, f.loadingIndicator.getVisibility());
        assertEquals(View.VISIBLE, f.llSubscriptionOffersWrapper.getVisibility());
        assertEquals(View.VISIBLE, f.bPremiumSubscription.getVisibility());
        assertEquals("2,99 € / mes", text(f.premiumOfferBoxMonthly.subtitleView));
        assertEquals("7,99 € / 3 meses", text(f.premiumOfferBoxTrimestral.subtitleView));

        // With no plan chosen, the subscribe button shows a toast instead of starting a purchase.
        f.bPremiumSubscription.performClick();
        assertEquals("Elige primero un plan", ShadowToast.getTextOfLatestToast());

        // Tapping a second offer box deselects the first, so at most one plan is selected.
        // selectedPeriod follows the last tap, and the semestral box gives P6M.
        f.premiumOfferBoxMonthly.performClick();
        f.premiumOfferBoxSemestral.performClick();
        assertFalse(f.premiumOfferBoxMonthly.selected);
        assertTrue(f.premiumOfferBoxSemestral.selected);
        assertEquals(PremiumBilling.SubscriptionPeriod.P6M, f.selectedPeriod);

        // The billing client here posts USER_CANCELED to the main looper when the purchase flow
        // ends. The looper is idled before checking that the user is still not premium and that
        // the offers stay on screen.
        f.bPremiumSubscription.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PremiumChecker.getInstance(activity).isPremium());
        assertEquals(View.VISIBLE, f.llSubscriptionOffersWrapper.getVisibility());
    }

    @Test
    public void purchasedSubscriptionShowsPremiumAndItsInfo() {
        // The granted purchase's order id is kept so it can be compared with the id in the info
        // row. Its flag is true here, unlike the false used for the cancelled subscription below.
        String order = PlayStoreAccount.grant(RuntimeEnvironment.getApplication(), "premium_mensual",
                System.currentTimeMillis(), true).getOrderId();
        PremiumFragment f = open();
        assertEquals("¡Eres Premium!", text(f.premiumTitle));
        assertEquals(View.GONE, f.llSubscriptionOffersWrapper.getVisibility());
        assertEquals(order, text(f.txtVwPremiumInfoValue));

        // The options row starts the Play subscriptions page as an activity, which the shadow
        // records instead of launching.
        f.txtVwPremiumInfoOptions.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getData().toString().startsWith("https://play.google.com/store/account/subscriptions"));
    }

    @Test
    public void cancelledSubscriptionShowsTheDaysLeft() {
        // The purchase time is ten days back, at 10 × 86,400,000 ms. Only the " días" suffix is
        // checked, since the number depends on the plan and on the current time.
        long tenDaysAgo = System.currentTimeMillis() - 10L * 86400000L;
        PlayStoreAccount.grant(RuntimeEnvironment.getApplication(), "premium_trimestral", tenDaysAgo, false);
        PremiumFragment f = open();
        assertEquals(View.VISIBLE, f.rlPurchaseRemainingDaysInfo.getVisibility());
        assertTrue(text(f.txtVwPremiumDaysValue).endsWith(" días"));
        assertEquals(View.GONE, f.txtVwLegacySubscription.getVisibility());
    }

    @Test
    public void subscriptionToAnOldProductShowsTheLegacyNote() {
        // An old product id with a purchase time of 0 is enough to show the legacy note.
        PlayStoreAccount.grant(RuntimeEnvironment.getApplication(), "premium_anual_2015", 0, true);
        assertEquals(View.VISIBLE, open().txtVwLegacySubscription.getVisibility());
    }

    @Test
    public void billingErrorsShowTheirMessageAndRetryStartsAgain() {
        PremiumFragment f = open();
        // Errors are passed straight to the controller behind the fragment, to reach codes that
        // the billing client here does not produce once it is connected.
        PremiumController controller = (PremiumController) f.presenter;
        String[] expected = {"El servicio de pagos no está disponible ahora. Inténtalo más tarde.",
                "Los pagos no están disponibles en este dispositivo o cuenta.",
                "Se ha perdido la conexión con el servicio de pagos.",
                "No se ha podido completar la operación con el servicio de pagos."};
        // Codes pair with the messages by index: 2 is an unavailable service, 3 is billing
        // unavailable, -1 is a lost connection and 6 is a general error.
        int[] codes = {2, 3, -1, 6};
        // This is the child count before any error, so the retry button is looked up at this
        // index.
        int children = f.premiumContent.getChildCount();
        for (int i = 0; i < codes.length; i++) {
            controller.onError(new PremiumBilling.BillingException(codes[i]));
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, f.llSubscriptionOffersWrapper.getVisibility());
        Button retry = (Button) f.premiumContent.getChildAt(children);
        retry.performClick();
        // After retry the container holds children + codes.length - 1 views, three more than
        // before the errors, and the offers are visible again.
        assertEquals(children + codes.length - 1, f.premiumContent.getChildCount());
        assertEquals(View.VISIBLE, f.llSubscriptionOffersWrapper.getVisibility());
    }

    @Test
    public void withoutNetworkTheScreenSaysItNeedsAConnection() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the screen report that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        PremiumFragment f = open();
        // The no-connection dialog is found by its tag in the parent fragment manager, and its
        // "message" argument is checked by its prefix.
        DialogFragment dialog = (DialogFragment) f.getParentFragmentManager().findFragmentByTag("NoInternetConnectionDialogFragment");
        assertNotNull(dialog);
        assertTrue(dialog.getArguments().getString("message").startsWith("Necesitas conexión"));
    }
}
