/*
 * Robolectric tests of the exams and favorites content provider, used through a ContentResolver.
 * They cover insert, query, update, delete and bulk insert, the isEnded-filtered URIs from
 * ExamsContract.Exams.contentUri, unknown URIs, and change notifications.
 */
package es.lormevik.results;

import android.content.*;
import android.database.*;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.*;

import static es.lormevik.results.Support.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExamsProviderTest {
    private final ContentResolver r = ctx().getContentResolver();
    private final Uri exams = ExamsContract.Exams.CONTENT_URI;
    /**
     * contentUri(0) limits every operation to unfinished exams, and contentUri(1) limits it to
     * finished ones.
     */
    private final Uri unfinished = ExamsContract.Exams.contentUri(0);

    /**
     * Counts the rows a query returns and closes the cursor before returning.
     */
    private int count(Uri uri, String where, String... args) {
        try (Cursor c = r.query(uri, null, where, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void storesFiltersUpdatesAndDeletes() {
        // The first row gets id 1 in a fresh database, so the returned URI ends in /exam/1.
        assertEquals(Uri.parse("content://com.mirmeapp.local/exam/1"), r.insert(exams, values("type", 2, "isEnded", 0)));
        r.insert(ExamsContract.Exams.contentUri(1), values("type", 3, "isEnded", 1));
        r.insert(exams, values("type", 7, "isEnded", 0));
        assertEquals(3, count(exams, null));
        assertEquals(2, count(unfinished, null));
        // The caller's where is joined to the isEnded filter.
        assertEquals(1, count(unfinished, "type != ?", "7"));
        // No finished exam has a type other than 3, so the count is 0.
        assertEquals(0, count(ExamsContract.Exams.contentUri(1), "type != ?", "3"));
        assertEquals(2, r.update(unfinished, values("answered", 4), null, null));
        assertEquals(2, count(exams, "answered = ?", "4"));
        // The filter also applies to deletes: the only finished exam has type 3, so nothing with
        // type 2 is removed.
        assertEquals(0, r.delete(ExamsContract.Exams.contentUri(1), "type = ?", new String[]{"2"}));
        assertEquals(1, r.delete(unfinished, "type = ?", new String[]{"2"}));
        assertEquals(2, count(exams, null));

        Uri fav = FavoritesContract.Favorites.CONTENT_URI;
        // Three rows, one of them a repeat of the same year and num. bulkInsert reports 2 and only
        // two rows exist afterwards, so the repeat is not stored.
        assertEquals(2, r.bulkInsert(fav, new ContentValues[]{values("year", 2019, "num", 4),
                values("year", 2018, "num", 9), values("year", 2019, "num", 4)}));
        assertEquals(2, count(fav, null));
    }

    @Test
    public void unknownUrisAndObservers() {
        Uri unknown = Uri.parse("content://com.mirmeapp.local/exams");
        // An unknown path gives a null cursor on query, but insert and getType throw
        // IllegalArgumentException for it.
        assertNull(r.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> r.insert(unknown, values("type", 1)));
        assertThrows(IllegalArgumentException.class, () -> r.getType(Uri.parse(unfinished + "x")));
        assertEquals("vnd.android.cursor.dir/exam", r.getType(unfinished));

        int[] changes = {0};
        Cursor c = r.query(unfinished, null, null, null, null);
        c.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        r.insert(unfinished, values("isEnded", 0));
        // The insert notifies the observer once. A delete that matches no row sends no
        // notification, so the count stays at 1.
        r.delete(unfinished, "type = ?", new String[]{"9"});  // nothing deleted, nobody told
        assertEquals(1, changes[0]);
        c.close();
    }
}
