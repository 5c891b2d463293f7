/*
 * Debug filling of both stores. populate turns each DUMMY_EXAMS plan into a finished or unfinished
 * random exam and saves it through ExamDbManager, which inserts it into table "exam" and notifies
 * the exam lists. populateQuestions builds DUMMY_QUESTIONS rows marked official and bulk-inserts
 * them through the questions provider. The two methods share no state and can run in either order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import es.lormevik.data.provider.QuestionsContract;
import es.lormevik.models.Question;

import java.util.Date;
import java.util.List;

/** Debug actions: fill the exams database and the questions database with dummy rows. */
public class DatabasePopulator {
    static final int DUMMY_QUESTIONS = 50;

    // Dummy random exams (type 2): length, rights, wrongs, finished (1) or not (0).
    private static final int[][] DUMMY_EXAMS = {{25, 15, 6, 1}, {25, 20, 3, 1}, {25, 5, 2, 0}};

    /** Saves the dummy exams; their questions are the dummy questions that populateQuestions inserts. */
    public static void populate() {
        ExamDbManager exams = new ExamDbManager();
        for (int[] plan : DUMMY_EXAMS) {
            List<Question> questions = Question.generarPreguntasDummy(plan[0], plan[1], plan[2]);
            for (int i = 0; i < questions.size(); i++) {
                // Numbers the questions from 1 in list order, the order saveExam stores them in.
                questions.get(i).setNum(i + 1);
            }
            ExamRecord exam = new ExamRecord(new Date(), plan[0]);
            exam.setType(2);
            exam.setRights(plan[1]);
            exam.setWrongs(plan[2]);
            exam.setBlanks(plan[0] - plan[1] - plan[2]);
            exam.setAnswered(plan[1] + plan[2]);
            exam.setFinished(plan[3] == 1);
            // An unfinished exam resumes after its answered questions, so {25, 5, 2, 0} gets
            // current question 7.
            exam.setCurrentQuestion(plan[3] == 1 ? 0 : plan[1] + plan[2]);
            exam.setDuration(60 * plan[0]);
            exams.saveExam(exam, questions);
        }
    }

    /** Inserts DUMMY_QUESTIONS official questions of the dummy year through QuestionsDataProvider. */
    public static int populateQuestions(Context context) {
        // Zero rights and wrongs are passed. Only each generated question's year and right answer
        // are used below; text and answers are rebuilt from the row number.
        List<Question> questions = Question.generarPreguntasDummy(DUMMY_QUESTIONS, 0, 0);
        ContentValues[] rows = new ContentValues[questions.size()];
        for (int i = 0; i < rows.length; i++) {
            Question question = questions.get(i);
            int num = i + 1;
            ContentValues row = new ContentValues();
            row.put("num", num);
            row.put("year", question.getYear());
            row.put("text", "Pregunta de prueba " + num);
            row.put("isOfficial", 1);
            row.put("rightAnswer", question.getRightAnswer());
            row.put("image", 0);
            for (int answer = 1; answer <= 5; answer++) {
                row.put("textAnswer_" + answer, "Respuesta " + answer + " de la pregunta " + num);
            }
            row.put("explanation", "La respuesta correcta es la " + question.getRightAnswer() + ".");
            rows[i] = row;
        }
        // Returns the row count that the provider's bulkInsert reports.
        return context.getContentResolver().bulkInsert(QuestionsContract.QuestionInfo.CONTENT_URI, rows);
    }
}
