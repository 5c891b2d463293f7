package es.lormevik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.ExamRecord;
import unnamed.ExamDbManager;
import unnamed.QuestionsAdapter;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnQuestionSelectedListener}
 * interface.
 * use the {@link QuestionsListFragment#newInstance} factory method to create an instance of this fragment.
 */
public class QuestionsListFragment extends BaseFragment {

    /**
     * Shows the questions of one result and highlights its current question. The host activity
     * must implement OnQuestionSelectedListener.
     */
    private static final String ARG_QUESTIONS_LIST = "questions";
    private static final String ARG_EXAM_ID = "exam_id";

    public QuestionsListFragment.OnQuestionSelectedListener listener;
    public List questions;

    public QuestionsAdapter adapter;
    public RecyclerView recyclerView;

    public int currentIndex;
    public int examId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (default by the constructor).
     */
    public QuestionsListFragment() {

    }


    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @return A new instance of fragment {@link QuestionsListFragment}.
     */

    public static QuestionsListFragment newInstance(List questions, int currentIndex, int examId) {
        QuestionsListFragment fragment = new QuestionsListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_QUESTIONS_LIST, (ArrayList) questions);
        args.putInt(ARG_EXAM_ID, examId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questions = getArguments().getParcelableArrayList(ARG_QUESTIONS_LIST);
            examId = getArguments().getInt(ARG_EXAM_ID);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstancesState) {
        super.onViewCreated(v, savedInstancesState);
        // Set the adapter
        if (v instanceof RecyclerView) {
            Context context = v.getContext();
            recyclerView = (RecyclerView) v;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // get result from db
            ExamRecord result = new ExamDbManager().getResult(examId);

            // The current question comes from the stored result, not from the arguments.
            currentIndex = result.getCurrentQuestion();

            List questionStates = result.getQuestionStates(context);

            // create the adapter
            adapter = new QuestionsAdapter(questions, listener, currentIndex, questionStates, result.isFinished());
            recyclerView.setAdapter(adapter);
        }

        // set the current item active (highlighted)
        highlightQuestion(currentIndex);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        listener = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_questions_list;
    }


    /**
     * Needs adapter and recyclerView set, which happens only when the root view is a RecyclerView.
     */
    public void highlightQuestion(int index) {
        adapter.setSelectedPosition(index);
        recyclerView.smoothScrollToPosition(index);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so listener is set before onViewCreated builds the adapter.
        if (context instanceof OnQuestionSelectedListener) {
            listener = (OnQuestionSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnQuestionSelectedListener");
        }
    }

    public interface OnQuestionSelectedListener {
        void onQuestionSelected(int position);
    }
}
