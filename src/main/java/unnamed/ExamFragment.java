/*
 * Lets the user choose what an official or subjects exam covers, then builds and starts it.
 * onCreate takes the ConfExam that newInstance put in the arguments. onViewCreated fills the list
 * from the years URI or from table asignaturas and records each row's id in itemIds in display
 * order. A tap (official) or the start button (subjects) writes the choice into the ConfExam and
 * calls startExam. startExam loads the questions through QuestionRepository, saves an ExamRecord
 * to get an id, and opens the question screen with the updated ConfExam.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mirmeapp.R;

import es.lormevik.activities.Question_activity;
import es.lormevik.data.provider.QuestionsContract;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Official exam (type 1): lists the years of the official questions; a tap starts that year's
 * exam. Subjects exam (type 3): lists the subjects; the start button takes the ticked ones.
 */
public class ExamFragment extends BaseFragment {
    private ConfExam exam;
    /**
     * Parallel to the adapter's names: list position i maps to itemIds.get(i). That is a year for
     * official exams and an asignaturas _id for subjects.
     */
    private final List<Integer> itemIds = new ArrayList<>();

    public static ExamFragment newInstance(ConfExam exam) {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putParcelable("ConfExam", exam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise getArguments returns null here.
        exam = getArguments().getParcelable("ConfExam");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam;
    }

    @Override
    public int getTitleResId() {
        // Every type other than 1 gets the subjects title.
        return exam.getType() == 1 ? R.string.makeExam_official : R.string.makeExam_subjects;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView list = view.findViewById(R.id.exam_items_list);
        List<String> names = new ArrayList<>();
        // Cleared because onViewCreated runs again when the view is recreated for the same
        // fragment instance; otherwise positions would no longer match ids.
        itemIds.clear();
        boolean official = exam.getType() == 1;
        // Years come through the questions provider, newest first. Subjects are read straight from
        // the helper's database, sorted by name.
        Cursor c = official
                ? requireContext().getContentResolver().query(QuestionsContract.QuestionInfo.YEARS_URI,
                        new String[]{"year"}, null, null, "year DESC")
                : DatabaseHelper.getInstance(requireContext()).openReadableDatabase().query("asignaturas",
                        new String[]{"_id", "nombre"}, null, null, null, null, "nombre");
        while (c.moveToNext()) {
            // For years, column 0 is the year itself, so the stored id and the shown text are the
            // same number.
            itemIds.add(c.getInt(0));
            names.add(official ? c.getString(0) : c.getString(1));
        }
        c.close();
        // The empty message shows only when the chosen source returned no rows.
        view.findViewById(R.id.exam_empty_text).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);

        View start = view.findViewById(R.id.button_start_exam);
        if (official) {
            list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    // Valid because the adapter shows names in the same order in which itemIds was
                    // filled.
                    exam.setYear(itemIds.get(pos));
                    startExam();
                }
            });
            // Official exams start on a tap, so the start button is hidden.
            start.setVisibility(View.GONE);
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashSet<Integer> subjects = new HashSet<>();
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    // getCheckedItemPositions holds only positions the user touched, and get
                    // returns false for the rest. Ticking nothing passes an empty set.
                    for (int i = 0; i < itemIds.size(); i++) {
                        if (checked.get(i)) {
                            subjects.add(itemIds.get(i));
                        }
                    }
                    // The set holds asignatura ids, not list positions.
                    exam.setListSelectableItems(subjects);
                    startExam();
                }
            });
        }
    }

    /** Builds the exam as the random one is built (keeping its type) and opens the question screen. */
    public void startExam() {
        try {
            // A RuntimeException from loading or saving shows a toast and leaves the user on this
            // screen.
            List<Question> questions = QuestionRepository.getQuestionsForExam(requireContext(), exam);
            // Uses the number of questions actually returned, not any number that was asked for.
            exam.setLength(questions.size());
            ExamRecord record = new ExamRecord(new Date(), exam.getLength());
            record.setType(exam.getType());
            new ExamDbManager().saveExam(record, questions);
            // Copies the id that saveExam's insert assigned, so later lookups such as
            // ExamEndHandler's getResult find this row.
            exam.setId(record.getId());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.configure_exam_error_loading_exam, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(getActivity(), Question_activity.class);
        intent.putExtra("ConfExam", exam);
        intent.putExtra("calling-activity", 1011);
        startActivity(intent);
        // Finishes the hosting activity, so going back from the questions does not return to this
        // picker.
        requireActivity().finish();
        AnalyticsLogger.logExamStart(getContext(), exam);
    }
}
