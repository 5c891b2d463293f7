/*
 * Drives the question screen as a user would, on exams built from freshly inserted questions, and
 * checks it against what ExamDbManager stored. Each click or menu item is followed by 500 ms of
 * fake time so answers are saved and panels have finished showing or hiding before the asserts.
 * Reopening the same saved exam with another calling-activity value changes how the screen
 * behaves, so the field a is replaced on every open.
 */
package es.lormevik.exams;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import es.lormevik.activities.*;
import es.lormevik.data.provider.QuestionsContract.QuestionInfo;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;
import unnamed.*;

import static es.lormevik.exams.ExamsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {
    /**
     * The screen under test; each open replaces it, and the helpers below read from whichever one
     * is current.
     */
    private Question_activity a;

    private String title() {
        return a.getSupportActionBar().getTitle().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(500);
    }

    private RadioButton answer(int id) {
        return a.findViewById(id);
    }

    /**
     * Builds a config in failed or blank mode only, with 10 as the upper bound on length; after
     * answerMoveListAndFinish finishes its exam, each mode returns one question.
     */
    private List<Question> fromEarlierExams(boolean failed) {
        ConfExam exam = new ConfExam();
        exam.setLength(10);
        exam.setFailedQuestionsExam(failed);
        exam.setBlankQuestionsExam(!failed);
        return QuestionRepository.getQuestionsForExam(context(), exam);
    }

    @Test
    public void answerMoveListAndFinish() {
        insertQuestions(2020, 4, false);
        ConfExam exam = buildExam(2, 4, false);
        a = open(exam, 1011);
        // Captured from the fragment so question ids can be compared by position after the exam is
        // finished.
        List<Question> questions = ((QuestionFragment) a.getSupportFragmentManager().findFragmentByTag("question_fragment_tag")).questions;
        assertEquals("Pregunta 1", title());
        click(R.id.answer_1);
        // The choice is stored as soon as it is clicked, before any move.
        assertEquals(1, new ExamDbManager().getResult(exam.getId()).getQuestionStates(a).get(0).getChosenAnswer());
        click(R.id.button_next_question);
        click(R.id.answer_2);
        assertEquals("Pregunta 2", title());

        shadowOf(a).clickMenuItem(R.id.action_show_questions_list);
        idle(500);
        RecyclerView list = (RecyclerView) a.questionsListFragment.getView();
        assertTrue(list.isShown());
        // Row 0 already has the answered mark because question 1 was answered before moving on.
        assertEquals("Respondida", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question_row_mark)).getText());
        // Row 2 is question 3: tapping it jumps there and hides the list.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(500);
        assertEquals("Pregunta 3", title());
        assertFalse(list.isShown());
        click(R.id.answer_1);   // its row is marked at once, without moving
        shadowOf(a).clickMenuItem(R.id.action_show_questions_list);
        idle(500);
        assertEquals("Respondida", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.question_row_mark)).getText());
        // Back is consumed while the list is showing: it closes the list instead of leaving the
        // screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(500);
        assertFalse(list.isShown());

        shadowOf(a).clickMenuItem(R.id.action_finish_exam);
        ExamRecord r = new ExamDbManager().getResult(exam.getId());
        assertTrue(r.isFinished());
        // Answer 1 is right in every question: questions 1 and 3 picked 1 (two rights), question 2
        // picked 2 (one wrong), and question 4 was never touched (one blank).
        assertArrayEquals(new int[]{2, 1, 1}, new int[]{r.getRights(), r.getWrongs(), r.getBlanks()});
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScoringExamActivity.class.getName(), next.getComponent().getClassName());
        // Finishing an exam opened as new passes 1001 to the scoring screen and closes this one.
        assertEquals(1001, next.getIntExtra("calling-activity", 0));
        assertTrue(a.isFinishing());

        // Failed and blank modes draw on this finished exam.
        assertEquals(questions.get(1).getId(), fromEarlierExams(true).get(0).getId());
        assertEquals(1, fromEarlierExams(true).size());
        assertEquals(1, fromEarlierExams(false).size());
    }

    @Test
    public void fastModeThenContinueThenReview() {
        insertQuestions(2020, 3, false);
        ConfExam exam = buildExam(2, 3, true);
        a = open(exam, 1011);
        click(R.id.button_next_question);
        // Answer 4 is wrong because every inserted question has answer 1 as right.
        click(R.id.answer_4);   // fast mode: the answer shows at once
        assertEquals(a.getColor(R.color.question_right), answer(R.id.answer_1).getCurrentTextColor());
        assertEquals(a.getColor(R.color.question_wrong), answer(R.id.answer_4).getCurrentTextColor());
        assertFalse(answer(R.id.answer_1).isEnabled());
        assertTrue(a.findViewById(R.id.question_explanation).isShown());
        // Opened again with 1002, the screen returns to question 2 with answer 4 still checked.
        a = open(exam, 1002);
        assertEquals("Pregunta 2", title());
        assertTrue(answer(R.id.answer_4).isChecked());
        shadowOf(a).clickMenuItem(R.id.action_finish_exam);

        // Once the exam is finished, 1003 opens at question 1 with answers locked, the explanation
        // showing and no finish item.
        a = open(exam, 1003);
        assertEquals("Pregunta 1", title());
        assertFalse(answer(R.id.answer_2).isEnabled());
        assertTrue(a.findViewById(R.id.question_explanation).isShown());
        assertFalse(a.getToolbar().getMenu().findItem(R.id.action_finish_exam).isVisible());
    }

    @Test
    public void imageButtonOpensTheImage() throws Exception {
        // Image value 1 on the only question makes its image button send the name imagen_1.
        context().getContentResolver().insert(QuestionInfo.CONTENT_URI, question(2020, 1, false, 1));
        a = open(buildExam(2, 1, false), 1011);
        click(R.id.button_question_image);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("imagen_1", intent.getStringExtra("imagen_name"));
        ImageQuestionActivity image = Robolectric.buildActivity(ImageQuestionActivity.class, intent).setup().get();
        ImageView view = image.findViewById(R.id.imageViewImageExam);
        // Waits at most 100 rounds, each 20 ms of real sleep plus 20 ms of fake time.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);   // Picasso decodes on its own thread, then posts to the main looper
            idle(20);
        }
        assertNotNull(view.getDrawable());
        view.performClick();
        // Tapping the image closes its screen.
        assertTrue(image.isFinishing());
    }
}
