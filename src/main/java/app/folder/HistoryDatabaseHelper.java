/*
 * Creates and migrates the per-product SQLite database that holds the "history" and "favorites"
 * word lists and the "spell_statistics" table. onCreate builds both list tables with an identical
 * schema, installs duplicate-removing triggers on each, and runs the old-data migration for
 * premium installs. onUpgrade picks a path by the old schema version: older layouts are copied out
 * of renamed tables through copyRows, and newer ones go through recreateTables. If any step
 * throws, the work is rolled back, the current tables are renamed aside and the schema is built
 * fresh. onOpen turns on foreign keys so that deleting a folder row cascades to its children.
 */
package app.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.history.migration.OldDataMigration;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.util.Arrays;

public class HistoryDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Old schema versions that onUpgrade handles as named cases; VERSION is both the current
     * database version and the suffix of the trigger names.
     */
    private static final int BOOKPRESS_VERSION_START = 1;
    private static final int BOOKPRESS_VERSION_PRODUCTION = 3;
    private static final int VERSION = 9;
    private static final String TABLE_NAME = "spell_statistics";
    private static final String FOREIGN_KEY_FLD = "parent_folder_id";

    /**
     * Both list tables share one schema; onCreate, recreateTables and the fallback in onUpgrade
     * all loop over this array, and migrateFromTableColumns reads the column layout from its first
     * entry only.
     */
    public static final String[] tableNames = new String[] {"history", "favorites"};

    /**
     * Columns copied when upgrading from version 3, whose tables have no folder columns yet.
     */
    public static final String[] baseColumns = {
            "_id", "language", "word", "path",
            "time", "list", "id", "engine"
    };
    /**
     * Columns copied when upgrading from version 4, which adds folder_flag and the parent folder
     * reference.
     */
    public static final String[] extendedColumns = {
            "_id", "language", "word", "path",
            "time", "list", "id", "engine", "folder_flag", FOREIGN_KEY_FLD
    };

    public HistoryDatabaseHelper(Context context, Product2 product) {
        // With no product the file is named "items"; otherwise the product key follows an
        // underscore, so each product keeps its own database.
        super(context, "items" + ((product == null) ? "" : '_' + product.key), null, VERSION);
    }

    /**
     * @param tableName - no need to escape line injections as it's used internally only
     * @return triggers that delete duplicate entries on INSERT INTO / UPDATE, resp.
     */
    public final String[] createUniqueTriggers(String tableName) {
        // The suffix puts the schema version into the trigger name: for "history" the two triggers
        // are unique1ItemsInhistoryv9 and unique2ItemsInhistoryv9.
        String suffix = "v" + Integer.toString(VERSION);
        StringBuilder b = new StringBuilder();
        b.append("CREATE TRIGGER unique1ItemsIn").append(tableName).append(suffix).append("\n");
        b.append("AFTER INSERT ON ").append(tableName).append("\n");
        b.append("BEGIN").append("\n\t");
        b.append("DELETE FROM ").append(tableName);
        String[] criteria = new String[] {
                "language", "word", "path", "folder_flag"
        };
        // The first criterion gets WHERE and each later one gets AND, so the loop builds
        // "language=new.language AND word=new.word AND …".
        boolean isFld = false;
        for (String cName : criteria) {
            if (!isFld) {
                b.append(" WHERE ");
                isFld = true;
            } else {
                b.append(" AND ");
            }
            b.append(cName).append('=').append("new.").append(cName);
        }
        // Two NULL parents count as equal here, since a plain "=" never matches NULL; without
        // this, duplicates at the top level would never be removed.
        b.append(" AND ").append("((fld IS NULL AND new.fld IS NULL) OR (fld IS NOT NULL AND new.fld IS NOT NULL AND fld=new.fld))"
                .replace("fld", FOREIGN_KEY_FLD));
        // A NULL sort key on either side matches any sort key, so a row that has no key yet still
        // replaces its older duplicates.
        b.append(" AND ").append("((srt IS NULL) OR (new.srt IS NULL) OR (srt IS NOT NULL AND new.srt IS NOT NULL AND srt=new.srt))"
                .replace("srt", "sort_key"));
        // Leaves the row just written alone, so only the older copies are deleted.
        b.append(" AND ").append("_id").append("<>").append("new.").append("_id");
        b.append(";").append("\n").append("END;");
        String statement = b.toString();
        String trigger1 = statement;
        // The UPDATE trigger is the INSERT text with the event and the name prefix swapped, so
        // both triggers apply the same duplicate rule.
        String trigger2 = statement.replace("AFTER INSERT", "AFTER UPDATE").replace
                ("unique1ItemsIn", "unique2ItemsIn");
        return new String[] {trigger1, trigger2};
    }

    public final void migrateFromTableColumns(SQLiteDatabase db, boolean upgradeLangFld) {
        final String sql = String.format("PRAGMA table_info(%s)", tableNames[0]);
        String[] columnNames = null;
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            Log.w("shdd", Arrays.toString(c.getColumnNames()));
            columnNames = new String[c.getCount()];
            for (int i = 0; i < c.getCount(); i++) {
                columnNames[i] = c.getString(c.getColumnIndex("name"));
                c.moveToNext();
            }
        }
        c.close();
        // No rows means the history table does not exist; throwing here lets onUpgrade fall back
        // to rebuilding the schema.
        if (columnNames == null) {
            throw new SQLiteException("Can't get columns");
        }
        // The column list comes from history alone and is used for favorites too, which relies on
        // both tables sharing one layout.
        recreateTables(db, columnNames, upgradeLangFld);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            String sql;
            // Used as the DEFAULT for path, so path is never NULL even when an insert leaves it
            // out.
            final String sqlEscapedEmptyStr = DatabaseUtils.sqlEscapeString("");
            for (String table : tableNames) {
                // The self-referencing foreign key with ON DELETE CASCADE lets a folder row own
                // its items; it only takes effect once onOpen has enabled foreign keys.
                sql = "CREATE TABLE " + table + " (\n" +
                        "_id INTEGER PRIMARY KEY,\n" +
                        "language TEXT,\n" +
                        "word TEXT,\n" +
                        "path TEXT NOT NULL DEFAULT " + sqlEscapedEmptyStr + ",\n" +
                        "time INTEGER,\n" +
                        "list INTEGER,\n" +
                        "id INTEGER,\n" +
                        "engine BLOB,\n" +
                        "folder_flag INTEGER NOT NULL DEFAULT 0,\n" +
                        FOREIGN_KEY_FLD + " INTEGER DEFAULT NULL,\n" +
                        "sort_key TEXT,\n" +
                        "extras_key TEXT,\n" +
                        "FOREIGN KEY (" + FOREIGN_KEY_FLD + ") REFERENCES " + table + "(_id)"
                            + " ON DELETE CASCADE);";
                db.execSQL(sql);
                // Keep out duplicates
                for (String sql2 : createUniqueTriggers(table)) {
                    db.execSQL(sql2);
                }
            }
            // IF NOT EXISTS lets recreateTables call onCreate again without failing on the
            // statistics table, which is never renamed. UNIQUE(language, word) ON CONFLICT REPLACE
            // makes each write of a word replace its earlier row.
            sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY, "
                    + "language TEXT, "
                    + "word TEXT, "
                    + "id INTEGER, "
                    + "countcorrect INTEGER, "
                    + "countwrong INTEGER, "
                    + "score INTEGER, "
                    + "selected INTEGER, "
                    + "UNIQUE (language, word) "
                    + "ON CONFLICT REPLACE"
                    + ");";
            db.execSQL(sql);
            // Runs only for premium installs when a database file named "items" already exists,
            // and inside the same transaction, so a failed migration rolls the new tables back
            // too.
            if (Catalog.getInstance().isPremium() && LaunchApplication.instance.getDatabasePath("items").exists()) { //check if old data exists
                OldDataMigration migration = new OldDataMigration();
                migration.migrate(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        boolean success = false;
        try {
            // Each old version goes straight to the migration for its layout; there is no
            // fall-through chain of steps, so a new schema version needs its own case here.
            switch (oldVersion) {
                case BOOKPRESS_VERSION_START:
                    upgradeHistoryFavorites(db, false);
                    break;
                case BOOKPRESS_VERSION_START + 1:
                    upgradeHistoryFavorites(db, true);
                    break;
                case BOOKPRESS_VERSION_PRODUCTION:
                    recreateTables(db, baseColumns, true);
                    break;
                case 4:
                    recreateTables(db, extendedColumns, true);
                    break;
                case 5:
                    // Adds the selected column to the statistics table, then rebuilds the list
                    // tables from whatever columns history has now.
                    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN 'selected' INTEGER DEFAULT 0");
                    migrateFromTableColumns(db, true);
                    break;
                case 6:
                case 7:
                case 8:
                    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN 'selected' INTEGER DEFAULT 0");
                    migrateFromTableColumns(db, oldVersion < 9);
                    break;
                default:
                    // Reaching this also ends in the rebuild below, because the catch turns any
                    // RuntimeException into success staying false.
                    throw new IllegalStateException("Unimplemented case occurred while upgrading hist./fav. table(s); old version: " + oldVersion + "; new version: " + newVersion);
            }
            db.setTransactionSuccessful();
            success = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // The transaction has already been rolled back, so the tables still have their old schema;
        // renaming them to <name>_v<old> keeps the data and frees the names for onCreate, whose
        // CREATE TABLE would fail on existing tables.
        if (!success) {
            // Fall back to creating the tables from scratch
            for (String table : tableNames) {
                if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?", new String[] {table}) > 0) {
                    db.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_v" + oldVersion + ";");
                }
            }
            onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Copies each row of from into to, renaming columns pairwise from fromColNames to colNames,
     * then drops from. With timeShifting, a 10-digit time is read as seconds: 1000000000 becomes
     * 1000000000000. Values that already have 13 digits are left alone.
     */
    public final void copyRows(SQLiteDatabase db, String from, String to, String[] fromColNames, String[] colNames, String whereClause, boolean timeShifting) {
        Cursor cursor = db.query(from, fromColNames, whereClause, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ContentValues cv = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, cv);
            // Only positions up to the shorter array are renamed; a pair with the same name is
            // left unchanged.
            for (int i = 0; i < Math.min(fromColNames.length, colNames.length); i++) {
                if (!fromColNames[i].equals(colNames[i])) {
                    String value = cv.getAsString(fromColNames[i]);
                    cv.remove(fromColNames[i]);
                    cv.put(colNames[i], value);
                }
            }
            if (timeShifting && cv.containsKey("time")) {
                // convert seconds into milliseconds
                Long epochTime = cv.getAsLong("time");
                if (epochTime != null && epochTime.toString().length() == 10) {
                    cv.put("time", epochTime * 1000L);
                }
            }
            // Fill sort key
            final String word = cv.getAsString("word");
            // The sort key is computed from the word; when getWordKey returns null no sort_key is
            // written, and the NULL-tolerant trigger rule still applies to that row.
            String sortKey = BrandSpecs.getInstance().getWordKey(2,
                    word);
            cv.put("word", word);
            if (sortKey != null) {
                cv.put("sort_key", sortKey);
            }
            db.insert(to, null, cv);
        }
        Utils.closeQuietly(cursor);
        // The source table is dropped only after the cursor is closed; the caller must not need
        // the old table afterwards.
        db.execSQL("DROP TABLE " + from + ";");
    }

    /**
     * Migrates the earliest layout (history_items, favorites_items with capitalised columns) into
     * the new tables; columnLanguageExists adds the language column to the mapping for version 2.
     */
    public final void upgradeHistoryFavorites(SQLiteDatabase db, boolean columnLanguageExists) {
        // The target tables must exist before copyRows inserts into them.
        onCreate(db);
        final String OLD_HISTORY_TABLE_NAME = "history_items";
        final String OLD_FAVOR_TABLE_NAME = "favorites_items";
        String[] oldColumnNames = !columnLanguageExists ? new String[] {
                "_id", "Word", "ListId", "Time"
        } : new String[] {
                "_id", "Word", "ListId", "Time", "language"
        };
        String[] newColumnNames = !columnLanguageExists ? new String[] {
                "_id", "word", "list", "time"
        } : new String[] {
                "_id", "word", "list", "time", "language"
        };
        // Import old history
        copyRows(db, OLD_HISTORY_TABLE_NAME, "history", oldColumnNames, newColumnNames,
                null, true);
        // Import old favorites
        copyRows(db, OLD_FAVOR_TABLE_NAME, "favorites", oldColumnNames, newColumnNames,
                OLD_FAVOR_TABLE_NAME + ".Action <> 0", true);
    }

    /**
     * Renames each list table to <name>_old, creates fresh tables with onCreate and copies the
     * given columns back, dropping the _old tables. disturbance is passed on as copyRows'
     * timeShifting flag.
     */
    public final void recreateTables(
            SQLiteDatabase db, String[] columnList, boolean disturbance
    ) {
        for (String item : tableNames) {
            db.execSQL("ALTER TABLE " + item + " RENAME TO " + item + "_old;");
        }
        onCreate(db);
        for (String item: tableNames) {
            copyRows(db, item + "_old", item, columnList, columnList,null, disturbance);
        }
    }
}
