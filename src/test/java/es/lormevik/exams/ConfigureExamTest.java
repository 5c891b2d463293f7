package es.lormevik.exams;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.mirmeapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import es.lormevik.activities.ConfigureExamActivity;
import es.lormevik.activities.Question_activity;
import es.lormevik.fragments.ConfigureExamFragment;
import es.lormevik.premium.PremiumActivity;
import es.lormevik.util.ConfExam;
import es.lormevik.util.QuestionStatus;
import unnamed.DatabaseHelper;
import unnamed.ExamDbManager;
import unnamed.ExamFragment;
import unnamed.PreferenceHelper;

import static es.lormevik.exams.ExamsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigureExamTest {
    private ConfigureExamActivity activity;
    private ActivityController<ConfigureExamActivity> controller;

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ConfigureExamFragment open() {
        controller = Robolectric.buildActivity(ConfigureExamActivity.class).setup();
        activity = controller.get();
        idle(0);
        return (ConfigureExamFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void unlockBySharing() {
        PreferenceHelper.getDefaultPreferences(context()).edit().putBoolean("premium_features_unblocked_by_sharing", true).commit();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private Switch sw(int id) {
        return (Switch) view(id);
    }

    private int color(int buttonId) {
        return ((GradientDrawable) view(buttonId).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void lengthsSwitchesAndSavedChoices() {
        ConfigureExamFragment f = open();
        assertEquals(View.VISIBLE, view(R.id.fem_indicator_only_users_that_shared_the_app_or_premium).getVisibility());
        view(R.id.button_makeExam_numberQuestions_50).performClick();
        assertEquals(50, f.exam.getLength());
        assertEquals(activity.getColor(R.color.makeExam_lengthOn), color(R.id.button_makeExam_numberQuestions_50));
        assertEquals(activity.getColor(R.color.makeExam_lengthOff), color(R.id.button_makeExam_numberQuestions_10));

        // Fast mode (not premium): only length 10 is left; failed mode turns fast off and hides official and subjects.
        sw(R.id.switch_fastExam).setChecked(true);
        assertEquals(10, f.exam.getLength());
        assertEquals(View.INVISIBLE, view(R.id.button_makeExam_numberQuestions_25).getVisibility());
        sw(R.id.switch_failedQuestionsExam).setChecked(true);
        assertFalse(sw(R.id.switch_fastExam).isChecked());
        assertFalse(f.exam.isFastExam());
        assertEquals(View.GONE, view(R.id.button_fes_make_exam_official).getVisibility());
        sw(R.id.switch_blankQuestionsExam).setChecked(true);
        assertFalse(f.exam.isFailedQuestionsExam());
        assertEquals(View.GONE, view(R.id.button_fes_make_exam_subjects).getVisibility());
        sw(R.id.switch_blankQuestionsExam).setChecked(false);
        assertEquals(View.VISIBLE, view(R.id.button_fes_make_exam_official).getVisibility());

        view(R.id.button_makeExam_numberQuestions_25).performClick();
        sw(R.id.switch_failedQuestionsExam).setChecked(true);
        controller.pause();   // choices saved
        ConfigureExamFragment again = open();
        assertEquals(25, again.exam.getLength());
        assertTrue(sw(R.id.switch_failedQuestionsExam).isChecked());
        assertTrue(again.exam.isFailedQuestionsExam());
    }

    @Test
    public void lockedExamsOfferSharingOrPremium() {
        ConfigureExamFragment f = open();
        view(R.id.button_fes_make_exam_random).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        view(R.id.button_fes_make_exam_subjects).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.share_2_unblock_feedback_after_sharing), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.fem_indicator_only_users_that_shared_the_app_or_premium).getVisibility());
        assertTrue(PreferenceHelper.getDefaultPreferences(context()).getBoolean("premium_features_unblocked_by_sharing", false));
    }

    @Test
    public void randomExamOpensTheQuestionScreen() {
        insertQuestions(2020, 30, false);
        unlockBySharing();
        ConfigureExamFragment f = open();
        view(R.id.button_makeExam_numberQuestions_25).performClick();
        view(R.id.button_fes_make_exam_random).performClick();
        idle(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Question_activity.class.getName(), started.getComponent().getClassName());
        assertEquals(1011, started.getIntExtra("calling-activity", 0));
        ConfExam exam = started.getParcelableExtra("ConfExam");
        assertEquals(2, exam.getType());
        assertEquals(25, new ExamDbManager().getResult(exam.getId()).getQuestionStates(context()).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedModeWithoutEarlierFailsShowsTheError() {
        insertQuestions(2020, 5, false);
        unlockBySharing();
        ConfigureExamFragment f = open();
        sw(R.id.switch_failedQuestionsExam).setChecked(true);
        view(R.id.button_fes_make_exam_random).performClick();
        idle(0);
        assertEquals(activity.getString(R.string.configure_exam_error_loading_exam), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void officialExamTakesTheYearInOrder() {
        insertQuestions(2019, 4, true);
        insertQuestions(2019, 6, false);
        insertQuestions(2018, 2, true);
        ConfigureExamFragment f = open();
        view(R.id.button_fes_make_exam_official).performClick();
        idle(0);
        ExamFragment exams = (ExamFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView years = exams.getView().findViewById(R.id.exam_items_list);
        assertEquals("2019", years.getAdapter().getItem(0));
        years.performItemClick(null, 0, 0);
        ConfExam exam = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ConfExam");
        assertEquals(1, exam.getType());
        List<QuestionStatus> states = new ExamDbManager().getResult(exam.getId()).getQuestionStates(context());
        assertEquals(4, states.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, states.get(i).getNum());
        }
    }

    @Test
    public void subjectsExamTakesTheChosenSubjects() {
        insertQuestions(2020, 6, false);
        android.content.ContentValues row = new android.content.ContentValues();
        for (String name : new String[]{"Cardiología", "Neurología"}) {
            row.put("nombre", name);
            DatabaseHelper.getInstance(context()).getWritableDatabase().insert("asignaturas", null, row);
        }
        row.clear();
        for (int q = 1; q <= 6; q++) {   // questions 1-4: subject 1; 5-6: subject 2
            row.put("pregunta_id", q);
            row.put("asignatura_id", q <= 4 ? 1 : 2);
            DatabaseHelper.getInstance(context()).getWritableDatabase().insert("preguntas_asignaturas", null, row);
        }
        unlockBySharing();
        ConfigureExamFragment f = open();
        view(R.id.button_makeExam_numberQuestions_10).performClick();
        view(R.id.button_fes_make_exam_subjects).performClick();
        idle(0);
        ExamFragment exams = (ExamFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView subjects = exams.getView().findViewById(R.id.exam_items_list);
        assertEquals("Neurología", subjects.getAdapter().getItem(1));
        subjects.setItemChecked(1, true);
        exams.getView().findViewById(R.id.button_start_exam).performClick();
        ConfExam exam = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ConfExam");
        assertEquals(3, exam.getType());
        List<QuestionStatus> states = new ExamDbManager().getResult(exam.getId()).getQuestionStates(context());
        assertEquals(2, states.size());
        assertTrue(states.get(0).getNum() >= 5 && states.get(1).getNum() >= 5);
    }
}
