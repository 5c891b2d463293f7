/*
 * Keeps two preference values: rating_openings, a counter raised on every call to init, and
 * rating_done, which stops everything once set. When the counter reaches the threshold, a dialog
 * offers rate, never or later, and each button writes its choice back to the same preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.mirmeapp.R;

/**
 * Asks for a rating of the app in the store once the question screen has been opened
 * OPENINGS_BEFORE_ASKING times. Rating or "never" end the asking; "later" starts the count again.
 */
public class RatingManager {
    static final int OPENINGS_BEFORE_ASKING = 10;
    private final SharedPreferences prefs;

    public RatingManager(Activity activity) {
        prefs = PreferenceHelper.getDefaultPreferences(activity);
    }

    public void init(final Activity activity) {
        // After rate or never, init returns before counting, so the counter stops growing.
        if (prefs.getBoolean("rating_done", false)) {
            return;
        }
        // The count is saved before the check, so with 9 stored this call writes 10 and asks.
        // Closing the dialog without a button leaves 10 or more stored, so the next call asks
        // again.
        int openings = prefs.getInt("rating_openings", 0) + 1;
        prefs.edit().putInt("rating_openings", openings).apply();
        if (openings < OPENINGS_BEFORE_ASKING) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_title)
                .setMessage(R.string.rating_message)
                .setPositiveButton(R.string.rating_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("rating_done", true).apply();
                        // Opens the app's own store page with a view intent built from its package
                        // name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rating_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("rating_done", true).apply();
                    }
                })
                .setNeutralButton(R.string.rating_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting the count back to 0 means ten more calls before the next dialog.
                        prefs.edit().putInt("rating_openings", 0).apply();
                    }
                })
                .show();
    }
}
