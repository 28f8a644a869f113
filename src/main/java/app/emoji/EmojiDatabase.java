/*
 * Wraps the SQLite file card.db, schema version 2, which holds the T_BR_EMO_STAR table.
 * SQLiteOpenHelper runs onCreate or onUpgrade when a database is first opened. Each public method
 * opens the database, runs one statement or query, and closes the database in finally. Failures in
 * those methods are reported through AppUtils.logEvent with codes DB1 to DB3 and end in a false or
 * no-op result.
 */
package app.emoji;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.renrevan.love.MainActivity;

import utils.AppUtils;

import java.util.ArrayList;

public final class EmojiDatabase extends SQLiteOpenHelper {

    public EmojiDatabase(Context context) { super(context, "card.db", null, 2); }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS T_BR_EMO_STAR (id INTEGER PRIMARY KEY AUTOINCREMENT,context TEXT NOT NULL,category TEXT,source_id INTEGER,length INTEGER,other TEXT,updateTEXT) ");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps through each version from oldVersion up to newVersion minus one. Only step 1 has
        // work, so an upgrade from 1 to 2 runs it once. The break statements leave only the
        // switch, not this loop.
        for (int upToVersion = oldVersion; upToVersion < newVersion; upToVersion++) {
            switch (upToVersion) {
                case 1:
                    ArrayList<String> names = new ArrayList<>();
                    // Collects 44 names: smile02_36 to 48 (13), smile03_30 to 41 (12) and
                    // smile04_36 to 54 (19).
                    for (int n = 36; n < 49; n++) {
                        names.add("smile02_" + n);
                    }
                    for (int n = 30; n < 42; n++) {
                        names.add("smile03_" + n);
                    }
                    for (int n = 36; n < 55; n++) {
                        names.add("smile04_" + n);
                    }
                    try {
                        // The join puts each name in quotes, giving IN ('smile02_36',
                        // 'smile02_37', ...). A failure is printed and skipped, so the upgrade
                        // still completes.
                        db.execSQL(String.format("DELETE FROM T_BR_EMO_STAR WHERE context IN ('%s');", TextUtils.join("', '", names)));
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
            }
        }
    }

    public final void createTable() {
        SQLiteDatabase db = null;
        try {
            // Opening may itself trigger onCreate or onUpgrade. Because of IF NOT EXISTS, repeated
            // calls leave an existing table untouched.
            db = getReadableDatabase();
            db.execSQL("CREATE TABLE IF NOT EXISTS T_BR_EMO_STAR (id INTEGER PRIMARY KEY AUTOINCREMENT,context TEXT NOT NULL,category TEXT,source_id INTEGER,length INTEGER,other TEXT,updateTEXT) ");
        } catch (Exception e) {
            AppUtils.logEvent(MainActivity.instance, "DBException", "DB1", e.getMessage());
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final boolean tableExists() {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getReadableDatabase();
            // Counts sqlite_master rows for a table with this name, so the result is true only
            // when the table exists. Having no row, or hitting an error, leaves the result false.
            Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + "T_BR_EMO_STAR" + "' ", null);
            if (cursor.moveToNext()) {
                result = cursor.getInt(0) > 0;
            }
            cursor.close();
        } catch (Exception e) {
            AppUtils.logEvent(MainActivity.instance, "DBException", "DB2", e.getMessage());
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    public final boolean hasContext(String searchContext) {
        SQLiteDatabase db = null;
        int count = 0;
        boolean result = false;

        try {
            db = getReadableDatabase();
            // String.valueOf turns a null argument into the text "null", which is then matched
            // literally against context.
            Cursor cursor = db.rawQuery("SELECT source_id FROM T_BR_EMO_STAR WHERE context = ?", new String[]{String.valueOf(searchContext)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            AppUtils.logEvent(MainActivity.instance, "DBException", "DB3", e.getMessage());
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Any matching row gives true; an exception leaves count at 0 and so gives false.
        if (count > 0) {
            result = true;
        }
        return result;
    }
}
