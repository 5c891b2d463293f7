/*
 * Names table "exam" and its columns and holds the statement that creates it. ExamDbManager's
 * saveExam and fromCursor, and the adapters through it, use these names, so a column added to
 * CREATE must also be written and read there to take part.
 */
package unnamed;

/** Table "exam" of the exams database: one row per exam, its questions' states kept as JSON in "questions". */
public final class ExamsTable {
    public static final String TABLE = "exam";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_LENGTH = "length";
    public static final String COLUMN_ANSWERED = "answered";
    /**
     * The column is isEnded, while ExamRecord's field is ended.
     */
    public static final String COLUMN_ENDED = "isEnded";
    public static final String COLUMN_CURRENT_QUESTION = "currentQuestion";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_RIGHTS = "rights";
    public static final String COLUMN_WRONGS = "wrongs";
    public static final String COLUMN_BLANKS = "blanks";
    public static final String COLUMN_FAVORITE_ID = "favoriteId";
    public static final String COLUMN_QUESTIONS = "questions";

    /**
     * All counters default to 0, so a row inserted with only date, type and length reads as a new,
     * unanswered, unfinished exam. questions has no default and stays null unless it is written.
     */
    public static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DATE + " INTEGER, " + COLUMN_TYPE + " INTEGER, " + COLUMN_LENGTH + " INTEGER, "
            + COLUMN_ANSWERED + " INTEGER DEFAULT 0, " + COLUMN_ENDED + " INTEGER DEFAULT 0, "
            + COLUMN_CURRENT_QUESTION + " INTEGER DEFAULT 0, " + COLUMN_DURATION + " INTEGER DEFAULT 0, "
            + COLUMN_RIGHTS + " INTEGER DEFAULT 0, " + COLUMN_WRONGS + " INTEGER DEFAULT 0, "
            + COLUMN_BLANKS + " INTEGER DEFAULT 0, " + COLUMN_FAVORITE_ID + " INTEGER DEFAULT 0, "
            + COLUMN_QUESTIONS + " TEXT)";

    private ExamsTable() {
    }
}
