/*
 * Drives one interstitial ad screen through the InterstitialView it is given. The constructor
 * binds itself to the view. onViewReady fills in the image and clickability with the close button
 * hidden. start then either closes the screen or reveals the close button. A tap opens the ad's
 * link and logs it, a close asks the view for the prompt, and the never-again answer writes a
 * per-ad flag to the given preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import es.lormevik.util.admanager.CustomAd;

/**
 * Shows one own ad: its image, its link on a tap, and on close a prompt (show later again / don't
 * show anymore). "Don't show anymore" stores "Dont_show_ad_<id>" = true.
 */
public class InterstitialPresenterImpl implements InterstitialPresenter {
    private final InterstitialView view;
    private final Context context;
    private final SharedPreferences preferences;
    private final CustomAd ad;
    private final Drawable drawable;

    public InterstitialPresenterImpl(InterstitialView view, Context context, SharedPreferences preferences,
                                     CustomAd ad, Drawable drawable) {
        this.view = view;
        this.context = context;
        this.preferences = preferences;
        this.ad = ad;
        this.drawable = drawable;
        // Hands this presenter to the view, which is how the view's callbacks reach it.
        view.setPresenter(this);
    }

    @Override
    public void onViewReady() {
        view.setAdDrawable(drawable);
        // An ad with a null or empty gotoUrl is still shown but cannot be tapped.
        view.setAdClickable(!TextUtils.isEmpty(ad.gotoUrl));
        view.setCloseButtonVisible(false);
    }

    @Override
    public void start() {
        // Without its image the ad has nothing to show.
        if (drawable == null) {
            view.closeView();
            return;
        }
        view.setCloseButtonVisible(true);
    }

    @Override
    public void onAdClick() {
        if (!TextUtils.isEmpty(ad.gotoUrl)) {
            AnalyticsLogger.logClick(context, "advert_" + ad.id);
            view.openUri(Uri.parse(ad.gotoUrl));
        }
    }

    @Override
    public void onCloseClick() {
        view.showAdPrompt();
    }

    @Override
    public void onNeverShowAgain() {
        preferences.edit().putBoolean("Dont_show_ad_" + ad.id, true).apply();
    }
}
