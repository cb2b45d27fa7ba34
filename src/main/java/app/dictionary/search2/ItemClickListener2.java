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
        BaseWordAdapter adapter = owner.currentList();
        WordItem wordItem = adapter.getItem(pos);

        if (wordItem != null) {
            boolean modified = false, final_ = true, showEntry = false;
            if (BaseWordAdapter.ListType.CUSTOM_LIST.equals(adapter.listType)) {
                if(((SubwordListAdapter)adapter).checkSubwordsState(pos) != 0) {
                    adapter.dictionary.uncoverHierarchy(pos);
                    adapter.notifyDataSetChanged();
                    AppUtils.hideKeyboard(owner.textField());
                } else {
                    owner.selectItem(wordItem, true);
                    owner.itemAt(pos, modified, final_, showEntry);
                }
                return;
            }

            String text = wordItem.getWord();

            boolean alreadySelected = false;
            if (BaseWordAdapter.ListType.SIMPLE_DICT.equals(adapter.listType)) {
                AbstractWordListAdapter cast = (AbstractWordListAdapter) adapter;
                if(cast.hasSelection() && pos == cast.selectedPosition()
                        && wordItem.getDataSource() != null) {
                    alreadySelected = true;
                }
            }

            if (alreadySelected) {
                owner.setQueryText(text);
                if (BaseWordAdapter.ListType.SIMPLE_DICT.equals(adapter.listType)) {
                    AbstractWordListAdapter cast = (AbstractWordListAdapter) adapter;
                    if (cast.hasSelection()) {
                        cast.clearSelection();
                    }
                }
                adapter.notifyDataSetChanged();
                owner.refreshList();
                owner.searchFrom(text);
                AppUtils.hideKeyboard(owner.editField());
            } else {
                if(BaseWordAdapter.ListType.FTS.equals(adapter.listType)) {
                    owner.applyQuery(text);
                } else {
                    owner.refreshList();
                }
                owner.searchFrom(text);
                AppUtils.hideKeyboard(owner.searchField());
            }
        }
    }
}
