/*
 * Lists purchased dictionaries in a StringListDialog, one disabled row per product, each showing
 * the product's icon and a thanks line with its file size. MyDictionariesBuilder stores product
 * keys as the plain items and controls the buttons; it rejects direct setItems and setButtons
 * calls. The OK button and cancelling both open the dictionary management screen for the first
 * listed product. The optional neutral cancel purchase button only closes the dialog.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.dialog.ContainerDialog;
import app.dialog.StringListDialog;
import app.drawer.AppProduct;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.util.ResourceUtils;
import app.util.TextFormat;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class MyDictionariesDialog extends StringListDialog {

    public static class MyDictionariesBuilder extends StringListDialog.StringListArgs {
        public MyDictionariesBuilder() {
            // The builder starts with OK alone, so a builder that never calls showCancelPurchase
            // still has one button.
            super.setButtons(DialogButton.OK);
        }

        @Override
        public <T extends StringListArgs> T setItems(List<CharSequence> items) {
            // The items must be product keys, so callers have to go through setDictionaries.
            throw new UnsupportedOperationException("use setProductIds otherwise");
        }

        @Override
        public <T extends ContainerDialog.Args> T setButtons(DialogButton... buttons) {
            throw new UnsupportedOperationException("use showMoreInfoButton otherwise");
        }

        public <T extends MyDictionariesBuilder> T showCancelPurchase(boolean showCancelPurchase) {
            // true adds a neutral cancel purchase button beside OK, and false resets the buttons
            // to OK alone, so the last call wins.
            if (showCancelPurchase) {
                super.setButtons(DialogButton.OK, DialogButton.neutralText(ResourceUtils.getStringByName("cancel_purchase")));
            }
            else
                super.setButtons(DialogButton.OK);
            return (T) this;
        }

        /**
         * Stores each product's key; DictionaryListAdapter later resolves the key back to a
         * Product2 through Catalog. A null array passes null items to the base class.
         */
        public <T extends MyDictionariesBuilder> T setDictionaries(Product2... dictionaries) {
            if (dictionaries == null) {
                super.setItems(null);
            }
            else {
                List<CharSequence> productIds = new ArrayList<CharSequence>(dictionaries.length);
                for (Product2 dictionary : dictionaries)
                    productIds.add(dictionary.key);
                super.setItems(productIds);
            }

            return (T) this;
        }
    }

    @Override
    public ArrayAdapter createAdapter(ArrayList items) {
        // The items passed in are the product key strings that the builder set.
        return new DictionaryListAdapter(getActivity(), items);
    }


    @Override
    public void onResultPrepared(int resultCode) {
        switch (resultCode) {
            case DialogInterface.BUTTON_NEUTRAL:
                // Neutral is the cancel purchase button. It closes the dialog without opening the
                // management screen.
                closeDialog(false);
                break;

            case DialogInterface.BUTTON_POSITIVE:
                openManageDictionaries();
                break;
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling leads to the management screen, just as OK does.
        openManageDictionaries();
    }


    public final void openManageDictionaries() {
        // Runs only when the host is an ActionBarActivity. The product is looked up from the first
        // item's key, so the item list must have at least one entry.
        if (getActivity() instanceof ActionBarActivity) {
            AppUtils.runOrDefer(null, getActivity(), AppProduct.MY_DICTIONARIES_MANAGE,
                Catalog.getInstance().findProductById((String) ((StringListArgs) args).getPlainItems().get(0)));
        }
    }


    private final class DictionaryListAdapter extends ArrayAdapter<Spanned> {
        public final LayoutInflater inflater;

        public DictionaryListAdapter(Context context, ArrayList<Spanned> list) {
            super(context, R.layout.mcatalog_item_in_purchase_dialog, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean isEnabled(int position) {
            // The rows are for display only and cannot be clicked or selected.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. Every field is rewritten below, so no
            // stale content remains.
            if(convertView == null)
                convertView = inflater.inflate(R.layout.mcatalog_item_in_purchase_dialog, parent, false);

            // Each item's text is a product key, and that product must exist in Catalog for the
            // lookups below.
            Product2 product = Catalog.getInstance().findProductById(getItem(position).toString());

            ImageView image = (ImageView) convertView.findViewById(R.id.icon);
            image.setImageResource(product.resolveIconResId(getActivity().getResources(),
                getActivity().getPackageName()));

            // The size is taken from the product's dictionary item, formatted for display and
            // inserted into the thanks string.
            String size = TextFormat.formatFileSize(product.getDictionaryItem(false).size);

            TextView descriptionText = (TextView) convertView.findViewById(R.id.name);
            descriptionText.setText(ResourceUtils.getFormattedStringByName("thanks", size));

            return convertView;
        }
    }
}
