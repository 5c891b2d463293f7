/*
 * Tests of ConfigureExamFragment in ConfigureExamActivity: the question-count buttons, the fast,
 * failed and blank switches, the locked exam types and the exams it starts. open() stores the
 * sharing-unlock preference, makes AsyncTask work run inline, builds the activity and drains the
 * looper. startedExam() takes the ConfExam from the next started activity, checks its type and
 * loads its question states from ExamDbManager. Questions come from
 * ExamsTestSupport.insertQuestions, and subjects from direct inserts into the SQLCipher database.
 */
package es.lormevik.exams;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.mirmeapp.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.util.List;

import es.lormevik.activities.*;
import es.lormevik.fragments.ConfigureExamFragment;
import es.lormevik.premium.PremiumActivity;
import es.lormevik.util.*;
import unnamed.*;

import static es.lormevik.exams.ExamsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigureExamTest {
    private ConfigureExamActivity activity;
    private ActivityController<ConfigureExamActivity> controller;

    private ConfigureExamFragment open(boolean shared) {
        // commit() rather than apply() writes the preference synchronously, before the activity
        // reads it.
        PreferenceHelper.getDefaultPreferences(context()).edit().putBoolean("premium_features_unblocked_by_sharing", shared).commit();
        // AsyncTask work runs on the calling thread, so exam loads finish within the click that
        // starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(ConfigureExamActivity.class).setup();
        activity = controller.get();
        idle(0);
        return (ConfigureExamFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void check(int id, boolean on) {
        ((Switch) view(id)).setChecked(on);
    }

    private void click(int id) {
        view(id).performClick();
        idle(0);
    }

    private List<QuestionStatus> startedExam(int type) {
        // The ConfExam parcelable under "ConfExam" identifies the stored exam whose question
        // states are loaded.
        ConfExam exam = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ConfExam");
        assertEquals(type, exam.getType());
        return new ExamDbManager().getResult(exam.getId()).getQuestionStates(context());
    }

    @Test
    public void lengthsSwitchRulesAndSavedChoices() {
        ConfigureExamFragment f = open(false);
        // Without sharing or premium, the locked-features indicator is shown.
        assertTrue(view(R.id.fem_indicator_only_users_that_shared_the_app_or_premium).isShown());
        click(R.id.button_makeExam_numberQuestions_50);
        assertEquals(50, f.exam.getLength());
        // The chosen length button's background takes the "length on" colour.
        assertEquals(activity.getColor(R.color.makeExam_lengthOn),
                ((GradientDrawable) view(R.id.button_makeExam_numberQuestions_50).getBackground()).getColor().getDefaultColor());

        check(R.id.switch_fastExam, true);   // not premium: only 10 is left
        assertEquals(10, f.exam.getLength());
        assertFalse(view(R.id.button_makeExam_numberQuestions_25).isShown());
        // Turning failed on turns fast off and hides the official-exam button.
        check(R.id.switch_failedQuestionsExam, true);
        assertFalse(f.exam.isFastExam());
        assertFalse(view(R.id.button_fes_make_exam_official).isShown());
        // Turning blank on turns failed off; the switches exclude each other.
        check(R.id.switch_blankQuestionsExam, true);
        assertFalse(f.exam.isFailedQuestionsExam());
        check(R.id.switch_fastExam, true);   // fast and failed each turn blank off, buttons back
        assertFalse(((Switch) view(R.id.switch_blankQuestionsExam)).isChecked());
        assertTrue(view(R.id.button_fes_make_exam_official).isShown());
        check(R.id.switch_fastExam, false);
        check(R.id.switch_blankQuestionsExam, true);
        // Failed turning on also turns blank off.
        check(R.id.switch_failedQuestionsExam, true);
        assertFalse(((Switch) view(R.id.switch_blankQuestionsExam)).isChecked());
        check(R.id.switch_failedQuestionsExam, false);

        click(R.id.button_makeExam_numberQuestions_25);
        check(R.id.switch_failedQuestionsExam, true);
        // Pausing saves the choices. The reopened screen must restore length 25 and the failed
        // switch.
        controller.pause();
        f = open(false);
        assertEquals(25, f.exam.getLength());
        assertTrue(((Switch) view(R.id.switch_failedQuestionsExam)).isChecked());
    }

    @Test
    public void lockedExamsOfferSharingOrPremium() {
        open(false);
        click(R.id.button_fes_make_exam_random);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(R.id.button_fes_make_exam_subjects);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.share_2_unblock_feedback_after_sharing), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.fem_indicator_only_users_that_shared_the_app_or_premium).isShown());
        assertTrue(PreferenceHelper.getDefaultPreferences(activity).getBoolean("premium_features_unblocked_by_sharing", false));
    }

    @Test
    public void randomExamOpensTheQuestionScreen() {
        insertQuestions(2020, 30, false);
        open(true);
        click(R.id.button_makeExam_numberQuestions_25);
        click(R.id.button_fes_make_exam_random);
        // peek leaves the intent in place, so startedExam() can still take that same intent
        // afterwards.
        assertEquals(1011, shadowOf(activity).peekNextStartedActivity().getIntExtra("calling-activity", 0));
        // Type 2 is the random exam; it holds as many questions as the chosen length.
        assertEquals(25, startedExam(2).size());
        assertTrue(activity.isFinishing());

        open(true);
        check(R.id.switch_failedQuestionsExam, true);   // no earlier exam: nothing fits
        click(R.id.button_fes_make_exam_random);
        // When no question fits, the screen shows the loading-error toast and starts nothing.
        assertEquals(activity.getString(R.string.configure_exam_error_loading_exam), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExamLoadedWhileTheScreenTurnsStillOpens() {
        insertQuestions(2020, 12, false);
        open(true);
        // Holds background work until runAll(), so the exam load is still pending when the
        // activity is recreated.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        click(R.id.button_fes_make_exam_random);
        controller.recreate();
        // The load finishes on the recreated activity, and the exam must still start: 10 of the 12
        // inserted questions.
        background.runAll();
        idle(0);
        assertEquals(10, startedExam(2).size());
    }

    @Test
    public void officialAndSubjectsExams() {
        insertQuestions(2019, 4, true);
        insertQuestions(2019, 6, false);   // ids 5-10
        // Subjects and their links are written straight into the database tables.
        net.zetetic.database.sqlcipher.SQLiteDatabase db = DatabaseHelper.getInstance(context()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("nombre", "Neurología");
        // The first subject inserted into an empty table gets id 1, which the link rows below rely
        // on.
        db.insert("asignaturas", null, row);
        row.clear();
        // Links questions 6 and 7 to subject 1.
        for (int q = 6; q <= 7; q++) {
            row.put("pregunta_id", q);
            row.put("asignatura_id", 1);
            db.insert("preguntas_asignaturas", null, row);
        }
        open(true);
        click(R.id.button_fes_make_exam_official);
        ListView list = (ListView) view(R.id.exam_items_list);
        list.performItemClick(null, 0, 0);   // 2019: its official questions in order
        List<QuestionStatus> states = startedExam(1);
        assertEquals(4, states.size());
        for (int i = 0; i < 4; i++) {
            // The official questions keep their order, numbered 1 to 4.
            assertEquals(i + 1, states.get(i).getNum());
        }

        open(true);
        click(R.id.button_fes_make_exam_subjects);
        list = (ListView) view(R.id.exam_items_list);
        assertEquals("Neurología", list.getAdapter().getItem(0));
        // Checks the subject in the list before starting. Type 3 is the subjects exam, with only
        // the two linked questions.
        list.setItemChecked(0, true);
        click(R.id.button_start_exam);
        states = startedExam(3);
        assertEquals(2, states.size());
        assertEquals(5, states.get(0).getNum() + states.get(1).getNum());   // ids 6 and 7: nums 2 and 3
    }
}
