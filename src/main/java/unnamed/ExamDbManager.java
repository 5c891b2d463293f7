/*
 * Maps ExamRecord to and from rows of table "exam", reached through Database, and tells content
 * observers after every write. saveExam serialises the question states with Gson into the
 * "questions" column. It chooses insert or update by the record's id and writes a new row id back
 * into the record. getResult and the list adapters rebuild records with fromCursor. Every write
 * ends in notifyExamsChanged, so loaders watching any exam URI refresh.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowManager;

import es.lormevik.models.Question;
import es.lormevik.util.QuestionStatus;

import java.util.Date;
import java.util.List;

/** Stores, reads and deletes the exams of table "exam" (ExamRecord). */
public class ExamDbManager {

    /** The exam with this id, or null when there is none. */
    public ExamRecord getResult(int id) {
        // Reads through the writable connection too. The id is bound as a parameter rather than
        // spliced into the SQL.
        Cursor cursor = Database.getWritableDatabase().query(ExamsTable.TABLE, null,
                ExamsTable.COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            // _id is the primary key, so at most one row matches; no row gives null.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            // Closed in finally, so the cursor is released whether fromCursor returns or throws.
            cursor.close();
        }
    }

    /** Saves the exam with the state of its questions, in order; a new exam gets its id here. */
    public void saveExam(ExamRecord exam, List<Question> questions) {
        // Replaces exam.questions on every save with states built from the given list. The list's
        // order becomes the exam order that getQuestionStates later returns.
        exam.questions = new Gson().toJson(QuestionStatus.generaListaPreguntaStats(questions));
        ContentValues values = new ContentValues();
        // Stored as epoch milliseconds; fromCursor turns the value back into a Date.
        values.put(ExamsTable.COLUMN_DATE, exam.date.getTime());
        values.put(ExamsTable.COLUMN_TYPE, exam.type);
        values.put(ExamsTable.COLUMN_LENGTH, exam.length);
        values.put(ExamsTable.COLUMN_ANSWERED, exam.answered);
        // Stored as 1 or 0, the values contentUri(1) and contentUri(0) select on.
        values.put(ExamsTable.COLUMN_ENDED, exam.ended ? 1 : 0);
        values.put(ExamsTable.COLUMN_CURRENT_QUESTION, exam.currentQuestion);
        values.put(ExamsTable.COLUMN_DURATION, exam.duration);
        values.put(ExamsTable.COLUMN_RIGHTS, exam.rights);
        values.put(ExamsTable.COLUMN_WRONGS, exam.wrongs);
        values.put(ExamsTable.COLUMN_BLANKS, exam.blanks);
        values.put(ExamsTable.COLUMN_FAVORITE_ID, exam.favoriteId);
        values.put(ExamsTable.COLUMN_QUESTIONS, exam.questions);
        // Id 0 marks a record that was never saved. insertOrThrow throws instead of returning -1,
        // and the long row id is narrowed to int. For any other id the matching row is
        // overwritten, and if no row has that id the update changes nothing.
        if (exam.id == 0) {
            exam.id = (int) Database.getWritableDatabase().insertOrThrow(ExamsTable.TABLE, null, values);
        } else {
            Database.getWritableDatabase().update(ExamsTable.TABLE, values,
                    ExamsTable.COLUMN_ID + " = ?", new String[]{String.valueOf(exam.id)});
        }
        notifyExamsChanged();
    }

    public void deleteExam(int id) {
        Database.getWritableDatabase().delete(ExamsTable.TABLE, ExamsTable.COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
        // Notifies even when no row had that id.
        notifyExamsChanged();
    }

    /** The exam at the cursor's current row. */
    public static ExamRecord fromCursor(Cursor cursor) {
        ExamRecord exam = new ExamRecord();
        // Every column is looked up by name, so a cursor lacking any ExamsTable column throws
        // IllegalArgumentException. Projections must therefore include them all.
        exam.id = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_ID));
        exam.date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_DATE)));
        exam.type = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_TYPE));
        exam.length = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_LENGTH));
        exam.answered = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_ANSWERED));
        exam.ended = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_ENDED)) != 0;
        exam.currentQuestion = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_CURRENT_QUESTION));
        exam.duration = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_DURATION));
        exam.rights = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_RIGHTS));
        exam.wrongs = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_WRONGS));
        exam.blanks = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_BLANKS));
        exam.favoriteId = cursor.getInt(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_FAVORITE_ID));
        // Null for a row saved without questions; getQuestionStates then returns an empty list.
        exam.questions = cursor.getString(cursor.getColumnIndexOrThrow(ExamsTable.COLUMN_QUESTIONS));
        return exam;
    }

    /** Lets the exam lists' loaders (observing the provider's URIs) reload. */
    private static void notifyExamsChanged() {
        // Takes the context from FlowManager, so FlowManager must be initialised before any save
        // or delete.
        ContentResolver resolver = FlowManager.getContext().getContentResolver();
        // All three exam URIs are notified, because one write can change the full list and also
        // move a row between the unfinished (0) and finished (1) lists.
        resolver.notifyChange(ExamsContract.Exams.CONTENT_URI, null);
        resolver.notifyChange(ExamsContract.Exams.contentUri(0), null);
        resolver.notifyChange(ExamsContract.Exams.contentUri(1), null);
    }
}
