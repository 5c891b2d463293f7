// Stand-in for the ad network behind the question screen's ads: plain, no ad is ever filled, so every request fails.
package unnamed;

import android.app.Activity;
import android.util.Log;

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
