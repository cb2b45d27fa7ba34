/*
 * Feeds an ExpandableListView with a two-level tree of ExpandableItem groups and children. Each
 * row view comes from factory methods on the item's category, and the adapter then sets its icon,
 * title, brand theme and background. The item that is identical to the controller's selectedItem
 * gets the selected background colour. Lookup helpers find an item by category, then expand its
 * group and select it in the controller's list view.
 */
package app.drawer;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

import java.util.ArrayList;

/**
 * Adapter rendering the drawer groups and their child items.
 */
public class DrawerAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor stores the caller's list without copying it, so later changes to it show
     * only after a notifyDataSetChanged.
     */
    public final ArrayList<ExpandableItem> groups;
    public final Resources resources;
    public final DrawerController controller;
    public final LayoutInflater inflater;

    public DrawerAdapter(DrawerController controller, ArrayList<ExpandableItem> groups) {
        this.controller = controller;
        this.resources = controller.activity.getResources();
        this.groups = groups;

        inflater = LayoutInflater.from(controller.activity);
    }

    @Override
    public String toString() {
        // Debug dump with one line per group category and an indented "|--" line per child
        // category.
        final StringBuilder b = new StringBuilder(getClass().getCanonicalName());
        b.append("\nitems:");
        final int groupCount = groups.size();
        for (int i = 0; i < groupCount; i++) {
            final ExpandableItem groupItem = groups.get(i);
            b.append("\n ").append(groupItem.category);
            final int childCount = groupItem.children.size();
            for (int c = 0; c < childCount; c++) {
                final ExpandableItem childItem = groupItem.children.get(c);
                b.append("\n |-- ").append(childItem.category);
            }
        }
        return b.toString();
    }

    /**
     * Searches children only, never the group items themselves, comparing categories by identity;
     * returns the first match or null.
     */
    public ExpandableItem findItem(AppProduct category) {
        final int size = groups.size();
        for (int i = 0; i < size; i++) {
            final ExpandableItem group = groups.get(i);
            final int childCount = group.children.size();
            for (int c = 0; c < childCount; c++) {
                if (group.children.get(c).category == category) {
                    return group.children.get(c);
                }
            }
        }
        return null;
    }

    /**
     * Returns the position of the first group whose category is the same instance, or -1 when none
     * matches.
     */
    public int indexOfGroup(AppProduct category) {
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            if (groups.get(i).category == category) {
                return i;
            }
        }
        return -1;
    }

    public void expandAndSelect(ExpandableItem found) {
        // A child is located through its parent's group, and a top-level item through its own
        // category. A child is then selected by its index in its parent's children list, while a
        // group item selects the group row.
        final int index = indexOfGroup(found.parent == null ? found.category : found.parent.category);
        controller.listView.expandGroup(index);
        if (found.parent != null) {
            controller.listView.setSelectedChild(index, found.parent.children.indexOf(found), true);
        } else {
            controller.listView.setSelectedGroup(index);
        }
    }

    /**
     * this determines the number of different layout types we have supported
     */
    @Override
    public int getChildTypeCount() {
        AppProduct.getChildTypeCount();
        return 3;
    }

    /**
     * The view type picks which recycled views the list may hand back. It is 2 for dictionary
     * product rows, 1 for the news row and 0 otherwise, and it must stay below the 3 returned by
     * getChildTypeCount.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        AppProduct category = getChild(groupPosition, childPosition).category;
        if (category == AppProduct.MY_DICTIONARIES_PRODUCT) {
            return 2;
        } else {
            if (category == AppProduct.INFO_NEWS) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public ExpandableItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids, here and in getGroupId.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ExpandableItem item = getChild(groupPosition, childPosition);
        // The category builds or reuses the row view. The title view looked up below is used
        // without a null check, so every child layout needs it, while the icon view may be absent.
        view = item.category.createChildView(inflater, view, parent, item);

        view.setContentDescription(item.category.getContentDescription(item.value));

        final ImageView imageView = (ImageView) view.findViewById(R.id.drawer_child_item_icon);
        if (imageView != null) {
            // For children, item.index is a key passed to getIconBitmap. Without one the icon is
            // set to GONE, so it takes no space.
            if (item.index != null) {
                imageView.setImageBitmap(item.category.getIconBitmap(item.index));
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        TextView tv = (TextView) view.findViewById(R.id.drawer_child_item_title);
        // A null title leaves the text empty and the view in single-line mode.
        tv.setSingleLine(item.title == null);
        tv.setText(item.title);

        DrawerController.applyTheme(view, tv, controller.activity);

        // indexOfItem yields a colour resource id, not a position: the selected colour for the
        // controller's selectedItem, the child background colour otherwise.
        int background = indexOfItem(item);
        view.setBackgroundDrawable(Utils.createItemBackground(controller.activity, resources.getColor(background), Utils.ItemStyle.SubItem));

        return view;
    }

    public int indexOfItem(ExpandableItem item) {
        // Selection is compared by identity, so an item from an earlier build of the tree never
        // matches.
        return controller.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_item_child_background;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public ExpandableItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public ExpandableItem getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ExpandableItem item = groups.get(groupPosition);
        view = item.category.createGroupView(inflater, view, parent, item);

        view.setContentDescription(item.category.getContentDescription(item.value));

        // For groups, item.index is passed straight to setImageResource as a drawable resource id.
        if (item.index != null) {
            ((ImageView) view.findViewById(R.id.drawer_group_item_icon)).setImageResource(item.index);
        }

        TextView tv = (TextView) view.findViewById(R.id.drawer_group_item_title);
        tv.setText(item.title);

        final ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        // INVISIBLE hides the arrow of a childless group but keeps its layout space. Otherwise the
        // arrow image and its spoken description follow the expanded state.
        if (item.children.isEmpty()) {
            arrow.setVisibility(View.INVISIBLE);
        } else {
            arrow.setImageResource(isExpanded ? R.drawable.drawer_navigation_collapse : R.drawable.drawer_navigation_expand);
            arrow.setContentDescription(isExpanded ? "collapse" : "expand");
            arrow.setVisibility(View.VISIBLE);
        }

        DrawerController.applyTheme(view, tv, controller.activity);

        // Groups use the plain list background when not selected, and the child style is not
        // passed to createItemBackground here.
        int background = controller.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_list_bg;
        view.setBackgroundDrawable(Utils.createItemBackground(controller.activity, resources.getColor(background)));

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child row accepts clicks, which reach the ExpandableListListener that the controller
     * installs.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
