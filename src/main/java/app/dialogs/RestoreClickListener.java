/*
 * Starts purchase restoration through Utils when the restore button is clicked, with no callback
 * to receive the outcome. The held fragment's activity must be an ActionBarActivity, because it is
 * cast to one.
 */
package app.dialogs;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.catalog.LicenseNotifier;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;

public class RestoreClickListener implements View.OnClickListener {
    public final Fragment dialog;

    public RestoreClickListener(Fragment buyDictionaryDialog) {
        this.dialog = buyDictionaryDialog;
    }

    @Override
    public void onClick(View view) {
        Utils.restorePurchases((ActionBarActivity) this.dialog.getActivity(), false, (LicenseNotifier.RestoreCallback) null);
    }
}
