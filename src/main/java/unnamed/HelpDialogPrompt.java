/*
 * Shows a help dialog at most once per interval. initialize must run before showIfNeeded: it
 * records the first-start time if none is stored, then loads that time and the interval (default
 * 24 hours) into fields. showIfNeeded compares against those fields. Both it and setInterval write
 * back to preferences, so the values survive restarts.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.mirmeapp.R;

import java.util.concurrent.TimeUnit;

/**
 * Offers help once the interval has passed since the first start or since it last showed. The
 * times and the interval are kept in the default preferences.
 */
public class HelpDialogPrompt {
    private static final String KEY_LAST_SHOWN = "help_dialog_last_shown";
    private static final String KEY_INTERVAL = "help_dialog_interval";

    private final Activity activity;
    private final SharedPreferences preferences;
    private long lastShown;
    private long interval;

    public HelpDialogPrompt(Activity activity) {
        this.activity = activity;
        this.preferences = PreferenceHelper.getDefaultPreferences(activity);
    }

    public void initialize() {
        if (!preferences.contains(KEY_LAST_SHOWN)) {
            // On the first run the clock starts now, so the first dialog waits a full interval
            // instead of showing at once.
            preferences.edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
        }
        lastShown = preferences.getLong(KEY_LAST_SHOWN, 0);
        interval = preferences.getLong(KEY_INTERVAL, TimeUnit.HOURS.toMillis(24));
    }

    public void showIfNeeded() {
        long now = System.currentTimeMillis();
        // With the 24-hour default, a dialog shown at 09:00 stays hidden until 09:00 the next day.
        // Without initialize, both fields are 0 and the check never returns early.
        if (now - lastShown < interval) {
            return;
        }
        // Updated before the dialog opens, so another call in the same run waits a full interval
        // again.
        lastShown = now;
        preferences.edit().putLong(KEY_LAST_SHOWN, now).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.help_dialog_title)
                .setMessage(R.string.help_dialog_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void setInterval(long intervalMillis) {
        // Applies at once to showIfNeeded, measured from the last showing.
        interval = intervalMillis;
        preferences.edit().putLong(KEY_INTERVAL, intervalMillis).apply();
    }
}
