/*
 * On a background thread, queries the exams provider for exams with isEnded = 1 and turns each row
 * into an ExamRecord with ExamDbManager.fromCursor. It gathers every exam's question states into
 * one flat list, then calls the listener back on the main thread. Only the application context is
 * kept, so a running task holds no activity.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import es.lormevik.util.QuestionStatus;

import java.util.ArrayList;
import java.util.List;

/** Reads in the background the question states of every finished exam, then calls the listener back. */
public class ExamStatusesTask extends AsyncTask<Void, Void, List<QuestionStatus>> {
    private final Context context;
    private final TaskCompletionListener listener;

    public ExamStatusesTask(Context context, TaskCompletionListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<QuestionStatus> doInBackground(Void... params) {
        List<QuestionStatus> read = new ArrayList<>();
        // try-with-resources closes the cursor. A null cursor from the provider leaves the list
        // empty, and close is skipped.
        try (Cursor cursor = context.getContentResolver().query(ExamsContract.Exams.contentUri(1), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // States are appended exam by exam in cursor order.
                read.addAll(ExamDbManager.fromCursor(cursor).getQuestionStates(context));
            }
        }
        return read;
    }

    @Override
    protected void onPostExecute(List<QuestionStatus> result) {
        listener.onTaskCompleted();
    }
}
