/*
 * Shows a purchase-restore message whose buttons lead either to a restore help screen or to the
 * dictionary management screen. The first item in the dialog's string-list arguments is taken as a
 * product id. The OK button and cancelling both open management for that product, while the
 * optional neutral button starts the help activity. Its builder fixes the button set and lets
 * callers choose only whether the neutral button is shown.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.drawer.AppProduct;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.restorepurchasesfaq.RestorePurchasesFAQActivity;

public class RestorePurchasesDialog extends PurchaseDialog {
    /**
     * Navigation happens only when the hosting activity is an ActionBarActivity; the product is
     * looked up in the catalog by the first plain item of the arguments.
     */
    public final void openManageDictionaries() {
        if (getActivity() instanceof ActionBarActivity) {
            AppUtils.navigate(
                    null,
                    getActivity(),
                    AppProduct.MY_DICTIONARIES_MANAGE,
                    Catalog.getInstance().findProductById(((StringListDialog.StringListArgs)args).getPlainItems().get(0))
            );
        }
    }

    @Override
    public void onResultPrepared(int result) {
        switch (result) {
            case DialogInterface.BUTTON_NEUTRAL: {
                // Starts the help activity for a result with request code 1122, so the reply comes
                // back to the hosting activity under that code.
                getActivity().startActivityForResult(
                        new Intent(getContext(), RestorePurchasesFAQActivity.class)
                                .putExtra("gmob", true)
                        , 1122
                );
                break;
            }
            case DialogInterface.BUTTON_POSITIVE:
                openManageDictionaries();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, such as by the back key, leads to the same management screen as the OK
        // button.
        super.onCancel(dialog);
        openManageDictionaries();
    }

    /**
     * The constructor sets OK as the only button; setShowMoreInfoButton is the only way to change
     * that.
     */
    public static class RestorePurchasesDialogBuilder extends PurchaseArgs {

        public RestorePurchasesDialogBuilder() {
            super.setButtons(ContainerDialog.DialogButton.OK);
        }

        public <T extends RestorePurchasesDialogBuilder> T setShowMoreInfoButton(boolean showRestoreButton) {
            if (showRestoreButton) {
                // Adds a neutral button labelled with the restore instruction string next to OK;
                // passing false goes back to OK alone.
                super.setButtons(ContainerDialog.DialogButton.OK, ContainerDialog.DialogButton.neutralRes(R.string.restore_more_purchases_instruction));
            } else {
                super.setButtons(ContainerDialog.DialogButton.OK);
            }
            return (T) this;
        }

        /**
         * use showMoreInfoButton otherwise
         */
        @Override
        public <T extends ContainerDialog.Args> T setButtons(ContainerDialog.DialogButton... buttons) {
            // Direct calls are refused so that the button set only ever comes from the constructor
            // or setShowMoreInfoButton, both of which call the superclass version.
            throw new UnsupportedOperationException("use showMoreInfoButton otherwise");
        }

    }
}
