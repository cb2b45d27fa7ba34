/*
 * Adapter and section index for a dictionary word list with a fixed count. Items come from a list
 * captured at construction when freeze is set and the count is under 1000. Otherwise they are
 * fetched from the dictionary by position, after the catalog path recorded at construction is
 * restored if the dictionary has moved elsewhere. The section labels are the dictionary's alphabet
 * for the list, and each section's start is the text index of its letter.
 */
package app.dictionary.view;

import android.view.View;
import android.widget.SectionIndexer;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class WordItemListAdapter extends IndexedWordAdapter implements SectionIndexer
{
	public final int count;
	public final Character[] sectionLabels;
	public final int[] sectionPositions;
	public final List<Integer> historyIds;
	public ArrayList<WordItem> items;
	public final ItemActionListener callback;
	
	public WordItemListAdapter(ActionBarActivity activity, ItemActionListener callback, Dictionary dictionary, int realMode, int count, boolean freeze, boolean showForms)
	{
		super(activity, dictionary, realMode);
		this.callback = callback;
		
		this.count = count;
		// A null argument is replaced only in the local variable, for the lookups made in this
		// constructor.
		if (null == dictionary)
			dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
		// The path is recorded so that getWordItem can return the dictionary to it later.
		historyIds = dictionary.getCurrentPath();
		this.useCache = showForms;
		final char[] sectionChars;
		// A small frozen list is read once up front; for example, a count of 200 reads 200 items.
		// Otherwise items stays null and rows are fetched when asked for.
		if (count < 1000 && freeze) {
			items = new ArrayList<WordItem>(count);
			for (int i = 0; i < count; ++i)
				items.add(super.getWordItem(i));
		}
		
		sectionChars = dictionary.getCurrentAlphabetForList(realMode);
		if (null != sectionChars) {
			sectionLabels = new Character[sectionChars.length];
			for (int i = 0; i < sectionChars.length; ++i)
				sectionLabels[i] = sectionChars[i];
		} else
			sectionLabels = null;
		
		if (null != sectionLabels) {
			sectionPositions = new int[sectionLabels.length];
			for (int i = 0; i < sectionLabels.length; ++i)
				sectionPositions[i] = dictionary.findTextIndex(sectionLabels[i].toString());
		} else
			sectionPositions = null;
	}
	
	@Override
	public WordItem getWordItem(int position) {
		if (null != items)
			return items.get(position);
		// The recorded path is restored only when the current path is set and differs from it.
		if (dictionary.getCurrentPath() != null && !dictionary.getCurrentPath().equals(historyIds)) {
			dictionary.resetCatalog();
			dictionary.setCatalogPath(historyIds);
		}
		return dictionary.getWordItem(null, position, false, useCache);
	}
	
	@Override
	public ItemActionListener getSource() {
		return callback;
	}
	
	@Override
	public View newView() {
		return this.inflater.inflate(R.layout.list_dict_item, null);
	}
	
	@Override
	public void bindView(int position, ItemViewHolder holder, WordItem item) {
		BrandSpecs.getInstance().bindItemView(holder, item, null, dictionary);
	}
	
	@Override
	public int getCount() {
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return getWordItem(position);
	}
	
	@Override
	public int getPositionForSection(int section) {
		try {
			// An out-of-range section or a null positions array gives position 0.
			return sectionPositions[section];
		} catch (Exception e) {
			return 0;
		}
	}
	
	@Override
	public int getSectionForPosition(int position) {
		if (null == sectionPositions)
			return 0;
		// Returns the section just before the first one that starts after position; for example,
		// starts of {0, 40, 90} and position 50 give 1. Positions from the last start on give the
		// last section, and a position before the first start gives -1.
		for (int i = 0; i < sectionPositions.length; ++i)
			if (position < sectionPositions[i])
				return i - 1;
		return sectionPositions.length - 1;
	}
	
	@Override
	public Object[] getSections() {
		return sectionLabels;
	}
}
