/*
 * Background task with two modes, chosen by whether an activity is set. With an activity, it
 * deletes each listed product base behind a progress dialog and then refreshes the options menu.
 * Without one, it compares the stored app version with the current one. When the version has
 * changed, it deletes dictionary files whose id is not in the catalog from the volumes
 * StorageVolumes returns.
 */
package app.catalog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import java.io.File;
import java.util.HashSet;

public class AppVersionCheckTask extends AsyncTask<Context,Integer,Void> {

    /**
     * Product/base pairs to delete, read only in activity mode; as a HashSet, the order in which
     * they are deleted is unspecified.
     */
    public HashSet<Pair<Product2, ComponentItem>> productBases;
    public ActionBarActivity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both only when activity is non-null,
     * so the two calls stay paired.
     */
    public AppUtils.ProgressOnlyDialog progressDialog;

    /**
     * Leaves activity null, which selects the version-check mode, so execute must then be given a
     * Context as its first argument.
     */
    public AppVersionCheckTask() {
    }

    public AppVersionCheckTask(ActionBarActivity activity,
                               HashSet<Pair<Product2, ComponentItem>> productBases) {
        this.activity = activity;
        this.productBases = productBases;
    }

    /**
     * apply writes asynchronously, so the new version may reach disk after this call returns.
     */
    public final void saveAppVersion(SharedPreferences sharedPrefs, String appVersion){
        SharedPreferences.Editor prefEditor = sharedPrefs.edit();
        prefEditor.putString("CurrAppVersion", appVersion);
        prefEditor.apply();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (activity != null) {
            progressDialog = new AppUtils.ProgressOnlyDialog(activity);
            progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Context...Cntx) {
        if (activity != null) {
            // Activity mode ends here and never touches the stored version.
            for (Pair<Product2, ComponentItem> product : productBases) {
                BaseDownloadManager.getInstance().deleteBaseNotify(product.first,
                        product.second, true);
            }
            return null;
        }

        // Cntx[0] is required in this mode; mode 0 opens the preferences file privately.
        SharedPreferences settings = Cntx[0].getSharedPreferences("AppVersionSharedFile", 0);
        String prevVersion = "";
        if (settings.contains("CurrAppVersion"))
            prevVersion = settings.getString("CurrAppVersion", "");
        String currentVersion = LaunchApplication.getAppVersion();
        // An empty stored value means no version was recorded yet, so the current one is saved and
        // no files are removed.
        if (prevVersion.equals("")) {
            saveAppVersion(settings, currentVersion);
        } else {
            if (!prevVersion.equals(currentVersion)) {
                saveAppVersion(settings, currentVersion);

                //erase sdcs, not contained in catalogJSON
                HashSet<String> ids = new HashSet<>();

                // Collects every non-null productId from the catalog items; a file is kept only if
                // its id is in this set.
                for (Product2 product : Catalog.getInstance().getProducts()) {
                    for (ComponentItem base : product.getItems()) {
                        String productId = base.productId;
                        if (productId != null) {
                            ids.add(productId);
                        }
                    }
                }

                for (StorageVolumes.StorageVolume volume : StorageVolumes.getVolumesWithInternal(null)) {
                    File root = new File(volume.path);
                    // listFiles returns null when the path is not a readable directory, and such
                    // volumes are skipped.
                    File[] dictFiles = root.listFiles(new DictionaryFileFilter());
                    if (dictFiles == null)
                        continue;

                    for (File dictFile : dictFiles) {
                        // The id is the name before the first '.' and then before the first '_',
                        // e.g. "ABC_en.sdc" gives "ABC_en" and then "ABC".
                        String fileName = dictFile.getName().split("\\.")[0];
                        String backendId = fileName.split("_")[0];

                        String msg = "bases " + backendId;
                        // Matching files are left untouched; only files whose id is absent from
                        // the catalog are deleted.
                        if (ids.contains(backendId)) {
                            // assume that file belongs to base
                        } else {
                            msg = "Удаляем базу " + backendId;
                            dictFile.delete();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (activity != null) {
            progressDialog.dismiss();
            activity.supportInvalidateOptionsMenu();
        }
    }
}
