/*
 * Test helpers that seed questions through the app's content resolver, build an exam the way the
 * app does (the repository picks questions, then a record is saved), and open the question screen
 * on that exam. Calls must come in that order: buildExam draws only from questions already
 * inserted, and open needs the id that buildExam copies into the config. All state lives in the
 * Robolectric application, so each test starts with none.
 */
package es.lormevik.exams;

import android.content.*;
import android.os.Looper;

import org.robolectric.*;

import java.time.Duration;
import java.util.*;

import es.lormevik.activities.Question_activity;
import es.lormevik.data.provider.QuestionsContract;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;
import unnamed.*;

/** Questions put in through the app's provider, exams built and opened as the app does. */
class ExamsTestSupport {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs main-looper tasks that fall due within millis of fake time; tests call it after clicks
     * so posted and delayed work has run before they assert.
     */
    static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Every row marks answer 1 as right, which the exam tests rely on when counting rights and
     * wrongs; image is stored as given, and insertQuestions always passes 0.
     */
    static ContentValues question(int year, int num, boolean official, int image) {
        ContentValues v = new ContentValues();
        v.put("year", year);
        v.put("num", num);
        v.put("text", "Pregunta " + year + "-" + num);
        v.put("isOfficial", official);
        v.put("rightAnswer", 1);
        v.put("image", image);
        for (int a = 1; a <= 5; a++) {
            v.put("textAnswer_" + a, "Respuesta " + a);
        }
        v.put("explanation", "Explicación " + num);
        return v;
    }

    /** Questions 1..count of the year; answer 1 is right. */
    static int insertQuestions(int year, int count, boolean official) {
        ContentValues[] rows = new ContentValues[count];
        for (int i = 0; i < count; i++) {
            rows[i] = question(year, i + 1, official, 0);
        }
        return context().getContentResolver().bulkInsert(QuestionsContract.QuestionInfo.CONTENT_URI, rows);
    }

    static ConfExam buildExam(int type, int length, boolean fast) {
        ConfExam exam = new ConfExam();
        exam.setType(type);
        exam.setLength(length);
        exam.setFastExam(fast);
        List<Question> questions = QuestionRepository.getQuestionsForExam(context(), exam);
        ExamRecord record = new ExamRecord(new Date(), questions.size());
        record.setType(type);
        new ExamDbManager().saveExam(record, questions);
        // The id is read only after saveExam, and copying it into the config is what lets the
        // opened screen and getResult(exam.getId()) reach this record.
        exam.setId(record.getId());
        return exam;
    }

    static Question_activity open(ConfExam exam, int callingActivity) {
        Intent intent = new Intent(context(), Question_activity.class);
        intent.putExtra("ConfExam", exam);
        intent.putExtra("calling-activity", callingActivity);
        Question_activity activity = Robolectric.buildActivity(Question_activity.class, intent).setup().get();
        // idle(0) runs only what is due now; work posted with a delay, such as the hints
        // ScreenExtrasTest waits 600 ms for, stays pending.
        idle(0);
        return activity;
    }
}
