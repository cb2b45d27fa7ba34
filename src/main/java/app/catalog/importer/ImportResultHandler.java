/*
 * Turns the Intent built by ImportFileTask into feedback on the UI thread. An error key goes to
 * FileImporter.handleImportError, a product id from the file opens a purchase dialog for that
 * product, and a null id logs success and shows a toast. Progress is hidden at the end in every
 * case.
 */
package app.catalog.importer;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialog.PurchaseDialog;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class ImportResultHandler implements ImportResultListener {
    public final FragmentActivity activity;
    public final FileImporter importer;

    public ImportResultHandler(FileImporter importer, FragmentActivity activity) {
        this.importer = importer;
        this.activity = activity;
    }

    public void onImportResult(Intent data) {

        if (data.hasExtra("exceptionWas")) {
            importer.handleImportError(activity, data.getStringExtra("error_import_async_task"));
        } else if (!data.hasExtra("canceled") && data.hasExtra("productIdInFile")) {
            String productId = data.getStringExtra("productIdInFile");
            // A non-null id is logged as another product in the catalog, and the purchase dialog
            // offers that one product; a null id counts as a successful import.
            if (productId != null) {
                LaunchApplication.instance.getAnalytics().logEvent(
                        importer.callbacks.getEventName(),
                        "ERR_ANOTHER_PRODUCT_IN_CATALOG");

                // A one-element array holding the catalog's lookup of the file's product id.
                Product2[] products = {Catalog.getInstance().findProductById(productId)};
                PurchaseDialog.PurchaseArgs args = new PurchaseDialog.PurchaseArgs();
                args.setProducts(products);
                args.messageRes = R.string.flashcard_wrong_product_import_body;
                args.setTitleRes(R.string.flashcard_wrong_product_import_title);
                // setButtons returns the base args type, so the cast recovers PurchaseArgs; the
                // dialog shows only an OK button.
                PurchaseDialog.PurchaseArgs buttonArgs = (PurchaseDialog.PurchaseArgs) args.setButtons(
                        new ContainerDialog.DialogButton[]{ContainerDialog.DialogButton.OK});
                new PurchaseDialog().show(
                        activity,
                        buttonArgs,
                        DialogTag.TAG_FLASHCARDS_DIALOG_WRONG_PRODUCT_IN_IMPORT,
                        null);
            } else {
                LaunchApplication.instance.getAnalytics().logEvent(
                        importer.callbacks.getEventName(),
                        "SUCCESS");

                Toast.makeText(activity, importer.callbacks.getSuccessMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Runs after errors, cancellation, wrong product and success alike, and undoes the
        // progress shown in onActivityResult.
        importer.scheduleHideProgress(activity);
    }
}
