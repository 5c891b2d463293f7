/*
 * Lists the user's favorite questions from a content provider through a CursorLoader and shows
 * them in a RecyclerView. An empty-list message appears when no rows come back. Tapping a row
 * builds an exam of type 7 from all favorite questions, records the tapped position in it, and
 * replaces any earlier type-7 exams. It then opens Question_activity. The loader restarts in each
 * onResume, so returning to this screen requeries the list.
 */
package es.lormevik.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import es.lormevik.activities.Question_activity;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AnalyticsLogger;
import unnamed.BaseFragment;
import unnamed.Database;
import unnamed.ExamRecord;
import unnamed.ExamDbManager;
import unnamed.FavoritesAdapter;
import unnamed.FavoritesColumns;
import unnamed.FavoritesContract;
import unnamed.Fields;
import unnamed.ItemClickSupport;
import unnamed.QuestionRepository;

public class FavoritesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

	/**
	 * Passed to the adapter when it is created. Loaded rows reach the adapter through swapCursor,
	 * not through this field.
	 */
	public Cursor cursor;
	public FavoritesAdapter adapter;

	@Override
	public int getTitleResId() {
		return R.string.favorites_fragment_title;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_favorites_list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is shared with restartLoader in onResume, which replaces this loader's
		// query.
		getLoaderManager()
				.initLoader(0, null, this);
	}

	/**
	 * Deletes every stored exam of type 7, so after startFavoritesExam saves a new one, only that
	 * favorite exam remains.
	 */
	public final void clearFavoriteExams()
	{
		List<ExamRecord> favoriteExams = Database.getInstance()
				.query(ExamRecord.class)
				.where(Fields.TYPE.equalTo(7))
				.findAll();

		ExamDbManager examStore = new ExamDbManager();
		for(ExamRecord fExam : favoriteExams) {
			examStore.deleteExam(fExam.getId());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getLoaderManager()
				.restartLoader(0, null, this);
	}

	public void onCursorLoaded(Loader loader, Cursor data) {
		adapter.swapCursor(data);

		// The count is checked after the swap, so it reflects the new cursor. A null cursor from
		// onLoaderReset is not checked here.
		if (adapter.getItemCount() == 0) {
			showEmptyMessage();
		} else {
			hideEmptyMessage();
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Null projection and selection return all columns and all rows, sorted ascending by the
		// first sort column and then by the second.
		return new CursorLoader(getActivity(),
				FavoritesContract.Favorites.CONTENT_URI,
				null, null, null,
				FavoritesColumns.SORT_FIRST.getName() + " ASC, " + FavoritesColumns.SORT_SECOND.getName() + " ASC");
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's cursor when the loader is reset, so the old data is no longer read.
		adapter.swapCursor(null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = view.findViewById(R.id.recyclerViewFavoritesList);
		Context context = view.getContext();

		adapter = new FavoritesAdapter(getActivity(), cursor);

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
				new ItemClickSupport.OnItemClickListener() {
					@Override
					public void onItemClicked(RecyclerView recyclerView, int position, View v) {
						startFavoritesExam(position);
					}});
	}

	public final void hideEmptyMessage()
	{
		TextView message = rootView.findViewById(R.id.tvNoFavorites);
		message.setVisibility(View.GONE);
	}

	public final void showEmptyMessage()
	{
		TextView message = rootView.findViewById(R.id.tvNoFavorites);
		message.setVisibility(View.VISIBLE);
	}

	/**
	 * Every favorite question goes into the exam whatever row was tapped. The position is only
	 * stored as the favorite id. With 12 favorites the exam has length 12.
	 */
	public final void startFavoritesExam(long position)
	{
		int size;
		ArrayList questions;
		ExamRecord favoritesExam;
		ExamDbManager examStore;

		ConfExam confExam;
		Intent intent;

		questions = QuestionRepository.getFavoriteQuestions(getActivity());
		size = questions.size();

		favoritesExam = new ExamRecord(new Date(), size);

		examStore = new ExamDbManager();
		favoritesExam.setType(7);
		favoritesExam.setFavoriteId((int)position);
		// Clearing runs before the save. Reversing the order would delete the exam that was just
		// saved.
		clearFavoriteExams();
		examStore.saveExam(favoritesExam, questions);

		confExam = new ConfExam();
		confExam.setType(7);
		confExam.setLength(size);
		// The id is set by saveExam above, and Question_activity finds the stored exam through it.
		confExam.setId(favoritesExam.getId());

		intent = new Intent(getActivity(), Question_activity.class);
		intent.putExtra("ConfExam", confExam);
		intent.putExtra("calling-activity", 1006);
		startActivity(intent);

		AnalyticsLogger.logFavoriteExamStart(getContext(), confExam);
	}
}
