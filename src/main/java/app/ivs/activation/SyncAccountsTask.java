/*
 * Background refresh of product serials for an activation check. doInBackground pauses briefly and
 * then fetches serials through IvsManager.fetchFor, returning null on any exception. onPostExecute
 * runs on the UI thread, clears the active check, and, unless the check was cancelled or the fetch
 * failed, syncs the serials and notifies listeners when syncing reports a change.
 */
package app.ivs.activation;

import android.os.AsyncTask;

import app.catalog2.Product2;

import java.util.LinkedList;
import java.util.Map;

public class SyncAccountsTask extends AsyncTask<Void, Void, Map<Product2, Object>> {
    public final IvsManager.ActivationCheck activationCheck;

    public SyncAccountsTask(IvsManager.ActivationCheck activationCheck) {
        super();
        this.activationCheck = activationCheck;
    }

    @Override
    public Map<Product2, Object> doInBackground(Void... params) {
        // Short pause before fetching
        synchronized (this) {
            try {
                // wait needs this object's monitor, hence the synchronized block; it ends after
                // 789 ms unless notified, and an interruption just cuts the pause short.
                wait(789);
            } catch (InterruptedException ignore) {
            }
        }

        try {
            return IvsManager.fetchFor(activationCheck.owner, activationCheck.context, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(Map<Product2, Object> serials) {
        // Cleared first, even when the check was cancelled or the fetch returned null.
        IvsManager.clearActiveCheck(activationCheck.owner, activationCheck);
        if (!activationCheck.cancelled && serials != null) {
            LinkedList<Product2> toShow = new LinkedList<>();
            LinkedList<Product2> toHide = new LinkedList<>();
            // syncSerials fills toShow and toHide; listeners hear of them only when it returns
            // true.
            if (IvsManager.syncSerials(activationCheck.owner, serials, toShow, toHide)) {
                activationCheck.owner.accountListeners.notifyProductsChanged(toShow, toHide);
            }
        }
    }
}
