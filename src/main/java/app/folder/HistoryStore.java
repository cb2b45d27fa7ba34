package app.folder;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.dictionary.WordListRegistry;
import app.dictionary.ui2.BrandSpecs;

import java.util.List;

/**
 * Stores the search history in the "history" table, keeping only the
 * most recent entries.
 *
 */
@SuppressWarnings("unused")
public class HistoryStore extends WordListStore
{

    /** Define the limit to the number of past searches after which the oldest are removed */
    public static final int maxHistory = BrandSpecs.getInstance().getMaxHistorySize();


    public HistoryStore(Context context)
    {
        super(context, "history");
    }


    public static void preloadHistory(Context ctx, WordListRegistry registry, boolean force)
    {
        WordListStore.preloadDictionary(ctx, registry, "history", force);
    }


    public Cursor queryLanguage(String language)
    {
        // Build the selection clause...
        String where = (language.equals("")) ? null :
                (new StringBuilder("language= ")).append(DatabaseUtils.sqlEscapeString(language)).toString();

        Cursor cursor = db.query(tableName, null, where, null, null, null, "time DESC");
        return new ObservingCursor(cursor, cacheKey);
    }


    @Override
    public Cursor listFolder(List<String> path)
    {
        // date decreasing (with last item first)
        return queryFolder(path, "time DESC");
    }


    @Override
    public void onDataChanged()
    {
        // Keeps only the maxHistory newest rows by time, folder rows included. With a limit of 100
        // and 101 rows, the oldest one is deleted. Called after each add and import.
        db.execSQL((new StringBuilder("DELETE FROM ")).append("history").append(" WHERE _id NOT IN (SELECT _id FROM history ORDER BY time DESC LIMIT ").append(maxHistory).append(");").toString());
    }
}
