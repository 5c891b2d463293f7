// Stand-in for DBFlow's model adapter: one table of a database, its model class, CREATE statement and conflict actions.
package unnamed;

import com.raizlabs.android.dbflow.annotation.ConflictAction;

public class TableAdapter {
    private final Class<?> modelClass;
    private final String tableName;
    private final String creationQuery;
    private final ConflictAction insertAction;
    private final ConflictAction updateAction;

    /**
     * Each value is passed in here and returned unchanged, whereas DBFlow's generated adapter
     * subclasses supply these values themselves.
     */
    public TableAdapter(Class<?> modelClass, String tableName, String creationQuery,
                        ConflictAction insertAction, ConflictAction updateAction) {
        this.modelClass = modelClass;
        this.tableName = tableName;
        this.creationQuery = creationQuery;
        this.insertAction = insertAction;
        this.updateAction = updateAction;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCreationQuery() {
        return creationQuery;
    }

    public ConflictAction getInsertOnConflictAction() {
        return insertAction;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return updateAction;
    }
}
