/*
 * Dialog that tells the user one product is unavailable. Its message string has the %product_name%
 * placeholder replaced by the product's summary. It reports how it closed through its listener
 * field: true for a back-key cancel and false for OK or any other dismiss.
 */
package app.purchase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oup.elt.peu4e.R;

import app.catalog2.Product2;

public class UnavailableProductDialog extends Dialog {

    /**
     * Set through setListener after construction; when it is null, no one is told the result, and
     * a cancel clears it.
     */
    public DismissListener listener;

    public UnavailableProductDialog(final Activity activity, Product2 product) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        // Outside touches are ignored, so the user closes the dialog only with OK or the back key.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new SingleCancelListener(this));
        setOnDismissListener(new SingleDismissListener(this));

        // In the message set below, String.replace swaps every occurrence of the placeholder; a
        // string without it is shown unchanged, and the summary uses a space as its separator.
        View view = LayoutInflater.from(activity).inflate(R.layout.ivs_unavailable_single, null);
        ((TextView) view.findViewById(R.id.message)).setText(activity.getString(R.string.ivs_product_unavailable)
                .replace("%product_name%", product.getSummaryWithSeparator(" ", true)));
        view.findViewById(R.id.ok).setOnClickListener(new SingleOkClickListener(this));

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    public static DismissListener setListener(UnavailableProductDialog dialog, final DismissListener listener) {
        return dialog.listener = listener;
    }

    public static DismissListener getListener(UnavailableProductDialog dialog) {return dialog.listener; }
}
