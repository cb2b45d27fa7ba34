/*
 * Copies history and favorites from an installed companion package into the local word-list
 * stores, then tags the imported rows with language codes. startImportIfNeeded checks a
 * per-product state in the "difs" preferences and verifies that the package declares a
 * "<package>.data" provider. It then submits an importer to a single background thread. run pulls
 * both lists through the content provider, records the state as "imported" and posts
 * ImportCallback, which calls importPending to fill in languages once the dictionaries are ready.
 * The "nf_" flag limits that language pass to one successful run.
 */
package app.folder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.WordListRegistry;
import app.dictionary.WordPair;
import app.dictionary.ui2.BrandSpecs;
import app.history.migration.OldDataMigration;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DictionaryImporter implements Runnable {
    public final Context context;
    public final Product2 info;
    public final String packageName;
    public final SharedPreferences prefs;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * importer. ImportCallback runs on that thread, not on the executor thread.
     */
    public final Handler handler;
    /**
     * Set in run before either provider query; importCursor receives it to resolve the imported
     * words.
     */
    public Dictionary dictionary;

    public DictionaryImporter(Context context, Product2 product2, String packageName, SharedPreferences prefs) {
        this.context = context;
        this.info = product2;
        this.packageName = packageName;
        this.prefs = prefs;
        this.handler = new Handler();
    }

    public static Context getContext(DictionaryImporter importer) {
        return importer.context;
    }

    /**
     * Created lazily on the first import and then reused, so imports run one at a time in the
     * order they were submitted.
     */
    public static ExecutorService executor;

    // Starts a background import when the installed package exposes its data provider.
    public static void startImportIfNeeded(Context context) {
        Product2 product2 = BrandSpecs.getInstance().getProduct();
        if (LaunchApplication.isStarting()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("difs", 0);
        String state = prefs.getString("state_" + product2.key, null);
        // Both final states stop further attempts; any other value, including no value at all,
        // continues.
        if ("imported".equals(state) || "not_installed".equals(state))
            return;

        Catalog catalog = Catalog.getInstance();
        // The package name comes from the current product, while the preference key uses the
        // product from BrandSpecs.
        String packageName = catalog.getProductKey(LaunchApplication.getCurrentProduct());
        if (packageName == null) {
            prefs.edit().putString("state_" + product2.key, "not_installed").apply();
            return;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
        } catch (PackageManager.NameNotFoundException e) {
            prefs.edit().putString("state_" + product2.key, "not_installed").apply();
            return;
        }
        ProviderInfo[] providers = packageInfo.providers;
        // A package with no providers gets no stored state, so the whole check repeats on a later
        // call.
        if (providers == null)
            return;
        boolean contains = false;
        for (ProviderInfo providerInfo : providers) {
            // The authority is the package name plus ".data"; for example, package "a.b" must
            // declare "a.b.data".
            if ("%package_name%.data".replace("%package_name%", packageName).equals(providerInfo.authority)) {
                contains = true;
                break;
            }
        }
        if (!contains)
            return;
        if (executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.submit(new DictionaryImporter(context, product2, packageName, prefs));
    }

    public static void importPending(Context context, WordListRegistry wordListRegistry) {
        Product2 product2 = BrandSpecs.getInstance().getProduct();
        if (LaunchApplication.isStarting()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("difs", 0);
        // Runs only after run has stored "imported". The "nf_" flag defaults to true and is
        // cleared after a successful pass, so later calls return early.
        if (!"imported".equals(prefs.getString("state_" + product2.key, null)))
            return;
        if (!prefs.getBoolean("nf_" + product2.key, true))
            return;
        try {
            HistoryStore.preloadHistory(context, wordListRegistry, true);
            FavoritesStore.preloadFavorites(context, wordListRegistry, true);
            applyLanguages(new HistoryStore(context), wordListRegistry);
            applyLanguages(new FavoritesStore(context), wordListRegistry);
            // Cleared only when every step succeeded; an exception leaves the flag set, so the
            // pass runs again on the next call.
            prefs.edit().putBoolean("nf_" + product2.key, false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the language column of rows that have none, and touches only rows with folder_flag=0.
     */
    public static void applyLanguages(WordListStore wordListStore, WordListRegistry wordListRegistry) {
        wordListStore.open();
        try {
            ContentValues contentValues = new ContentValues(1);
            boolean changed = false;
            // With a single dictionary, every untagged word gets the first language of the current
            // pair.
            if (wordListRegistry.getDictionaryIndexes().size() == 1) {
                contentValues.put("language", wordListRegistry.getDefaultDictionary().getCurrentLanguagePair().first.code);
                if (wordListStore.db.update(wordListStore.tableName, contentValues, "language IS NULL AND folder_flag=0", null) > 0) {
                    changed = true;
                }
            } else {
                // With several dictionaries, list 0 rows get the first language, then all
                // remaining untagged rows get the second. The order matters because the second
                // update would otherwise also take the list 0 rows. Example: NULL rows in list 0
                // and in list 1 end up with the first and the second code respectively.
                WordPair currentLanguagePair = wordListRegistry.getDefaultDictionary().setCurrentWordlist(0).getCurrentLanguagePair();
                contentValues.put("language", currentLanguagePair.first.code);
                wordListStore.db.update(wordListStore.tableName, contentValues, "language IS NULL AND list = 0 AND folder_flag=0", null);
                contentValues.put("language", currentLanguagePair.second.code);
                // Only this second update sets changed, so a pass that tags only list 0 rows sends
                // no broadcast.
                if (wordListStore.db.update(wordListStore.tableName, contentValues, "language IS NULL AND folder_flag=0", null) > 0) {
                    changed = true;
                }
            }
            if (changed) {
                // Tells listeners registered under the store's cache key that its contents
                // changed.
                AppUtils.sendLocalBroadcast(wordListStore.cacheKey);
            }
        } finally {
            // Errors on release are swallowed so they cannot replace an exception thrown by the
            // updates.
            try {
                wordListStore.releaseDb();
            } catch (Exception unused) {
            }
        }
    }

    public final void queryProvider(String path, WordListStore wordListStore) {
        Cursor cursor = null;
        wordListStore.open();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://" + "%package_name%.data".replace("%package_name%", packageName) + "/" + path);
            // A null projection and selection fetch every column of every row the provider
            // returns; a null cursor imports nothing.
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                wordListStore.importCursor(cursor, dictionary);
            }
        } finally {
            // The store is released before the cursor is closed, each in its own try, so a failure
            // in one does not skip the other.
            try {
                wordListStore.releaseDb();
            } catch (Exception unused) {
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception unused2) {
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            // the words are looked up in a base of their own, as the old version's are (OldDataMigration.migrate)
            JNIEngine engine = OldDataMigration.createEngine();
            // Without a usable engine nothing is imported and no state is written, so a later
            // startImportIfNeeded submits again.
            if (engine == null) {
                return;
            }
            dictionary = new Dictionary(context, engine, null, null, "migratedict");
            queryProvider("history", new HistoryStore(context));
            queryProvider("favorites", new FavoritesStore(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when a query threw, so a failed import is still recorded as done and is not
        // attempted again.
        prefs.edit().putString("state_" + info.key, "imported").apply();
        handler.post(new ImportCallback(this));
    }
}
