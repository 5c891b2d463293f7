/*
 * Loads an exam's stored record by id, then the questions its stored states name, each with the
 * answer chosen in it; both fields are set once at construction.
 */
package unnamed;

import android.content.Context;

import es.lormevik.models.Question;

import java.util.ArrayList;

/** The exam QuestionFragment shows: its stored row and its questions with the answers chosen. */
public class QuestionListData {
    final ExamRecord record;
    final ArrayList<Question> questions;

    QuestionListData(Context context, int examId) {
        record = new ExamDbManager().getResult(examId);
        questions = QuestionRepository.getExamQuestions(context, record.getQuestionStates(context));
    }

    public int getExamId() {
        return record.getId();
    }
}
