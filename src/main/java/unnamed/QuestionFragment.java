/*
 * Runs one exam screen over the question list QuestionListData loads for the exam's id.
 * setCurrentQuestion redraws one question, and markAnswers colours its answers once they are
 * revealed. chooseAnswer records a tapped option and saves at once. Time is counted from onResume
 * and added to the stored record on each save. finishExam tallies the answers, stores the closing
 * record and hands over to the scoring screen. The host must be a Question_activity, which is told
 * the current index on every change.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mirmeapp.R;

import es.lormevik.activities.ImageQuestionActivity;
import es.lormevik.activities.Question_activity;
import es.lormevik.activities.ScoringExamActivity;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;

/**
 * Shows the questions of the exam given as "ConfExam", one at a time. The chosen answers, the
 * current question and the time are saved as they change; finishing stores the score and opens
 * the scoring screen. Opened with calling-activity 1003 it is a read-only review.
 */
public class QuestionFragment extends BaseFragment {
    /**
     * Radio button ids in answer order; index i stands for answer number i + 1, and answer 0 means
     * none chosen.
     */
    private static final int[] ANSWER_IDS = {R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4, R.id.answer_5};

    public ArrayList<Question> questions;
    private QuestionListData data;
    private ConfExam exam;
    private boolean review;
    /**
     * True once the right answer may be shown for the current question; recomputed on every
     * question change.
     */
    private boolean answerShown;
    private int position;
    /**
     * Elapsed-realtime moment from which not-yet-stored time is counted; save moves it forward by
     * the whole seconds it stores.
     */
    private long countingSince;

    private TextView questionText;
    private TextView explanationText;
    private RadioGroup answersGroup;
    private Button imageButton;
    private Button nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    public QuestionListData getQuestionData() {
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding the exam under "ConfExam".
        exam = getArguments().getParcelable("ConfExam");
        review = getArguments().getInt("calling-activity") == 1003;
        data = new QuestionListData(requireContext(), exam.getId());
        questions = data.questions;
        // Reviews start at the first question; otherwise the stored question is resumed, falling
        // back to 0 when it lies past the list, e.g. stored 12 with 10 questions loaded.
        position = review || data.record.getCurrentQuestion() >= questions.size() ? 0 : data.record.getCurrentQuestion();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionText = view.findViewById(R.id.question_text);
        explanationText = view.findViewById(R.id.question_explanation);
        answersGroup = view.findViewById(R.id.answers_group);
        imageButton = view.findViewById(R.id.button_question_image);
        nextButton = view.findViewById(R.id.button_next_question);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentQuestion(position + 1);
            }
        });
        view.findViewById(R.id.button_show_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerShown = true;
                markAnswers();
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageQuestionActivity.class);
                intent.putExtra("imagen_name", "imagen_" + questions.get(position).getImage());
                startActivity(intent);
            }
        });
        // Draws the starting question once the views exist, then asks the activity to show the
        // questions list.
        setCurrentQuestion(position);
        ((Question_activity) requireActivity()).showQuestionsList();
    }

    /** Shows the question at index pos (from 0) and tells the activity. */
    public void setCurrentQuestion(int pos) {
        position = pos;
        Question question = questions.get(pos);
        // In a review every answer is shown; in a fast exam it is shown right away for a question
        // already answered.
        answerShown = review || (exam.isFastExam() && question.getChosenAnswer() != 0);
        questionText.setText(question.getText());
        String[] answers = {question.getTextAnswer_1(), question.getTextAnswer_2(), question.getTextAnswer_3(),
                question.getTextAnswer_4(), question.getTextAnswer_5()};
        // The listener is off while buttons are checked from the stored answer, so restoring a
        // choice is not taken as a new one and saved.
        answersGroup.setOnCheckedChangeListener(null);
        answersGroup.clearCheck();
        for (int i = 0; i < ANSWER_IDS.length; i++) {
            RadioButton button = answersGroup.findViewById(ANSWER_IDS[i]);
            button.setText(answers[i]);
            // Options with no text are hidden, so a question with fewer than five answers shows
            // only its own.
            button.setVisibility(answers[i] == null || answers[i].isEmpty() ? View.GONE : View.VISIBLE);
            button.setChecked(question.getChosenAnswer() == i + 1);
        }
        answersGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                chooseAnswer(checkedId);
            }
        });
        imageButton.setVisibility(question.getImage() != 0 ? View.VISIBLE : View.GONE);
        nextButton.setEnabled(pos < questions.size() - 1);
        markAnswers();
        ((Question_activity) requireActivity()).setCurrentQuestion(pos);
    }

    /**
     * Maps the checked id back to answer number 1 to 5; an id not in ANSWER_IDS leaves the stored
     * answer unchanged.
     */
    private void chooseAnswer(int checkedId) {
        for (int i = 0; i < ANSWER_IDS.length; i++) {
            if (ANSWER_IDS[i] == checkedId) {
                questions.get(position).setChosenAnswer(i + 1);
            }
        }
        // A fast exam reveals the answer as soon as one is picked, which also disables the
        // buttons.
        answerShown = exam.isFastExam();
        markAnswers();
        save();
        ((Question_activity) requireActivity()).setCurrentQuestion(position);
    }

    // Once the answer is shown: the right one green, a wrong chosen one red, the explanation, and no more changes.
    private void markAnswers() {
        Question question = questions.get(position);
        for (int i = 0; i < ANSWER_IDS.length; i++) {
            RadioButton button = answersGroup.findViewById(ANSWER_IDS[i]);
            int color = Color.BLACK;
            // The right answer is tested first, so a right choice is green, not red; e.g. chosen 2
            // with right 4 gives 4 green and 2 red.
            if (answerShown && question.getRightAnswer() == i + 1) {
                color = ContextCompat.getColor(requireContext(), R.color.question_right);
            } else if (answerShown && question.getChosenAnswer() == i + 1) {
                color = ContextCompat.getColor(requireContext(), R.color.question_wrong);
            }
            button.setTextColor(color);
            button.setEnabled(!answerShown);
        }
        explanationText.setText(question.getExplanation());
        // Questions from QuestionRepository never carry a null explanation, since a missing one
        // becomes an empty string there.
        explanationText.setVisibility(answerShown && !question.getExplanation().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        countingSince = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPause() {
        super.onPause();
        save();
    }

    // Stores the answers, the current question and the time spent so far (not in a review).
    private void save() {
        if (review || data.record.isFinished()) {
            return;
        }
        // Only whole seconds are stored and the clock moves by exactly that much, so the fraction
        // carries into the next save: 2.7 s stores 2 and keeps 0.7 s.
        long seconds = (SystemClock.elapsedRealtime() - countingSince) / 1000;
        countingSince += seconds * 1000;
        int answered = 0;
        for (Question question : questions) {
            answered += question.getChosenAnswer() != 0 ? 1 : 0;
        }
        data.record.setDuration((int) (data.record.getDuration() + seconds));
        data.record.setCurrentQuestion(position);
        data.record.setAnswered(answered);
        new ExamDbManager().saveExam(data.record, questions);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem finish = menu.findItem(R.id.action_finish_exam);
        if (finish != null) {
            finish.setVisible(!review);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_finish_exam) {
            finishExam();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Stores rights, wrongs and blanks, marks the exam ended and opens its score. */
    public void finishExam() {
        // An unanswered question (0) is a blank; any other choice is right only if it equals
        // getRightAnswer, e.g. 10 questions with 6 right and 3 wrong leave 1 blank.
        int rights = 0;
        int wrongs = 0;
        for (Question question : questions) {
            if (question.getChosenAnswer() != 0) {
                if (question.getChosenAnswer() == question.getRightAnswer()) {
                    rights++;
                } else {
                    wrongs++;
                }
            }
        }
        // save runs first to store time and position; it would be skipped if the record were
        // already finished.
        save();
        data.record.setRights(rights);
        data.record.setWrongs(wrongs);
        data.record.setBlanks(questions.size() - rights - wrongs);
        // Marked finished only after that save, so it still writes; the record is then written
        // again with the tallies.
        data.record.setFinished(true);
        new ExamDbManager().saveExam(data.record, questions);

        Intent intent = new Intent(getActivity(), ScoringExamActivity.class);
        intent.putExtra("ConfExam", exam);
        intent.putExtra("calling-activity", 1001);
        startActivity(intent);
        // The question activity is closed, so Back from the score does not return to the finished
        // exam.
        requireActivity().finish();
    }
}
