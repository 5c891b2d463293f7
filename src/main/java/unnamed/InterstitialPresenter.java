/*
 * Callbacks the interstitial ad screen sends its presenter as the user sees, taps or closes the
 * ad.
 */
package unnamed;

/** What the interstitial screen tells its presenter. */
public interface InterstitialPresenter {
    void onViewReady();

    void start();

    void onAdClick();

    void onCloseClick();

    void onNeverShowAgain();
}
