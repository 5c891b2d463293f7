/*
 * Sends a message to Android's log under the fixed tag "Logger"; only the exact, case-sensitive
 * level "error" logs as an error.
 */
package unnamed;

import android.util.Log;

/** Writes a message to the log at the named level ("error" or anything else for debug). */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String message, String level) {
        if ("error".equals(level)) {
            Log.e(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }
}
