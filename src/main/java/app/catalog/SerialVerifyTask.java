package app.catalog;

import android.os.AsyncTask;
import android.util.Pair;

/**
 * Checks the serial of a serial dialog task in the background and hands the result to the task.
 */
public class SerialVerifyTask extends AsyncTask<Void, Void, Object> {

    public final ProductNotifier.SerialDialogTask task;

    public SerialVerifyTask(ProductNotifier.SerialDialogTask task) {
        this.task = task;
    }

    @Override
    public Object doInBackground(Void... params) {
        return ((SerialLoader) task.createLoader(task.activity)).load();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        if (task.progressDialog != null && task.progressDialog.isShowing()) {
            task.progressDialog.dismiss();
        }
        task.onResult((Pair<RestoreResult, String[]>) result);
    }
}
