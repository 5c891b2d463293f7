/*
 * Each Tooltip ties a view id to a string id. showTooltip posts a delayed check that shows the
 * text in a PopupWindow below that view. A flag per tooltip in the default preferences, named
 * after the enum constant, records that it was shown and makes later calls return at once.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mirmeapp.R;

/**
 * One-time hints: after the delay, shows the hint's text under its control of the screen, once per
 * install. A hint whose control is not on screen then is kept for a later time.
 */
public class TooltipHelper {

    public enum Tooltip {
        ACTION_NEXT_QUESTION(R.id.button_next_question, R.string.tooltip_next_question),
        ACTION_SHOW_ANSWER(R.id.button_show_answer, R.string.tooltip_show_answer),
        ACTION_LIST_QUESTIONS(R.id.action_show_questions_list, R.string.tooltip_list_questions),
        ACTION_OTHER_OPTIONS(R.id.toolbar, R.string.tooltip_other_options),
        FRAGMENT_SCORING_SCORING(R.id.scoring_txtVw_nets_value, R.string.tooltip_scoring),
        FRAGMENT_SCORING_REVIEW_EXAM(R.id.fragment_scoring_button_review_exam, R.string.tooltip_review_exam);

        final int viewId;
        final int textId;

        Tooltip(int viewId, int textId) {
            this.viewId = viewId;
            this.textId = textId;
        }
    }

    public static void showTooltip(final Activity activity, final Tooltip tooltip, long delayMillis) {
        final SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(activity);
        // Built from name(), so renaming a constant makes its hint show again.
        final String key = "tooltip_shown_" + tooltip.name();
        // Checked before posting, to skip the delay for hints already shown.
        if (prefs.getBoolean(key, false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View anchor = activity.findViewById(tooltip.viewId);
                // Checked again at run time: the activity may be closing, the view may be gone or
                // hidden, or a call posted earlier may have shown the same hint in the meantime.
                // Returning here leaves the flag unset, so a later call can still show the hint.
                if (activity.isFinishing() || anchor == null || !anchor.isShown() || prefs.getBoolean(key, false)) {
                    return;
                }
                TextView text = new TextView(activity);
                text.setText(tooltip.textId);
                text.setTextColor(ContextCompat.getColor(activity, R.color.blanco));
                text.setBackgroundResource(R.drawable.tooltip_background);
                // Padding is given in pixels, not dp.
                text.setPadding(24, 16, 24, 16);
                PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // With the window focusable and outside touches enabled, a tap anywhere else
                // closes the hint.
                popup.setOutsideTouchable(true);
                popup.showAsDropDown(anchor);
                // The flag is written only after the popup is on screen.
                prefs.edit().putBoolean(key, true).apply();
            }
        }, delayMillis);
    }
}
