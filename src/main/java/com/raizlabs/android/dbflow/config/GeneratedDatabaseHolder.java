/*
 * Registers the exam and favorite tables with FlowManager under the database's name and version,
 * each with its model class, table name, create statement and two conflict actions, when the
 * holder is instantiated.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.annotation.ConflictAction;

import unnamed.Database;
import unnamed.ExamRecord;
import unnamed.ExamsTable;
import unnamed.FavoritesColumns;
import unnamed.TableAdapter;

/** Schema of the exams database, which FlowManager reads by this class name: tables exam and favorite. */
public final class GeneratedDatabaseHolder {
    public GeneratedDatabaseHolder() {
        // Both conflict actions of the exam table are ABORT, so a clashing write fails rather than
        // being dropped.
        FlowManager.putTable(Database.NAME, Database.VERSION, new TableAdapter(ExamRecord.class,
                ExamsTable.TABLE, ExamsTable.CREATE, ConflictAction.ABORT, ConflictAction.ABORT));
        // A question is a favourite at most once: adding it again is ignored.
        FlowManager.putTable(Database.NAME, Database.VERSION, new TableAdapter(FavoritesColumns.class,
                FavoritesColumns.TABLE, FavoritesColumns.CREATE, ConflictAction.IGNORE, ConflictAction.ABORT));
    }
}
