/*
 * Keeps favorite words and nested folders in the "favorites" table, on top of the shared list
 * store, adding sort choices and lookups by word text alone. Queries and removals build their
 * filter from the inherited folder clause, so a folder path that does not resolve raises
 * IllegalStateException from the folder lookup. Removals broadcast the store's cache key, as the
 * inherited write methods do.
 */
package app.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import app.catalog.AppUtils;
import app.dictionary.Language;
import app.dictionary.WordListRegistry;
import app.dictionary.ui2.BrandSpecs;
import app.util.DictionaryUtils;
import app.util.TextFormat;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.FavoritesActivity;
import com.evrivo.core.WordItem;

import java.util.List;

/**
 * Stores favorite words and folders in the "favorites" table.
 *
 */
@SuppressWarnings("unused")
public class FavoritesStore extends WordListStore
{

    /**
     * Delegates to the shared preload with the favorites tag, which also becomes part of the
     * preference keys.
     */
    public static void preloadFavorites(Context context, WordListRegistry register, boolean force)
    {
        WordListStore.preloadDictionary(context, register, "favorites", force);
    }


    /**
     * Binds the shared store to the favorites table; open must still be called before any query.
     */
    public FavoritesStore(Context context)
    {
        super(context, "favorites");
    }


    /**
     * Returns null for a null or unhandled order. Alphabet orders sort by word ignoring case, and
     * date orders put the newest first. The cursor lists folders and words directly inside path.
     */
    public Cursor queryFavorites(List<String> path, FavoritesActivity.SortOrder orderBy)
    {
        if (orderBy == null)
            return null;
        String order = null;
        switch (orderBy)
        {
            case ALPHABET_SORT_ASC:
            case ALPHABET_SORT_DESC:
                order = "word COLLATE NOCASE ASC";
                break;
            case DATE_SORT_ASC:
            case DATE_SORT_DESC:
                order = "time DESC";
                break;
            default:
                return null;
        }
        return queryFolder(path, order);
    }


    /**
     * Replaces the unordered base listing with a case-insensitive word order.
     */
    @Override
    public Cursor listFolder(List<String> path)
    {
        // listing all favorites in alphabet order
        return queryFolder(path, "word COLLATE NOCASE ASC");
    }


    public boolean addFavourite(WordItem item, List<String> path)
    {
        // The containment check runs first, so an item already in that folder is not inserted
        // again and false is returned.
        return !containsItemIn(item, path) && addItemToFolder(item, path);
    }


    /** Removes the word (under any list) from the folder. */
    public boolean removeFavourite(String word, List<String> path)
    {
        // Matches by word text only, ignoring list, language and sort key, and only word rows, so
        // a folder with the same name is kept.
        final String where = buildWhereClause(null, path) + " AND word=" + DatabaseUtils.sqlEscapeString(word)
                + " AND folder_flag=0";
        final boolean removed = db.delete(tableName, where, null) > 0;
        // Broadcast even when nothing was deleted.
        AppUtils.sendLocalBroadcast(cacheKey);
        return removed;
    }


    /** Whether the folder holds the word (under any list). */
    public boolean containsWord(String word, List<String> path)
    {
        final String where = buildWhereClause(null, path) + " AND word=" + DatabaseUtils.sqlEscapeString(word)
                + " AND folder_flag=0";
        // Counts the matching rows rather than loading them.
        return DatabaseUtils.queryNumEntries(db, tableName, where) > 0;
    }


    /** Forgets the folder ids looked up so far (the folders may have changed). */
    public void refresh()
    {
        // Does nothing when caching is off, so it never turns the cache on.
        if (isCacheEnabled())
        {
            cache = null;
            initCache();
        }
    }


    /**
     * Writes the same columns as the base version; the only extra step is for updates.
     */
    @Override
    public ContentValues toContentValues(WordItem item, boolean forUpdate, long timeStamp)
    {
        ContentValues values = new ContentValues();
        values.put("language", item.getDetails().first.code);
        values.put("word", BrandSpecs.getInstance().getDbWord(item));
        values.put("path", TextUtils.isEmpty(item.getPaths()) ? "" : item.getPaths());
        values.put("time", timeStamp);
        values.put("list", item.getRealListId());
        values.put("id", item.getGlobalId());
        values.put("engine", item.getData());
        values.put("sort_key", item.getTranscription());
        values.put("extras_key", item.getMediaPath());

        if (Utils.Debug.VERBOSE)
        {
            Log.i("shdd", new StringBuilder("valuesList.add(getCV(").append(item.getAltListId()).append(", ").append(item.getGlobalId()).append(", \"").append(TextFormat.toHexString(item.getData()))
                    .append("\", \"").append(item.getWord()).append("\", \"").append(Language.fromId(DictionaryUtils.reverseBytes(item.getLength())).code).append("\"));").toString());
        }

        if (forUpdate)
        {
            // For updates the stored time and extras_key stay as they were, because the values
            // leave them out.
            values.remove("time");
            values.remove("extras_key");
        }
        return values;
    }


}
