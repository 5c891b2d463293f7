/*
 * One test walks the question screen's extras in sequence, with the default shared preferences
 * carrying state between steps. The opening counter is preset to 9 so that this opening shows the
 * rating prompt; hint flags are stored only after their 600 ms delay; declining the prompt stores
 * rating_done, after which another opening shows no new dialog.
 */
package es.lormevik.exams;

import android.content.*;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import es.lormevik.activities.Question_activity;
import es.lormevik.util.ConfExam;
import unnamed.PreferenceHelper;

import static es.lormevik.exams.ExamsTestSupport.*;
import static org.junit.Assert.*;

/** Question screen: one-time hints, never-filled ads asked a bounded number of times, rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScreenExtrasTest {
    @Test
    public void hintsAdsAndRating() {
        PreferenceHelper.getDefaultPreferences(context()).edit().putInt("rating_openings", 9).commit();
        insertQuestions(2020, 2, false);
        ConfExam exam = buildExam(2, 2, false);
        Question_activity a = open(exam, 1011);
        SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(a);
        // One opening writes exactly three lines under this log tag.
        assertEquals(3, ShadowLog.getLogsForTag("AdsManager").size());
        assertFalse(prefs.getBoolean("tooltip_shown_ACTION_NEXT_QUESTION", false));
        idle(600);
        assertTrue(prefs.getBoolean("tooltip_shown_ACTION_NEXT_QUESTION", false));
        assertTrue(prefs.getBoolean("tooltip_shown_ACTION_LIST_QUESTIONS", false));

        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(prefs.getBoolean("rating_done", false));
        open(exam, 1002);
        // The latest dialog is still the old one, so the reopened screen did not prompt again.
        assertSame(rating, ShadowDialog.getLatestDialog());
    }
}
