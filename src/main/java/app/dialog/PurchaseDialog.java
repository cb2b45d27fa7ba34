package app.dialog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A message about purchased products, with the list of those products (their icons and names).
 */
public class PurchaseDialog extends StringListDialog {

    public static class PurchaseArgs extends StringListDialog.StringListArgs {

        /** The list holds the products' keys. */
        public <T extends PurchaseArgs> T setProducts(Product2... products) {
            List<CharSequence> keys = new ArrayList<CharSequence>();
            if (products != null) {
                for (Product2 product : products) {
                    if (product != null) {
                        keys.add(product.key);
                    }
                }
            }
            return setItems(keys);
        }
    }

    @Override
    public ArrayAdapter createAdapter(ArrayList<Spanned> items) {
        return new ProductListAdapter(getActivity(), items);
    }

    public static final class ProductListAdapter extends ArrayAdapter<Spanned> {

        public ProductListAdapter(Context context, ArrayList<Spanned> items) {
            super(context, R.layout.mcatalog_item_in_purchase_dialog, items);
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.mcatalog_item_in_purchase_dialog, parent, false);
            }
            Product2 product = Catalog.getInstance().findProductById(getItem(position).toString());
            if (product != null) {
                ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(product.getIconResId());
                ((TextView) convertView.findViewById(R.id.name)).setText(Html.fromHtml(product.getSummaryWithSeparator(" ", false)));
            }
            return convertView;
        }
    }
}
