/*
 * Deletes downloaded bases from the catalog screen, either all of them or only the selected
 * products. For R.id.delete_all it cancels every pending download and removes the files
 * SdcFileFilter matches on every volume, internal storage included. It then clears the state cache
 * and drops each Bases preference whose key starts with "llbf_". Any other position calls
 * deleteProducts on a copy of the selection. The action mode ends either way; a success toast and
 * clearing the drawer selection follow only when something was deleted.
 */
package app.catalog;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.catalog2.Product2;
import app.download2.Downloader;
import app.download2.DownloadTask;

import com.oup.elt.peu4e.R;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;

public class DeleteBasesTask implements Runnable {
   public final CatalogoFragment fragment;
   public final int position;

   public DeleteBasesTask(CatalogoFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   public void run() {
      boolean deleted;
      if (this.position == R.id.delete_all) {
         BaseDownloadManager manager = BaseDownloadManager.getInstance();

         for (String key : manager.pendingCallbacks.keySet()) {
            Downloader queue = manager.downloader;
            // Each pending key is passed to the downloader's cancel on a DownloadTask that carries
            // that key.
            DownloadTask task = DownloadTask.EMPTY;
            task.key = key;
            queue.cancel(task);
         }

         manager.pendingCallbacks.clear();
         deleted = false;

         for (StorageVolumes.StorageVolume volume : StorageVolumes.getVolumesWithInternal((String)null)) {
            File[] files = (new File(volume.path)).listFiles(new SdcFileFilter(manager));
            // listFiles returns null for a missing or unreadable directory, so such volumes are
            // skipped. deleted turns true once any single file is removed.
            if (files != null && files.length != 0) {
               for (File file : files) {
                  deleted |= file.delete();
               }
            }
         }

         manager.stateCache.clear();
         // Matching keys are gathered first and then removed in a second pass with a single
         // editor, instead of editing the store while its getAll() map is being iterated.
         LinkedList<String> keys = new LinkedList<>();

         for (Map.Entry<String, ?> entry : PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Bases).getAll().entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith("llbf_")) {
               keys.add(entry.getKey());
            }
         }

         SharedPreferences.Editor editor = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Bases).edit();

         for (String key : keys) {
            editor.remove(key);
         }

         editor.apply();
         if (deleted) {
            manager.setActiveForListeners(true);
         }
      } else {
         deleted = BaseDownloadManager.getInstance().deleteProducts(new LinkedList(CatalogoFragment.getSelectedProducts(this.fragment)));
      }

      if (CatalogoFragment.getActionMode(this.fragment) != null) {
         CatalogoFragment.getActionMode(this.fragment).finish();
      }

      Toast.makeText(CatalogoFragment.getActivity(this.fragment), deleted ? R.string.delete_bases_success : R.string.delete_bases_failure, Toast.LENGTH_SHORT).show();
      if (deleted) {
         CatalogoFragment.getActivity(this.fragment).getDrawerState().select((Product2)null);
      }

   }
}
