package es.lormevik.exams;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.lormevik.data.provider.QuestionsContract.QuestionInfo;
import unnamed.DatabaseHelper;

import static es.lormevik.exams.ExamsTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QuestionsProviderTest {
    private final ContentResolver resolver = context().getContentResolver();

    private int count(Uri uri, String selection, String... args) {
        Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void insertsAndReadsQuestionsYearsAndSubjects() {
        Uri one = resolver.insert(QuestionInfo.CONTENT_URI, question(2020, 7, true, 3, 0));
        assertEquals(QuestionInfo.buildQuestionUri(1), one);
        assertEquals(3, insertQuestions(2019, 3, true));
        insertQuestions(2030, 2, false);
        assertEquals(6, count(QuestionInfo.CONTENT_URI, null));

        Cursor c = resolver.query(one, new String[]{"num", "year", "rightAnswer"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(0));
        assertEquals(3, c.getInt(2));
        c.close();

        // Only the years of official questions, once each.
        c = resolver.query(QuestionInfo.YEARS_URI, new String[]{"year"}, null, null, "year");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(2019, c.getInt(0));
        c.close();

        // The join gives one row per question and subject.
        ContentValues link = new ContentValues();
        link.put("pregunta_id", 1);
        link.put("asignatura_id", 5);
        DatabaseHelper.getInstance(context()).getWritableDatabase().insert("preguntas_asignaturas", null, link);
        link.put("asignatura_id", 6);
        DatabaseHelper.getInstance(context()).getWritableDatabase().insert("preguntas_asignaturas", null, link);
        assertEquals(2, count(QuestionInfo.SIGNATURES_URI, "pregunta_id = ?", "1"));
        assertEquals(1, count(QuestionInfo.SIGNATURES_URI, "asignatura_id = ?", "6"));
    }

    @Test
    public void readOnlyAndUnknownUrisRefuse() {
        Uri unknown = Uri.parse("content://com.mirmeapp.questionsDDBB/nada");
        Uri byYear = QuestionInfo.CONTENT_URI.buildUpon().appendPath("year").appendPath("2020").build();
        ContentValues year = new ContentValues();
        year.put("year", 2020);
        assertRefused(() -> resolver.insert(QuestionInfo.YEARS_URI, year));
        assertRefused(() -> resolver.insert(QuestionInfo.buildQuestionUri(1), question(1, 1, true, 1, 0)));
        assertRefused(() -> resolver.update(QuestionInfo.YEARS_URI, year, null, null));
        assertRefused(() -> resolver.delete(QuestionInfo.SIGNATURES_URI, null, null));
        assertRefused(() -> resolver.query(unknown, null, null, null, null));
        assertRefused(() -> resolver.query(byYear, null, null, null, null));
        assertRefused(() -> resolver.getType(QuestionInfo.YEARS_URI));
        assertRefused(() -> resolver.bulkInsert(QuestionInfo.YEARS_URI, new ContentValues[]{year}));
        assertEquals(0, resolver.bulkInsert(QuestionInfo.YEARS_URI, new ContentValues[0]));
        assertEquals("vnd.android.cursor.item/com.mirmeapp.questionsDDBB/preguntas", resolver.getType(QuestionInfo.buildQuestionUri(4)));
    }

    private static void assertRefused(Runnable call) {
        try {
            call.run();
            fail("accepted");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
