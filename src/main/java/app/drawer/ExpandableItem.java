/*
 * Tree node for drawer entries: each item holds a category, a title, a nesting level, an optional
 * value and a child list. The add methods keep each child's parent link pointing back at the node
 * that holds it.
 */
package app.drawer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ExpandableItem
{
	public final AppProduct category;
	public final CharSequence title;
	public final int level;
	public final ArrayList<ExpandableItem> children;
	public ExpandableItem parent;
	public final Integer index;
	public Object value;
	
	public ExpandableItem(AppProduct cat, Integer i, CharSequence txt, int l)
	{
		category = cat;
		index = i;
		title = txt;
		children = new ArrayList<ExpandableItem>();
		level = l;
	}
	
	public ExpandableItem(AppProduct category, Integer i, CharSequence itemTitle)
	{
		// When no title is given, the category is asked for one with a one-element array whose
		// only entry is null; the level is 0.
		this(category, i, itemTitle != null ? itemTitle : category.getTitle(new Object[1]), 0);
	}
	
	public ExpandableItem(AppProduct category, Object cat_value)
	{
		// Index and title are both derived from the given value, which is then kept in value so
		// the selection code can compare children against it.
		this(category, category.getIndex(new Object[] { cat_value }), category.getTitle(cat_value), 0);
		value = cat_value;
	}
	
	public ExpandableItem insertChild(int i, ExpandableItem item)
	{
		// ArrayList.add throws IndexOutOfBoundsException when i is negative or beyond the child
		// count; like the other add methods this returns this for chaining.
		children.add(i, item);
		item.parent = this;
			
		return this;
	}
	
	public ExpandableItem addChild(ExpandableItem item)
	{
		children.add(item);
		item.parent = this;
		
		return this;
	}
	
	public ExpandableItem addChildren(Collection<ExpandableItem> items)
	{
		children.addAll(items);
		Iterator<ExpandableItem> iterator = items.iterator();
		while (iterator.hasNext())
			iterator.next().parent = this;
		return this;
	}
}
