/*
 * Stores word rows and nested folders of one SQLite table, which the history and favorites stores
 * select by table name. Folders are rows with folder_flag 1, linked through parent_folder_id, and
 * the root is NULL. getFolderId walks a path of names to an id, and buildWhereClause turns an item
 * and a path into the SQL filter used by the query, contains and remove methods. open must run
 * first to obtain db. Insert methods call onDataChanged for subclass upkeep, and write methods
 * broadcast cacheKey, which the listing cursors carry. Static helpers preload dictionaries and
 * pack several values into one text field.
 */
package app.folder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.catalog2.Product2;
import app.dictionary.Language;
import app.dictionary.WordListRegistry;
import app.dictionary.ui2.BrandSpecs;
import app.history.migration.OldDataMigration;
import app.util.DictionaryUtils;
import app.util.TextFormat;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordListStore
{

    /**
     * Preferences where preloadDictionary records what it last preloaded.
     */
    public static final PrefStore source = PrefStore.HistoryFavorites;

    /* Root Folder */
    public static final List<String> rootFolder = new ArrayList<>(0);

    public final Context context;
    public final DatabaseHolder dbHelper;

    public final String tableName;

    /**
     * Passed to AppUtils.sendLocalBroadcast after writes and to every ObservingCursor returned
     * here. It is built from the package name, the table name and the product key, so each table
     * of each product gets its own key, for example <package>__history__<product key>.
     */
    public final String cacheKey;
    /**
     * Null means folder-id caching is off. initCache turns it on, and getFolderId then reads from
     * it and fills it.
     */
    public FolderIdCache cache = null;

    /**
     * Set by open and null before that, so every query method needs open to have run first.
     */
    public SQLiteDatabase db;

    /*
     *  Handle returned by the database holder together with the database; passed back on release.
     */
    public Integer version;


    /**
     * Only looks up the database holder; no database is acquired until open.
     */
    public WordListStore(Context context, String tableName)
    {
        Product2 product = BrandSpecs.getInstance().getProduct();

        this.context = context;
        this.tableName = tableName;
        cacheKey = context.getPackageName() + "__" + tableName + "__" + product.key;

        dbHelper = DatabaseHolder.getInstance(context, product);
    }


    /**
     * Releases any database this store already holds before acquiring a new one, so calling open
     * twice gives back the first handle rather than keeping two. The holder's pair supplies both
     * db and the version handle that releaseDb later returns. The generic return lets callers
     * chain, as in new HistoryStore(ctx).open(), with the type chosen by the assignment.
     */
    public <T extends WordListStore> T open() throws SQLiteException
    {
        if (db != null)
            releaseDb();

        Pair<SQLiteDatabase, Integer> result = dbHelper.acquire();

        db = result.first;
        version = result.second;

        return (T) this;
    }


    public void releaseDb()
    {
        try
        {
            // Hands back the version handle from open. Failures are only printed, not thrown.
            dbHelper.release(version);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Hook run after inserts by addWord, addFolder and importCursor. It is empty here, while
     * HistoryStore uses it to trim old rows.
     */
    public void onDataChanged()
    {
    }


    /**
     * Counts every row, folders included, so a table holding only folders still reports true.
     */
    public boolean hasEntries()
    {
        String query = (new StringBuilder("SELECT COUNT(*) FROM ")).append(tableName).toString();
        boolean result = false;

        Cursor location = db.rawQuery(query, null);
        if (location != null && location.moveToFirst() && location.getInt(0) > 0)
            result = true;

        Utils.closeQuietly(location);

        return result;
    }


    public final boolean isCacheEnabled()
    {
        return cache != null;
    }


    /**
     * Creates the map only when none exists, so calling it again keeps the ids already cached.
     */
    public void initCache()
    {
        if (cache == null)
            cache = new FolderIdCache();
    }


    public boolean containsInRoot(final WordItem item)
    {
        return containsItemIn(item, rootFolder);
    }

    /**
     * Matches rows with the item's word, list or language, and sort key that sit directly in the
     * given folder, not in its subfolders. A null item or path gives false, while an unknown
     * folder name makes buildWhereClause throw IllegalStateException.
     */
    public boolean containsItemIn(final WordItem wordItem, final List<String> path)
    {
        boolean result = false;
        if (wordItem == null || path == null)
            return false;

        final String selection = buildWhereClause(wordItem, path);
        Cursor cursor = null;
        try
        {
            cursor = db.query(tableName, null, selection, null, null, null, null);
            if (cursor != null)
                result = cursor.getCount() > 0;
        }
        finally
        {
            Utils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Open a {@link Cursor} over the entries of the given folder.
     *
     * @param path String of the path for the current folder
     * @return {@link Cursor} over all the items in this path
     */
    public Cursor listFolder(List<String> path)
    {
        return queryFolder(path, null);
    }

    /**
     * Return all existing items in the requested folder, matching the
     * specified orderBy argument.
     */
    public Cursor queryFolder(List<String> path, String orderBy)
    {
        final String selection = buildWhereClause(null, path);
        Cursor cursor = db.query(tableName, null, selection, null, null, null, orderBy);
        return new ObservingCursor(cursor, cacheKey);
    }

    /**
     * Rebuild a {@link WordItem} from raw history data of the given
     * {@link Dictionary}. Returns {@code null} if the data is not found.
     *
     * @param dictionary  An open Dictionary instance
     * @param rawData     Raw data recovered from {@link Dictionary#getHistoryElementRaw(int)}
     */
    public WordItem loadWordItem(Dictionary dictionary, byte[] rawData)
    {
        int globalIndex = dictionary.checkHistoryElementRaw(rawData);
        // A negative index means the dictionary does not recognize the raw data, so null is
        // returned.
        if (globalIndex < 0)
            return null;

        WordItem result = new WordItem();

        // Maps the global index to an entry of the current word list; each text field below is
        // read from that entry by column number.
        int lookupId = dictionary.getIdByLink(dictionary.getCurrentWordlist(), globalIndex, 0);
        result.setGlobalId(globalIndex);
        result.setGroupIndex(lookupId);
        result.withWord(dictionary.getWordByIndex(lookupId, 0));
        result.setSecondaryText(dictionary.getWordByIndex(lookupId, 1));
        result.setPartOfSpeech(dictionary.getWordByIndex(lookupId, 3));
        result.setTranscription(dictionary.getWordByIndex(lookupId, 2));
        result.setPronunciation(dictionary.getWordByIndex(lookupId, 11));
        result.withTitle(dictionary.getWordByIndex(lookupId, 4));
        result.setNotes(dictionary.getWordByIndex(lookupId, 15));
        result.setRank(dictionary.getNotSortedRealGlobalIndex(lookupId, 16));
        result.setSubtitle(dictionary.getWordByIndex(lookupId, 9));
        // Columns 17 to 25 fill the item's fields 0 to 8.
        for (int fieldKind = 17; fieldKind <= 25; fieldKind++)
            result.setField(fieldKind - 17, dictionary.getWordByIndex(lookupId, fieldKind));
        result.withAltListId(dictionary.getCurrentWordlist()).setRealListId(dictionary.getCurrentWordlist());
        result.setData(dictionary.getHistoryElementRaw(globalIndex));

        // The source language id is byte-swapped before the lookup, and items whose language is in
        // JNIEngine.languageCodes get autoSearch set.
        int langId = dictionary.getWordListInfo(result.getRealListId()).getLanguageFrom();
        if (JNIEngine.languageCodes.contains(Language.fromId(DictionaryUtils.reverseBytes(langId))))
            result.setAutoSearch(true);

        return result;
    }


    // Clear all records from the table
    public void clearAll()
    {
        // Deletes every row, folders included.
        db.delete(tableName, null, null);
        AppUtils.sendLocalBroadcast(cacheKey);
    }


    /**
     * Runs all inserts in one transaction. The first failed insert returns false before
     * setTransactionSuccessful, so endTransaction rolls back every row of this import and
     * onDataChanged does not run. The cursor must have Word and Time columns.
     */
    public boolean importCursor(Cursor cursor, Dictionary dictionary)
    {
        db.beginTransaction();
        try
        {
            ContentValues values = null;
            while (cursor.moveToNext())
            {
                // the word's entry in the base, as the old version's words are migrated; a word the base lacks is left out
                WordItem item = OldDataMigration.findWord(dictionary, cursor.getString(cursor.getColumnIndex("Word")));
                if (item == null)
                    continue;
                values = itemValues(item);

                // Replaces the current time set by itemValues with the imported row's time, so the
                // old order is kept.
                values.put("time", cursor.getLong(cursor.getColumnIndex("Time")));

                if (-1 == db.insert(tableName, null, values))
                    return false;
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }

        onDataChanged();
        return true;
    }


    public boolean addItem(WordItem wordItem)
    {
        // Inserts into the root folder, stamped with the current time.
        return addItemAt(wordItem, System.currentTimeMillis());
    }


    public boolean addItemAt(WordItem wordItem, long timeStamp)
    {
        return addWord(wordItem, rootFolder, timeStamp);
    }


    public boolean addItemToFolder(WordItem wordItem, List<String> path)
    {
        return addWord(wordItem, path, System.currentTimeMillis());
    }


    /**
     * Resolves the folder before inserting, so an unknown path throws IllegalStateException and
     * nothing is written; the root path stores a null parent_folder_id. onDataChanged and the
     * broadcast run even when the insert fails.
     */
    public final boolean addWord(WordItem wordItem, List<String> path, long timeStamp)
    {
        if (path == null || wordItem == null)
            return false;

        Integer folderId = getFolderId(path);
        boolean result = false;

        ContentValues values = toContentValues(wordItem, false, timeStamp);
        // Added after toContentValues, so subclasses that override it need no folder handling.
        values.put("parent_folder_id", folderId);

        if (db.insert(tableName, null, values) != -1)
            result = true;

        onDataChanged();
        AppUtils.sendLocalBroadcast(cacheKey);
        return result;
    }


    /**
     * Static variant used by importCursor. It writes the same columns as toContentValues except
     * sort_key and extras_key, and always stamps the current time.
     */
    public static ContentValues itemValues(final WordItem item)
    {
        ContentValues values = new ContentValues();
        values.put("language", item.getDetails().first.code);
        values.put("word", BrandSpecs.getInstance().getDbWord(item));
        values.put("path", TextUtils.isEmpty(item.getPaths()) ? "" : item.getPaths());
        values.put("time", System.currentTimeMillis());
        values.put("list", item.getRealListId());
        values.put("id", item.getGlobalId());
        values.put("engine", item.getData());
        return values;
    }

    /**
     * The base version puts every column whatever forUpdate is; FavoritesStore drops columns for
     * updates. The log line is written only when Utils.Debug.VERBOSE is set.
     */
    public ContentValues toContentValues(WordItem item, final boolean forUpdate, long timeStamp)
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
        return values;
    }


    /**
     * Deletes only matching word rows directly in that folder, and broadcasts even when nothing
     * matched. An unknown path makes the clause builder throw.
     */
    public boolean removeWord(final WordItem item, List<String> path)
    {
        if (item == null)
            return false;
        if (path == null)
            return false;

        boolean result = false;

        final String whereClause = buildWhereClause(item, path);
        final int rowsDeleted = db.delete(tableName, whereClause, null);
        if (rowsDeleted > 0)
            result = true;
        AppUtils.sendLocalBroadcast(cacheKey);
        return result;
    }


    /**
     * Either part may be left out; with both null the result is an empty string. For an item whose
     * database word is cat, with list 5, language en, no transcription and no paths, placed in the
     * root, the result is word='cat' AND (list=5 OR language='en') AND folder_flag=0 AND sort_key
     * IS NULL AND parent_folder_id IS NULL.
     */
    public final String buildWhereClause(final WordItem item, final List<String> path)
    {
        final StringBuilder sb = new StringBuilder();
        if (item != null)
        {
            final String dbWord = DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getDbWord(item));
            final String listId = Integer.toString(item.getRealListId());
            final String language = DatabaseUtils.sqlEscapeString(item.getDetails().first.code);
            final String srt = item.getTranscription() != null ? DatabaseUtils.sqlEscapeString(item.getTranscription()) : null;

            sb.append("word");
            sb.append('=');
            sb.append(dbWord);
            sb.append(" AND ");
            sb.append('(');
            sb.append("list");
            sb.append('=');
            sb.append(listId);
            sb.append(" OR ");
            sb.append("language");
            sb.append('=');
            sb.append(language);
            sb.append(')');
            sb.append(" AND ");
            sb.append("folder_flag");
            sb.append('=');
            sb.append('0');
            sb.append(" AND ");
            // With a transcription, rows match when their sort key is unset or equal to it;
            // without one, only rows with no sort key match. The placeholders srt and val are
            // replaced with the column name and the escaped value.
            String SRT = srt != null ? "((srt IS NULL) OR (srt IS NOT NULL AND srt=val))" : "srt IS NULL";
            SRT = SRT.replace("srt", "sort_key");
            SRT = SRT.replace("val", srt == null ? "" : srt);
            sb.append(SRT);
            final String paths = item.getPaths();
            // Null or empty paths add no path condition, so such an item matches rows with any
            // path.
            if (!TextUtils.isEmpty(paths))
            {
                final String dbPaths = DatabaseUtils.sqlEscapeString(paths);
                sb.append(" AND ");
                sb.append("path");
                sb.append('=');
                sb.append(dbPaths);
            }
        }

        if (path != null)
        {
            final Integer folderId = getFolderId(path);
            final String operator;
            final String folderIdString;
            // The root needs IS NULL, because = NULL never matches in SQL.
            if (folderId != null)
            {
                operator = "=";
                folderIdString = folderId.toString();
            }
            else
            {
                operator = " IS ";
                folderIdString = "NULL";
            }

            // The AND is written only when an item part comes before it.
            if (item != null)
                sb.append(" AND ");
            sb.append("parent_folder_id").append(operator).append(folderIdString);
        }

        return sb.toString();
    }


    /**
     * Look up the ID of the folder given by the list of nested folder names,
     * using the in-memory cache when it is enabled.
     *
     * @param path List of strings of the parent folders
     * @return ID of the folder, or {@code null} for the root
     * @throws IllegalStateException if a folder on the path is not found
     */
    public final Integer getFolderId(List<String> path) {
        // A null path is an error here, while the boolean callers return false before reaching
        // this point.
        if (path == null)
            throw new NullPointerException();
        // First pass at a cache: fetch from cache
        final boolean useCache = isCacheEnabled();

        // A cached null is a valid answer (the root), so presence is tested with containsKey
        // rather than by the value.
        if (useCache) {
            {
                Integer[] out = new Integer[1];
                boolean found = false;
                List<String> key = path;
                if (cache.ids.containsKey(key)) {
                    found = true;
                    out[0] = cache.ids.get(key);
                }
                if (found)
                    return out[0];
            }
        }

        // Search among all folders present in order
        Integer parentFolderId = null;
        // Each segment is looked up among folder rows whose parent is the id found for the segment
        // before it, starting from the root's NULL. For [a, b], the first query finds folder a at
        // the root, say id 3, and the next finds b with parent_folder_id=3. An empty path skips
        // the loop and returns null, the root.
        for (String pathSegment : path) {
            boolean lastOk;
            boolean found = false;
            final StringBuilder sb = new StringBuilder("SELECT _id FROM ").append(tableName).append(" ").append("WHERE ");
            final String parentFolderIdString;
            final String operator;
            if (parentFolderId != null) {
                operator = "=";
                parentFolderIdString = parentFolderId.toString();
            } else {
                operator = " IS ";
                parentFolderIdString = "NULL";
            }
            sb.append("word").append('=').append(DatabaseUtils.sqlEscapeString(pathSegment)).append(" AND ").append("folder_flag").append('=').append('1')
                    .append(" AND ").append("parent_folder_id");
            sb.append(operator).append(parentFolderIdString);
            sb.append(";");

            Cursor cursor = db.rawQuery(sb.toString(), null);
            if (cursor != null) {
                lastOk = false;
                do {
                    if (cursor.getColumnCount() <= 0)
                        break;
                    // If several folders share a name under one parent, the first row returned is
                    // used.
                    if (!cursor.moveToFirst())
                        break;
                    if (cursor.isNull(0))
                        break;
                    parentFolderId = cursor.getInt(0);
                    if (parentFolderId == null)
                        break;

                    lastOk = true;
                } while (false);

                if (lastOk)
                    found = true;
                Utils.closeQuietly(cursor);
            }
            // A missing segment aborts with the whole path in the message, such as Folder not
            // known: ROOT > a > b in table: favorites. Nothing is cached in that case.
            if (!found) {
                StringBuilder s = new StringBuilder("Folder not known: ROOT");
                s.append(" > ");
                for (String seg : path)
                    s.append(seg).append(" > ");
                s.setLength(s.length() - 3);
                s.append(" in table: ").append(tableName).append('.');
                throw new IllegalStateException(s.toString());
            }
        }

        // Second pass at a cache: update the cache with this new value
        if (useCache)
            cache.ids.put(new ArrayList<String>(path), parentFolderId);

        // Report back
        return parentFolderId;
    }

    /**
     * Creates a folder row under the folder named by path, with an empty language and the current
     * time. An empty name or a null path gives false, and an unknown path throws.
     * ON_FOLDER_CREATED, carrying the name and the path as an Object array, is sent only after a
     * successful insert.
     */
    public boolean addFolder(String name, List<String> path) {
        boolean bRet = false;
        if (path == null || TextUtils.isEmpty(name))
            return false;

        final Integer parentFolderId = getFolderId(path);
        final ContentValues values = new ContentValues();
        values.put("language", "");
        values.put("word", name);
        values.put("time", System.currentTimeMillis());
        values.put("folder_flag", 1);
        values.put("parent_folder_id", parentFolderId);
        if (db.insert(tableName, null, values) != -1)
            bRet = true;

        onDataChanged();
        AppUtils.sendLocalBroadcast(cacheKey);
        if (bRet)
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ON_FOLDER_CREATED").putExtra("FOLDER_NAME", name).putExtra("FOLDER_PATH", path.toArray()));
        return bRet;
    }


    /**
     * Checks for a folder with exactly that name directly under path. An unknown path throws
     * IllegalStateException rather than returning false.
     */
    public boolean containsFolder(String name, List<String> path) {
        boolean bRet = false;
        if (path == null || TextUtils.isEmpty(name))
            return false;

        final Integer parentFolderId = getFolderId(path);
        final StringBuilder sb = new StringBuilder().append("word").append('=').append(DatabaseUtils.sqlEscapeString(name))
                .append(" AND ").append("folder_flag").append('=').append('1');
        final String operator;
        final String parentFolderIdString;
        if (parentFolderId != null) {
            parentFolderIdString = parentFolderId.toString();
            operator = "=";
        } else {
            parentFolderIdString = "NULL";
            operator = " IS ";
        }
        final String selection = sb.append(" AND ").append("parent_folder_id").append(operator).append(parentFolderIdString).toString();
        Cursor cursor = db.query(tableName, null, selection, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
            bRet = true;
        Utils.closeQuietly(cursor);
        return bRet;
    }


    /**
     * Deletes the folder row with that name directly under path. It returns true if any row was
     * deleted and broadcasts in either case.
     */
    public boolean removeFolder(String name, List<String> path) {
        boolean bRet = false;
        if (TextUtils.isEmpty(name) || path == null)
            return false;

        // Folder ids may change, so the cache is rebuilt from scratch
        if (isCacheEnabled()) {
            cache = null;
            initCache();
        }
        // The name filter and folder_flag=1 keep word rows with the same text from being deleted.
        final StringBuilder sb = new StringBuilder(buildWhereClause(null, path)).append(" AND ").append("word").append('=')
                .append(DatabaseUtils.sqlEscapeString(name)).append(" AND ").append("folder_flag").append('=')
                .append('1');
        if (db.delete(tableName, sb.toString(), null) > 0)
            bRet = true;
        AppUtils.sendLocalBroadcast(cacheKey);
        return bRet;
    }


    /**
     * Drop trailing names from the path until it names an existing folder.
     *
     * @return {@code true} if an existing folder remains, {@code false} otherwise
     */
    public boolean trimToExistingFolder(List<String> path) {
        // Edits the caller's list in place, removing one trailing name per recursion: for [a, b,
        // c] where only a exists, c and then b are removed and true is returned with [a]. An empty
        // list names the root, which always resolves, so false comes back only for a null path.
        if (path == null)
            return false;
        try {
            getFolderId(path);
            return true;
        } catch (IllegalStateException ex) {
            int size = path.size();
            if (size > 0) {
                path.remove(size - 1);
                return trimToExistingFolder(path);
            }
            return false;
        }
    }


    /**
     * Maps a path of folder names to its id, with null for the root; entries go away only when the
     * whole cache is replaced.
     */
    private static class FolderIdCache {

        public final Map<List<String>, Integer> ids;

        public FolderIdCache() {
            ids = new HashMap<>();
        }
    }


    /**
     * Passes no path, so a match in any folder counts. A closed database gives false instead of a
     * query.
     */
    public boolean containsItem(final WordItem wordItem)
    {
        if (!db.isOpen())
            return false;

        final String where = buildWhereClause(wordItem, null);
        boolean result = false;
        Cursor cursor = null;
        try
        {
            cursor = db.query(tableName, null, where, null, null, null, null);
            result = cursor.getCount() > 0;
        }
        finally
        {
            if (cursor != null)
                try
                {
                    cursor.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
        }
        return result;
    }


    public boolean isItemInFolderSafe(WordItem wordItem, List<String> path)
    {
        try
        {
            // Any exception, including an unknown folder, is reported as false.
            return containsItemIn(wordItem, path);
        }
        catch (Exception ex)
        {
            return false;
        }
    }


    public boolean removeItem(final WordItem wordItem)
    {
        // Removes only matches at the root.
        return removeWord(wordItem, rootFolder);
    }


    /**
     * Runs the brand's preload for this tag unless it is already marked done. When needsPreload is
     * false and force is not set, the preload is skipped only if the saved dictionary version,
     * full or demo state and app version all equal the current ones. After a successful preload
     * those three values are saved under ouf_<tag>_<product key> and the same key with _s and _a
     * appended, and the dictionary catalog is reset. If preload throws, nothing is saved and the
     * exception propagates.
     */
    public static void preloadDictionary(Context ctx, WordListRegistry registry, String tag, boolean force)
    {
        final BrandSpecs specs = BrandSpecs.getInstance();
        final Product2 product = specs.getProduct();
        final Dictionary dictionary = registry.dictionary;
        final String key = (new StringBuilder("ouf_")).append(tag).append("_").append(product.key).toString();
        final String key2 = (new StringBuilder()).append(key).append("_s").toString();
        final String key3 = (new StringBuilder()).append(key).append("_a").toString();
        final String v = dictionary.getVersionString();
        final String st = product.isAccessible() ? "full" : "demo";
        final String av = LaunchApplication.getAppVersion();
        final SharedPreferences pref = source.getPreferences();
        // The empty branch falls through to the preload when any saved value differs.
        if (!specs.needsPreload(pref, product, tag) && !force)
            if (!v.equals(pref.getString(key, null)) || !st.equals(pref.getString(key2, null)) || !av.equals(pref.getString(key3, null)))
            {
            }
            else
                return;
        boolean ok = false;
        try
        {
            ok = specs.preload(dictionary, ctx, tag);
            if (ok)
                pref.edit().putString(key, v).putString(key2, st).putString(key3, av).apply();
        }
        finally
        {
            if (ok)
                dictionary.resetCatalog();
        }
    }


    public static String decodeField(final String fieldValue, final int index)
    {
        // Fields are joined by space, newline, space. URLEncoder output never contains spaces or
        // newlines, so the separator cannot occur inside an encoded value. String.split drops
        // trailing empty strings, so an index that points at a trailing empty field returns null,
        // like an out-of-range or negative index.
        String[] arr = fieldValue.split(" \n ");
        try
        {
            if (index >= 0 && arr.length > index)
                return URLDecoder.decode(arr[index], "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns a fixed-size list backed by the array; a value that fails to decode keeps its
     * encoded form.
     */
    public static List<String> decodeList(final String fieldValue)
    {

        String[] arr = fieldValue.split(" \n ");
        for (int i = 0; i < arr.length; i++)
        {
            try
            {
                arr[i] = URLDecoder.decode(arr[i], "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return Arrays.asList(arr);
    }


    /**
     * Decoded values are joined with single spaces and trimmed, so encoded a b and c give a b c.
     */
    public static String decodeJoined(final String fieldValue)
    {
        String[] arr = fieldValue.split(" \n ");
        String nv = "";
        for (int i = 0; i < arr.length; i++)
        {
            try
            {
                nv += " " + URLDecoder.decode(arr[i], "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return nv.trim();
    }


    /**
     * Nulls become empty strings, and each value is URL-encoded before joining, so encodeFields("a
     * b", "c") gives "a+b \n c". If UTF-8 is reported as unsupported, the first raw value is
     * returned instead.
     */
    public static String encodeFields(final String... fieldValues)
    {
        String result = null;
        try
        {
            final StringBuilder sb = new StringBuilder();
            for (String fieldValue : fieldValues)
            {
                if (sb.length() > 0)
                    sb.append(" \n ");
                if (fieldValue == null)
                    fieldValue = "";

                fieldValue = URLEncoder.encode(fieldValue, "UTF-8");
                sb.append(fieldValue);
            }
            result = sb.toString();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            result = fieldValues[0];
        }

        return result;
    }


}
