/*
 * Holds everything needed to delete one base from one storage row, and on click shows the
 * single-delete confirmation. DeleteConfirmRunnable reads these fields back when the user
 * confirms, so they must all describe the same base and row.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.StorageVolumes.StorageVolume;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;

import java.util.LinkedList;

/**
 * View click listener to handle base delete clicks.
 */
public class DeleteClickListener
    implements View.OnClickListener {

    public final ManageDialog dialog;
    public final Activity activity;
    public final ManageDialog.ManageAction action;
    public final Product2 baseCollection;
    public final StorageVolume destination;
    /**
     * The volumes listed by the dialog, later passed to resolveDestinations to decide whether the
     * primary internal volume is also targeted.
     */
    public final LinkedList<StorageVolume> selectedBases;
    public final ComponentItem base;
    /**
     * The base list inside the storage row, which is row's parent; row is the base's own view, and
     * rows holds every storage row, refreshed after deletion.
     */
    public final LinearLayout layout;
    public final View row;
    public final LinkedList<View> rows;

    public DeleteClickListener(ManageDialog dialog,
        Activity activity,
        ManageDialog.ManageAction action,
        Product2 baseCollection,
        StorageVolume destination,
        LinkedList<StorageVolume> selectedBases,
        ComponentItem base,
        LinearLayout layout,
        View row,
        LinkedList<View> rows) {

        this.dialog = dialog;
        this.activity = activity;
        this.action = action;
        this.baseCollection = baseCollection;
        this.destination = destination;
        this.selectedBases = selectedBases;
        this.base = base;
        this.layout = layout;
        this.row = row;
        this.rows = rows;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showMessageRunnable((FragmentActivity)activity, activity.getString(R.string.delete_bases_single_confirm),
            new DeleteConfirmRunnable(this));
    }
}
