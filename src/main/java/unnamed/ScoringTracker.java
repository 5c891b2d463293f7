/*
 * Adds one to the stored count of finished exams on each call to track.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the finished exams whose score was shown, in the default preferences. */
public class ScoringTracker {
    public static final String KEY_FINISHED_EXAMS = "finished_exams_count";

    public static void track(Context context) {
        SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(context);
        // Reads with a default of 0 and writes back in one step, so the first call stores 1.
        prefs.edit().putInt(KEY_FINISHED_EXAMS, prefs.getInt(KEY_FINISHED_EXAMS, 0) + 1).apply();
    }
}
