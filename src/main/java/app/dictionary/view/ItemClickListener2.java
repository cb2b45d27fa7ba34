/*
 * Handles a tap on a word item's sound view: items that are not auto-search go to the supplied
 * callback as a copy, while auto-search items go to the application's dictionary controller. Any
 * exception thrown is printed and swallowed.
 */
package app.dictionary.view;

import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

import app.dictionary.ItemActionListener;

public class ItemClickListener2 implements View.OnClickListener {
	public final ItemViewHolder holder;
	public final WordItem item;
	public final ItemActionListener callback;

	public ItemClickListener2(ItemViewHolder holder, WordItem item, ItemActionListener callback) {
		this.holder = holder;
		this.item = item;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		try {
			if (!item.isAutoSearch())
				callback.onAction(holder, item.copy());
			else
				LaunchApplication.instance.getDictionaryController().handleWordClick(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
