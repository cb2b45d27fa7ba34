package app.dictionary.search2;

import android.view.View;

import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.PreferencesStore;
import app.dictionary.ui2.PeuDictionaryConfig;
import app.tabs.ToggleButtonGroup;
import app.dictionary.search.SearchType;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Arrays;

/**
 * Handles taps on the index and contents tabs. It sets and saves the owner's search type, updates
 * the hint and reloads word indices. For the index or contents type it also attaches an adapter
 * over the index list and shows the list. It then reruns the current query and shows the keyboard
 * only for a ready headword list.
 */
public class TabSelectionListener implements ToggleButtonGroup.SelectionListener {
    public final DictionaryTabsFragment owner;

    public TabSelectionListener(final DictionaryTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(final ToggleButtonGroup v, ToggleButtonGroup.ButtonEntry button) {
        final SearchType method;
        if (R.id.peu_tab_index == button.id) {
            method = SearchType.HEADWORD;
        } else {
            // Every button except the index tab maps to the owner's contents-tab type.
            method = DictionaryTabsFragment.getContentsTabType(owner);
        }
        owner.searchType = method;

        // Only headword selections are logged here.
        if (owner.searchType == SearchType.HEADWORD) {
            LaunchApplication.instance.getAnalytics().logEvent("SEARCH_TYPE_HEADWORD", null);
        }

        PreferencesStore.setSearchType(owner.activity, owner.searchType);
        owner.updateHint();
        owner.activity.dictionaryLoader.loadWordIndices();
        // If the contents type is neither HEADWORD nor CONTENTS, the existing adapter is kept.
        if (Arrays.asList(SearchType.HEADWORD, SearchType.CONTENTS).contains(owner.searchType)) {
            final Dictionary d = owner.getDictionary();

            d.resetCatalog();
            // the index tab shows the first list of type DICTIONARY; its position is cached
            Integer indexListId = PeuDictionaryConfig.indexListId;
            if (indexListId == null) {
                // Stops at the first DICTIONARY list and throws if none exists. Example: lists
                // CUSTOM, CUSTOM, DICTIONARY give 2.
                for (int i = 0; ; i++) {
                    if (i >= d.getWordListInfoCount()) {
                        throw new IllegalStateException("PEU database must contains list with type 'DICTIONARY' for 'Index search' tab");
                    }
                    if (d.getWordListInfo(i).getType().equals(JNIEngine.eWordListType.DICTIONARY)) {
                        indexListId = i;
                        PeuDictionaryConfig.indexListId = indexListId;
                        break;
                    }
                }
            }
            final Dictionary indexDictionary = owner.getListDictionary(indexListId);
            // A CUSTOM list gets the custom adapter; every other list type gets the indexed
            // adapter.
            owner.listHelper.setAdapter(
                    JNIEngine.eWordListType.CUSTOM.equals(indexDictionary.getCurrentWordListInfo().getType())
                            ? owner.createCustomAdapter(indexDictionary) : owner.createIndexedAdapter(indexDictionary));

            owner.listHelper.view.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
            owner.progressView.setVisibility(View.GONE);
            owner.tabScroll.setVisibility(View.GONE);
        }
        // Reruns the current text under the new type as a non-user change.
        owner.onQueryChanged(owner.searchInput.getText(), false);

        // The keyboard opens only on the headword tab once the list is ready; in every other case
        // it is hidden.
        if (method == SearchType.HEADWORD && DictionaryTabsFragment.isListReady(owner)) {
            KeyboardUtils.showKeyboard(DictionaryTabsFragment.getSearchField(owner));
        } else {
            KeyboardUtils.hideKeyboard(DictionaryTabsFragment.getSearchInput(owner));
        }
    }
}
