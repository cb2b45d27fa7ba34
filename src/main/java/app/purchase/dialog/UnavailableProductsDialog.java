/*
 * Dialog that lists several unavailable products under a fixed message, each row drawn by
 * ProductAdapter and none of them tappable. Its listener field learns how it closed: true for a
 * back-key cancel and false for OK or any other dismiss. The cancel path clears the listener, so
 * only one result is sent.
 */
package app.purchase.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.List;

import app.catalog2.Product2;

public class UnavailableProductsDialog extends Dialog {
    /**
     * When null, closing is reported to no one.
     */
    public DismissListener listener;
    public UnavailableProductsDialog(final ActionBarActivity activity, List<Product2> products) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        // Outside touches are ignored, so the user closes the dialog only with OK or the back key.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new UnavailableCancelListener(this));
        setOnDismissListener(new UnavailableDismissListener(this));

        // The row layout id passed below only goes to ArrayAdapter, since ProductAdapter's getView
        // inflates the same layout itself for each new row.
        View view = LayoutInflater.from(activity).inflate(R.layout.ivs_unavailable_multiple, null);
        ((TextView) view.findViewById(R.id.message)).setText(activity.getString(R.string.ivs_products_unavailable));
        ((ListView) view.findViewById(R.id.list)).setAdapter(new ProductAdapter(this,
                activity,
                R.layout.mcatalog_item_in_purchase_dialog,
                products,
                activity));
        view.findViewById(R.id.ok).setOnClickListener(new UnavailableOkClickListener(this));

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
    /**
     * Returns the stored listener, like the setters of the other result dialogs.
     */
    public static DismissListener setListener(UnavailableProductsDialog dialog, final DismissListener listener) {
        return dialog.listener = listener;
    }

    public static DismissListener getListener(UnavailableProductsDialog dialog) {return dialog.listener; }
}
