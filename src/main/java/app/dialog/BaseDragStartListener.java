/*
 * Long-press handler for a base row: it starts a drag with no clip data and no flags, and passes a
 * Pair of the row's storage volume and the row view as local state for the drop target.
 */
package app.dialog;

import android.util.Pair;
import android.view.View;

import app.catalog.StorageVolumes.StorageVolume;

/**
 * Long click listener that starts dragging a base to another storage volume.
 */
public class BaseDragStartListener
    implements View.OnLongClickListener {

    public final StorageVolume destination;
    public final View row;

    public BaseDragStartListener(ManageDialog dialog, StorageVolume destination, View row) {
        this.destination = destination;
        this.row = row;
    }

    @Override
    public boolean onLongClick(View view) {
        return view.startDrag(null, new View.DragShadowBuilder(view), new Pair(destination, row), 0);
    }
}
