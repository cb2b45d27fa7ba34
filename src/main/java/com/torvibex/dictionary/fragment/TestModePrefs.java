/*
 * Builds a developer settings screen from an XML preference resource. It attaches click listeners
 * to known keys and fills titles and summaries with runtime values such as the engine version,
 * storage paths and the catalog's test base. The static helpers take the fragment as a parameter,
 * so listeners can call back to restart the screen, show the sound output folder or list product
 * databases in a dialog. onPause copies the verbose-logging flag into Utils.Debug.VERBOSE.
 */
package com.torvibex.dictionary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.catalog.AppUtils;
import app.catalog.StorageVolumes;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dialog.DialogTag;
import app.dialog.StringListDialog;
import app.testprefs.ConsumePurchaseListener;
import app.testprefs.CopyFilePathListener;
import app.testprefs.CopyPathToClipboardListener;
import app.testprefs.ExportCsvListener;
import app.testprefs.ResetTestKeysListener;
import app.testprefs.ResetTestModeListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TestModeActivity;
import com.evrivo.jni.engine.Native;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TestModePrefs extends PreferenceFragment {
    /**
     * Finishes the hosting activity and starts a new test-mode activity from it, so the screen is
     * rebuilt from the preference XML; when the fragment is detached, only a toast appears.
     */
    public static void restartScreen(TestModePrefs prefs) {
        if (prefs.getActivity() != null) {
            prefs.getActivity().finish();
            TestModeActivity.start(prefs.getActivity());
        } else {
            Toast.makeText(LaunchApplication.instance, "Oops. Activity is NULL for reopen test Mode screen", Toast.LENGTH_LONG).show();
        }
    }

    public static void showSoundOutputPath(TestModePrefs prefs) {
        Preference myPref = prefs.getPreferenceScreen().findPreference("pref_test_mode_sound_path");
        if (myPref != null) {
            myPref.setTitle("Output folder path (click to copy)");
            // The path shown and copied is that of the first volume in the list that includes
            // internal storage.
            String path = StorageVolumes.getVolumesWithInternal((String)null).getFirst().path;
            myPref.setSummary(path);
            myPref.setOnPreferenceClickListener(new CopyPathToClipboardListener(prefs, path));
        }
    }

    /**
     * Builds a flat, indented text list. Each product's summary comes first, followed by lines for
     * each non-demo component: type, id and optional version at five spaces, then language and
     * language pair at ten spaces.
     */
    public static void showProductDatabases(TestModePrefs prefs) {
        if (prefs.getActivity() != null && prefs.getActivity() instanceof ActionBarActivity) {
            ActionBarActivity activity = (ActionBarActivity) prefs.getActivity();
            List<CharSequence> retList = new ArrayList<>();
            // Reordering works on a new LinkedList, so moving the current product to the front
            // leaves the catalog's own collection as it was.
            LinkedList<Product2> productList = new LinkedList<>(Catalog.getInstance().getProducts());
            Product2 active = LaunchApplication.getCurrentProduct();
            if (null != active) {
                productList.remove(active);
                productList.add(0, active);
            }
            for (Product2 product : productList) {
                retList.add(product.getSummary());
                List<ComponentItem> items = product.getItems();
                for (ComponentItem item : items) {
                    if(item.demo)
                        continue;

                    try {
                        // A version of "2.1" gives ", v2.1", while a null or empty version adds
                        // nothing.
                        String version = TextUtils.isEmpty(item.version) ? "" : ", v" + item.version;
                        String str = "     " + item.type.toString() + " " + item.productId + version;
                        retList.add(str);
                    } catch (Exception e) {
                    }

                    // Each detail line has its own try, so a component whose getter throws still
                    // contributes its other lines and only the failing one is dropped.
                    try {
                        retList.add("          " + item.getLang());
                    } catch (Exception e) {
                    }

                    try {
                        retList.add("          " + item.getFromLang() + " - " + item.getToLang());
                    } catch (Exception e) {
                    }
                }
            }
            StringListDialog.show(activity, retList, DialogTag.TEST_MODE_PRODUCT_DATABASE_LIST, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call, since it populates the preference screen those
        // lookups search.
        addPreferencesFromResource(R.xml.pref_test_mode);

        final Preference setDefaultPref = getPreferenceScreen().findPreference("pref_test_mode_reset_defaults");
        if (setDefaultPref != null) {
            setDefaultPref.setOnPreferenceClickListener(new ResetTestKeysListener(this));
        }

        Preference dataPath = getPreferenceScreen().findPreference("pref_test_mode_engine_version");
        if (dataPath != null) {
            // An engine version of 5 with build 12 yields the title "v5.12".
            StringBuilder title = new StringBuilder().append("v");
            title.append(Native.getEngineVersion()).append(".").append(Native.getEngineBuild());
            dataPath.setTitle(title.toString());
        }

        // True when the catalog holds a single product; the purchase test group is then disabled
        // and the consume listener receives the same flag.
        boolean enabled = Catalog.getInstance().hasSingleProduct();
        Preference group = getPreferenceScreen().findPreference("TEST_PURCHASES_DEVEL");
        if( group != null ) {
            group.setEnabled(!enabled);
            getPreferenceScreen().findPreference("pref_test_mode_article_purchases_consume").setOnPreferenceClickListener(new ConsumePurchaseListener(this, enabled));
        }

        try {
            Preference articlebasePathPref = getPreferenceScreen().findPreference("pref_test_mode_article_zip_path");
            if (articlebasePathPref != null) {
                // Shows the canonical parent of the temp directory; if getCanonicalPath throws,
                // the summary and listener are both left unset.
                String canonicalPath = AppUtils.getTmpDir().getParentFile().getCanonicalPath();
                articlebasePathPref.setSummary(canonicalPath);
                articlebasePathPref.setOnPreferenceClickListener(new CopyFilePathListener(this, canonicalPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Preference showDatabases = getPreferenceScreen().findPreference("pref_test_mode_show_product_databases");
        if (showDatabases != null) {
            showDatabases.setOnPreferenceClickListener(new ResetTestModeListener(this));
        }

        Catalog.getInstance().hasSingleProduct();
        if(null != getPreferenceScreen().findPreference("TEST_MODE_SAVE_SOUND_AVAILABLE"))
            getPreferenceScreen().findPreference("TEST_MODE_SAVE_SOUND_AVAILABLE").setOnPreferenceClickListener(new ExportCsvListener(this));

        // set test_base to preferences title
        final Activity activity = getActivity();
        // With testBase "beta" and an activity title of "Settings", the result is Settings
        // (test_base="beta").
        final String title = Catalog.getInstance().testBase;
        if (activity != null && title != null)
            activity.setTitle(activity.getTitle() + " (test_base=\"" + title + "\")");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Applied on pause so that a toggle made on this screen takes effect on leaving it;
        // defaults to false when the key was never stored.
        Utils.Debug.VERBOSE = TestModePrefs.getPrefBoolean(LaunchApplication.instance, "TEST_MODE_LOG_VERBOSE", false);
    }

    /**
     * Reads the app's default SharedPreferences, which is where preferences inflated from XML
     * store their values by default.
     */
    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defValue);
    }
}
