package app.trial;

import android.os.AsyncTask;

import app.catalog.Dialogs;
import app.core.license.trial.LicenseManager;

/**
 * Starts the trial of the open product for the trial dialog: the dialog closes once the trial runs, else its buy
 * button is offered again.
 */
public class TrialTask extends AsyncTask<Dialogs.TrialDialog, Void, Boolean> {
    public Dialogs.TrialDialog dialog;

    @Override
    protected Boolean doInBackground(Dialogs.TrialDialog... dialogs) {
        dialog = dialogs[0];
        return LicenseManager.instance.tryStartTrial(false);
    }

    @Override
    protected void onPostExecute(Boolean started) {
        if (started) {
            dialog.dismiss();
        } else {
            dialog.buyButton.setEnabled(true);
        }
    }
}
