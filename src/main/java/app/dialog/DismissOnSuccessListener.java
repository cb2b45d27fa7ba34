/*
 * Handles a click by passing the storage volume of the currently selected row to a callback, and
 * closes the dialog only when the callback answers true.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import app.catalog.StorageVolumes.StorageVolume;

import com.torvibex.container.Utils;

public final class DismissOnSuccessListener implements View.OnClickListener {
    public final Dialog dialog;
    public final LinearLayout layout;
    public final Utils.Transformer utilsCallback;

    public DismissOnSuccessListener(Utils.Transformer utilsCallback, LinearLayout layout, Dialog dialog) {
        this.utilsCallback = utilsCallback;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The layout's tag must already hold the selected row view, as ItemSelectListener sets it,
        // and that row's own tag must be its StorageVolume; the callback's result is unboxed as a
        // Boolean.
        boolean dismiss = (Boolean) utilsCallback.apply(
                        (StorageVolume) ((View) layout.getTag()).getTag()
                );
        if (dismiss) {
            dialog.dismiss();
        }
    }
}
