package es.lormevik.exams;

import android.view.KeyEvent;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import android.content.Intent;
import es.lormevik.activities.*;
import es.lormevik.util.ConfExam;
import unnamed.*;

import static es.lormevik.exams.ExamsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {
    private Question_activity a;

    private String title() {
        return a.getSupportActionBar().getTitle().toString();
    }

    private <T> T v(int id) {
        return (T) a.findViewById(id);
    }

    private ExamRecord stored(ConfExam exam) {
        return new ExamDbManager().getResult(exam.getId());
    }

    @Test
    public void takeListAndFinish() {
        insertQuestions(2020, 4, false);
        ConfExam exam = buildExam(exam(2, 4));
        a = open(exam, 1011);
        assertEquals("Pregunta 1", title());
        QuestionFragment qf = (QuestionFragment) a.getSupportFragmentManager().findFragmentByTag("question_fragment_tag");
        assertEquals(qf.questions.get(0).getText(), ((TextView) v(R.id.question_text)).getText().toString());
        ((RadioButton) v(R.id.answer_1)).performClick();
        assertEquals(1, stored(exam).getQuestionStates(a).get(0).getChosenAnswer());
        ((Button) v(R.id.button_next_question)).performClick();
        ((RadioButton) v(R.id.answer_2)).performClick();
        assertEquals("Pregunta 2", title());

        shadowOf(a).clickMenuItem(R.id.action_show_questions_list);
        idle(500);
        assertTrue(a.questionsListFragment.isVisible());
        RecyclerView list = (RecyclerView) a.questionsListFragment.getView();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("Respondida", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question_row_mark)).getText());
        row.itemView.performClick();
        idle(500);
        assertEquals("Pregunta 3", title());
        assertFalse(a.questionsListFragment.isVisible());
        shadowOf(a).clickMenuItem(R.id.action_show_questions_list);
        idle(500);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(500);
        assertFalse(a.questionsListFragment.isVisible());

        shadowOf(a).clickMenuItem(R.id.action_finish_exam);
        ExamRecord r = stored(exam);
        assertTrue(r.isFinished());
        assertEquals(1, r.getRights());
        assertEquals(1, r.getWrongs());
        assertEquals(2, r.getBlanks());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScoringExamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("calling-activity", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fastModeShowsTheAnswerAtOnce() {
        insertQuestions(2020, 2, false);
        ConfExam exam = exam(2, 2);
        exam.setFastExam(true);
        a = open(buildExam(exam), 1011);
        ((RadioButton) v(R.id.answer_3)).performClick();
        assertEquals(a.getColor(R.color.question_right_exams), ((RadioButton) v(R.id.answer_1)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.question_wrong_exams), ((RadioButton) v(R.id.answer_3)).getCurrentTextColor());
        assertFalse(((RadioButton) v(R.id.answer_1)).isEnabled());
        assertTrue(((TextView) v(R.id.question_explanation)).isShown());
    }

    @Test
    public void continueThenReview() {
        insertQuestions(2020, 3, false);
        ConfExam exam = buildExam(exam(2, 3));
        a = open(exam, 1011);
        ((Button) v(R.id.button_next_question)).performClick();
        ((RadioButton) v(R.id.answer_4)).performClick();

        a = open(exam, 1002);
        assertEquals("Pregunta 2", title());
        assertTrue(((RadioButton) v(R.id.answer_4)).isChecked());
        assertTrue(((RadioButton) v(R.id.answer_4)).isEnabled());
        shadowOf(a).clickMenuItem(R.id.action_finish_exam);

        a = open(exam, 1003);
        assertEquals("Pregunta 1", title());
        assertFalse(((RadioButton) v(R.id.answer_2)).isEnabled());
        assertTrue(((TextView) v(R.id.question_explanation)).isShown());
        assertFalse(a.getToolbar().getMenu().findItem(R.id.action_finish_exam).isVisible());
    }

    @Test
    public void imageButtonOpensTheImage() throws Exception {
        context().getContentResolver().insert(es.lormevik.data.provider.QuestionsContract.QuestionInfo.CONTENT_URI, question(2020, 1, false, 1, 1));
        a = open(buildExam(exam(2, 1)), 1011);
        ((Button) v(R.id.button_question_image)).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("imagen_1", intent.getStringExtra("imagen_name"));
        ImageQuestionActivity image = Robolectric.buildActivity(ImageQuestionActivity.class, intent).setup().get();
        ImageView view = image.findViewById(R.id.imageViewImageExam);
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertNotNull(view.getDrawable());
        view.performClick();
        assertTrue(image.isFinishing());
    }
}
