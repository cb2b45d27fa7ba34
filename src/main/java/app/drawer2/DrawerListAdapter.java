/*
 * Renders the drawer's expandable list. Group rows are built through each item's category and
 * child rows through the base DrawerAdapter, and every row is then coloured by whether its item is
 * the controller's selected item. Both row types end in styleItemView, which sets a state-list
 * background from a colour resource and applies the default text colour.
 */
package app.drawer2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

import app.dictionary.ui2.FlashcardWordsHandler.ColoredRowStyle;
import app.drawer.DrawerAdapter;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.util.ResourceUtils;

import java.util.ArrayList;

public class DrawerListAdapter extends DrawerAdapter
{
	public DrawerListAdapter(MainDrawerMenu drawerMenu, DrawerController drawerController,
			ArrayList<ExpandableItem> groups)
	{
		super(drawerController, groups);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		convertView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		TextView titleView = (TextView) convertView.findViewById(R.id.drawer_child_item_title);
		ExpandableItem item = getChild(groupPosition, childPosition);
		// Selection is compared by identity with controller.selectedItem; the selected child gets
		// the selection colour and any other child the child background colour.
		styleItemView(convertView, titleView, controller.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_item_child_background);
		return convertView;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ExpandableItem item = groups.get(groupPosition);
		convertView = item.category.createGroupView(inflater, convertView, parent, item);

		convertView.setContentDescription(item.category.getContentDescription(item.value));

		// When item.index is set, it is used as the icon's drawable resource id.
		if (item.index != null)
		{
			ImageView iconView = (ImageView) convertView.findViewById(R.id.drawer_group_item_icon);

			iconView.setImageResource(item.index);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.drawer_group_item_title);

		titleView.setText(item.title);

		int visibility = View.VISIBLE;
		ImageView indicator = (ImageView) convertView.findViewById(R.id.arrow);
		// Without children the arrow is INVISIBLE rather than GONE, so it keeps its space in the
		// row. Otherwise it shows the collapse drawable when the group is expanded and the expand
		// drawable when it is collapsed, with a matching content description.
		if (item.children.isEmpty())
		{
			visibility = View.INVISIBLE;
		}
		else
		{
			int resource = isExpanded ? R.drawable.drawer_navigation_collapse
					: R.drawable.drawer_navigation_expand;
			indicator.setImageResource(resource);
			indicator.setContentDescription(isExpanded ? "collapse" : "expand");
		}
		indicator.setVisibility(visibility);

		DrawerController.applyTheme(convertView, titleView, controller.activity);
		convertView
				.setBackgroundDrawable(Utils.createItemBackground(
						controller.activity,
						resources.getColor(controller.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_list_bg)));
		// styleItemView sets the final background: its state drawable replaces the one just set.
		// It uses the selection colour for the selected item and the list background colour for
		// any other item.
		TextView titleView1 = (TextView) convertView.findViewById(R.id.drawer_group_item_title);
		ExpandableItem item1 = groups.get(groupPosition);
		styleItemView(convertView, titleView1, controller.selectedItem != item1 ? R.color.drawer_list_bg : R.color.drawer_list_item_sel_bg);
		return convertView;
	}

	public final void styleItemView(View convertView, TextView titleView, int drawer_list_item_sel_bg)
	{
		// The third parameter takes any colour resource id, not only the selection colour. The
		// text colour is looked up by name and applied only when a title view is given.
		Drawable drawable = ColoredRowStyle.createStateDrawable(ResourceUtils.getColorById(drawer_list_item_sel_bg));
		int textColorId = ResourceUtils.getColorId("cambridge_text_def_color");
		convertView.setBackgroundDrawable(drawable);
		if (titleView != null)
		{
			titleView.setTextColor(ResourceUtils.getColorById(textColorId));
		}
	}

}
