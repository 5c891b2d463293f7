/*
 * Turns a list of RankingEntry objects into rows, writing each entry's rank, name and score as
 * text. The whole list can be replaced through setItems.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import java.util.List;

/** Rows of a ranking board (RankingEntry): rank, name and score. */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {
    private List<RankingEntry> items;

    public RankingAdapter(List<RankingEntry> items) {
        this.items = items;
    }

    /**
     * Swaps in a new board, for example when the period tab changes, and redraws every row; the
     * list is held by reference.
     */
    public void setItems(List<RankingEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankingEntry entry = items.get(position);
        // Rank and score are ints, so they go through String.valueOf first; an int passed to
        // setText would be read as a resource id.
        holder.rank.setText(String.valueOf(entry.rank));
        holder.name.setText(entry.name);
        holder.score.setText(String.valueOf(entry.score));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final TextView name;
        final TextView score;

        ViewHolder(View view) {
            super(view);
            rank = view.findViewById(R.id.row_ranking_rank);
            name = view.findViewById(R.id.row_ranking_name);
            score = view.findViewById(R.id.row_ranking_score);
        }
    }
}
