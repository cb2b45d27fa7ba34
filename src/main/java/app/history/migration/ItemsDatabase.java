/*
 * Holds a writable handle to the old "items" database. reopen closes any previous handle, locking
 * on it while closing, and then opens a fresh one through the helper.
 */
package app.history.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ItemsDatabase {
    public final ItemsOpenHelper helper;
    public SQLiteDatabase database;

    public ItemsDatabase(Context context) {
        this.helper = new ItemsOpenHelper(context);
    }

    public void reopen() {
        if (database != null) {
            synchronized (database) {
                database.close();
            }
        }
        database = helper.getWritableDatabase();
    }
}
