/*
 * Opens the old "items" SQLite database at version 1 with the history_items and favorites_items
 * tables, and counts their rows for the migration.
 */
package app.history.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ItemsOpenHelper extends SQLiteOpenHelper {
    public ItemsOpenHelper(Context context) {
        super(context, "items", null, 1);
    }

    public final int countRows(String table) {
        // Opens a writable connection and runs COUNT(*) on the named table. The name is
        // concatenated into the SQL, so it must be one of the known table names.
        return (int) getWritableDatabase().compileStatement("SELECT COUNT(*) FROM " + table).simpleQueryForLong();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The unique pair (Word, ListId) with ON CONFLICT REPLACE means inserting the same word
        // into the same list replaces the earlier row instead of failing.
        database.execSQL("CREATE TABLE history_items (_id INTEGER PRIMARY KEY, Word TEXT, ListId INTEGER, Time INTEGER,  UNIQUE (Word, ListId) ON CONFLICT REPLACE );");
        database.execSQL("CREATE TABLE favorites_items (_id INTEGER PRIMARY KEY, Word TEXT, ListId INTEGER, Time INTEGER, Action INTEGER,  UNIQUE (Word, ListId) ON CONFLICT REPLACE );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXIST favorites_items;");
        database.execSQL("DROP TABLE IF EXIST history_items;");
    }
}
