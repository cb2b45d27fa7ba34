/*
 * Makes one row in a list the selected one and records it in the layout's tag, or shows an
 * "insufficient" toast when the row may not be picked.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oup.elt.peu4e.R;

public final class ItemSelectListener implements View.OnClickListener {
    public final Activity activity;
    public final boolean enabled;
    public final LinearLayout layout;
    public final View itemView;

    public ItemSelectListener(boolean enabled, Activity activity, LinearLayout layout, View itemView) {
        this.enabled = enabled;
        this.activity = activity;
        this.layout = layout;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // A row built as disabled never becomes selected; the toast is all the user gets.
        if (!enabled) {
            Toast.makeText(activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
        } else {
            // The layout's tag holds the last selected row, so clearing it first keeps at most one
            // row selected at a time.
            if (null != layout.getTag()) {
                ((View) layout.getTag()).setSelected(false);
            }
            itemView.setSelected(true);
            itemView.requestFocus();
            layout.setTag(itemView);
        }
    }
}
