// Stand-in for DBFlow's conflict-action helper: turns a ConflictAction into SQLite's conflict algorithm.
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.ConflictAction;

public final class ConditionUtils {
    public static int toAlgorithm(ConflictAction action) {
        // Every action but IGNORE becomes ABORT here; DBFlow maps REPLACE, FAIL and ROLLBACK to
        // their own algorithms.
        return action == ConflictAction.IGNORE ? SQLiteDatabase.CONFLICT_IGNORE : SQLiteDatabase.CONFLICT_ABORT;
    }
}
