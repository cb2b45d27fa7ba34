/*
 * Chooses which drawer item to highlight for the current activity. Each select method asks the
 * activity, cast to DrawerController.DrawerItemListener, for its item type and resolves that type
 * to a group or a child of the drawer adapter. It then stores the result in the controller's
 * selectedItem and expands and selects it. The methods differ in how each type is resolved and
 * when they give up, and each returns true only after an item has been selected. A static set of
 * expanded categories, filled by the list listener, lets expandGroups reopen groups later.
 */
package app.drawer;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.catalog2.FilterManager;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import com.torvibex.dictionary.LaunchApplication;

import java.util.HashSet;

public class ItemSelector
{
	/// Кеш открытых груп - чтоб было можно восстановить открытое состояние drawer'а
	public static final HashSet<AppProduct> expandedGroups = new HashSet<AppProduct>();
	
	/**
	 * A null type clears the selection. The switch is on the type's ordinal, and any unlisted
	 * ordinal falls back to the adapter's findItem lookup.
	 */
	public static boolean selectDefault(DrawerController d)
	{
		AppProduct type = ((DrawerController.DrawerItemListener)d.activity).getItemType();
		
		if (null == type)
		{
			d.selectedItem = null;
			return false;
		}
		
		ExpandableItem item = null;
		
		switch (type.ordinal())
		{
			default: item = d.adapter.findItem(type); break;

			case 1:
				item = d.adapter.getGroup(d.adapter.indexOfGroup(type));
			break;
			
			// When Catalog.onlyInAppOrFullPack() is true, nothing is selected. Without filter
			// items, the FIND_DICTIONARY group is selected but item stays null, so the method
			// returns false. With filter items, the child whose value equals the current filter is
			// chosen.
			case 7:
				if (!Catalog.onlyInAppOrFullPack())
				{
					if (!BrandSpecs.getInstance().hasFilterItems())
					{
						// the group is selected, but no item is reported
						d.selectedItem = d.adapter.getGroup(d.adapter.indexOfGroup(AppProduct.FIND_DICTIONARY));
						d.adapter.expandAndSelect(d.selectedItem);
					}
					else
					{
						FilterManager.FilterType filter = FilterManager.getInstance().filter;
						int typePos = d.adapter.indexOfGroup(AppProduct.FIND_DICTIONARY);
						ExpandableItem typeItem = d.adapter.getGroup(typePos);
						int size = typeItem.children.size();
						// If no child matches the filter, item stays null and the method returns
						// false.
						for (int i = 0; i < size; i++) {
							ExpandableItem dictItem = typeItem.children.get(i);
							if (filter.equals(dictItem.value)) {
								item = d.adapter.getChild(typePos, i);
								break;
							}
						}
					}
				}
				else item = null;
			break;
			
			case 19:
			{
				// Finds the MY_DICTIONARIES child whose value equals the current product; with no
				// match item stays null.
				Product2 product = LaunchApplication.getCurrentProduct();
				int groupPos = d.adapter.indexOfGroup(AppProduct.MY_DICTIONARIES);
				ExpandableItem group = d.adapter.getGroup(groupPos);
				int size = group.children.size();
				for (int childPos = 0; childPos < size; childPos++) {
					ExpandableItem child = group.children.get(childPos);
					if (product.equals(child.value)) {
						item = d.adapter.getChild(groupPos, childPos);
						break;
					}
				}
			}
			break;
			
			case 2:
			{
				Product2 product = LaunchApplication.getCurrentProduct();
				int groupPos = d.adapter.indexOfGroup(AppProduct.MY_DICTIONARIES);
				ExpandableItem group = d.adapter.getGroup(groupPos);
				int size = group.children.size();
				// Same search with the index kept outside the loop: childPos equal to size after
				// the loop means no child matched.
				int childPos = 0;
				for (; childPos < size; childPos++) {
					ExpandableItem child = group.children.get(childPos);
					if (product.equals(child.value))
						break;
				}
				if (childPos < size)
					item = d.adapter.getChild(groupPos, childPos);
				else
					item = null;
			}
			break;
			
			// the group is selected, but no item is reported
			case 21:
				d.selectedItem = d.adapter.getGroup(d.adapter.indexOfGroup(type));
				d.adapter.expandAndSelect(d.selectedItem);
			break;
			
			// As in the case above, the group is selected and expanded, yet item stays null, so
			// the method returns false.
			case 30:
				d.selectedItem = d.adapter.getGroup(d.adapter.indexOfGroup(type));
				d.adapter.expandAndSelect(d.selectedItem);
			break;
		}
		
		if (null == item)
			return false;
		
		d.selectedItem = item;
		d.adapter.expandAndSelect(item);
		return true;
	}

	/**
	 * Returns false without touching selectedItem while a purchase dialog is found. Group types
	 * need a non-negative group position, and other types need a findItem result. A failure of
	 * either throws IllegalStateException, which is logged and turned into false, leaving
	 * selectedItem as it was.
	 */
	public static boolean selectStrict(DrawerController d)
	{
		{ // check if purchase dialog
			boolean ret = AppUtils.findPurchasedDialog((FragmentActivity)d.activity) != null;
			if (ret) return false;
		}

		AppProduct type = ((DrawerController.DrawerItemListener)d.activity).getItemType();

		if (null == type)
		{
			d.selectedItem = null;
			return false;
		}

		ExpandableItem item;

		try
		{
			switch (type.ordinal())
			{
				// это типы для глав drawer'а
				case 2:
				case 3:
				case 41:
				{
					int pos = d.adapter.indexOfGroup(type);
					if (pos < 0)
					{
						throw new IllegalStateException("Group position < 0");
					}
					item = d.adapter.getGroup(pos);
				}
				break;

				// это типы для дочерних элементов
				default:
					item = d.adapter.findItem(type);
					if (null == item)
						throw new IllegalStateException("ChildItem == null");

			};

			d.selectedItem = item;
			d.adapter.expandAndSelect(item);

			return true;
		}
		catch (IllegalStateException ex)
		{
			Log.e("shdd", "Select.trySelectOLDAE; type:" + type.toString()
					+ " d.activity:" + d.activity.toString()
					+ " d.adapter:" + d.adapter.toString());
			ex.printStackTrace();
		}

		return false;
	}

	/// Раскрывает все группы, которые были раскроты ранее
	public static void expandGroups(DrawerController d)
	{
		// Only positions above zero are expanded, so a missing group (negative position) and the
		// group at position 0 are both left as they are.
		for (AppProduct type : AppProduct.values())
		{
			if (expandedGroups.contains(type))
			{
				int pos = d.adapter.indexOfGroup(type);
				if (pos > 0) d.listView.expandGroup(pos);
			}
		}
	}

	/**
	 * The type must first be found by findItem, even when it maps to a group; otherwise the
	 * selection is cleared. Ordinals 2 and 3 then select their group instead of the found item.
	 */
	public static boolean tryOfAutoselected(DrawerController d)
	{
		AppProduct type = ((DrawerController.DrawerItemListener)d.activity).getItemType();

		if (null == type)
		{
			d.selectedItem = null;
			return false;
		}
		
		if (d.adapter.findItem(type) == null)
		{
			d.selectedItem = null;
			return false;
		}
		
		ExpandableItem item;
		
		switch (type.ordinal())
		{
			case 2:
			case 3:
				item = d.adapter.getGroup(d.adapter.indexOfGroup(type));
			break;

			default:
				item = d.adapter.findItem(type);
		}
		
		if (item == null)
			return false;
		
		d.selectedItem = item;
		d.adapter.expandAndSelect(item);
		return true;
	}

	public static boolean selectWithFallback(DrawerController d)
	{
		AppProduct type = ((DrawerController.DrawerItemListener)d.activity).getItemType();

		if (null == type)
		{
			d.selectedItem = null;
			return false;
		}

		// Ordinals 2, 10 and 12 select their own group and return true; every other type goes
		// through selectDefault.
		switch (type.ordinal())
		{
			case 2:
			case 10:
			case 12:
				d.selectedItem = d.adapter.getGroup(d.adapter.indexOfGroup(type));
				d.adapter.expandAndSelect(d.selectedItem);
				return true;

			default:
				return selectDefault(d);
		}
	}
}
