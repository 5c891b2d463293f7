// Stand-in for DBFlow's DatabaseDefinition: one database over Android's SQLite, its tables created on first open.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import unnamed.TableAdapter;

public class DatabaseDefinition extends SQLiteOpenHelper {
    private final List<TableAdapter> tables;

    DatabaseDefinition(Context context, String name, int version, List<TableAdapter> tables) {
        super(context, name + ".db", null, version);
        this.tables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableAdapter table : tables) {
            db.execSQL(table.getCreationQuery());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableAdapter table : tables) {
            // Every table is dropped and created again, so an upgrade loses all rows; DBFlow
            // instead runs the database's migrations.
            db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
        }
        onCreate(db);
    }
}
