/*
 * Routes clicks and expand or collapse events from the drawer's expandable list: clicks are
 * forwarded to the item's category, and expand state is recorded in ItemSelector.expandedGroups so
 * the drawer can reopen those groups later.
 */
package app.drawer;

import android.view.View;
import android.widget.ExpandableListView;

public class ExpandableListListener
		implements
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnChildClickListener
{
	public final DrawerController host;
	public final ExpandableListView listView;
	public final DrawerAdapter adapter;
	
	public ExpandableListListener(DrawerController h, ExpandableListView l, DrawerAdapter a)
	{
		host = h;
		listView = l;
		adapter = a;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		ExpandableItem item = adapter.groups.get(groupPosition);
		item.category.onItemClick(host, item);
		
		// Returning true consumes the click, so a group without children closes the drawer instead
		// of toggling; false lets the list expand or collapse it.
		if (item.children.isEmpty()) // если нету дочерних элементов
		{
			host.drawer.closeDrawer(host.listView); // то скрываем drawer ..
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onGroupExpand(int i)
	{
		// The group is looked up through the list's current adapter rather than through the
		// adapter field.
		ExpandableItem item = ((DrawerAdapter)listView.getExpandableListAdapter()).groups.get(i);
		ItemSelector.expandedGroups.add(item.category);
	}
	
	@Override
	public void onGroupCollapse(int i)
	{
		ExpandableItem item = ((DrawerAdapter)listView.getExpandableListAdapter()).groups.get(i);
		ItemSelector.expandedGroups.remove(item.category);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		ExpandableItem item = adapter.getChild(groupPosition, childPosition);
		item.category.onItemClick(host, item);
		
		// The drawer adapter is invalidated before the drawer closes, and returning true marks the
		// child click as handled.
		host.adapter.notifyDataSetInvalidated();
		host.drawer.closeDrawer(host.listView); // скрываем drawer ..
		return true;
	}
}
