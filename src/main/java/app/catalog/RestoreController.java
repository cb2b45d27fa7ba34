/*
 * Starts restore work in one of two ways. The full restore brings up the LoadTaskManager and,
 * unless silent, a cancelable progress dialog, then queries in the background. The id-based
 * restore only runs an in-app task. The running task is kept in restoreTask, and RestoreQueryTask
 * sets scanner later.
 */
package app.catalog;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

import java.util.ArrayList;

/**
 * Runs the restore tasks.
 */
public class RestoreController extends LicenseNotifier.RestoreTask {

  public AsyncTask<Void, Void, Object> restoreTask;

  /** DrmScanner instance. */
  public LicenseNotifier.DrmScanner scanner;

  public RestoreController(ContextWrapper context, boolean silent, Account[] accounts) {
    super(context, silent, accounts);
  }

  @Override
  public void start() {
    // It is started only when not already running, so a second restore reuses the one in progress.
    if (!LoadTaskManager.getInstance().isRunning()) {
      LoadTaskManager.getInstance().start(context);
    }
    if (!silent) {
      // Back cancels the restore through CancelRestoreListener, but a touch outside the dialog is
      // ignored.
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(context.getString(AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_progress_text, R.string.restore_purchasing_progress_text_single_product)));
      progressDialog.setCancelable(true);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setOnCancelListener(new CancelRestoreListener(this));
      progressDialog.show();
    }
    restoreTask = new RestoreQueryTask(this);
    Utils.executeParallel(restoreTask, new Void[0]);
  }

  @Override
  public void start(ArrayList<String> productIds) {
    // This path shows no progress dialog and does not touch the LoadTaskManager.
    RestoreInAppTask task = new RestoreInAppTask(this, productIds);
    Utils.executeParallel(task, new Void[0]);
    restoreTask = task;
  }
}
