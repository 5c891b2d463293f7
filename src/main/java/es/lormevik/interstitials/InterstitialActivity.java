/*
 * Shows a full-screen advert. onCreate inflates the layout and attaches an InterstitialFragment if
 * the container is empty. It then loads the image named by the "CustomAd" extra from the private
 * "adverts" directory, logs the view, and builds an InterstitialPresenterImpl from the fragment,
 * preferences, ad and drawable. The back key is ignored, so the screen ends through the fragment's
 * closeView.
 */
package es.lormevik.interstitials;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;

import com.mirmeapp.R;

import es.lormevik.activities.BaseActivity;
import es.lormevik.util.admanager.CustomAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import unnamed.AnalyticsLogger;
import unnamed.InterstitialPresenterImpl;
import unnamed.PreferenceHelper;

public class InterstitialActivity extends BaseActivity {
    /**
     * Returns false to report that no interstitial may be shown over this screen.
     */
    @Override
    public boolean canShowInterstitial() {
        return false;
    }

    /*
    When this activity is started it will finish when the user
    finishes watching the ad.
    */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interstitial);

        InterstitialFragment fragment = (InterstitialFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is found. Because commit is asynchronous, the fragment's view callbacks run
        // after this method returns.
        if (fragment == null) {
            fragment = InterstitialFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, null)
                    .commit();
        }

        Bundle bundle = getIntent().getExtras();
        Drawable drawable = null;

        CustomAd ad = bundle.getParcelable("CustomAd");

        SharedPreferences preferences = PreferenceHelper.getDefaultPreferences(this);

        // If opening or decoding fails, the error is only logged and drawable stays null, but it
        // is still handed to the presenter.
        try {
            File imagePath = this.getDir("adverts", Context.MODE_PRIVATE);
            File imageFile = new File(imagePath, ad.getFileName());

            final TypedValue value = new TypedValue();
            // DENSITY_DEFAULT marks the image as default density, so the decoded bitmap is scaled
            // to the screen.
            value.density = TypedValue.DENSITY_DEFAULT;

            final InputStream inputStream = new FileInputStream(imageFile);

            drawable = Drawable.createFromResourceStream(getResources(), value, inputStream, "");
            inputStream.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        AnalyticsLogger.trackAdView(getApplicationContext(), ad);

        new InterstitialPresenterImpl(fragment,
                getApplicationContext(),
                preferences,
                ad,
                drawable);
    }

    /**
     * The empty body swallows the back key, so the advert cannot be dismissed that way.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }
}
