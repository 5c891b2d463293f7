/*
 * Builds the exams provider URIs that ExamDbManager notifies on and that exam lists query.
 * CONTENT_URI covers the whole table, and contentUri selects finished or unfinished exams by
 * isEnded.
 */
package unnamed;

import android.net.Uri;

/** URIs of the exams database's provider (MyDatabase_Provider). */
public final class ExamsContract {
    public static final Uri BASE_URI = Uri.parse("content://com.mirmeapp.local");

    public static final class Exams {
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(ExamsTable.TABLE).build();

        /** The exams with isEnded = ended (0 unfinished, 1 finished). */
        public static Uri contentUri(int ended) {
            // Appends "endedOrNotExams" and the number, so contentUri(1) ends in
            // /endedOrNotExams/1.
            return BASE_URI.buildUpon().appendPath("endedOrNotExams").appendPath(String.valueOf(ended)).build();
        }
    }

    private ExamsContract() {
    }
}
