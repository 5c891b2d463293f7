/*
 * A single shared controller that the question screen binds with init and unbinds with release. It
 * counts ad requests per binding and logs each shown ad.
 */
package unnamed;

import android.app.Activity;

/**
 * Drives the ads of the question screen: asks the screen for an ad while it lives, at most
 * MAX_REQUESTS times, so a network that fails or never fills is not asked in a loop.
 */
public class AdsController {
    static final int MAX_REQUESTS = 3;
    private static final AdsController instance = new AdsController();
    private Activity activity;
    private int requests;

    public static AdsController getInstance() {
        return instance;
    }

    /** The activity must be an AdsListener; the first ad is asked for at once. */
    public void init(Activity activity) {
        this.activity = activity;
        // Each init starts a fresh count. For example, init asks once and two preloadAd calls make
        // three; later calls do nothing until the next init.
        requests = 0;
        loadAd();
    }

    public void release() {
        // After release, loadAd asks for no ads and showAd logs nothing.
        activity = null;
    }

    public void loadAd() {
        if (activity != null && requests < MAX_REQUESTS) {
            // The cast throws ClassCastException when the bound activity is not an AdsListener.
            requests++;
            ((AdsListener) activity).onAdRequested();
        }
    }

    /** The ad arrived and is on screen. */
    public void showAd() {
        if (activity != null) {
            AnalyticsLogger.trackAdView(activity, "question_screen");
        }
    }

    /** Asks for the next ad after one was shown. */
    public void preloadAd() {
        loadAd();
    }
}
