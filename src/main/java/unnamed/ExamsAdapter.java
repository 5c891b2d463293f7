/*
 * Shows exams straight from a caller-supplied cursor on table "exam". Every bind moves the shared
 * cursor to its row and reads it with ExamDbManager.fromCursor. swapCursor replaces the cursor and
 * redraws all rows. A long press also moves the cursor, so the context-menu code can read the
 * pressed exam through getCursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

/** Rows of the exams list from a cursor on table "exam": kind and date, then the progress. */
public class ExamsAdapter extends RecyclerView.Adapter<ExamsAdapter.ViewHolder> {
    private final Context context;
    /**
     * This adapter never closes a cursor, including the one swapCursor replaces.
     */
    private Cursor cursor;

    public ExamsAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty list.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_exam, parent, false));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Puts the cursor at the pressed row; returning false lets the row open the context menu.
                cursor.moveToPosition(holder.getAdapterPosition());
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cursor position is shared state and, after binding, rests on the last bound row. Any
        // other reader must move it first.
        cursor.moveToPosition(position);
        ExamRecord exam = ExamDbManager.fromCursor(cursor);
        holder.examId = exam.getId();
        holder.title.setText(exam.toString());
        if (exam.isFinished()) {
            // A finished exam shows rights out of length, for example 15 of 25. An unfinished one
            // shows answered questions out of length, for example 7 of 25.
            holder.progress.setText(context.getString(R.string.exam_row_finished, exam.getRights(), exam.getLength()));
        } else {
            holder.progress.setText(context.getString(R.string.exam_row_progress, exam.answered, exam.getLength()));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind, so a recycled holder always carries its current row's id.
         */
        public long examId;
        final TextView title;
        final TextView progress;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.exam_title);
            progress = itemView.findViewById(R.id.exam_progress);
        }
    }
}
