/*
 * Builds equality filters on columns of table "exam". equalTo wraps the column name and the value
 * as text in a Condition, to be bound as a query parameter.
 */
package unnamed;

/** Columns of table "exam" that queries through Database filter on. */
public enum Fields {
    TYPE(ExamsTable.COLUMN_TYPE);

    final String column;

    Fields(String column) {
        this.column = column;
    }

    public Condition equalTo(Object value) {
        // String.valueOf turns a null value into the text "null", not SQL NULL.
        return new Condition(column, String.valueOf(value));
    }

    /** "column = value", the value bound as a parameter. */
    public static final class Condition {
        final String column;
        final String value;

        Condition(String column, String value) {
            this.column = column;
            this.value = value;
        }
    }
}
