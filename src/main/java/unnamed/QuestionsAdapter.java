/*
 * Binds each question to a row whose mark comes from one of two sources, picked once at
 * construction: in a finished exam the matching QuestionStatus, otherwise the Question's own
 * chosen answer. The list is held by reference, so changes to the same Question objects show on
 * the next bind. A tap on a row only goes out through the listener. The highlight moves only when
 * setSelectedPosition is called.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import es.lormevik.fragments.QuestionsListFragment;
import es.lormevik.models.Question;
import es.lormevik.util.QuestionStatus;

import java.util.List;

/**
 * Rows of the questions list: number, text and a mark. While the exam runs the mark tells the
 * answered questions (read from the questions the question screen changes); in a finished exam it
 * tells right, wrong and blank from the stored result. The selected row is highlighted.
 */
public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.Holder> {
    private final List<Question> questions;
    private final QuestionsListFragment.OnQuestionSelectedListener listener;
    /**
     * Matches questions by position and is read only when finished is true.
     */
    private final List<QuestionStatus> statuses;
    private final boolean finished;
    private int selectedPosition;

    public QuestionsAdapter(List<Question> questions, QuestionsListFragment.OnQuestionSelectedListener listener,
                            int selectedPosition, List<QuestionStatus> statuses, boolean finished) {
        this.questions = questions;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.statuses = statuses;
        this.finished = finished;
    }

    /**
     * Redraws every row, because both the old and the new highlighted row must change and the old
     * position is not kept.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Question question = questions.get(position);
        // Rows are numbered from 1, so position 0 shows 1.
        holder.number.setText(String.valueOf(position + 1));
        holder.text.setText(question.getText());
        if (finished) {
            QuestionStatus status = statuses.get(position);
            // An answer of 0 means none was chosen, and blank is tested first, so a blank question
            // is never marked right or wrong. Example: chosen 3 with right 3 marks right, and
            // chosen 2 with right 3 marks wrong.
            boolean blank = status.getChosenAnswer() == 0;
            boolean right = status.getChosenAnswer() == status.getRightAnswer();
            holder.mark.setText(blank ? R.string.questions_list_blank : right ? R.string.questions_list_right : R.string.questions_list_wrong);
        } else {
            holder.mark.setText(question.getChosenAnswer() != 0 ? R.string.questions_list_answered : R.string.questions_list_blank);
        }
        // Only the row at selectedPosition gets the highlight color. Every other row is set to
        // transparent explicitly, because a recycled view may still carry the color from an
        // earlier bind.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.marca_light) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; the adapter does not change the
                // highlight here.
                listener.onQuestionSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView text;
        final TextView mark;

        Holder(View view) {
            super(view);
            number = view.findViewById(R.id.question_row_number);
            text = view.findViewById(R.id.question_row_text);
            mark = view.findViewById(R.id.question_row_mark);
        }
    }
}
