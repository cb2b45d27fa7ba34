/*
 * List adapter that shows each product as an icon and a name for the unavailable-products dialog;
 * its rows are for display only and cannot be selected.
 */
package app.purchase.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.List;

import app.catalog2.Product2;

public class ProductAdapter extends ArrayAdapter<Product2> {
    public final LayoutInflater inflater;
    public final ActionBarActivity activity;

    public ProductAdapter(UnavailableProductsDialog dialog, Context context, int textViewResourceId, List<Product2> objects, ActionBarActivity activity) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only new rows are inflated; both the icon and the name are
        // overwritten below, so no stale content stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mcatalog_item_in_purchase_dialog, parent, false);
        }

        // The icon is looked up by resource id through the activity's resources and package name,
        // and the name text uses an HTML line break as its separator.
        Product2 current = getItem(position);

        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(current.resolveIconResId(activity.getResources(), activity.getPackageName()));
        ((TextView) convertView.findViewById(R.id.name)).setText(current.getSummaryWithSeparator("<br/>", true));
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling every position makes rows ignore taps and shows no selection highlight.
        return false;
    }
}
