/*
 * Drives a two-tab dictionary screen on top of WordsFragment: an index search and a contents list.
 * setTabType stores the search type and calls updateHint, then reruns onSearchTextChanged.
 * updateHint either hides the whole search bar and loads the CATALOG word list for the contents
 * tab, or shows the search bar and selects the index tab. Both tabs load their list through
 * selectWordList and pick the adapter from the resulting list's type. The indices of the
 * DICTIONARY and CATALOG lists are looked up once and cached in PeuDictionaryConfig for later
 * calls.
 */
package app.dictionary.search2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.text.StringUtils;
import app.catalog.AppUtils;
import app.catalog2.Product2;
import app.dictionary.common.util.KeyboardUtils;
import app.util.ResourceUtils;
import app.dictionary.ui.WordsFragment;
import app.dictionary.PreferencesStore;
import static app.dictionary.SearchType.SpellingSearch;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.SubwordListAdapter;
import app.dictionary.view.WordInfo;
import app.dictionary.search.SearchType;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.PeuDictionaryConfig;
import app.tabs.TabStyler;
import app.tabs.ToggleButtonGroup;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DictionaryTabsFragment extends WordsFragment {

    /**
     * Marks the contents tab. updateHint compares searchType with it to decide which layout the
     * screen shows.
     */
    public final SearchType tabType = SearchType.PEU_CONTENTS;
    /**
     * The index and contents entries are handed to TabStyler in onCreateView, and updateHint marks
     * one of them as selected.
     */
    public final ToggleButtonGroup.ButtonEntry indexTab = new ToggleButtonGroup.ButtonEntry(R.id.peu_tab_index, ResourceUtils.getStringByName("peu_tab_index"));
    public final ToggleButtonGroup.ButtonEntry contentsTab = new ToggleButtonGroup.ButtonEntry(R.id.peu_tab_contents, ResourceUtils.getStringByName("peu_tab_contents"));

    public View searchBar;
    public View dividerView;
    public ToggleButtonGroup tabBar;

    @Override
    public int getLayoutResId() {
        // The twelveWordsMode flag switches to the tablet layout. The same flag also gates the
        // word display in several handlers below.
        return AppUtils.twelveWordsMode ? R.layout.words_view_dictionary_tablet_peu : R.layout.words_view_dictionary_peu;
    }

    @Override
    public Dictionary getHeadwordDictionary() {
        // The cast expects the list helper to always hold a BaseWordAdapter. A CUSTOM_LIST adapter
        // carries its own dictionary, which is returned instead of the fragment's.
        BaseWordAdapter adapter = (BaseWordAdapter) listHelper.getAdapter();
        if (adapter.listType.equals(BaseWordAdapter.ListType.CUSTOM_LIST)) {
            return adapter.dictionary;
        }
        return getDictionary();
    }

    @Override
    public void onSearchTextChanged(CharSequence text, boolean confirmed) {
        String query = text.toString().trim();
        // The trimmed query is stored and the state saved before any search, even when the search
        // type does not show results here.
        PreferencesStore.setUserInput(activity, query);
        PreferencesStore.saveState(activity);
        // Only the first search type shows the result list here
        if (searchType.ordinal() == 0) {
            // runSearch is skipped when handleQuery reports that it consumed the query. Otherwise
            // the search runs with the stored flags and the confirmed flag passed through.
            boolean exactSearch = isExactSearch();
            listHelper.view.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            if (!handleQuery(query)) {
                runSearch(query, exactSearch, PreferencesStore.getSearchFlags(), confirmed);
            }
        }
        // On the tablet layout a confirmed query also shows the dictionary's current word.
        if (confirmed && AppUtils.twelveWordsMode) {
            showCurrentWord(getDictionary());
        }
    }

    @Override
    public void setTabType(final SearchType tab) {
        // The field is assigned first because updateHint and onSearchTextChanged both read it.
        searchType = tab;

        if (searchType == SearchType.HEADWORD) {
            //Tracker
            LaunchApplication.instance.getAnalytics().logEvent("SEARCH_TYPE_HEADWORD", null);
        }

        // The type is persisted, the bar and tabs are refreshed and the word indices reloaded, all
        // before any adapter is built below.
        PreferencesStore.setSearchType(activity, searchType);
        updateHint();
        activity.dictionaryLoader.loadWordIndices();

        // For HEADWORD and CONTENTS, the catalog is reset and a fresh adapter replaces the list.
        // The list is made visible while the hint, empty and progress views are hidden.
        if (Arrays.asList(SearchType.HEADWORD, SearchType.CONTENTS).contains(searchType)) {
            Dictionary dictionary = getDictionary();
            dictionary.resetCatalog();

            listHelper.setAdapter(createDictionaryAdapter(activity, dictionary));
            listHelper.view.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }

        // The current text is always rerun as unconfirmed, so the new tab's list follows what is
        // already typed.
        onSearchTextChanged(searchInput.getText(), false);
    }

    /**
     * Works on the product's shared dictionary: it clears any search, switches to list index, then
     * creates a custom list and makes that one current. The returned dictionary therefore points
     * at the custom list, not at index.
     */
    public final Dictionary selectWordList(int index) {
        Dictionary dictionary = activity.product.dictionarySet.dictionary;
        dictionary.resetSearch();
        dictionary.setCurrentWordlist(index);
        final int userListIndex = dictionary.createCustomList();
        dictionary.setCurrentWordlist(userListIndex);
        return dictionary;
    }

    @Override
    public IndexedWordAdapter createDictionaryAdapter(ActionBarActivity activity, Dictionary dictionary) {
        // The DICTIONARY list index is cached across calls. The dictionary argument is used only
        // for this lookup, because selectWordList then replaces it with the product's dictionary.
        Integer index = PeuDictionaryConfig.dictionaryListIndex;
        if (index == null) {
            // Find and remember the first list of type DICTIONARY
            for (int i = 0; ; i++) {
                // Running past the last list without a match means there is no DICTIONARY list, so
                // the index tab cannot be built and an exception ends the loop.
                if (i >= dictionary.getWordListInfoCount()) {
                    throw new IllegalStateException("PEU database must contains list with type 'DICTIONARY' for 'Index search' tab");
                }
                if (dictionary.getWordListInfo(i).getType().equals(JNIEngine.eWordListType.DICTIONARY)) {
                    index = i;
                    PeuDictionaryConfig.dictionaryListIndex = index;
                    break;
                }
            }
        }
        dictionary = selectWordList(index);

        // The type checked is that of the list current after selectWordList. A CUSTOM list gets
        // the adapter from createCustomAdapter, any other type an indexed adapter.
        if (JNIEngine.eWordListType.CUSTOM.equals(dictionary.getCurrentWordListInfo().getType())) {
            return createCustomAdapter(dictionary);
        } else {
            return createIndexedAdapter(dictionary);
        }
    }

    @Override
    public void updateHint() {
        // Contents tab: every search control is hidden and the catalog list is loaded. Any other
        // type shows the search bar and selects the index tab.
        if (searchType.equals(tabType)) {
            searchInput.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            searchTypeButton.setVisibility(View.GONE);

            searchBar.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            // methodContainer is only touched once availableMethods has been set.
            if (availableMethods != null) {
                methodContainer.setVisibility(View.GONE);
            }

            Dictionary dictionary = getDictionary();

            // Same one-time lookup as createDictionaryAdapter, but for the CATALOG list that the
            // contents tab needs.
            Integer storedIndex = PeuDictionaryConfig.catalogListIndex;
            int index;
            if (storedIndex == null) {
                // Find and remember the first list of type CATALOG
                for (int i = 0; ; i++) {
                    if (i >= dictionary.getWordListInfoCount()) {
                        throw new IllegalStateException("PEU database must contains list with type 'CATALOG' for 'Contents' tab");
                    }
                    if (dictionary.getWordListInfo(i).getType().equals(JNIEngine.eWordListType.CATALOG)) {
                        PeuDictionaryConfig.catalogListIndex = i;
                        index = i;
                        break;
                    }
                }
            } else {
                index = storedIndex;
            }

            final SearchType current = searchType;
            // The contents list is loaded here rather than in setTabType, so each updateHint call
            // on the contents tab replaces the adapter.
            dictionary = selectWordList(index);

            final boolean isCustom = JNIEngine.eWordListType.CUSTOM
                    .equals(dictionary.getCurrentWordListInfo().getType());
            final IndexedWordAdapter adapter = isCustom
                    ? createCustomAdapter(dictionary) : createIndexedAdapter(dictionary);
            listHelper.setAdapter(adapter);

            // Keeps the tab bar's selection matching searchType, including when the type was set
            // in code.
            tabBar.selectButton(contentsTab);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.VISIBLE);

            searchInput.setVisibility(View.VISIBLE);
            searchTypeButton.setVisibility(View.GONE);
            // The clear button shows only while the field holds text.
            clearButton.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);

            // The methods container is shown only when at least one method is available.
            if (availableMethods != null && !availableMethods.isEmpty()) {
                methodContainer.setVisibility(View.VISIBLE);
            }

            tabBar.selectButton(indexTab);

            // The base class's hint handling runs only on the index side.
            super.updateHint();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields used below, such as searchInput, are read only after the base view has been
        // created.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        AppUtils.requireNonNull(view);

        searchBar = view.findViewById(R.id.search_bar);
        AppUtils.requireNonNull(searchBar);
        dividerView = view.findViewById(R.id.peu_divider_list_searchbar);
        AppUtils.requireNonNull(dividerView);

        // The index entry comes first and the contents entry second. Taps on either go to a
        // TabSelectionListener that holds this fragment.
        final TabSelectionListener tabListener = new TabSelectionListener(this);
        final ViewGroup tabs = (ViewGroup) view.findViewById(R.id.peu_tab_bar);
        AppUtils.requireNonNull(tabs);
        final ArrayList<ToggleButtonGroup.ButtonEntry> entries = new ArrayList<ToggleButtonGroup.ButtonEntry>();
        entries.add(indexTab);
        entries.add(contentsTab);
        tabBar = new TabStyler(tabs, entries, tabListener);

        if (AppUtils.twelveWordsMode) {
            // A custom touch listener is attached to the search field only on the tablet layout.
            searchInput.setOnTouchListener(new ReleaseTouchListener(this));
        }

        return view;
    }

    @Override
    public boolean onWordLoaded(WordItem item, String userInput) {
        // Outside tablet mode the word always counts as loaded. In tablet mode a missing
        // translation fragment, or one that rejects the word, makes this return false.
        if (AppUtils.twelveWordsMode) {
            TranslationFragment translationFragment = activity.translationFragment;
            if (translationFragment == null || !translationFragment.onWordFound(item, userInput)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onItemSelected(SelectionHelper listHelper, int position) {
        BaseWordAdapter adapter = getListAdapter();
        WordItem item = adapter.getWordItem(position);
        if (item != null) {
            // Only custom-list adapters are handled here; other adapters go to the base class.
            // checkSubwordsState 0 opens the word, and any other state uncovers the item's
            // hierarchy.
            if (BaseWordAdapter.ListType.CUSTOM_LIST.equals(adapter.listType)) {
                SubwordListAdapter subwordListAdapter = (SubwordListAdapter) adapter;
                final int itemState = subwordListAdapter.checkSubwordsState(position);
                if (itemState == 0) {
                    // An item with empty secondary text is ignored: nothing is shown or loaded.
                    if (!item.getSecondaryText().equals("")) {
                        showWord(item, true);
                        getWordItem(position, false, true, false);
                    }
                } else {
                    int uncoverRes = adapter.dictionary.uncoverHierarchy(position);
                    // Uncover results 1 to 4 are accepted. Zero or any value outside that range
                    // throws.
                    if (uncoverRes < 0 || uncoverRes > 4 || uncoverRes == 0) {
                        throw new RuntimeException(StringUtils
                                .concat("Failed to uncover item. Uncover result : ", uncoverRes));
                    }

                    // On the tablet layout, result 1 shows the entry after the tapped one. For
                    // example, tapping position 5 shows item 6, and the pre-increment makes
                    // getWordItem load position 6 too.
                    if (uncoverRes == 1) {
                        if (AppUtils.twelveWordsMode) {
                            showWord(adapter.getWordItem(++position), true);
                            getWordItem(position, false, true, false);
                        }
                    }

                    // On the tablet layout, result 2 loads the tapped position itself without
                    // calling showWord. Results 3 and 4 only refresh the list.
                    if (uncoverRes == 2) {
                        if (AppUtils.twelveWordsMode) {
                            getWordItem(position, false, true, false);
                        }
                    }


                    // Every accepted uncover result refreshes the list and hides the keyboard.
                    adapter.notifyDataSetChanged();
                    KeyboardUtils.hideKeyboard(searchInput);
                }


            } else {
                super.onItemSelected(listHelper, position);
            }
        }
    }

    @Override
    public boolean searchAndOpen(String s, boolean exact) {
        Dictionary dictionary = getDictionary();
        // Only an item that WordItem.isValid accepts is shown. Otherwise the keyboard is hidden
        // and false is returned.
        WordItem item = dictionary.createWordItem(s, -1, exact, true, exact);
        boolean res = false;
        if (WordItem.isValid(item)) {
            showWord(item, true);
            res = true;
        }
        if (!res) {
            KeyboardUtils.hideKeyboard(searchInput);
        }

        return res;
    }

    /**
     * Static forwarders expose the fragment's contents tab type, current word display, search
     * state and dictionary to other classes.
     */
    public static SearchType getContentsTabType(DictionaryTabsFragment fragment) {
        return fragment.tabType;
    }

    public static void showCurrentWord(DictionaryTabsFragment fragment, Dictionary dictionary) {
        fragment.showCurrentWord(dictionary);
    }

    public static boolean isSearchActive(DictionaryTabsFragment fragment) {
        return fragment.isSearchActive();
    }

    public static EditText getSearchInput(DictionaryTabsFragment fragment) {
        return fragment.searchInput;
    }

    /**
     * Returns the same EditText as getSearchInput.
     */
    public static EditText getSearchField(DictionaryTabsFragment fragment) {
        return fragment.searchInput;
    }

    public static Dictionary getDictionary(DictionaryTabsFragment fragment) {
        return fragment.getDictionary();
    }

    public final SubwordListAdapter createCustomAdapter(Dictionary dictionary) {
        // The adapter is sized from the dictionary's current word list and word count at creation
        // time, with this fragment as its owner.
        return new SearchHostAdapter(this, activity, dictionary, dictionary.getCurrentWordlist(), dictionary.getWordCount(), true);
    }

    @Override
    public void applyDictionary(SearchType type, Dictionary dictionary) {
        // Uses the same adapter rule as createDictionaryAdapter but takes the given dictionary as
        // it is, without selectWordList. The type argument is not read.
        final boolean isCustom = JNIEngine.eWordListType.CUSTOM
                .equals(dictionary.getCurrentWordListInfo().getType());
        final IndexedWordAdapter adapter = isCustom
                ? createCustomAdapter(dictionary) : createIndexedAdapter(dictionary);

        listHelper.setAdapter(adapter);
    }

    @Override
    public void onWordOpened(WordItem item, boolean value) {
        // Intentionally empty for this screen
    }

    @Override
    public void onHeadwordSelected(Product2 product) {
        // Switches to headword search with the stored input cleared. Unlike setTabType, this
        // method neither persists the type nor reruns the search itself.
        searchType = SearchType.HEADWORD;
        PreferencesStore.setUserInput(activity, "");
        updateHint();
    }

    @Override
    public boolean trySpellingSuggestion(String text, Dictionary dictionary) {
        // Demo builds take the spelling setting from BrandSpecs. All other builds always try
        // suggestions.
        boolean spellingFound = LaunchApplication.isDemo()
                ? BrandSpecs.getInstance().isSpellingEnabled()
                : true;
        if (spellingFound) {
            dictionary.resetSearch();
            dictionary.doFuzzySearch(text, 10, 2);
            // After a fresh fuzzy search, a non-zero word count means suggestions exist and the
            // spelling adapter replaces the list.
            if (dictionary.getWordCount() > 0) {
                spellingSuggested = true;
                List<WordInfo> items = new ArrayList<WordInfo>(1);
                // A single header row is added and numbered one past the result count, so 3
                // suggestions give it the number 4.
                items.add(new WordInfo(getLocalizedString(R.string.search_did_mean),
                        dictionary.getWordCount() + 1, dictionary.getCurrentWordlist(), text, null));
                final BaseWordAdapter adapter = createSpellingAdapter(dictionary, items);
                adapter.sortOrder = SpellingSearch;
                listHelper.setAdapter(adapter);
                return true;
            }
        }

        // With no suggestion, the search is cleared and the word indices reloaded. The false
        // result lets the caller carry on with its own handling.
        dictionary.resetSearch();
        activity.dictionaryLoader.loadWordIndices();

        return false;
    }
}
