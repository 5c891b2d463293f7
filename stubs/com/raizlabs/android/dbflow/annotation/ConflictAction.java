// Stand-in for DBFlow's ConflictAction: the conflict rules a table declares for its inserts and updates.
package com.raizlabs.android.dbflow.annotation;

/**
 * Only two of DBFlow's values here; it also has NONE, ROLLBACK, FAIL and REPLACE.
 */
public enum ConflictAction {
    ABORT, IGNORE
}
