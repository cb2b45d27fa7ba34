/*
 * Shares one SQLite connection per product and counts its users. getInstance caches a holder.
 * acquire opens the writable database when the first use starts and returns it with a new id.
 * release closes the database once every id handed out has come back. The id set and the counter
 * are static, so ids are unique across all holders.
 */
package app.folder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import app.catalog2.Product2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHolder {
    /**
     * Holds at most one entry: asking getInstance for a different product replaces the whole map,
     * so only the latest product's holder stays cached.
     */
    public static Map<Product2,DatabaseHolder> instances = Collections.emptyMap();
    public static final Set<Integer> openIds = new HashSet<Integer>();
    public static int nextId = Integer.MIN_VALUE;

    public final SQLiteOpenHelper helper;
    public final AtomicInteger refCount = new AtomicInteger(0);
    public SQLiteDatabase database;

    public DatabaseHolder(HistoryDatabaseHelper helper) {
        this.helper = helper;
    }

    public static DatabaseHolder getInstance(Context context, Product2 product2) {
        synchronized (DatabaseHolder.class) {
            DatabaseHolder instance = instances.get(product2);
            if (instance == null) {
                instance = new DatabaseHolder(new HistoryDatabaseHelper(context, product2));
                instances = Collections.singletonMap(product2, instance);
            }
            return instance;
        }
    }

    public Pair<SQLiteDatabase,Integer> acquire() {
        synchronized (this) {
            // The database is opened only when the count goes from 0 to 1; later callers share the
            // same handle until the count returns to zero.
            if (refCount.incrementAndGet() == 1)
                database = helper.getWritableDatabase();
            // The counter starts at Integer.MIN_VALUE, so the first acquire hands out MIN_VALUE +
            // 1.
            openIds.add(++nextId);
            return new Pair<SQLiteDatabase,Integer>(database,nextId);
        }
    }

    public void release(Integer id) {
        synchronized (this) {
            if (id == null)
                return;
            // Ids that are unknown or already released are ignored. A second release of the same
            // id therefore cannot push the count below zero.
            if (!openIds.remove(id))
                return;
            if (refCount.decrementAndGet() == 0) {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
        }
    }
}
