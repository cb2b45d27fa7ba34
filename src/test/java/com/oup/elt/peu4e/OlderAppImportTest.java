package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import app.folder.DatabaseHolder;
import app.folder.DictionaryImporter;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OlderAppImportTest {
    static final String OLDER_APP = "org.example.peu.older";

    /** The older app's data provider: its history and favourites, in its columns. */
    public static class OlderAppProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"Word", "ListId", "Time"});
            if ("history".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {"almost and nearly", 0, 2000L});
                cursor.addRow(new Object[] {"all and every", 0, 3000L});
                cursor.addRow(new Object[] {"whom and who", 0, 3500L});  // a word the base does not hold
            } else {
                cursor.addRow(new Object[] {"during and for", 0, 4000L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The imported rows stay with this test's app data, as a new process opens the databases anew. */
    @After
    public void closeTheStores() {
        DatabaseHolder.instances = Collections.emptyMap();
    }

    @Test
    public void theHistoryAndFavouritesOfTheOlderAppAreImported() throws Exception {
        // the older app is installed with its data provider
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo older = new PackageInfo();
        older.packageName = OLDER_APP;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = OLDER_APP + ".data";
        provider.packageName = OLDER_APP;
        provider.name = OlderAppProvider.class.getName();
        older.providers = new ProviderInfo[] {provider};
        shadowOf(app.getPackageManager()).installPackage(older);
        Robolectric.buildContentProvider(OlderAppProvider.class).create(provider.authority);
        // the catalogue names the older app (PEU's sample catalogue names none)
        JSONObject genericData = LaunchApplication.getCurrentProduct().genericData;
        genericData.put("standalonePackageName", OLDER_APP);
        try {
            Start.fromLauncher();
            Start.launch(new Intent(app, WordsActivity.class));  // the import starts once the app has started
            DictionaryImporter.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            genericData.remove("standalonePackageName");
        }
        String key = LaunchApplication.getCurrentProduct().key;
        assertEquals("imported", app.getSharedPreferences("difs", 0).getString("state_" + key, null));
        assertFalse(app.getSharedPreferences("difs", 0).getBoolean("nf_" + key, true));  // the imported words got their language

        // latest first, as the older app kept them, each opening its article; the word the base lacks is left out
        Activity history = HistoryTest.lookUpThenOpenHistory();
        ListView rows = history.findViewById(R.id.list);
        List<String> words = Start.rows(rows);
        assertFalse(words.contains("whom and who"));
        words.retainAll(List.of("all and every", "almost and nearly"));
        assertEquals(List.of("all and every", "almost and nearly"), words);
        Activity article = Start.tapRow(history, rows, Start.rows(rows).indexOf("all and every"));
        assertTrue(Start.article(article, null).contains("<span class=\"S1\">every</span>"));
        Activity favourites = FavouritesScreenTest.addThenOpenFavourites();
        rows = favourites.findViewById(R.id.list);
        article = Start.tapRow(favourites, rows, Start.rows(rows).indexOf("during and for"));
        assertTrue(Start.article(article, null).contains("<span class=\"S1\">during</span>"));
    }
}
