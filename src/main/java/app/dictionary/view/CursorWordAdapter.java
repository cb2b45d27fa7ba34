/*
 * Adapter whose rows come from a Cursor of list entries, each turned into a WordItem by toWordItem
 * when requested. The constructor registers the adapter as a dictionary listener and attaches
 * data-set and content observers to the cursor. close undoes all three and closes the cursor.
 * refresh requeries the cursor, while getCount and getWordItem return 0 and null once the cursor
 * is closed.
 */
package app.dictionary.view;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;

import app.catalog.AppUtils;
import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.ui2.BrandSpecs;
import app.folder.ListEntry;
import app.folder.WordEntry;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

public class CursorWordAdapter extends BaseWordAdapter implements Dictionary.OnChangeListener {

	public final Cursor cursor;
	public final Boolean hasSubwords;
	public final DataSetObserver dataSetObserver;
	public final ContentObserver contentObserver;

	/**
	 * Folder entries become FolderItems by path. For a word entry the dictionary's current
	 * wordlist is switched first, so this call changes dictionary state. BrandSpecs may then ask
	 * for the dictionary's own item instead. Otherwise, when the entry has a language, the list id
	 * comes from selectDirection and is written back into the entry. The new item carries the
	 * entry path as word, that list id, the list's language pair, and the entry note as media
	 * path.
	 */
	public static WordItem toWordItem(ListEntry entry, Dictionary dictionary) {
		if (entry.getKind() == ListEntry.Kind.Folder) {
			return new WordItem.FolderItem(entry.path);
		}
		WordEntry dictEntry = (WordEntry) entry;
		dictionary.setCurrentWordlist(dictEntry.listId);
		if (BrandSpecs.getInstance().shouldUseTermItem(dictionary, dictEntry)) {
			return dictionary.getItemForEntry(dictEntry);
		}
		final int listId;
		if (dictEntry.language != null) {
			listId = dictionary.selectDirection(dictEntry.language);
			dictEntry.listId = listId;
		} else {
			listId = dictEntry.listId;
		}

		WordItem item = new WordItem();
		item.withWord(dictEntry.path);
		item.setRealListId(listId);
		item.setDetails(dictionary.getLanguagePair(listId));
		item.setMediaPath(dictEntry.note);
		return item;
	}

	public CursorWordAdapter(ActionBarActivity activity, Dictionary dictionary, Cursor cursor) {
		super(activity, dictionary);
		dictionary.addListener(this);
		this.cursor = cursor;
		dataSetObserver = new AdapterDataObserver(this);
		this.cursor.registerDataSetObserver(dataSetObserver);

		contentObserver = new ContentChangeObserver(this, new Handler());
		this.cursor.registerContentObserver(contentObserver);

		// Computed once at construction; later changes to the product type or reverse pair are not
		// reflected.
		hasSubwords = DictionaryController.ProductType.current().isDictionaryType()
				&& !BrandSpecs.getInstance().isSubwordsDisabled()
				&& dictionary.hasReversePair();
	}

	@Override
	public View newView() {
		View ret = inflater.inflate(R.layout.list_item_history, null);
		return ret;
	}

	@Override
	public void bindView(int position, ItemViewHolder holder, WordItem item) {
		BrandSpecs.getInstance().bindItemView(holder, item, this);
	}

	@Override
	public ItemActionListener getSource() {
		return null;
	}

	public void close() {
		// Everything here is skipped when the cursor is null or already closed, including removal
		// of the dictionary listener.
		if (cursor != null && !cursor.isClosed()) {
			if (dataSetObserver != null) {
				cursor.unregisterDataSetObserver(dataSetObserver);
			}
			if (contentObserver != null) {
				cursor.unregisterContentObserver(contentObserver);
			}
			cursor.close();
			dictionary.removeListener(this);
		}
	}

	public boolean refresh() {
		boolean result = false;
		if (cursor != null && !cursor.isClosed()) {
			result = cursor.requery();
		}
		return result;
	}

	@Override
	public int getCount() {
		int result = 0;
		if (!cursor.isClosed()) {
			result = cursor.getCount();
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		return getWordItem(position);
	}

	@Override
	public WordItem getWordItem(int position) {
		WordItem ret = null;
		if (!cursor.isClosed()) {
			cursor.moveToPosition(position);
			ret = toWordItem(AppUtils.wordFromCursor(cursor), dictionary);
		}
		return ret;
	}

}
