/*
 * Robolectric tests of ScoringExamActivity, opened with the id of an exam saved through
 * Support.exam and with a calling-activity code. They check the figures shown, the finished-exams
 * counter in preferences, the confetti, the info dialog, and the review and close buttons. Some of
 * these change with the calling code.
 */
package es.lormevik.results;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import es.lormevik.activities.*;
import es.lormevik.util.ConfExam;
import nl.dionsegijn.konfetti.xml.KonfettiView;
import unnamed.*;

import static es.lormevik.results.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {
    private ScoringExamActivity a;

    /**
     * Only the id goes into ConfExam, and the figures are expected to come from the stored record.
     * Returns every visible text under the fragment container, in layout order.
     */
    private List<String> open(ExamRecord e, int caller) {
        ConfExam exam = new ConfExam();
        exam.setId(e.getId());
        Intent i = new Intent(ctx(), ScoringExamActivity.class).putExtra("ConfExam", exam).putExtra("calling-activity", caller);
        a = Robolectric.buildActivity(ScoringExamActivity.class, i).setup().get();
        return texts(a.findViewById(R.id.fragment_container));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int tracked() {
        return PreferenceHelper.getDefaultPreferences(ctx()).getInt(ScoringTracker.KEY_FINISHED_EXAMS, 0);
    }

    @Test
    public void justFinishedExamShowsItsScoreAndCelebrates() {
        // 20 rights, 6 wrongs, 4 blanks of 30 in 30 minutes.
        List<String> shown = open(exam(2, 30, 1, true, 20, 6, 1800, 26), 1001);
        // Nets are 20 − 6/3 = 18. Scaled to 250 questions, 18 × 250 / 30 = 150. 1800 s shows as
        // 30:00, which is 60 questions per hour and 01:00 per question.
        assertEquals(List.of("Aciertos", "20", "Fallos", "6", "En blanco", "4", "Netas", "18",
                "Netas equivalentes (250 preguntas)", "150", "Duración", "30:00", "Preguntas por hora", "60",
                "Tiempo por pregunta", "01:00", "Revisar examen", "Cerrar"), shown);
        // Opening with code 1001 adds this exam once to KEY_FINISHED_EXAMS.
        assertEquals(1, tracked());
        assertTrue(((KonfettiView) a.findViewById(R.id.konfettiView)).isActive());

        assertTrue(a.getToolbar().getMenu().performIdentifierAction(R.id.action_show_info, 0));
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog must be showing, and scoring_info_text must be among its texts.
        assertTrue(info.isShowing() && texts(info.getWindow().getDecorView()).contains(a.getString(R.string.scoring_info_text)));

        a.findViewById(R.id.fragment_scoring_button_review_exam).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(Question_activity.class.getName(), review.getComponent().getClassName());
        // Review opens the questions screen with calling-activity 1003.
        assertEquals(1003, review.getIntExtra("calling-activity", 0));
        a.findViewById(R.id.fragment_scoring_button_close_results).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratesOnlyFromTheListAndRoundedHalfUp() {
        // nets 1; net equivalent 250 / 80 = 3.125, shown "3.13"; 100 s over 80 questions.
        open(exam(3, 80, 1, true, 1, 0, 100, 1), 1002);
        assertEquals("1", text(R.id.scoring_txtVw_nets_value));
        assertEquals("3.13", text(R.id.scoring_txtVw_net_equiv_value));
        // 80 questions in 100 s gives 80 × 3600 / 100 = 2880 per hour. 100 / 80 = 1.25 s per
        // question, which shows as 00:01.
        assertEquals("2880", text(R.id.scoring_txtVw_questions_per_hour_value));
        assertEquals("00:01", text(R.id.scoring_txtVw_time_per_question_value));
        assertFalse(((KonfettiView) a.findViewById(R.id.konfettiView)).isActive());
        // Type 4 from the database: 10 rights, 1 wrong of 40, nets 9.666.., equivalent 60.416..
        open(exam(4, 40, 1, true, 10, 1, 0, 11), 0);
        // Fractional results show two decimals, rounded half up, so 9.67 and 60.42. Whole numbers
        // such as 1 and 150 show none. A zero duration shows 0 per hour.
        assertEquals("9.67", text(R.id.scoring_txtVw_nets_value));
        assertEquals("60.42", text(R.id.scoring_txtVw_net_equiv_value));
        assertEquals("0", text(R.id.scoring_txtVw_questions_per_hour_value));
        // Caller code 0 neither counts the exam nor shows the review button.
        assertEquals(0, tracked());
        assertNull(a.findViewById(R.id.fragment_scoring_button_review_exam));
    }
}
