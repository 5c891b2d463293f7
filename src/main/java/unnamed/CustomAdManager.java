/*
 * One shared instance holds the ads kept by the last load. load clears the list first, so a failed
 * fetch or unreadable JSON leaves no ads at all. At draw time getAd filters again by placement,
 * the user's opt-out preference and the image file, then picks one ad at random, weighted by
 * weight. Both methods are synchronized on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.lormevik.util.admanager.CustomAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The app's own ads. load() takes the list from the ad server and keeps the active ads in date whose
 * image is in the "adverts" folder; getAd(placement) picks one of them by weight.
 */
public class CustomAdManager {
    private static final CustomAdManager INSTANCE = new CustomAdManager();
    /**
     * Dates in the ad list JSON are parsed with this pattern.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private final List<CustomAd> ads = new ArrayList<>();
    private final Random random = new Random();
    private SharedPreferences preferences;
    private File advertsDir;

    public static CustomAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        ads.clear();
        preferences = PreferenceHelper.getDefaultPreferences(context);
        // getDir creates the private folder when it does not exist yet.
        advertsDir = context.getDir("adverts", Context.MODE_PRIVATE);
        CustomAd[] list;
        try {
            String json = AdServer.fetchAdList(context);
            list = json == null ? null : GSON.fromJson(json, CustomAd[].class);
        } catch (Exception e) {
            Log.w("CustomAdManager", "Ad list not read", e);
            // A fetch or parse error returns here, leaving the list empty.
            return;
        }
        if (list == null) {
            return;
        }
        Date now = new Date();
        for (CustomAd ad : list) {
            // An ad without an imageUrl never counts as downloaded.
            ad.downloaded = ad.imageUrl != null && new File(advertsDir, ad.getFileName()).exists();
            // Both bounds are inclusive, so an ad is in date at exactly its start or end time; a
            // missing bound is open.
            boolean inDate = (ad.startDate == null || !now.before(ad.startDate))
                    && (ad.endDate == null || !now.after(ad.endDate));
            if (ad.active && ad.downloaded && inDate) {
                ads.add(ad);
            }
        }
    }

    /**
     * An ad for the placement, drawn by weight among those the user has not opted out of
     * ("Dont_show_ad_<id>") and whose image is still there; null when there is none.
     */
    public synchronized CustomAd getAd(int placement) {
        List<CustomAd> candidates = new ArrayList<>();
        int totalWeight = 0;
        for (CustomAd ad : ads) {
            // preferences is set by load, and ads is filled only there, so before any load this
            // loop body never runs.
            if (ad.placement == placement && !preferences.getBoolean("Dont_show_ad_" + ad.id, false)
                    && new File(advertsDir, ad.getFileName()).exists()) {
                candidates.add(ad);
                // A weight of 0 or below counts as 1, so every candidate can be drawn.
                totalWeight += Math.max(ad.weight, 1);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // For example, weights 3, 0 and 2 count as 3, 1 and 2, for a total of 6. A draw of 4
        // leaves 1 after the first ad, 0 after the second and -2 after the third, so the third ad
        // is returned.
        int draw = random.nextInt(totalWeight);
        for (CustomAd ad : candidates) {
            draw -= Math.max(ad.weight, 1);
            if (draw < 0) {
                return ad;
            }
        }
        return null;
    }
}
