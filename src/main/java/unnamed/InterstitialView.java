/*
 * Commands the interstitial presenter sends to the ad screen: show the image, allow taps, show the
 * close button, open a link, prompt or close.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** What the interstitial presenter asks of the ad screen. */
public interface InterstitialView {
    void setPresenter(Object presenter);

    void setAdDrawable(Drawable drawable);

    void setAdClickable(boolean clickable);

    void setCloseButtonVisible(boolean visible);

    void openUri(Uri uri);

    void showAdPrompt();

    void closeView();
}
