/*
 * Lets a row be dragged from one storage volume's list onto another's and asks the move helper to
 * move the item it stands for. The drag carries a pair holding the source volume and the dragged
 * row view. This listener belongs to the target volume, and it hands a MoveResultCallback to the
 * move helper so the row can be placed or put back once the move reports its outcome.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Pair;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.catalog.StorageVolumes.StorageVolume;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;

import java.util.LinkedList;

public class DragListener implements View.OnDragListener {
    public final LinkedList sourceList;
    public final LinkedList targetList;
    public final LinearLayout layout;
    public final StorageVolume adapter;
    public final ManageDialog parentDialog;
    public final Activity activity;
    public final ManageDialog.DeleteWithConfirmAction moveHelper;
    public final Product2 userSettings;
    public final ManageDialog.ManageAction listHelper;
    
    public DragListener(ManageDialog parentDialog, StorageVolume adapter, LinearLayout layout, Activity activity, ManageDialog.DeleteWithConfirmAction moveHelper, Product2 userSettings, LinkedList sourceList, LinkedList targetList, ManageDialog.ManageAction listHelper) {
        this.parentDialog = parentDialog;
        this.adapter = adapter;
        this.layout = layout;
        this.activity = activity;
        this.moveHelper = moveHelper;
        this.userSettings = userSettings;
        this.sourceList = sourceList;
        this.targetList = targetList;
        this.listHelper = listHelper;
    }
    
    @Override
    public boolean onDrag(View dropTarget, DragEvent event) {
        // Drags that carry anything other than a pair are refused, so this listener gets no more
        // events for them.
        if (!(event.getLocalState() instanceof Pair)) {
            return false;
        }
        Pair<StorageVolume, View> localState = (Pair<StorageVolume, View>) event.getLocalState();
        // A drag that starts in this listener's own volume is refused, since a row can't be
        // dropped onto the list it came from.
        if (localState.first == adapter) {
            return false;
        }
        View view = localState.second;
        switch (event.getAction()) {
            // Hides the dragged row for the whole drag; ACTION_DRAG_ENDED shows it again.
            case DragEvent.ACTION_DRAG_STARTED: {
                view.setVisibility(View.INVISIBLE);
                return true;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                return true;
            }
            case DragEvent.ACTION_DRAG_ENTERED: {
                if (!dropTarget.isSelected()) {
                    dropTarget.setSelected(true);
                    // Scrolls the dialog's scroll view so that a rectangle the height of the
                    // hovered target is on screen, which keeps the drop area visible while
                    // dragging.
                    ScrollView scroll = (ScrollView) parentDialog.contentView.findViewById(R.id.scroll);
                    scroll.requestChildRectangleOnScreen(dropTarget, new Rect(0, 0, 0, dropTarget.getHeight()), false);
                }
                return true;
            }
            case DragEvent.ACTION_DROP: {
                LinearLayout oldLayout = (LinearLayout) view.getParent();
                ComponentItem itemInfo = (ComponentItem) view.getTag();
                // Refuses the drop with a toast if a row carrying the same item object is already
                // in the target layout; the check compares object identity, not equality.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (itemInfo == layout.getChildAt(i).getTag()) {
                        Toast.makeText(activity, R.string.move_base_already, Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }
                }
                // The destinations are resolved from the source volume and the source list. A null
                // answer makes the drop fail; any other answer refreshes the target's storage info
                // and is returned as the drop result.
                Boolean result = moveHelper.perform(parentDialog, userSettings, parentDialog.resolveDestinations(localState.first, sourceList), adapter, itemInfo, new MoveResultCallback(this, oldLayout, view, itemInfo));
                if (null != result) {
                    parentDialog.refreshStorageInfo(targetList);
                } else {
                    return false;
                }
                return result;
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                dropTarget.setSelected(false);
                return true;
            }
            // Every drag this listener accepted ends here, whether or not it was dropped, so
            // visibility and selection are reset in one place.
            case DragEvent.ACTION_DRAG_ENDED: {
                view.setVisibility(View.VISIBLE);
                dropTarget.setSelected(false);
                return true;
            }
        }
        return false;
    }
}
