package unnamed;

import android.app.Activity;
import android.util.Log;

/** The ad network. Plain stand-in: no ad is ever filled, so every request fails. */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    public void show(Activity activity, int slot, AdsListener.Callback callback) {
        Log.d("AdsManager", "no ad to fill slot " + slot);
        callback.onAdFailed();
    }
}
