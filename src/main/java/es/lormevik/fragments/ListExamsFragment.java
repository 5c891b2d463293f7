package es.lormevik.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import es.lormevik.activities.Question_activity;
import es.lormevik.activities.ScoringExamActivity;
import es.lormevik.util.ConfExam;

import unnamed.BaseFragment;
import unnamed.ExamRecord;
import unnamed.ExamsAdapter;
import unnamed.ExamsTable;
import unnamed.ExamsContract;
import unnamed.ExamDbManager;
import unnamed.AnalyticsLogger;
import unnamed.ItemClickSupport;

/**
 * Lists exams newest first from a cursor loader. pageArt picks the page: CONDITION_UNFINISHED
 * filters rows, any other value takes the finished exams' URI with no filter.
 */
public class ListExamsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    private static final String ARG_PAGE_ART = "page_art";
    private static final String ARG_SIZE = "size";
    private static final int CONDITION_UNFINISHED = 0;
    private static final int CONDITION_FINISHED = 1;

    public ExamsAdapter adapter;
    public Cursor cursor;

    public int pageArt;

    /**
     * Stays 0 when the fragment has no arguments, and 0 still appends "LIMIT 0" to the order.
     */
    public int limit = 0;

    public ListExamsFragment() {
    }


    /**
     * -1 leaves the query unbounded, because onCreateLoader appends LIMIT only for limit >= 0.
     */
    public static ListExamsFragment newInstance(int pageArt) {
        return newInstanceWithSize(pageArt, -1);
    }

    /**
     * A limit of 5 gives the order "<date> DESC LIMIT 5"; 0 gives "LIMIT 0", which returns no
     * rows.
     */
    public static ListExamsFragment newInstanceWithSize(int pageArt, int limit) {
        ListExamsFragment fragment = new ListExamsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_ART, pageArt);
        args.putInt(ARG_SIZE, limit);
        fragment.setArguments(args);
        return fragment;
    }


    // creates the loader that provides the exams of this page
    @Override
    public Loader onCreateLoader(int id, final Bundle args) {

        String selection =
                ExamsTable.COLUMN_TYPE + "!=? AND " + ExamsTable.COLUMN_ANSWERED + ">0";
        String order =
                ExamsTable.COLUMN_DATE + " DESC";

        // The row limit reaches the query only through the sort order string, so it must stay the
        // last clause of order.
        if (limit >= 0) {
            order += " LIMIT " + limit;
        }

        // Binds the single "?" in selection; only the exam page passes these arguments.
        String[] selectionArgs = new String[]{
                String.valueOf(7)
        };

        if (pageArt == ListExamsFragment.CONDITION_UNFINISHED) {
            return new CursorLoader(getActivity(),
                    ExamsContract.Exams.contentUri(ListExamsFragment.CONDITION_UNFINISHED),
                    null, selection, selectionArgs, order);
        } else {
            return new CursorLoader(getActivity(),
                    ExamsContract.Exams.contentUri(ListExamsFragment.CONDITION_FINISHED),
                    null, null, null, order);
        }
    }

    // Method called when loader has finished
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        swapCursor(loader, (Cursor) data);
    }

    // method called when loader is resetting
    @Override
    public void onLoaderReset(Loader loader) {
        // Releases the adapter's cursor once the loader's data is no longer valid.
        adapter.swapCursor(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageArt and limit keep their defaults of 0 and 0, so the unfinished page
        // is shown with LIMIT 0.
        if (getArguments() != null) {
            pageArt = getArguments().getInt(ARG_PAGE_ART);
            limit = getArguments().getInt(ARG_SIZE);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstancesState) {
        super.onViewCreated(v, savedInstancesState);
        final Context context = v.getContext();

        RecyclerView recyclerView = v.findViewById(R.id.recyclerViewExamList);
        // Starts with no cursor; rows appear only after onLoadFinished swaps one in.
        adapter = new ExamsAdapter(getActivity(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // A long press on a row puts the adapter's cursor there and opens this context menu.
        registerForContextMenu(recyclerView);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // Opens the exam by the id the holder carries rather than by list position.
                ExamsAdapter.ViewHolder holder = (ExamsAdapter.ViewHolder) parent.getChildViewHolder(v);
                startExam(holder.examId);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exams_list;
    }

    /**
     * Displays a dialog asking for confirmation on deleting an exam
     */
    public final void confirmDelete(final long id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Borrar examen");
        builder.setMessage("¿Estás seguro?");
        builder.setCancelable(false);

        // Confirming deletes the exam, then shows the deletion message.
        builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ExamDbManager().deleteExam((int) id);
                showDeletedMessage();

            }

        });

        builder.setNegativeButton(android.R.string.no, null);


        builder.show();
    }

    public void showDeletedMessage() {
        Crouton.makeText(getActivity(), "El examen se ha borrado", Style.CONFIRM).show();

    }

    /**
     * Starts the selected exam
     *
     */
    public final void startExam(long id) {

        Intent i;

        ExamRecord result;

        ExamDbManager dbExamManager = new ExamDbManager();

        // (int) narrows the long id, so ids above Integer.MAX_VALUE wrap.
        result = dbExamManager.getResult((int) id);

        ConfExam exam = new ConfExam();


        exam.setId(result.getId());
        exam.setType(result.getType());
        exam.setLength(result.getLength());

        // the screen to open depends on the state of the stored result
        if (result.isFinished()) {
            i = new Intent(getActivity(), ScoringExamActivity.class);
        } else {
            i = new Intent(getActivity(), Question_activity.class);
        }

        i.putExtra("ConfExam", exam);
        // 1002 is one of the calling-activity values that ScoringExamFragment switches on; there
        // it only computes rates.
        i.putExtra("calling-activity", 1002);

        startActivity(i);

        // analytics event
        if (result.isFinished()) {
            AnalyticsLogger.logExamReviewed(getContext(), exam);
        } else {
            AnalyticsLogger.logExamStarted(getContext(), exam);
        }

    }

    public void swapCursor(Loader loader, Cursor swapedCursor) {
        adapter.swapCursor(swapedCursor);
    }

    /**
     * Initializes the loader
     */
    public void initLoader() {
        // Loader id 0 is the same id onActivityCreated uses, so both calls address the same loader.
        getLoaderManager().destroyLoader(0);
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        cursor = adapter.getCursor();
        menu.setHeaderTitle(ExamDbManager.fromCursor(cursor).toString());
        menu.setHeaderIcon(R.drawable.logo_fondo_transparente);

        // Item ids 551 and 552 must match the cases in onContextItemSelected.
        menu.add(0, 551, 0, "Continuar");
        menu.add(0, 552, 0, "Eliminar");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The pressed row, from the cursor set in onCreateContextMenu; info.id is passed to
        // startExam and confirmDelete as the exam id.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null,
                cursor.getPosition(), ExamDbManager.fromCursor(cursor).getId());

        switch (item.getItemId()) {
            case 551:
                // comenzar el test
                startExam(info.id);
                return true;

            case 552:
                // Borrar examen
                confirmDelete(info.id);
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

}
