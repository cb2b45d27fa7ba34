/*
 * Receives the outcome of moving an item between two storage lists and updates the row views to
 * match. A null result moves the row view from the source layout into the drag target's layout at
 * once. A true or false result refreshes storage info and shows a toast, then either rebinds the
 * row in its new list or puts it back where it was.
 */
package app.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.catalog2.ComponentItem;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

public class MoveResultCallback implements Utils.Transformer {
    public final ComponentItem itemInfo;
    public final LinearLayout layout;
    public final DragListener dragListener;
    public final View view;
    /**
     * Only set by the null branch; if no null result came first, it keeps the default 0.
     */
    public int originalIndex;

    public MoveResultCallback(DragListener dragListener, LinearLayout layout, View view, ComponentItem itemInfo) {
        this.dragListener = dragListener;
        this.layout = layout;
        this.view = view;
        this.itemInfo = itemInfo;
    }

    @Override
    public Object apply(Object from) {
        Boolean result = (Boolean) from;
        // Records where the row stood so that a later failure can put it back at the same
        // position.
        if (null == result) {
            originalIndex = layout.indexOfChild(view);
            layout.removeViewAt(originalIndex);
            // Dictionary items go to the top of the target layout; every other type goes to the
            // end.
            dragListener.layout.addView(view, ((ComponentItem) view.getTag()).type == ComponentItem.ComponentType.DICT ? 0 : dragListener.layout.getChildCount());
        } else {
            dragListener.parentDialog.refreshStorageInfo(dragListener.targetList);
            int message = result ? R.string.move_base_success : R.string.move_base_failed;
            Toast.makeText(dragListener.activity, message, Toast.LENGTH_SHORT).show();
            // On success the moved row is rebound against the target volume so its contents and
            // handlers match its new list.
            if (result) {
                dragListener.parentDialog.bindBaseRow(dragListener.activity, dragListener.userSettings, dragListener.adapter, dragListener.sourceList, itemInfo, view, dragListener.layout, true, dragListener.targetList, dragListener.listHelper);
            } else {
                // On failure the row leaves the target layout and is put back into the source
                // layout at the recorded index.
                dragListener.layout.removeView(view);
                layout.addView(view, originalIndex);
            }
        }
        return null;
    }
}
