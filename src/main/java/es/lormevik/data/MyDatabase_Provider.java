/*
 * Exposes two DBFlow-managed tables of the "MyDataBase" database, exam and favorite, as a content
 * provider under the com.mirmeapp.local authority. Each CRUD method matches the URI against the
 * matcher that onCreate fills, so onCreate must run before any request. The method then runs its
 * SQL on the database obtained from FlowManager. The endedOrNotExams/# route targets the exam
 * table but narrows every query, update and delete to rows whose isEnded equals the number in the
 * URI. Writes notify observers of the request URI (delete and update only when a row changed), and
 * query registers that same URI on its cursor so those notifications reach it.
 */
package es.lormevik.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

import unnamed.ConditionUtils;
import unnamed.TableAdapter;

public final class MyDatabase_Provider extends BaseContentProvider {
  /**
   * Holds the three routes added in onCreate; match returns code 0, 1 or 2 to pick the switch
   * branch in every method, and NO_MATCH (-1) for anything else.
   */
  public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  @Override
  public final String getDatabaseName() {
    // The CRUD methods pass this same literal to FlowManager.getDatabase instead of calling this
    // method, so renaming the database means changing every occurrence.
    return "MyDataBase";
  }

  @Override
  public final boolean onCreate() {
    uriMatcher.addURI("com.mirmeapp.local","exam", 0);
    // The # wildcard matches digits only, so endedOrNotExams/1 gives code 1 and that 1 becomes the
    // isEnded argument, while endedOrNotExams/yes gives NO_MATCH.
    uriMatcher.addURI("com.mirmeapp.local","endedOrNotExams/#", 1);
    uriMatcher.addURI("com.mirmeapp.local","favorite", 2);
    return super.onCreate();
  }

  @Override
  public final String getType(Uri uri) {
    // Both exam routes report the same directory MIME type because each can return many rows; an
    // unmatched URI throws.
    switch (uriMatcher.match(uri)) {
      case 0:
        return "vnd.android.cursor.dir/exam";
      case 1:
        return "vnd.android.cursor.dir/exam";
      case 2:
        return "vnd.android.cursor.dir/favorite";
      default:
        throw new IllegalArgumentException("Unknown URI" + uri);
    }
  }

  @Override
  public final int delete(Uri uri, String where, String[] whereArgs) {
    long count;
    switch (uriMatcher.match(uri)) {
      case 0:
        // delete returns the number of rows removed; observers are notified only when that number
        // is positive, so a delete that matches nothing stays silent.
        count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().delete("exam",where,whereArgs);
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }

        return (int) count;
      case 1:
        // For endedOrNotExams/1, a caller where "title = ?" becomes "(title = ?) AND (isEnded =
        // ?)" and whereArgs ["x"] becomes ["x", "1"]; a null where yields just "isEnded = ?". Path
        // segment 1 is the number after the route name.
        count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().delete("exam", DatabaseUtils.concatenateWhere(where, "isEnded = ?"), DatabaseUtils.appendSelectionArgs(whereArgs, new String[] {uri.getPathSegments().get(1)}));
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }

        return (int) count;
      case 2:
        count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().delete("favorite",where,whereArgs);
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }

        return (int) count;
      default:
        throw new IllegalArgumentException("Unknown URI" + uri);
    }
  }

  @Override
  public final Uri insert(Uri uri, ContentValues contentValues) {
    switch (uriMatcher.match(uri)) {
      case 0:
        // Looks up the model adapter of the class mapped to the exam table, so the insert uses the
        // conflict action that model declares, converted by ConditionUtils.toAlgorithm into the
        // int algorithm insertWithOnConflict expects.
        TableAdapter adapter_exam = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
        long exam = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam",null,contentValues,ConditionUtils.toAlgorithm(adapter_exam.getInsertOnConflictAction()));
        // insertWithOnConflict returns the new row id, or -1 on failure; observers are notified
        // either way, and the id is appended to the request URI, e.g. exam with id 7 gives exam/7.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, exam);
      case 1:
        TableAdapter adapter_endedOrNotExams = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
        long endedOrNotExams = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam",null,contentValues,ConditionUtils.toAlgorithm(adapter_endedOrNotExams.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        // The URI already carries the isEnded number, so inserting into endedOrNotExams/0 with row
        // id 7 yields endedOrNotExams/0/7; the stored isEnded value comes only from contentValues,
        // not from the URI.
        return ContentUris.withAppendedId(uri, endedOrNotExams);
      case 2:
        TableAdapter adapter_favorite = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "favorite"));
        long favorite = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("favorite",null,contentValues,ConditionUtils.toAlgorithm(adapter_favorite.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, favorite);
      default:
        throw new IllegalArgumentException("Unknown URI" + uri);
    }
  }

  @Override
  public final int bulkInsert(Uri uri, ContentValues contentValues) {
    switch (uriMatcher.match(uri)) {
      case 0:
        TableAdapter adapter_exam = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
        long exam = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam",null,contentValues,ConditionUtils.toAlgorithm(adapter_exam.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        return (exam > 0) ? 1 : 0;
      case 1:
        TableAdapter adapter_endedOrNotExams = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
        long endedOrNotExams = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam",null,contentValues,ConditionUtils.toAlgorithm(adapter_endedOrNotExams.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        return (endedOrNotExams > 0) ? 1 : 0;
      case 2:
        TableAdapter adapter_favorite = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "favorite"));
        long favorite = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("favorite",null,contentValues,ConditionUtils.toAlgorithm(adapter_favorite.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        return (favorite > 0) ? 1 : 0;
      default:
        throw new IllegalArgumentException("Unknown URI" + uri);
    }
  }

  /**
   * Reads through the writable database handle; an unmatched URI returns null instead of throwing
   * as the other methods do.
   */
  @Override
  public final Cursor query(Uri uri, String[] select, String where, final String[] whereArgs, String sort) {
    Cursor cursor;
    switch (uriMatcher.match(uri)) {
      case 0:
        cursor = FlowManager.getDatabase("MyDataBase").getWritableDatabase().query("exam",select,where,whereArgs,null,null,sort);
        break;
      case 1:
        // Same isEnded filter as delete: the URI number is appended after any caller arguments, so
        // it lines up with the placeholder that concatenateWhere puts last.
        cursor = FlowManager.getDatabase("MyDataBase").getWritableDatabase().query("exam", select, DatabaseUtils.concatenateWhere(where, "isEnded = ?"), DatabaseUtils.appendSelectionArgs(whereArgs, new String[] {uri.getPathSegments().get(1)}),null,null,sort);
        break;
      case 2:
        cursor = FlowManager.getDatabase("MyDataBase").getWritableDatabase().query("favorite",select,where,whereArgs,null,null,sort);
        break;
      default:
        cursor = null;
    }

    if (cursor != null) {
      // Registers the request URI on the cursor so that notifyChange calls from the write methods
      // on the same URI make the cursor's observers reload.
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
    long count;
    switch (uriMatcher.match(uri)) {
      case 0:
        TableAdapter adapter_exam = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
        // Uses the model's update conflict action rather than its insert one; count is the number
        // of rows changed and decides whether observers are notified.
        count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().updateWithOnConflict("exam",values,where,whereArgs,ConditionUtils.toAlgorithm(adapter_exam.getUpdateOnConflictAction()));
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }
        return (int) count;
      case 1:
        TableAdapter adapter_endedOrNotExams = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
        count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().updateWithOnConflict("exam",values,DatabaseUtils.concatenateWhere(where, "isEnded = ?"), DatabaseUtils.appendSelectionArgs(whereArgs, new String[] {uri.getPathSegments().get(1)}),ConditionUtils.toAlgorithm(adapter_endedOrNotExams.getUpdateOnConflictAction()));
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }
        return (int) count;
      case 2:
        TableAdapter adapter_favorite = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "favorite"));
        count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().updateWithOnConflict("favorite",values,where,whereArgs,ConditionUtils.toAlgorithm(adapter_favorite.getUpdateOnConflictAction()));
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
        }
        return (int) count;
      default:
        throw new IllegalArgumentException("Unknown URI" + uri);
    }
  }
}
