package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database on the device. One instance for the application.
 */
public final class LocalDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "selnotro_user.db";
    private static final int DATABASE_VERSION = 1;

    private static LocalDatabase instance;

    private final Context application;

    private LocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        application = context;
    }

    /**
     * The instance of the running application (a new one when the application is new).
     */
    public static synchronized LocalDatabase getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new LocalDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes every row of every table the database holds.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (tables.moveToNext()) {
                db.delete("\"" + tables.getString(0) + "\"", null, null);
            }
        }
    }
}
