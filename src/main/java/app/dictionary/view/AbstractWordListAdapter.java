/*
 * Adapts a dictionary word list to rows, where one selected search result can appear as an extra
 * row inserted at its position. Before reading rows, the adapter makes its own list current and
 * restores the catalog path captured at construction. This matters because other code can leave
 * the dictionary on a different list or path. A non-null items list replaces all of this with a
 * fixed list.
 */
package app.dictionary.view;

import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.dictionary.SearchResult;
import app.dictionary.ui2.BrandSpecs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// view builder for item list
public abstract class AbstractWordListAdapter extends IndexedWordAdapter {
    public final int itemCount;

    /**
     * The catalog path the dictionary was on when this adapter was built; row lookups return to
     * it.
     */
    public final List<Integer> originalList;
    public ArrayList<WordItem> items;
    public SearchResult selectedItem;

    public AbstractWordListAdapter(ActionBarActivity activity, Dictionary dictionary, int index, int itemCount, boolean useCache) {
        super(activity, dictionary, index);
        this.originalList = dictionary.getCurrentPath();
        this.itemCount = itemCount;
        this.listType = ListType.SIMPLE_DICT;
        this.useCache = useCache;
    }

    @Override
    public View newView() {
        return inflater.inflate(R.layout.list_dict_item, null);
    }

    @Override
    public void bindView(int position, ItemViewHolder holder, WordItem item) {
        BrandSpecs.getInstance().bindListItem(holder, item, getSource(), dictionary);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The selected result's row is its word index, moved one row down when it has a match. For
     * example, index 4 with a match gives 5. Without a selection this returns -1.
     */
    public int selectedPosition() {
        if (selectedItem != null) {
            int index = selectedItem.wordIndex;
            if (selectedItem.hasMatch) {
                index++;
            }
            return index;
        }
        return -1;
    }

    public boolean hasSelection() {
        return selectedItem != null;
    }

    /**
     * Refreshes the list only when a selection was actually removed.
     */
    public void clearSelection() {
        if (hasSelection()) {
            selectedItem = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        // A selection adds one row for the result item to the list's own count, so 20 words give
        // 21 rows.
        return itemCount + (selectedItem != null ? 1 : 0);
    }

    @Override
    public WordItem getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        // The list must be selected first because the path and row calls that follow act on the
        // current list.
        dictionary.setCurrentWordlist(index);

        // restore the path this adapter was built on if it was changed
        if (dictionary.getCurrentPath() != null && !dictionary.getCurrentPath().equals(originalList)) {
            dictionary.resetCatalog();
            dictionary.setCatalogPath(originalList);
        }
        boolean hasSelection = hasSelection();
        boolean useSelectionTrick =  hasSelection && BrandSpecs.getInstance().hasSelectionFeature()  && selectedItem.wordItems.length > 0;
        boolean useNoSelectionTrick = hasSelection() && !BrandSpecs.getInstance().hasSelectionFeature();

        // The two flags together mean that a selection exists and either the selection feature is
        // off or the result has word items. Example: with the selected row at 5, requested row 7
        // reads underlying row 6.
        if (useSelectionTrick || useNoSelectionTrick) {
            int selectedPosition = selectedPosition();
            if (position == selectedPosition) {
                // the selected result takes an extra row
                return dictionary.getItemForResult(selectedItem);
            } else if (position > selectedPosition) {
                position--;
            }
        }
        return (WordItem) super.getItem(position);
    }

    @Override
    public boolean isEnabled(int position) {
        dictionary.setCurrentWordlist(index);
        LinkedList<Integer> currentPath = dictionary.getCurrentPath();
        // restore the path this adapter was built on if it was changed
        if (currentPath != null && !currentPath.equals(originalList)) {
            dictionary.resetCatalog();
            dictionary.setCatalogPath(originalList);
        }
        // rows after the selected result are shifted by its extra row
        if (hasSelection() && (!BrandSpecs.getInstance().hasSelectionFeature() || selectedItem.wordItems.length > 0)
                && position > selectedPosition()) {
            position--;
        }
        // A row is enabled only when it has text and has either translations or child entries.
        int numberOfTranslations = dictionary.getNumberOfTranslations(position);
        boolean hasHierarchy = dictionary.hasHierarchy(position);
        return dictionary.getWordText(position) != null && ((numberOfTranslations > 0) || hasHierarchy);
    }
}
