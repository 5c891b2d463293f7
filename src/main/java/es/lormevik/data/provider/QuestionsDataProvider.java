/*
 * Serves the question database under the com.mirmeapp.questionsDDBB authority through a
 * DatabaseHelper built on the SQLCipher classes. onCreate stores that helper in a static field
 * that every other method reads, so no request can run before it. The static matcher maps paths to
 * codes. Reads cover years, all or single questions, one year's questions, and a join of questions
 * with preguntas_asignaturas. Inserts, updates and deletes are implemented only for the plain
 * preguntas path. Cursors are registered on the request URI, and writes notify that URI when they
 * change rows, or when a delete has a null selection.
 */
package es.lormevik.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

import unnamed.DatabaseHelper;

public class QuestionsDataProvider extends ContentProvider {
	/**
	 * Shared by every instance and by queryJoined; it stays null until onCreate assigns it.
	 */
	public static DatabaseHelper dbHelper;
	// The URI Matcher used by this content provider.
	public static final UriMatcher uriMatcher = QuestionsDataProvider.buildUriMatcher();
	private static final int QUESTION = 100;
	private static final int QUESTION_ID = 101;
	private static final int QUESTIONS_BY_YEAR = 102;
	private static final int QUESTIONS_BY_YEAR_NUMBER = 103;
	private static final int SIGNATURES = 104;
	private static final int YEARS = 200;

	/**
	 * Built once in the static initializer; the inner join yields one row per question and
	 * preguntas_asignaturas pair, so a question linked to two subject rows appears twice and one
	 * with none is left out.
	 */
	public static final SQLiteQueryBuilder queryBuilder;

	// Builds a UriMatcher that is used to determine which database request is being made.
	public static UriMatcher buildUriMatcher() {
		UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
		String authority = "com.mirmeapp.questionsDDBB";

		matcher.addURI(authority, "preguntas", QUESTION);
		// Because # matches digits only, preguntas/5 gives QUESTION_ID, while preguntas/year/5 has
		// three segments and gives QUESTIONS_BY_YEAR.
		matcher.addURI(authority, "preguntas/#", QUESTION_ID);
		matcher.addURI(authority, "preguntas/year/#", QUESTIONS_BY_YEAR);
		// year_num paths reach the same year filter in query as year paths.
		matcher.addURI(authority, "preguntas/year_num/#", QUESTIONS_BY_YEAR_NUMBER);
		matcher.addURI(authority, "signatures", SIGNATURES);

		matcher.addURI(authority, "years", YEARS);

		return matcher;
	}

	static{
		queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("preguntas INNER JOIN preguntas_asignaturas ON preguntas._id=preguntas_asignaturas.pregunta_id");
	}

	@Override
	public boolean onCreate() {
		// Stores the shared helper from getInstance; returning true reports the provider as loaded
		// before any database is opened.
		dbHelper =  DatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		int match = uriMatcher.match(uri);
		// Single-question ids map to the item MIME type; SIGNATURES reports the preguntas
		// directory type even though its rows come from the join.
		switch (match){
			case QUESTION:
			case QUESTIONS_BY_YEAR:
			case QUESTIONS_BY_YEAR_NUMBER:
			case SIGNATURES:
				return "vnd.android.cursor.dir/com.mirmeapp.questionsDDBB/preguntas";
			case YEARS:
				return "vnd.android.cursor.dir/com.mirmeapp.questionsDDBB/years";
			case QUESTION_ID:
				return "vnd.android.cursor.item/com.mirmeapp.questionsDDBB/preguntas";
			default:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
		}
	}

	// Handles query requests from clients.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		int match = uriMatcher.match(uri);

		switch (match){
			case YEARS:
				cursor = dbHelper.openReadableDatabase().query("years",
						projection,
						selection,
						selectionArgs,
						null,null,
						sortOrder);
				break;
			case QUESTION:
				cursor = dbHelper.openReadableDatabase().query("preguntas",
						projection,
						selection,
						selectionArgs,
						null,null,
						sortOrder);
				break;
			case QUESTION_ID:
				// parseId reads the last segment as a long, so only a number is spliced into the
				// selection; the caller's selection and args are discarded, e.g. preguntas/5
				// queries _id = '5'.
				String id = String.valueOf(ContentUris.parseId(uri));
				selection = "_id = '" + id + "'";
				cursor = dbHelper.openReadableDatabase().query("preguntas",
						projection,
						selection,
						null,
						null,null,
						sortOrder);
				break;
			case QUESTIONS_BY_YEAR:
			case QUESTIONS_BY_YEAR_NUMBER:
				// The year's questions; the year is the last segment and replaces the caller's
				// selection and args.
				cursor = dbHelper.openReadableDatabase().query("preguntas",
						projection,
						"year = ?",
						new String[]{uri.getLastPathSegment()},
						null,null,
						sortOrder);
				break;
			case SIGNATURES:
				// Passes the caller's projection, selection, args and sort straight to the join
				// built in the static block.
				cursor = queryJoined(projection,selection,selectionArgs,sortOrder);
				break;
			default:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
		}

		// Every unmatched case threw above, so cursor is set here; registering the request URI
		// lets notifyChange on it reach this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(),uri);

		return cursor;
	}

	// Handles requests to insert a new row.
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		Uri returnUri;
		long _id;
		int match = uriMatcher.match(uri);

		switch (match){
			case YEARS:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
			case QUESTION:
				_id = sqLiteDatabase.insert("preguntas", null, values);
				// insert returns -1 on failure. A positive row id is turned into a question URI by
				// buildQuestionUri; otherwise SQLException is thrown and no notification is sent.
				if(_id > 0){
					returnUri = QuestionsContract.QuestionInfo.buildQuestionUri(_id);
				}else{
					throw new SQLException("Failed to insert row into "+uri);
				}
				break;
			default:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
		}

		getContext().getContentResolver().notifyChange(uri,null);

		return returnUri;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		int match = uriMatcher.match(uri);
		int insertCount = 0;
		switch (match) {
			case YEARS:
				// The base implementation calls insert once per row, which throws
				// UnsupportedOperationException here for YEARS and unmatched URIs unless the array
				// is empty.
				return super.bulkInsert(uri,values);
			case QUESTION:
				// One transaction wraps all rows. Rows whose insert returns -1 are skipped and not
				// counted, and the rest commit together once setTransactionSuccessful runs. An
				// exception in the loop skips that call, so endTransaction rolls every row back.
				sqLiteDatabase.beginTransaction();
				try {
					for (ContentValues value : values) {
						long _id = sqLiteDatabase.insert("preguntas",null,value);
						if(_id != -1){
							insertCount++;
						}
					}
					sqLiteDatabase.setTransactionSuccessful();
				}finally {
					sqLiteDatabase.endTransaction();
				}
				getContext().getContentResolver().notifyChange(uri, null);
				return  insertCount;
			default:
				return super.bulkInsert(uri, values);
		}
	}

	// Handle delete requests from clients.
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		int match = uriMatcher.match(uri);
		int rowsDeleted;
		switch (match){
			case YEARS:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
			case QUESTION:
				rowsDeleted =  sqLiteDatabase.delete("preguntas", selection, selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
		}

		// A null selection deletes every row, so observers are told even when the table was
		// already empty and rowsDeleted is 0; other deletes notify only when rows were removed.
		if((selection == null) || (rowsDeleted != 0)){
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return rowsDeleted;
	}

	// Handles requests to update one or more rows.
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		int match = uriMatcher.match(uri);
		int updateCount =  0;
		switch (match){
			case YEARS:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
			case QUESTION:
				updateCount = sqLiteDatabase.update("preguntas", values, selection, selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException("Unknown uri: "+uri);
		}

		// Unlike delete, an update that changes no rows never notifies.
		if(updateCount != 0){
			getContext().getContentResolver().notifyChange(uri,null);
		}

		return updateCount;
	}

	// Queries the questions joined with their subjects.
	public final Cursor queryJoined(String[] projection,
							  String selection,
							  String[] selectionArgs,
							  String sortOrder) {

		// Runs the static join builder on the readable database; group and having are null, so
		// each joined row becomes one cursor row.
		return queryBuilder.query(dbHelper.openReadableDatabase(),
				projection,
				selection,
				selectionArgs,
				null,
				null,
				sortOrder
		);
	}
}
