package app.dictionary.progress;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.oup.elt.peu4e.R;

/**
 * The progress dialog an import or export shows while it works; its handler dismisses {@link #dialog} when done.
 */
public class ProgressHelper {
    public ProgressDialog dialog;

    public void show(FragmentActivity activity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.import_progress));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
