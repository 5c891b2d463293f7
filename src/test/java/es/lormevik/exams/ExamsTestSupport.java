package es.lormevik.exams;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import es.lormevik.activities.Question_activity;
import es.lormevik.data.provider.QuestionsContract;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;
import unnamed.ExamDbManager;
import unnamed.ExamRecord;
import unnamed.QuestionRepository;

import static org.robolectric.Shadows.shadowOf;

/** Test data put in through the app's own provider and exam store. */
class ExamsTestSupport {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ContentValues question(int year, int num, boolean official, int right, int image) {
        ContentValues v = new ContentValues();
        v.put("year", year);
        v.put("num", num);
        v.put("text", "Pregunta " + year + "-" + num);
        v.put("isOfficial", official ? 1 : 0);
        v.put("rightAnswer", right);
        v.put("image", image);
        for (int a = 1; a <= 5; a++) {
            v.put("textAnswer_" + a, "Respuesta " + a);
        }
        v.put("explanation", "Explicación " + num);
        return v;
    }

    /** count questions of the year numbered 1..count, the right answer of each is 1. */
    static int insertQuestions(int year, int count, boolean official) {
        ContentValues[] rows = new ContentValues[count];
        for (int i = 0; i < count; i++) {
            rows[i] = question(year, i + 1, official, 1, 0);
        }
        return context().getContentResolver().bulkInsert(QuestionsContract.QuestionInfo.CONTENT_URI, rows);
    }

    /** Builds and stores an exam as the configure screen does; returns its ConfExam. */
    static ConfExam buildExam(ConfExam exam) {
        List<Question> questions = QuestionRepository.getQuestionsForExam(context(), exam);
        exam.setLength(questions.size());
        ExamRecord record = new ExamRecord(new Date(), exam.getLength());
        record.setType(exam.getType());
        new ExamDbManager().saveExam(record, questions);
        exam.setId(record.getId());
        return exam;
    }

    static ConfExam exam(int type, int length) {
        ConfExam exam = new ConfExam();
        exam.setType(type);
        exam.setLength(length);
        return exam;
    }

    static Question_activity open(ConfExam exam, int callingActivity) {
        Intent intent = new Intent(context(), Question_activity.class);
        intent.putExtra("ConfExam", exam);
        intent.putExtra("calling-activity", callingActivity);
        Question_activity activity = Robolectric.buildActivity(Question_activity.class, intent).setup().get();
        idle(0);
        return activity;
    }
}
