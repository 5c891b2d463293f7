// Stand-in for DBFlow's BaseContentProvider: starts FlowManager and runs a bulk insert row by row in one transaction.
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseContentProvider extends ContentProvider {

    public abstract String getDatabaseName();

    /** Inserts one row of a bulk insert; returns the number of rows inserted. */
    public abstract int bulkInsert(Uri uri, ContentValues values);

    @Override
    public boolean onCreate() {
        FlowManager.init(getContext());
        return true;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                count += bulkInsert(uri, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // No change is announced to the content resolver, where DBFlow's version calls
        // notifyChange on the uri after the transaction.
        return count;
    }
}
