/*
 * Writes every analytics event as one debug log line with the tag Analytics. The many named
 * helpers only fix the event name and pass their argument along as the detail.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/** Records the app's analytics events in the log; no analytics service is contacted. */
public class AnalyticsLogger {
    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event, Object detail) {
        // The detail is appended after a colon, so logClick with "login" logs "click: login"; a
        // null detail prints as null.
        logEvent(context, event + ": " + detail);
    }

    public static String screenNameOf(Object screen) {
        // Uses String.valueOf, so a null screen yields the text "null" instead of throwing.
        return String.valueOf(screen);
    }

    /**
     * Each helper below logs a fixed event name with its argument as the detail; helpers without
     * an argument log the bare name.
     */
    public static void logClick(Context context, String button) { logEvent(context, "click", button); }
    public static void logError(Context context, String message) { logEvent(context, "error", message); }
    public static void logExamReviewed(Context context, Object exam) { logEvent(context, "exam_reviewed", exam); }
    public static void logExamStart(Context context, Object exam) { logEvent(context, "exam_start", exam); }
    public static void logExamStarted(Context context, Object exam) { logEvent(context, "exam_started", exam); }
    public static void logFavoriteExamStart(Context context, Object exam) { logEvent(context, "favorite_exam_start", exam); }
    public static void logForgotPassword(Context context) { logEvent(context, "forgot_password"); }
    public static void logLoginClick(Context context, String screen) { logEvent(context, "login_click", screen); }
    public static void logQuestionsListOpened(Context context) { logEvent(context, "questions_list_opened"); }
    public static void logRankingShown(Context context, String screen) { logEvent(context, "ranking_shown", screen); }
    public static void logScreen(Context context, String screen) { logEvent(context, "screen", screen); }
    /**
     * The three parts are joined by slashes, giving for example "share: a/b/c".
     */
    public static void logShareEvent(Context context, String feature, String channel, String state) { logEvent(context, "share", feature + "/" + channel + "/" + state); }
    public static void logSignIn(Context context, String screen) { logEvent(context, "sign_in", screen); }
    public static void logSignUpClick(Context context, String screen) { logEvent(context, "sign_up_click", screen); }
    /**
     * Ads are logged under ad_view with the placement name; AdsController passes
     * "question_screen".
     */
    public static void trackAdView(Context context, Object ad) { logEvent(context, "ad_view", ad); }
}
