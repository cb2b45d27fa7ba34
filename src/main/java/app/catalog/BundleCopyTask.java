/*
 * Copies one component file on a background thread from whichever volume holds it to a destination
 * volume, then removes the other copies. onPreExecute calls callback with null and then onStart.
 * doInBackground finds the source through MatchingLookup, streams the file in 8192-byte chunks,
 * and keeps the copy only when its size matches. onPostExecute and onCancelled both pass the
 * result to finish. On success finish drops the item's stateCache entry, keyed by its url; it then
 * calls onFinished and the callback with the result. Subclasses supply onStart and onFinished.
 */
package app.catalog;

import android.os.AsyncTask;

import app.catalog2.ComponentItem;

import com.torvibex.container.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class BundleCopyTask extends AsyncTask<Void, Void, Boolean> {
   public final StorageVolumes.StorageVolume[] bases;
   public final ComponentItem base;
   public final StorageVolumes.StorageVolume destination;
   public final Utils.Transformer<Boolean, Void> callback;

   public BundleCopyTask(ComponentItem base, StorageVolumes.StorageVolume[] bases, StorageVolumes.StorageVolume destination, Utils.Transformer<Boolean, Void> callback) {
      this.callback = callback;
      this.bases = bases;
      this.base = base;
      this.destination = destination;
   }

   public static StorageVolumes.StorageVolume[] getBases(BundleCopyTask task) {
      return task.bases;
   }

   public static ComponentItem getBase(BundleCopyTask task) {
      return task.base;
   }

   public final void finish(Boolean success) {
      if (success) {
         BaseDownloadManager.getInstance().stateCache.remove(this.base.url);
      }

      this.onFinished();
      this.callback.apply(success);
   }

   public Boolean doInBackground(Void... params) {
      try {
         Thread.sleep(200L);
      } catch (Exception ignored) {
         ;
      }

      // A null source means no volume matched; the copy is skipped and the task returns false.
      StorageVolumes.StorageVolume source = (new MatchingLookup(this)).call();
      if (source != null) {
         File sourceFile = BaseDownloadManager.fileFor(this.base, source);
         File targetFile = BaseDownloadManager.fileFor(this.base, this.destination);
         BufferedInputStream input = null;
         BufferedOutputStream output = null;

         try {
            input = new BufferedInputStream(new FileInputStream(sourceFile));
            output = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] buffer = new byte[8192];

            while(true) {
               int read = input.read(buffer);
               if (read == -1) {
                  break;
               }

               output.write(buffer, 0, read);
            }

            // Closing output here flushes the buffer before the size check below reads
            // targetFile.length(). The finally block closes it a second time, quietly.
            Utils.closeQuietly(output);

            try {
               Thread.sleep(100L);
            } catch (Exception ignored) {
               ;
            }

            // The copy counts only if it has the expected size; then the other copies are removed.
            if (targetFile.length() == this.base.size) {
               sourceFile.delete();

               for (StorageVolumes.StorageVolume volume : this.bases) {
                  BaseDownloadManager.fileFor(this.base, volume).delete();
               }

               return true;
            }

            // A size mismatch, or any exception during the copy, deletes the partial target, so no
            // short file is left at the destination; the task then returns false.
            targetFile.delete();
         } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
         } finally {
            Utils.closeQuietly(input);
            Utils.closeQuietly(output);
         }
      }

      return false;
   }

   public abstract void onFinished();

   public abstract void onStart();

   public void onCancelled() {
      // Cancellation reports failure through the same finish path as a normal completion, so
      // onFinished and the callback still run.
      this.finish(false);
   }

   public void onPostExecute(Boolean success) {
      this.finish(success);
   }

   public void onPreExecute() {
      // The callback gets null at the start; it gets true or false later, from finish.
      this.callback.apply(null);
      this.onStart();
   }
}
