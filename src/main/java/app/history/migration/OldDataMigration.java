/*
 * Deals with data left behind by an older installation. The static helpers look for old base and
 * sound files in storage and remember where they were found. They show a dialog for each tag and
 * delete the files when the user confirms, using marker keys in the bases preferences so a
 * deletion happens only once. createEngine opens the current product's base so that migrate can
 * copy rows from the old "items" database into the new history and favorites tables, resolving
 * each stored word through the dictionary and dropping words the base lacks. After a full
 * migration the old database file is deleted and a few preferences are moved.
 */
package app.history.migration;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.PrefStore;
import app.catalog.ProductEntry;
import app.catalog.ProductType;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dictionary.PreferencesStore;
import app.dictionary.StoragePaths;
import app.folder.HistoryDatabaseHelper;
import app.folder.WordListStore;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.SettingsActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class OldDataMigration {

    /**
     * Button -1 is DialogInterface.BUTTON_POSITIVE. Only then are the files deleted and the
     * remembered folder key removed; the return value reports whether that happened.
     */
    public static boolean onDeleteResult(DialogTag containerDialogTag, int button) {
        boolean result;
        if (result = (button == -1)) {
            markDeleted(true, containerDialogTag);
            getPrefs().edit().remove(String.valueOf(containerDialogTag)).apply();
        }
        return result;
    }

    public static void showOldDataDialog(FragmentActivity fragmentActivity, DialogTag containerDialogTag) {
        ContainerDialog messageWithTag;
        // The scan runs first so the tag key holds the found folder before the check below. No key
        // means no files were found, and no dialog is shown.
        markDeleted(false, containerDialogTag);
        if (getPrefs().contains(String.valueOf(containerDialogTag))) {
            switch (containerDialogTag) {
                case Base:
                    messageWithTag = AppUtils.showTaggedMessage(fragmentActivity, ResourceUtils.getStringById(R.string.found_old_base), containerDialogTag);
                    break;
                case Sound:
                    messageWithTag = AppUtils.showTaggedConfirmation(fragmentActivity, ResourceUtils.getStringById(R.string.found_old_sounds), containerDialogTag);
                    break;
                default:
                    // Any other tag shows no dialog and registers no receiver.
                    return;
            }
            messageWithTag.registerReceiver(fragmentActivity, createReceiver(fragmentActivity, containerDialogTag));
        }
    }

    public static BroadcastReceiver createReceiver(FragmentActivity fragmentActivity, DialogTag containerDialogTag) {
        return new ConfirmDeleteReceiver(fragmentActivity, containerDialogTag);
    }

    // Looks for old .prc/.sdc files with the given prefixes; deletes them when remove is set,
    // otherwise remembers the folder where they were found.
    public static boolean findOldFiles(boolean remove, DialogTag containerDialogTag, String tagKey, String[] prefixes) {
        // The tag key is a "deleted" marker. Once it is present, no scan or deletion happens again
        // and the method returns true.
        if (getPrefs().contains(tagKey)) {
            return true;
        }
        if (remove) {
            // Written before scanning, so a removal is recorded even if some files fail to delete
            // or none match.
            getPrefs().edit().putString(tagKey, "").apply();
        }
        ArrayList dirs = new ArrayList();
        // The storage root is the first primary path, then the first secondary path, then the
        // external storage directory.
        String path = !StoragePaths.primaryPaths.isEmpty() ? (String) StoragePaths.primaryPaths.get(0) : !StoragePaths.secondaryPaths.isEmpty() ? (String) StoragePaths.secondaryPaths.get(0) : Environment.getExternalStorageDirectory().getPath();
        dirs.add(path + "/PONS");
        dirs.add(LaunchApplication.instance.getFilesDir().getAbsolutePath());
        if (prefixes == null) {
            // Without prefixes nothing can match, so the method returns true; when remove is set,
            // the marker has already been written.
            return true;
        }
        Iterator it = dirs.iterator();
        while (it.hasNext()) {
            String dir = (String) it.next();
            File file = new File(dir);
            if (file.exists()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        for (String prefix : prefixes) {
                            // Prefixes are trimmed, so a list split from "a, b" matches names
                            // starting with "a" or "b". Only names ending in .prc or .sdc count.
                            if (child.getName().startsWith(prefix.trim()) && (child.getName().endsWith(".prc") || child.getName().endsWith(".sdc"))) {
                                if (remove) {
                                    child.delete();
                                } else {
                                    // In scan mode, the first match stores its directory under the
                                    // tag's name and ends the search.
                                    getPrefs().edit().putString(String.valueOf(containerDialogTag), dir).apply();
                                    String.valueOf(containerDialogTag);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after a removal pass over all folders, or when a scan finds nothing.
        return false;
    }

    public static JNIEngine createEngine() {
        JNIEngine engine = new JNIEngine();
        Product2 product = LaunchApplication.getCurrentProduct();
        ComponentItem componentItem = product.getPrimaryItem();
        BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(product, componentItem);
        // Only a base packed in the APK or fully downloaded can be opened; any other state yields
        // null.
        if (!baseState.isOneOf(BaseDownloadManager.BaseState.ASSETS, BaseDownloadManager.BaseState.DOWNLOADED)) {
            return null;
        }
        try {
            if (baseState == BaseDownloadManager.BaseState.ASSETS) {
                // A base packed in the APK is read straight from the APK file, starting at the
                // component's asset offset.
                engine.open(app.util.AppUtils.getApkPath(LaunchApplication.instance), ComponentItem.assetStartOffset(LaunchApplication.instance, componentItem), 0);
            } else {
                ProductEntry fileInfo = BaseDownloadManager.getInstance().getFileInfo(componentItem);
                if (fileInfo.type != ProductType.NORMAL) {
                    engine.close();
                    return null;
                }
                File file = new File(fileInfo.id);
                if (LaunchApplication.instance.getDictionaryController().dictionarySet != null) {
                    // When dictionaries are already loaded, their first engine is reused and the
                    // new engine is left unopened; otherwise the downloaded file is opened.
                    engine = LaunchApplication.instance.getDictionaryController().dictionarySet.firstEngine;
                } else {
                    engine.open(file.getAbsolutePath(), 0, 0);
                }
            }
            return engine;
        } catch (Exception e) {
            e.printStackTrace();
            engine.close();
            return null;
        }
    }

    public static void markDeleted(boolean remove, DialogTag containerDialogTag) {
        String oldBasesName;
        String[] prefixes;
        switch (containerDialogTag) {
            case Sound:
                // Sound prefixes are the comma-separated old base names of the first catalog
                // product; no names give null prefixes.
                oldBasesName = FeatureFlag.getOldBasesName((Product2) Catalog.getInstance().getProducts().get(0));
                if (oldBasesName == null) {
                    prefixes = null;
                } else {
                    prefixes = oldBasesName.split(",");
                }
                if (findOldFiles(remove, containerDialogTag, "sound_deleted_tag", prefixes)) {
                    return;
                }
                break;
            case Base:
                // Base files are matched by the product id of the first catalog product's primary
                // item.
                if (findOldFiles(remove, containerDialogTag, "base_deleted_tag", new String[]{((Product2) Catalog.getInstance().getProducts().get(0)).getPrimaryItem().productId})) {
                    return;
                }
                break;
        }
    }

    public static SharedPreferences getPrefs() {
        // Both the deletion markers and the remembered folders are stored in this preferences
        // file.
        return PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Bases, true);
    }

    /**
     * Rows are written into the given database. Tables with no old counterpart keep a count of -1
     * and, like empty ones, are skipped.
     */
    public void migrate(SQLiteDatabase database) {
        ItemsOpenHelper itemsOpenHelper = null;
        Dictionary dictionary = null;
        try {
            JNIEngine engine = createEngine();
            if (engine == null) {
                // With no engine the method returns before any cleanup, so the old database file
                // and the preferences stay as they are.
                return;
            }
            dictionary = new Dictionary(LaunchApplication.instance, engine, null, null, "migratedict");
            itemsOpenHelper = new ItemsOpenHelper(LaunchApplication.instance);
            for (String tableName : HistoryDatabaseHelper.tableNames) {
                int countRows = -1;
                switch (tableName) {
                    case "history":
                        countRows = itemsOpenHelper.countRows("history_items");
                        break;
                    case "favorites":
                        countRows = itemsOpenHelper.countRows("favorites_items");
                        break;
                }
                if (countRows > 0) {
                    migrateTable(dictionary, tableName, database);
                }
            }
        } catch (Throwable e) {
            if (itemsOpenHelper != null) {
                itemsOpenHelper.close();
            }
            if (dictionary != null) {
                dictionary.refreshViews();
            }
            throw e;
        }
        itemsOpenHelper.close();
        dictionary.refreshViews();
        // The old database is deleted only after every table was processed without error.
        LaunchApplication.instance.getDatabasePath("items").delete();
        SharedPreferences defaultPreferences = AppUtils.getDefaultPreferences();
        // The old ads-agreement value, which defaults to true when absent, moves into settings,
        // and the old key is removed.
        SettingsActivity.setAdsAgreed(defaultPreferences.getBoolean("key_ads_agree", true));
        defaultPreferences.edit().remove("key_ads_agree").apply();
        PreferencesStore.setHideBlocks(false);
    }

    /** The entry of the first word list that holds the old word; null when the base lacks it. */
    public static WordItem findWord(Dictionary dictionary, String word) {
        WordItem wordItem = null;
        int listIndex = 0;
        while (true) {
            if (listIndex >= dictionary.getWordListInfoCount()) {
                break;
            }
            // Switching lists is a side effect that stays in place: after the call the dictionary
            // points at the matching list, or at the last one tried.
            dictionary.setCurrentWordlist(listIndex);
            JNIEngine engine = dictionary.getEngine();
            int[] indexes = {0};
            String[] words = {word};
            // Returns -1 when the word is not in the current list; otherwise it returns the index
            // passed to getWordItem.
            int wordByVariants = engine.nativeEngine.getWordByVariants(engine.getId(), indexes, words, true);
            if (wordByVariants != -1) {
                wordItem = dictionary.getWordItem(word, wordByVariants, false);
                break;
            }
            listIndex++;
        }
        return wordItem;
    }

    public final void migrateTable(Dictionary dictionary, String tableName, SQLiteDatabase database) {
        // For example, "history" reads from "history_items" in the old database.
        String sourceTable = tableName + "_items";
        ItemsDatabase itemsDatabase = new ItemsDatabase(LaunchApplication.instance);
        itemsDatabase.reopen();
        Cursor cursor = itemsDatabase.database.query(sourceTable, null, null, null, null, null, null);
        WordListStore wordListStore = null;
        try {
            wordListStore = new WordListStore(LaunchApplication.instance, tableName);
            wordListStore.open();
            if (cursor != null && cursor.moveToFirst()) {
                // Walks by row count and advances at the end of each pass, so every row is visited
                // once, starting from the first.
                for (int i = 0; i < cursor.getCount(); i++) {
                    WordItem wordItem = findWord(dictionary, cursor.getString(cursor.getColumnIndex("Word")));
                    if (wordItem != null) {
                        // 5 is SQLiteDatabase.CONFLICT_REPLACE, so an existing row that clashes is
                        // replaced. Words not found in any list are skipped.
                        database.insertWithOnConflict(tableName, null, WordListStore.itemValues(wordItem), 5);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (wordListStore != null) {
                wordListStore.releaseDb();
            }
        }
    }
}
