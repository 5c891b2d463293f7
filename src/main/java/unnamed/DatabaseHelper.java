/*
 * Opens the SQLCipher questions database "preguntas.db" and creates its four tables on first open.
 * All callers go through getInstance, which keeps one helper tied to the application context.
 * openReadableDatabase only hands out the helper's readable connection. The trigger created in
 * onCreate keeps table years in step with inserted official questions, so no other code needs to
 * write that table.
 */
package unnamed;

import android.content.Context;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * The questions database. It ships empty; the years of the official questions are kept by a
 * trigger, so "years" lists every year that has an official question.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "preguntas.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // One helper per application; a new application (as each test starts) gets its own.
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Contexts are compared by identity. A different application object gets a new helper even
        // when one exists, and the previous helper is simply replaced.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase openReadableDatabase() {
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE preguntas (_id INTEGER PRIMARY KEY AUTOINCREMENT, num INTEGER, year INTEGER, "
                + "text TEXT, isOfficial INTEGER DEFAULT 0, rightAnswer INTEGER, image INTEGER DEFAULT 0, "
                + "textAnswer_1 TEXT, textAnswer_2 TEXT, textAnswer_3 TEXT, textAnswer_4 TEXT, textAnswer_5 TEXT, "
                + "explanation TEXT DEFAULT '')");
        // UNIQUE on year works with the trigger's INSERT OR IGNORE so that each year is stored
        // once. For example, 50 official questions of one year leave a single row.
        db.execSQL("CREATE TABLE years (_id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER UNIQUE)");
        db.execSQL("CREATE TABLE asignaturas (_id INTEGER PRIMARY KEY AUTOINCREMENT, clave TEXT, nombre TEXT)");
        db.execSQL("CREATE TABLE preguntas_asignaturas (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "pregunta_id INTEGER, asignatura_id INTEGER)");
        // Fires only on inserts with isOfficial = 1. Updates and deletes on preguntas never touch
        // years.
        db.execSQL("CREATE TRIGGER official_year AFTER INSERT ON preguntas WHEN NEW.isOfficial = 1 "
                + "BEGIN INSERT OR IGNORE INTO years (year) VALUES (NEW.year); END");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
