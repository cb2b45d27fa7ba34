/*
 * Favorites adapter that keeps its rows as a sorted in-memory list instead of reading the cursor
 * row by row. loadSorted copies every cursor row into ListEntry objects and sorts them with
 * WordItemComparator, which puts folders first and orders the rest by name or timestamp.
 * refreshItems stores that list and redraws. Static helpers repeat the loading for a store folder,
 * locking this class and then the dictionary engine, to produce entries, WordItems or a word's
 * neighbours.
 */
package app.dictionary.view;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import app.catalog.AppUtils;
import com.torvibex.dictionary.FavoritesActivity.SortOrder;
import app.folder.ListEntry;
import app.folder.WordEntry;
import app.folder.WordListStore;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoritesAdapter2 extends CursorWordAdapter {

	public final Comparator<ListEntry> comparator;
	public List<ListEntry> items = null;
	/** Labels shown on rows in place of their text for a while (a folder that is opening). */
	public final SparseArray<String> rowLabels = new SparseArray<String>();

	/**
	 * Reads the sort mode from app settings and lists the folder. It sorts under the class lock
	 * and then the engine lock, closes the cursor, and resets the dictionary catalog before
	 * returning.
	 */
	public static List<ListEntry> loadFavoriteItems(Dictionary dictionary, WordListStore persist, List<String> folder) {
		SortOrder sortMode = FavoritesActivity.getSortMode(LaunchApplication.instance);
		Cursor cursor = persist.listFolder(folder);
		synchronized (FavoritesAdapter2.class) {
			synchronized (dictionary.getEngine()) {
				List<ListEntry> result = loadSorted(cursor, new WordItemComparator(dictionary, sortMode));
				if (cursor != null) {
					cursor.close();
				}
				dictionary.resetCatalog();
				return result;
			}
		}
	}

	@Override
	public boolean refresh() {
		// The list is rebuilt only when requery succeeds; a closed cursor leaves the previous
		// items in place.
		boolean refreshed = super.refresh();
		if (refreshed) {
			refreshItems();
		}
		return refreshed;
	}

	@Override
	public Object getItem(int i) {
		WordItem item = null;
		if (items != null && i >= 0 && items.size() > i) {
			item = toWordItem(items.get(i), dictionary);
		}
		return item;
	}

	/**
	 * Considers only the folder's word entries, skipping folders, and matches the current item by
	 * global id and alternative list id. Returns (previous, next) with null at either end, or null
	 * when the word is absent. For entries [A, B, C] and current B it returns (A, C); for A it
	 * returns (null, B).
	 */
	public static Pair<WordItem, WordItem> findAdjacentItems(Dictionary dictionary, WordListStore persist, List<String> folder, WordItem currentWordItem) {
		if (dictionary == null || persist == null || folder == null) {
			throw new IllegalArgumentException("One of arguments is null: " +
					"dictionary:" + dictionary + " persist:" + persist + " folder:" + folder + " currentWordItem" + currentWordItem);
		}

		final List<ListEntry> list = loadFavoriteItems(dictionary, persist, folder);

		List<WordEntry> entries = new ArrayList<WordEntry>();
		for (ListEntry item : list) {
			if (item.getKind() == ListEntry.Kind.Word) {
				entries.add((WordEntry) item);
			}
		}

		// MIN_VALUE marks not found, so the pos >= 0 test below fails.
		int pos = Integer.MIN_VALUE;
		for (int i = 0; i < entries.size(); i++) {
			WordEntry favItem = entries.get(i);
			if (currentWordItem.getGlobalId() == favItem.wordId && currentWordItem.getAltListId() == favItem.listId) {
				pos = i;
				break;
			}
		}

		Pair<WordEntry, WordEntry> found = null;
		if (pos >= 0) {
			WordEntry nextEntry = pos + 1 < entries.size() ? entries.get(pos + 1) : null;
			WordEntry prevEntry = pos - 1 >= 0 ? entries.get(pos - 1) : null;
			found = new Pair<WordEntry, WordEntry>(prevEntry, nextEntry);
		}
		if (found == null) {
			return null;
		}
		WordItem item1 = entryToWordItem(dictionary, found.first);
		WordItem item2 = entryToWordItem(dictionary, found.second);
		return new Pair<WordItem, WordItem>(item1, item2);
	}

	/**
	 * Switches the dictionary's current wordlist, looks the word up by global index without the
	 * cache, and copies the note as media path. A null entry gives null.
	 */
	public static WordItem entryToWordItem(Dictionary dictionary, WordEntry eItem) {
		if (eItem == null) {
			return null;
		}
		dictionary.setCurrentWordlist(eItem.listId);
		final int index = dictionary.goToByGlobalIndex(eItem.wordId, eItem.listId);
		WordItem item = dictionary.getWordItem(eItem.path, index, false, false);
		item.setMediaPath(eItem.note);
		return item;
	}

	public FavoritesAdapter2(ActionBarActivity activity, Dictionary dictionary, Cursor cursor, SortOrder sortMode) {
		super(activity, dictionary, cursor);
		// Must be set before refreshItems, which sorts with it.
		comparator = new WordItemComparator(dictionary, sortMode);
		refreshItems();
	}

	/**
	 * Copies rows from the first to past the last, leaving the cursor after the end, then sorts.
	 * Collections.sort is stable, so equal entries keep cursor order. A null or closed cursor
	 * yields an immutable empty list.
	 */
	public static List<ListEntry> loadSorted(Cursor cursor, Comparator<ListEntry> comparator) {
		synchronized (FavoritesAdapter2.class) {
			if (cursor == null || cursor.isClosed()) {
				return Collections.emptyList();
			}
			int count = cursor.getCount();
			List<ListEntry> items = new ArrayList<ListEntry>(count);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				items.add(AppUtils.wordFromCursor(cursor));
				cursor.moveToNext();
			}
			Collections.sort(items, comparator);
			return items;
		}
	}

	/**
	 * Raw Comparator over ListEntry objects.
	 */
	public static class WordItemComparator implements Comparator {

		public final Dictionary dictionary;
		public SortOrder sortMode;

		public final int compareDates(ListEntry o1, ListEntry o2) {
			if (o1.getKind() != o2.getKind()) {
				throw new IllegalStateException("Both items should be the same type");
			}
			// The arguments are reversed so a newer timestamp sorts first: timestamps 5 and 9 put
			// 9 before 5.
			return Long.valueOf(o2.timestamp).compareTo(o1.timestamp);
		}

		public final int compareNames(ListEntry o1, ListEntry o2) {
			if (o1.getKind() != o2.getKind()) {
				throw new IllegalStateException("Both items should be the same type");
			}
			final int result;
			switch (o1.getKind()) {
				case Word:
					WordEntry we1 = (WordEntry) o1;
					WordEntry we2 = (WordEntry) o2;
					final String item1;
					final String item2;
					// If either word lacks text, both sides use display text, so the pair is
					// compared on the same field.
					if (TextUtils.isEmpty(we1.getText()) || TextUtils.isEmpty(we2.getText())) {
						item1 = we1.getDisplayText();
						item2 = we2.getDisplayText();
					} else {
						item1 = we1.getText();
						item2 = we2.getText();
					}
					result = dictionary.compareIgnoreCase(item1, item2);
					break;
				case Folder:
					result = o1.path.compareToIgnoreCase(o2.path);
					break;
				default:
					throw new IllegalStateException("Unsupported item type");
			}
			return result;
		}

		@Override
		public int compare(Object object, Object object1) {
			ListEntry o1 = (ListEntry) object;
			ListEntry o2 = (ListEntry) object1;
			final int result;
			if (o1.getKind() != o2.getKind()) {
				if (o1.getKind() == ListEntry.Kind.Folder) {
					result = -1;
				} else {
					result = 1;
				}
			} else {
				// Ordinal 0 sorts names ascending and 1 descending. Ordinal 2 calls compareDates
				// swapped, giving oldest first, and 3 gives newest first. Any other ordinal
				// throws.
				switch (sortMode.ordinal()) {
					case 0:
						result = compareNames(o1, o2);
						break;
					case 1:
						result = compareNames(o2, o1);
						break;
					case 2:
						result = compareDates(o2, o1);
						break;
					case 3:
						result = compareDates(o1, o2);
						break;
					default:
						throw new IllegalStateException("Unsupported order type");
				}
			}
			return result;
		}

		public WordItemComparator(Dictionary dictionary, SortOrder sortMode) {
			this.dictionary = dictionary;
			this.sortMode = sortMode;
		}

		/**
		 * Changes the mode of an existing comparator; lists already sorted keep their order until
		 * sorted again.
		 */
		public static void setSortMode(WordItemComparator comparator, SortOrder sortMode) {
			comparator.sortMode = sortMode;
		}

	}

	/**
	 * Same loading as loadFavoriteItems, but with the caller's sort mode and without resetting the
	 * catalog. Each entry is converted with toWordItem inside the class lock, which switches the
	 * dictionary's current wordlist entry by entry.
	 */
	public static List<WordItem> loadWordItems(Dictionary dictionary, WordListStore persist, List<String> folder, SortOrder sortMode) {
		List<WordItem> items;
		synchronized (FavoritesAdapter2.class) {
			if (dictionary == null || persist == null || folder == null) {
				throw new IllegalArgumentException("One of arguments is null: " +
						"dictionary:" + dictionary + " persist:" + persist + " folder:" + folder);
			}
			Cursor cursor = persist.listFolder(folder);
			final List<ListEntry> isort;
			synchronized (dictionary.getEngine()) {
				isort = loadSorted(cursor, new WordItemComparator(dictionary, sortMode));
			}
			if (cursor != null) {
				cursor.close();
			}
			items = new ArrayList<WordItem>(isort.size());
			for (ListEntry entry : isort) {
				items.add(toWordItem(entry, dictionary));
			}
		}
		return items;
	}

	public final void refreshItems() {
		List<ListEntry> isort = loadSorted(cursor, comparator);
		items = isort;
		notifyDataSetChanged();
	}

	public void setIcon(int position, String label) {
		// Labels are keyed by position and are not cleared by refreshItems, so after a resort a
		// label stays on its position, not on its entry.
		rowLabels.put(position, label);
		notifyDataSetChanged();
	}

	@Override
	public void bindView(int position, ItemViewHolder holder, WordItem item) {
		super.bindView(position, holder, item);
		final String label = rowLabels.get(position);
		// Runs after the base binding so the label overrides the row's first text.
		if (label != null && holder.text1View != null) {
			holder.text1View.setText(label);
			holder.text1View.setVisibility(View.VISIBLE);
		}
	}

	public WordItem getWordItem(int i) {
		WordItem item = null;
		if (items != null && i >= 0 && items.size() > i) {
			item = toWordItem(items.get(i), dictionary);
		}
		return item;
	}


}
