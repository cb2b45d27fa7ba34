package app.catalog;

import android.app.ProgressDialog;
import android.widget.Button;

import app.catalog2.Product2;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Dialogs of the catalogue.
 */
public class Dialogs {

    /**
     * The trial offer of the open product: its buy button, and the progress of the trial's start. While shown it
     * follows the reloads of the catalogue: once the product is owned the offer is over.
     */
    public static class TrialDialog extends ProgressDialog implements LoadTaskManager.LoadListener {
        public final ActionBarActivity activity;
        public Button buyButton;

        public TrialDialog(ActionBarActivity activity) {
            super(activity);
            this.activity = activity;
            setOnShowListener(new DialogShowListener(this));
            setOnDismissListener(new DialogDismissListener(this));
        }

        @Override
        public void onStart() {
            super.onStart();
            buyButton = getButton(BUTTON_POSITIVE);
        }

        @Override
        public void onCatalogReloaded(boolean rebuild) {
            Product2 product = LaunchApplication.getCurrentProduct();
            if (product != null && product.isOwned()) {
                dismiss();
            }
        }
    }
}
