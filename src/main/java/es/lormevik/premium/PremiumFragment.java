/*
 * Shows the premium screen and turns user actions into presenter calls. After the views are bound,
 * the offer list and subscribe button start hidden and the presenter is started; it then calls
 * back the show methods to display either the subscription offers or the current account's premium
 * details, and each of those callbacks switches to the UI thread before touching views. Tapping an
 * offer box selects it exclusively and reports its period; a billing error hides the offers and
 * adds a retry button that starts the presenter again.
 */
package es.lormevik.premium;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mirmeapp.R;

import es.lormevik.views.PremiumOfferBox;

import unnamed.BaseFragment;
import unnamed.MessageDialogFragment;
import unnamed.PremiumView;
import unnamed.NetworkUtils;
import unnamed.ProductOffer;

public class PremiumFragment extends BaseFragment implements PremiumView {

    /**
     * Filled by ButterKnife.bind in onViewCreated through the generated binder; they are null
     * before that call.
     */
    @Bind(R.id.fp_txtVw_improve_w_premium) TextView premiumTitle;
    @Bind(R.id.button_premium_subscription) LinearLayout bPremiumSubscription;
    @Bind(R.id.premium_info_value) TextView txtVwPremiumInfoValue;
    @Bind(R.id.premium_info_options) TextView txtVwPremiumInfoOptions;
    @Bind(R.id.premium_days_value) TextView txtVwPremiumDaysValue;
    @Bind(R.id.fp_ll_premium_info) LinearLayout llPremiumAccountInfo;
    @Bind(R.id.fp_relLay_premium_info) RelativeLayout rlPremiumInfo;
    @Bind(R.id.rl_premium_purchase_remaining_days) RelativeLayout rlPurchaseRemainingDaysInfo;
    @Bind(R.id.fp_txtVw_premium_congratulations_for_having_old_subscription_fee) TextView txtVwLegacySubscription;
    @Bind(R.id.fp_txtVw_premium_special_offer_subtitle) TextView txtVwSpecialOfferSubtitle;
    @Bind(R.id.fp_ll_premium_subscription_offer) LinearLayout llSubscriptionOffersWrapper;
    @Bind(R.id.fp_premium_offer_box_monthly) PremiumOfferBox premiumOfferBoxMonthly;
    @Bind(R.id.fp_premium_offer_box_trimestral) PremiumOfferBox premiumOfferBoxTrimestral;
    @Bind(R.id.fp_premium_offer_box_semestral) PremiumOfferBox premiumOfferBoxSemestral;
    @Bind(R.id.premium_loading_indicator) ProgressBar loadingIndicator;
    @Bind(R.id.premium_content) LinearLayout premiumContent;

    /**
     * Must be attached before onViewCreated runs, because that method sets click handlers that use
     * it and calls start on it directly.
     */
    public PremiumPresenter presenter;
    /**
     * Current choice, kept in step by selectOffer and resetOfferSelection: both null when no plan
     * is picked, otherwise the box shown as selected and its period.
     */
    public PremiumOfferBox selectedOfferBox;
    public PremiumBilling.SubscriptionPeriod selectedPeriod;

    @Override
    public int getTitleResId() {
        return R.string.premium_fragment_title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_premium;
    }

    public void setPresenter(PremiumPresenter presenter) {
        this.presenter = presenter;
    }

    /*
    Public methods.
     */

    public static PremiumFragment newInstance() {
        return new PremiumFragment();
    }

    /*
    Interface implementations.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only warns: the dialog is shown through the parent fragment manager and creation carries
        // on, so the screen still loads without a connection.
        if(!NetworkUtils.isNetworkAvailable(requireActivity())) {
            MessageDialogFragment dialog = new MessageDialogFragment(getString(R.string.need_connection_for_premium));
            dialog.show(getParentFragmentManager(), "NoInternetConnectionDialogFragment");
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // getView() returns the same root view passed in as v, so bindings search this fragment's
        // layout.
        ButterKnife.bind(this, getView());

        bPremiumSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribing is attempted only while connected; otherwise the same warning dialog
                // is shown, this time through the child fragment manager.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    presenter.subscribe();
                } else {
                    MessageDialogFragment dialog = new MessageDialogFragment(getString(R.string.need_connection_for_premium));
                    dialog.show(getChildFragmentManager(), "NoInternetConnectionDialogFragment");
                }
            }
        });
        txtVwPremiumInfoOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.manageSubscription();
            }
        });

        // Selection is cleared and the offers and subscribe button hidden so nothing can be bought
        // until the presenter chooses what to show.
        bindOfferClicks();
        resetOfferSelection();
        llSubscriptionOffersWrapper.setVisibility(View.GONE);
        bPremiumSubscription.setVisibility(View.GONE);

        // Call it when view is already created
        presenter.start();
    }

    @Override
    public void attachPresenter(Object presenter) {
        // The argument must be a PremiumPresenter, or the cast throws ClassCastException.
        setPresenter((PremiumPresenter) presenter);
    }

    @Override
    public void showRemainingDays(final int daysLeft) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached, so a
        // late callback fails here instead of touching views.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llPremiumAccountInfo.setVisibility(View.VISIBLE);
                rlPurchaseRemainingDaysInfo.setVisibility(View.VISIBLE);
                rlPremiumInfo.setVisibility(View.GONE);

                // One is added to the reported count before display, so daysLeft 0 shows 1 and
                // daysLeft 4 shows 5, each followed by the plural of days chosen for that shown
                // number.
                int shownDays = daysLeft + 1;
                String premiumPurchaseNumberDays =
                        shownDays + " " + getResources().getQuantityString(R.plurals.days, shownDays);
                txtVwPremiumDaysValue.setText(premiumPurchaseNumberDays);
            }
        });
    }

    @Override
    public void showLegacySubscription() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fixed name string is passed as the format argument of the string resource.
                String premiumSubscriptionBouns =
                        getActivity().getString(R.string.premium_enjoying_old_subscription, "Quizora");
                txtVwLegacySubscription.setText(premiumSubscriptionBouns);
                txtVwLegacySubscription.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showPremiumInfo(final String userPremiumId) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shares the account panel with showRemainingDays, but shows the info row and
                // hides the remaining-days row, the reverse of that method.
                llPremiumAccountInfo.setVisibility(View.VISIBLE);
                rlPremiumInfo.setVisibility(View.VISIBLE);
                rlPurchaseRemainingDaysInfo.setVisibility(View.GONE);
                txtVwPremiumInfoValue.setText(userPremiumId);
            }
        });
    }

    @Override
    public void showPremiumUser() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the title and the purchase controls change; the account panel keeps
                // whatever an earlier call left visible.
                premiumTitle.setText(getText(R.string.premium_you_are));
                llSubscriptionOffersWrapper.setVisibility(View.GONE);
                bPremiumSubscription.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showSubscriptionOffers() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Subtitles are refreshed from the presenter just before the offers become
                // visible, and the account panel is hidden since this state is for buying.
                refreshOfferSubtitles();
                premiumTitle.setText(getText(R.string.premium_improve_with));
                llSubscriptionOffersWrapper.setVisibility(View.VISIBLE);
                bPremiumSubscription.setVisibility(View.VISIBLE);
                rlPurchaseRemainingDaysInfo.setVisibility(View.GONE);
                rlPremiumInfo.setVisibility(View.GONE);
                llPremiumAccountInfo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNoPlanSelected() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), R.string.premium_no_plan_selected, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void openUri(Uri uriProductsOffers) {
        // Hands the link to any app that handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no such app exists.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriProductsOffers);
        startActivity(browserIntent);
    }

    @Override
    public void onBillingError(final int responseCode) {
        requireActivity().runOnUiThread(() -> showBillingError(responseCode));
    }

    @Override
    public void showLoading(final boolean waiting) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The indicator and the content are always shown opposite each other, so exactly
                // one is visible after each call.
                loadingIndicator.setVisibility(waiting ? View.VISIBLE : View.GONE);
                premiumContent.setVisibility(waiting ? View.GONE : View.VISIBLE);
            }
        });
    }

    public final void bindOfferClicks() {
        premiumOfferBoxMonthly.setOnClickListener(view -> onMonthlyClicked(view));
        premiumOfferBoxTrimestral.setOnClickListener(view -> onQuarterlyClicked(view));
        premiumOfferBoxSemestral.setOnClickListener(view -> onSemiannualClicked(view));
    }

    public final void resetOfferSelection() {
        // Clears the highlight on all three boxes, not only the remembered one, so the view and
        // the fields cannot disagree.
        premiumOfferBoxMonthly.setSelected(false);
        premiumOfferBoxTrimestral.setSelected(false);
        premiumOfferBoxSemestral.setSelected(false);
        selectedOfferBox = null;
        selectedPeriod = null;
    }

    public final void onMonthlyClicked(View view) {
        selectOffer(premiumOfferBoxMonthly, PremiumBilling.SubscriptionPeriod.P1M);
    }

    public final void onQuarterlyClicked(View view) {
        selectOffer(premiumOfferBoxTrimestral, PremiumBilling.SubscriptionPeriod.P3M);
    }

    public final void onSemiannualClicked(View view) {
        selectOffer(premiumOfferBoxSemestral, PremiumBilling.SubscriptionPeriod.P6M);
    }

    public final void selectOffer(PremiumOfferBox selectedBox, PremiumBilling.SubscriptionPeriod period) {
        // Deselects the previous box before marking the new one; choosing the already selected box
        // simply keeps it selected and reports the same period again.
        if (selectedOfferBox != null) {
            selectedOfferBox.setSelected(false);
        }
        selectedBox.setSelected(true);
        selectedOfferBox = selectedBox;
        selectedPeriod = period;
        // The presenter hears every tap, including repeats of the current plan.
        presenter.selectPeriod(period);
    }

    public final void showBillingError(int responseCode) {
        String message;
        // Three codes get specific text; any other value, such as 4, falls back to the generic
        // message.
        switch (responseCode) {
            case 2: // service unavailable
                message = getString(R.string.billing_service_unavailable);
                break;
            case 3: // billing unavailable
                message = getString(R.string.billing_unavailable);
                break;
            case -1: // service disconnected
                message = getString(R.string.billing_disconnected);
                break;
            default:
                message = getString(R.string.billing_error_generic);
                break;
        }

        // Purchase controls are hidden so no subscription can start while billing is failing; the
        // retry button added below is the way back.
        llSubscriptionOffersWrapper.setVisibility(View.GONE);
        bPremiumSubscription.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        addRetryButton(message);
    }

    public final void addRetryButton(String message) {
        // Each call appends one more button at the end of premiumContent, labelled with the retry
        // string.
        Button button = new Button(getContext());
        button.setText(R.string.retry);
        button.setOnClickListener(view -> onRetryClicked(button, view));
        premiumContent.addView(button);
    }

    public final void onRetryClicked(Button retryButton, View v) {
        // The button removes itself before restarting, so a fresh error later adds a single new
        // one rather than leaving the old button behind.
        premiumContent.removeView(retryButton);
        presenter.start();
    }

    public final void refreshOfferSubtitles() {
        // A period with no offer gives null here; that box then keeps the subtitle it already had.
        ProductOffer monthlyOffer = presenter.getOffer(PremiumBilling.SubscriptionPeriod.P1M);
        ProductOffer trimestralOffer = presenter.getOffer(PremiumBilling.SubscriptionPeriod.P3M);
        ProductOffer semestralOffer = presenter.getOffer(PremiumBilling.SubscriptionPeriod.P6M);

        if (monthlyOffer != null) {
            premiumOfferBoxMonthly.setSubtitle(monthlyOffer.getSubtitle());
        }
        if (trimestralOffer != null) {
            premiumOfferBoxTrimestral.setSubtitle(trimestralOffer.getSubtitle());
        }
        if (semestralOffer != null) {
            premiumOfferBoxSemestral.setSubtitle(semestralOffer.getSubtitle());
        }
    }
}
