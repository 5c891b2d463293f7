/*
 * Names the columns of table "favorite", each constant carrying its SQL name for getName, and
 * builds the CREATE statement from those names.
 */
package unnamed;

/** Columns of table "favorite": the favourite questions, each by year and number. */
public enum FavoritesColumns {
    ID("_id"), YEAR("year"), NUM("num");

    public static final String TABLE = "favorite";
    /**
     * Sort keys: year first, then number within a year.
     */
    public static final FavoritesColumns SORT_FIRST = YEAR;
    public static final FavoritesColumns SORT_SECOND = NUM;
    /**
     * UNIQUE(year, num) makes each question a favourite at most once. Under SQLite's default
     * conflict rule, inserting the same pair again fails.
     */
    public static final String CREATE = "CREATE TABLE " + TABLE + " (" + ID.getName()
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + YEAR.getName() + " INTEGER, " + NUM.getName()
            + " INTEGER, UNIQUE(" + YEAR.getName() + ", " + NUM.getName() + "))";

    private final String name;

    FavoritesColumns(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
