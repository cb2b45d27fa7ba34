/*
 * Builds each child row of the drawer's expandable list with the parent adapter and then lets the
 * row's title span several lines; ProductDrawer passes its item list to this adapter.
 */
package app.drawer2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.drawer.DrawerAdapter;
import app.drawer.DrawerController;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;

public class DrawerChildAdapter extends DrawerAdapter {
    public DrawerChildAdapter(ProductDrawer productDrawer, DrawerController drawerController, ArrayList arrayList) {
        super(drawerController, arrayList);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // The parent creates or recycles the row, so the multi-line setting is applied again on
        // every bind, recycled views included.
        View childView = super.getChildView(groupPosition, childPosition, isLastChild, view, viewGroup);
        View findViewById = childView.findViewById(R.id.drawer_child_item_title);
        // Let long child titles wrap instead of being cut off
        if (findViewById instanceof TextView) {
            ((TextView) findViewById).setSingleLine(false);
        }
        return childView;
    }
}
