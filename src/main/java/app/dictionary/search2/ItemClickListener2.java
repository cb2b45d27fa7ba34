/*
 * Handles taps on rows of the owning fragment's list and branches on the adapter's list type. In
 * custom lists a tap either uncovers a hierarchy level or opens the tapped word. In
 * simple-dictionary lists a repeated tap on the selected row copies its word into the query field
 * and clears the selection before searching. Any other tap searches the word, and FTS lists also
 * put it into the query field.
 */
package app.dictionary.search2;

import android.view.View;

import app.dictionary.view.AbstractWordListAdapter;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.SubwordListAdapter;
import app.util.AppUtils;

import com.evrivo.core.WordItem;

public class ItemClickListener2 implements SelectionHelper.ItemClickListener {
    public final WordSearchFragment2 owner;

    public ItemClickListener2(WordSearchFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(SelectionHelper list, View view, int pos, long id) {
        BaseWordAdapter adapter = owner.getAdapter();
        WordItem wordItem = (WordItem) adapter.getItem(pos);

        // If the adapter has no item at pos, the tap does nothing.
        if (wordItem != null) {
            boolean modified = false, final_ = true, showEntry = false;
            if (BaseWordAdapter.ListType.CUSTOM_LIST.equals(adapter.listType)) {
                // A non-zero subword state uncovers the hierarchy at pos and redraws the list;
                // zero opens the word and then loads the item with the flags set above.
                if(((SubwordListAdapter)adapter).checkSubwordsState(pos) != 0) {
                    adapter.dictionary.uncoverHierarchy(pos);
                    adapter.notifyDataSetChanged();
                    AppUtils.hideKeyboard(owner.searchInput);
                } else {
                    owner.showWord(wordItem, true);
                    owner.getWordItem(pos, modified, final_, showEntry);
                }
                return;
            }

            String text = wordItem.getWord();

            boolean alreadySelected = false;
            if (BaseWordAdapter.ListType.SIMPLE_DICT.equals(adapter.listType)) {
                AbstractWordListAdapter cast = (AbstractWordListAdapter) adapter;
                // A tap counts as repeated only when this very row is selected and its item has a
                // data source.
                if(cast.hasSelection() && pos == cast.selectedPosition()
                        && wordItem.getDataSource() != null) {
                    alreadySelected = true;
                }
            }

            if (alreadySelected) {
                owner.updateQueryField(text);
                if (BaseWordAdapter.ListType.SIMPLE_DICT.equals(adapter.listType)) {
                    AbstractWordListAdapter cast = (AbstractWordListAdapter) adapter;
                    if (cast.hasSelection()) {
                        cast.clearSelection();
                    }
                }
                adapter.notifyDataSetChanged();
                owner.refreshList();
                owner.search(text, false);
                AppUtils.hideKeyboard(owner.searchInput);
            } else {
                // FTS taps copy the word into the query field; other list types refresh the list
                // and keep the typed text.
                if(BaseWordAdapter.ListType.FTS.equals(adapter.listType)) {
                    owner.updateQueryField(text);
                } else {
                    owner.refreshList();
                }
                owner.search(text, false);
                AppUtils.hideKeyboard(owner.searchInput);
            }
        }
    }
}
