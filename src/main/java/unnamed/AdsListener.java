/*
 * The contract between AdsController and the screen that loads and shows the ads it requests.
 */
package unnamed;

/** A screen that shows the ads AdsController asks for. */
public interface AdsListener {
    void onAdRequested();

    /** What the ad network reports about one requested ad. */
    interface Callback {
        void onAdCompleted();

        void onAdFailed();

        void onAdShown();

        void onAdClicked();

        void onAdDismissed();
    }
}
