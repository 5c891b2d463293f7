/*
 * Exercises the questions content provider only through ContentResolver: single and bulk inserts,
 * reads of all rows, one row, rows by year and the list of years, and refusal of writes on
 * read-only or unknown URIs. Each test starts with an empty database, which is why the first
 * insert comes back with id 1.
 */
package es.lormevik.exams;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.lormevik.data.provider.QuestionsContract.QuestionInfo;

import static es.lormevik.exams.ExamsTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QuestionsProviderTest {
    private final ContentResolver resolver = context().getContentResolver();

    /**
     * Passes null instead of an empty args array and sorts by year, then moves to the first row so
     * callers can read column 1 directly; callers read a row only where they expect one.
     */
    private Cursor query(Uri uri, String selection, String... args) {
        Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, "year");
        c.moveToFirst();
        return c;
    }

    @Test
    public void insertsAndReadsQuestionsAndYears() {
        Uri one = resolver.insert(QuestionInfo.CONTENT_URI, question(2020, 7, true, 0));
        assertEquals(QuestionInfo.buildQuestionUri(1), one);
        assertEquals(3, insertQuestions(2019, 3, true));
        insertQuestions(2030, 2, false);
        // Six rows: the single 2020 insert, plus 3 for 2019 and 2 for 2030.
        assertEquals(6, query(QuestionInfo.CONTENT_URI, null).getCount());
        assertEquals(7, query(one, null).getInt(1));
        // 2020 and 2019 were inserted as official and 2030 was not, so two years come back, and
        // the year sort puts 2019 first.
        Cursor years = query(QuestionInfo.YEARS_URI, null);   // official years, once each
        assertEquals(2, years.getCount());
        assertEquals(2019, years.getInt(1));

        assertEquals(0, query(QuestionInfo.SIGNATURES_URI, null).getCount());   // no subject links yet
    }

    @Test
    public void readOnlyAndUnknownUrisRefuse() {
        ContentValues year = new ContentValues();
        year.put("year", 2020);
        Uri byYear = Uri.withAppendedPath(QuestionInfo.CONTENT_URI, "year/2020");
        Runnable[] calls = {
                () -> resolver.insert(QuestionInfo.YEARS_URI, year),
                () -> resolver.insert(QuestionInfo.buildQuestionUri(1), year),
                () -> resolver.update(QuestionInfo.YEARS_URI, year, null, null),
                () -> resolver.delete(QuestionInfo.SIGNATURES_URI, null, null),
                () -> resolver.query(Uri.parse("content://com.mirmeapp.questionsDDBB/nada"), null, null, null, null),
                () -> resolver.bulkInsert(QuestionInfo.YEARS_URI, new ContentValues[]{year})};
        // fail throws AssertionError, which this catch does not take, so any call that returns
        // normally fails the test.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("accepted");
            } catch (UnsupportedOperationException expected) {
            }
        }
        // An empty batch on the same read-only URI returns 0 instead of throwing.
        assertEquals(0, resolver.bulkInsert(QuestionInfo.YEARS_URI, new ContentValues[0]));
        assertEquals("vnd.android.cursor.item/com.mirmeapp.questionsDDBB/preguntas", resolver.getType(QuestionInfo.buildQuestionUri(4)));
        assertEquals("vnd.android.cursor.dir/com.mirmeapp.questionsDDBB/years", resolver.getType(QuestionInfo.YEARS_URI));
        insertQuestions(2020, 2, true);
        insertQuestions(2021, 1, true);
        // Only the two 2020 rows match year/2020; the year_num/2021 path finds the single 2021
        // row.
        assertEquals(2, query(byYear, null).getCount());
        assertEquals(1, query(Uri.withAppendedPath(QuestionInfo.CONTENT_URI, "year_num/2021"), null).getCount());
    }
}
