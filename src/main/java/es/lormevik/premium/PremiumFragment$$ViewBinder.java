/*
 * Fills the view fields of a PremiumFragment from an inflated layout and clears them again. Each
 * bind step looks up one required view by id and casts it to the field's declared type; the quoted
 * field name is used only in the error raised when the view is absent or of the wrong type. The
 * ids and field names pair up one to one with the @Bind annotations on the fragment, so a field
 * added there needs a matching pair of lines here and a matching line in unbind.
 */
package es.lormevik.premium;

import android.view.View;

import butterknife.ButterKnife;

import com.mirmeapp.R;

/**
 * The generic bound lets the same binder serve PremiumFragment and any subclass of it, since it
 * only writes fields declared there.
 */
public class PremiumFragment$$ViewBinder<T extends PremiumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is only needed until the cast that
        // follows it.
        View view;
        // source is the root to search, here the fragment's view as passed to ButterKnife.bind; a
        // missing id stops binding at that point with an exception, leaving earlier fields already
        // set.
        view = finder.findRequiredView(source, R.id.fp_txtVw_improve_w_premium, "field 'premiumTitle'");
        target.premiumTitle = finder.castView(view, R.id.fp_txtVw_improve_w_premium, "field 'premiumTitle'");

        view = finder.findRequiredView(source, R.id.button_premium_subscription, "field 'bPremiumSubscription'");
        target.bPremiumSubscription = finder.castView(view, R.id.button_premium_subscription, "field 'bPremiumSubscription'");

        view = finder.findRequiredView(source, R.id.premium_info_value, "field 'txtVwPremiumInfoValue'");
        target.txtVwPremiumInfoValue = finder.castView(view, R.id.premium_info_value, "field 'txtVwPremiumInfoValue'");

        view = finder.findRequiredView(source, R.id.premium_info_options, "field 'txtVwPremiumInfoOptions'");
        target.txtVwPremiumInfoOptions = finder.castView(view, R.id.premium_info_options, "field 'txtVwPremiumInfoOptions'");

        view = finder.findRequiredView(source, R.id.premium_days_value, "field 'txtVwPremiumDaysValue'");
        target.txtVwPremiumDaysValue = finder.castView(view, R.id.premium_days_value, "field 'txtVwPremiumDaysValue'");

        view = finder.findRequiredView(source, R.id.fp_ll_premium_info, "field 'llPremiumAccountInfo'");
        target.llPremiumAccountInfo = finder.castView(view, R.id.fp_ll_premium_info, "field 'llPremiumAccountInfo'");

        view = finder.findRequiredView(source, R.id.fp_relLay_premium_info, "field 'rlPremiumInfo'");
        target.rlPremiumInfo = finder.castView(view, R.id.fp_relLay_premium_info, "field 'rlPremiumInfo'");

        view = finder.findRequiredView(source, R.id.rl_premium_purchase_remaining_days, "field 'rlPurchaseRemainingDaysInfo'");
        target.rlPurchaseRemainingDaysInfo = finder.castView(view, R.id.rl_premium_purchase_remaining_days, "field 'rlPurchaseRemainingDaysInfo'");

        view = finder.findRequiredView(
                source, R.id.fp_txtVw_premium_congratulations_for_having_old_subscription_fee, "field 'txtVwLegacySubscription'");
        target.txtVwLegacySubscription = finder.castView(
                view, R.id.fp_txtVw_premium_congratulations_for_having_old_subscription_fee, "field 'txtVwLegacySubscription'");

        view = finder.findRequiredView(source, R.id.fp_txtVw_premium_special_offer_subtitle, "field 'txtVwSpecialOfferSubtitle'");
        target.txtVwSpecialOfferSubtitle = finder.castView(view, R.id.fp_txtVw_premium_special_offer_subtitle, "field 'txtVwSpecialOfferSubtitle'");

        view = finder.findRequiredView(source, R.id.fp_ll_premium_subscription_offer, "field 'llSubscriptionOffersWrapper'");
        target.llSubscriptionOffersWrapper = finder.castView(view, R.id.fp_ll_premium_subscription_offer, "field 'llSubscriptionOffersWrapper'");

        // The three offer boxes are cast to the custom PremiumOfferBox type, so the layout must
        // declare that view class for these ids, not a plain layout.
        view = finder.findRequiredView(source, R.id.fp_premium_offer_box_monthly, "field 'premiumOfferBoxMonthly'");
        target.premiumOfferBoxMonthly = finder.castView(view, R.id.fp_premium_offer_box_monthly, "field 'premiumOfferBoxMonthly'");

        view = finder.findRequiredView(source, R.id.fp_premium_offer_box_trimestral, "field 'premiumOfferBoxTrimestral'");
        target.premiumOfferBoxTrimestral = finder.castView(view, R.id.fp_premium_offer_box_trimestral, "field 'premiumOfferBoxTrimestral'");

        view = finder.findRequiredView(source, R.id.fp_premium_offer_box_semestral, "field 'premiumOfferBoxSemestral'");
        target.premiumOfferBoxSemestral = finder.castView(view, R.id.fp_premium_offer_box_semestral, "field 'premiumOfferBoxSemestral'");

        // The loading indicator and content wrapper are bound last; the fragment's showLoading
        // toggles these two against each other.
        view = finder.findRequiredView(source, R.id.premium_loading_indicator, "field 'loadingIndicator'");
        target.loadingIndicator = finder.castView(view, R.id.premium_loading_indicator, "field 'loadingIndicator'");

        view = finder.findRequiredView(source, R.id.premium_content, "field 'premiumContent'");
        target.premiumContent = finder.castView(view, R.id.premium_content, "field 'premiumContent'");
    }

    /**
     * Drops every view reference set in bind so the fragment stops holding the views; the fields
     * are null again afterwards, as before binding, and any later call on them would throw
     * NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.premiumTitle = null;
        target.bPremiumSubscription = null;
        target.txtVwPremiumInfoValue = null;
        target.txtVwPremiumInfoOptions = null;
        target.txtVwPremiumDaysValue = null;
        target.llPremiumAccountInfo = null;
        target.rlPremiumInfo = null;
        target.rlPurchaseRemainingDaysInfo = null;
        target.txtVwLegacySubscription = null;
        target.txtVwSpecialOfferSubtitle = null;
        target.llSubscriptionOffersWrapper = null;
        target.premiumOfferBoxMonthly = null;
        target.premiumOfferBoxTrimestral = null;
        target.premiumOfferBoxSemestral = null;
        target.loadingIndicator = null;
        target.premiumContent = null;
    }
}
