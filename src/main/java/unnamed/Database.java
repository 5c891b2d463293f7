/*
 * Names the FlowManager database and runs simple equality queries on its exam table. query returns
 * a builder, where sets a single column = value filter, and findAll reads the matching rows
 * through ExamDbManager.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/** The exams database "MyDataBase" (tables exam and favorite) and queries on its exams. */
public class Database {
    public static final String NAME = "MyDataBase";
    public static final int VERSION = 1;

    private static final Database INSTANCE = new Database();

    public static Database getInstance() {
        return INSTANCE;
    }

    public static SQLiteDatabase getWritableDatabase() {
        // Opened through FlowManager, which must already have this database registered under its
        // name.
        return FlowManager.getDatabase(NAME).getWritableDatabase();
    }

    public Query query(Class<ExamRecord> model) {
        return new Query();
    }

    public static final class Query {
        private String where;
        private String[] whereArgs;

        /**
         * Each call replaces the previous filter, so only one condition ever applies.
         */
        public Query where(Fields.Condition condition) {
            where = condition.column + " = ?";
            // The value is bound as a selection argument rather than written into the SQL text.
            whereArgs = new String[]{condition.value};
            return this;
        }

        public List<ExamRecord> findAll() {
            List<ExamRecord> exams = new ArrayList<>();
            // If where was never called, where and whereArgs are null, so every exam row is
            // returned.
            Cursor cursor = getWritableDatabase().query(ExamsTable.TABLE, null, where, whereArgs, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    exams.add(ExamDbManager.fromCursor(cursor));
                }
            } finally {
                // Closed in finally, so a row that fails to convert does not leak the cursor.
                cursor.close();
            }
            return exams;
        }
    }
}
