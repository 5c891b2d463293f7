/*
 * Lists favourite questions by year and number from a caller-supplied cursor on table "favorite".
 * Every bind moves the cursor to the position and reads both columns by their FavoritesColumns
 * names into one formatted string. swapCursor replaces the cursor and redraws all rows.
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

/** Rows of the favourite questions from a cursor on table "favorite": year and number of each. */
public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {
    private final Context context;
    private Cursor cursor;

    public FavoritesAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        cursor.moveToPosition(position);
        // The cursor's projection must include year and num, or getColumnIndexOrThrow throws.
        holder.text.setText(context.getString(R.string.favorite_row,
                cursor.getInt(cursor.getColumnIndexOrThrow(FavoritesColumns.YEAR.getName())),
                cursor.getInt(cursor.getColumnIndexOrThrow(FavoritesColumns.NUM.getName()))));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.favorite_text);
        }
    }
}
