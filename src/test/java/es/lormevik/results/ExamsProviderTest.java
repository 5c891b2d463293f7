package es.lormevik.results;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ExamsContract;
import unnamed.FavoritesContract;

import static es.lormevik.results.Support.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExamsProviderTest {
    private final ContentResolver r = ctx().getContentResolver();

    private int count(Uri uri, String where, String... args) {
        Cursor c = r.query(uri, null, where, args.length == 0 ? null : args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void storesFiltersUpdatesAndDeletesExams() {
        Uri first = r.insert(ExamsContract.Exams.CONTENT_URI, values("date", 1, "type", 2, "length", 5, "isEnded", 0));
        r.insert(ExamsContract.Exams.contentUri(1), values("date", 2, "type", 3, "length", 5, "isEnded", 1));
        r.insert(ExamsContract.Exams.CONTENT_URI, values("date", 3, "type", 7, "length", 5, "isEnded", 0));
        assertEquals(Uri.parse("content://com.mirmeapp.local/exam/1"), first);
        assertEquals(3, count(ExamsContract.Exams.CONTENT_URI, null));
        assertEquals(2, count(ExamsContract.Exams.contentUri(0), null));
        assertEquals(1, count(ExamsContract.Exams.contentUri(1), null));
        // The caller's where joins the isEnded filter.
        assertEquals(1, count(ExamsContract.Exams.contentUri(0), "type != ?", "7"));
        assertEquals(0, count(ExamsContract.Exams.contentUri(1), "type != ?", "3"));

        assertEquals(2, r.update(ExamsContract.Exams.contentUri(0), values("answered", 4), null, null));
        assertEquals(2, count(ExamsContract.Exams.CONTENT_URI, "answered = ?", "4"));
        assertEquals(0, r.delete(ExamsContract.Exams.contentUri(1), "type = ?", new String[]{"2"}));
        assertEquals(1, r.delete(ExamsContract.Exams.contentUri(0), "type = ?", new String[]{"2"}));
        assertEquals(2, count(ExamsContract.Exams.CONTENT_URI, null));
    }

    @Test
    public void bulkInsertsFavouritesOnce() {
        Uri fav = FavoritesContract.Favorites.CONTENT_URI;
        assertEquals(2, r.bulkInsert(fav, new android.content.ContentValues[]{
                values("year", 2019, "num", 4), values("year", 2018, "num", 9), values("year", 2019, "num", 4)}));
        assertEquals(2, count(fav, null));
        assertEquals(1, r.delete(fav, "year = ?", new String[]{"2018"}));
    }

    @Test
    public void unknownUrisAndObservers() {
        Uri unknown = Uri.parse("content://com.mirmeapp.local/exams");
        assertNull(r.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> r.insert(unknown, values("date", 1)));
        assertThrows(IllegalArgumentException.class, () -> r.delete(unknown, null, null));
        assertThrows(IllegalArgumentException.class, () -> r.getType(Uri.parse("content://com.mirmeapp.local/endedOrNotExams/x")));
        assertEquals("vnd.android.cursor.dir/exam", r.getType(ExamsContract.Exams.contentUri(1)));

        final int[] changes = {0};
        Cursor c = r.query(ExamsContract.Exams.contentUri(0), null, null, null, null);
        c.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        r.insert(ExamsContract.Exams.contentUri(0), values("date", 1, "isEnded", 0));
        assertEquals(1, changes[0]);
        // Nothing deleted, nobody told.
        r.delete(ExamsContract.Exams.contentUri(0), "type = ?", new String[]{"9"});
        assertEquals(1, changes[0]);
        c.close();
    }
}
