/*
 * Word search fragment that switches between a browsing list and a search result view, keeping the
 * browsing adapter and saved scroll state in listCache. search() runs a
 * BY_DICTIONARY_FOR_SEARCH_LIST search and shows the results through ShowResultsRunnable. A
 * visible search bar or a saved state marks results mode. In that mode Back restores the browsing
 * list and searches the typed text again. Links and pending cross-references either launch
 * WissenwertesActivity for lists in the product's dictionary set or fill the query field and show
 * the entry here.
 */
package app.dictionary.search2;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.catalog.AppUtils;
import app.catalog2.Product2;
import app.drawer.DrawerController;
import app.dictionary.ui.WordsBaseFragment.WordHolder;
import app.dictionary.ui.BaseSearchFragment;
import app.dictionary.ui.WordListFragment.TabBar;
import app.dictionary.PreferencesStore;
import app.dictionary.SearchResult;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.SubwordListAdapter;
import app.dictionary.view.WordInfo;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.search.SearchType;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordSearchFragment2 extends BaseSearchFragment {

    /**
     * Browsing state: view holds the latest dictionary adapter and history holds saved list
     * states. A non-empty history counts as having results in hasResults.
     */
    public TabBar.TabState listCache;

    @Override
    public boolean onWordFound(WordItem item, String word) {
        // A valid found word deactivates the translation pane, fills the query field and starts an
        // uncounted search. The method reports true whether or not the item is valid.
        if (WordItem.isValid(item)) {
            TranslationFragment fragment = activity.translationFragment;
            if (fragment != null) {
                fragment.setActive(false);
            }
            updateQueryField(word);
            search(word, false);
        }
        return true;
    }

    @Override
    public int getLayoutMode() {
        return 0;
    }

    public int getBackgroundDrawable() {
        return 0;
    }

    @Override
    public SelectionHelper.ItemClickListener createTabListener() {
        return new ItemClickListener2(this);
    }

    @Override
    public boolean hasTabBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listCache is replaced with a fresh TabState with no adapter, so state cached before the
        // view was rebuilt is dropped. createDictionaryAdapter or showSearchResults fill in its
        // view later.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        breadCrumbsText.setOnClickListener(new ClearClickListener(this));
        listCache = new TabBar.TabState(listHelper, null);
        return view;
    }

    @Override
    public void setupSearchButton() {
        Product2 product = LaunchApplication.getCurrentProduct();
        searchButton.setOnClickListener(new SearchClickListener(this));
        // The search type tab is always hidden here, and the current product is applied after the
        // new click listener is set.
        searchTypeTab.setVisibility(View.GONE);
        applyProduct(product);
    }

    @Override
    public void onQueryChanged(CharSequence s, boolean fromListView) {
        // Every change stores the trimmed input and saves state. The base reaction to typing runs
        // only while no results are shown, so a result view is left as it is.
        String search = s.toString().trim();
        PreferencesStore.setUserInput(activity, search);
        PreferencesStore.saveState(activity);
        if (!hasResults())
            super.onQueryChanged(s, fromListView);
    }

    public final void setBreadCrumbsVisible(boolean show, CharSequence text) {
        // searchView serves as the results marker. Showing it also sets the breadcrumb text;
        // hiding it leaves the old text in place.
        searchView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            breadCrumbsText.setText(text);
        }
    }

    public final boolean hasResults() {
        // listCache is checked for null because this can run before onCreateView creates it.
        return searchView.getVisibility() == View.VISIBLE || (listCache != null && !listCache.history.isEmpty());
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Back is consumed only while results exist and the drawer is closed. The browsing list is
        // restored first, then the trimmed input is searched again.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasResults() && !activity.getDrawerState().isOpen()) {
            showSearchResults();
            searchTypedText();
            return true;
        }
        return false;
    }

    @Override
    public IndexedWordAdapter createDictionaryAdapter(ActionBarActivity activity, Dictionary dict) {
        // A new PictureListAdapter is built on every call and kept in listCache.view, with
        // listCache created on first use, so showSearchResults can find the current adapter.
        if (listCache == null) {
            listCache = new TabBar.TabState(listHelper, createListHandler(activity, dict));
        } else {
            listCache.view = createListHandler(activity, dict);
        }
        return listCache.view;
    }

    public final IndexedWordAdapter createListHandler(ActionBarActivity activity, Dictionary dict) {
        return new PictureListAdapter(this, activity, dict, dict.getCurrentWordlist(), dict.getWordCount(), false);
    }

    public final void searchTypedText() {
        Dictionary dict = activity.dictionaryLoader.getDictionary();
        // Searches the trimmed input through the base runSearch, passing the fixed arguments
        // false, 0 and false.
        runSearch(searchInput.getText().toString().trim(), false, 0, false);
    }

    public final void showSearchResults() {
        // Goes back to the browsing list. A pending task stops being counted and the breadcrumb
        // bar is hidden. Unless the current adapter is already a simple dictionary list, a new
        // PictureListAdapter is installed. Finally only the list stays visible.
        if (pendingTask != null) {
            pendingTask.counted = false;
        }
        setBreadCrumbsVisible(false, "");
        BaseWordAdapter adapter = (BaseWordAdapter) listHelper.getAdapter();
        if (adapter == null ||
                adapter.listType != BaseWordAdapter.ListType.SIMPLE_DICT) {
            WordsActivity order = activity;
            Dictionary dict = order.dictionaryLoader.getDictionary();
            if (listCache == null) {
                listCache = new TabBar.TabState(listHelper,
                        createListHandler(order, dict));
            } else {
                listCache.view = createListHandler(order, dict);
            }
            listHelper.setAdapter(listCache.view);
        }
        // Each call pops at most one saved state. This class pushes onto listCache only in
        // searchIfNeeded, and only when the history is empty, so at most one state from here is
        // waiting.
        if (!listCache.history.isEmpty()) {
            listHelper.restoreState((Parcelable) listCache.popHistory().second);
        }
        listHelper.view.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        tabScroll.setVisibility(View.GONE);
    }

    @Override
    public void refreshOnResume() {
        super.refreshOnResume();
        // A pending OPEN_CROSS_REF drawer action is consumed on resume, and its WordHolder item
        // becomes an ARTICLE link with the alternate list id, the item index and no label. That
        // link then takes the same route as onItemReady. Because the label is null and the type is
        // not ARTICLE_FROM_CROSS_REF, the title is never replaced and the search always runs.
        if (DrawerController.PendingAction.isPending(
                new DrawerController.PendingAction[]{DrawerController.PendingAction.OPEN_CROSS_REF})) {
            WordHolder holder =
                    (WordHolder) DrawerController.PendingAction.consumePending().second;
            AdditionalListLink link = new AdditionalListLink(
                    LinkType.ARTICLE,
                    holder.item.getAltListId(),
                    holder.item.getIndex(),
                    null);
            if (activity.product.dictionarySet.containsIndex(link.listId)) {
                WissenwertesActivity.launchWithPath(activity, activity.getScreenType(), null, link);
            } else {
                WordItem wd = getDictionary().getItemByIndex(link.listId, link.entryId);
                if (!TextUtils.isEmpty(link.label)) {
                    wd.withTitle(link.label);
                }
                updateQueryField(wd.getWord());
                if (!LinkType.ARTICLE_FROM_CROSS_REF.equals(link.type)) {
                    search(wd.getWord(), false);
                }
                wd.setDataSource((SearchResult) null);
                showWord(wd, false);
            }
        }
    }

    @Override
    public void onItemReady(AdditionalListLink link) {
        // Lists inside the product's dictionary set open in WissenwertesActivity with the link as
        // the path. Otherwise the entry is fetched and retitled when the label is non-empty. It is
        // then put in the query field, searched unless it came from a cross-reference, stripped of
        // its data source and shown.
        if (activity.product.dictionarySet.containsIndex(link.listId)) {
            WissenwertesActivity.launchWithPath(activity, activity.getScreenType(), null, link);
        } else {
            WordItem wd = getDictionary().getItemByIndex(link.listId, link.entryId);
            if (!TextUtils.isEmpty(link.label)) {
                wd.withTitle(link.label);
            }
            updateQueryField(wd.getWord());
            if (!LinkType.ARTICLE_FROM_CROSS_REF.equals(link.type)) {
                search(wd.getWord(), false);
            }
            wd.setDataSource((SearchResult) null);
            showWord(wd, false);
        }
    }

    @Override
    public void onSearchRequested(SearchType type, String query) {
        // Results of searches requested here are shown by ShowResultsRunnable.
        runSearch(type, query, new ShowResultsRunnable(this));
    }

    @Override
    public void onFocusChanged(boolean focused) {
        // Uses the same focus rule as CollocationsFragment. With a custom list and a first row
        // present, an expanded row in subword state 0 is fetched with the last flag set; otherwise
        // the open article is closed.
        if (focused) {
            BaseWordAdapter listAdapter = getAdapter();
            if (listAdapter.getItem(0) != null &&
                    BaseWordAdapter.ListType.CUSTOM_LIST.equals(listAdapter.listType)) {
                SubwordListAdapter customListAdapter = (SubwordListAdapter) listAdapter;
                int state = customListAdapter.checkSubwordsState(0);
                boolean expanded = customListAdapter.isExpanded(0);
                if (state == 0 && expanded) {
                    getWordItem(0, false, false, true);
                } else {
                    TranslationFragment fragment = activity.translationFragment;
                    if (fragment != null) {
                        fragment.closeArticle();
                    }
                }
            }
        }
    }

    @Override
    public void onEmptyList(String query) {
        // Hides the list and progress and shows the empty view with its buy control hidden. The
        // breadcrumb bar is shown with blank text, which makes hasResults true, so Back still
        // returns to the browsing list.
        listHelper.view.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.buyc).setVisibility(View.GONE);
        setBreadCrumbsVisible(true, "");
    }

    @Override
    public void showWordIfNeeded(WordItem item, boolean blink) {
        // Requests with blink set are ignored. Otherwise the item is shown unless the list is a
        // custom list and AppUtils.isOneOrTwo accepts the item's subword state.
        if (!blink && activity.translationFragment != null && item != null) {
            SubwordListAdapter adapter = null;
            if (BaseWordAdapter.ListType.CUSTOM_LIST.equals(getAdapter().listType)) {
                adapter = (SubwordListAdapter) listHelper.getAdapter();
            }
            if (!(adapter != null && AppUtils.isOneOrTwo(adapter.dictionary.checkSubwordsState(item.getIndex())))) {
                showWord(item, false);
            }
        }
    }

    @Override
    public void searchIfNeeded(String s) {
        // Empty input is ignored. Before the first search from browsing, the list's scroll state
        // is saved so showSearchResults can restore it. Searches started here are counted.
        if (TextUtils.isEmpty(s)) return;
        if (listCache.history.isEmpty())
            listCache.pushHistory(null, listHelper.saveState());
        search(s, true);
    }

    @Override
    public void applySearchType(SearchType sType, Dictionary dict) {
        BaseWordAdapter adapter = null;
        // Custom lists get a CustomWordList. Any other list gets a spelling adapter with one extra
        // search_did_mean row built from the raw input. That row's index is one past the word
        // count; for example, 500 words gives 501. Its sort order is marked SpellingSearch, and
        // the breadcrumb bar is shown in both cases.
        if (JNIEngine.eWordListType.CUSTOM.equals(dict.getCurrentWordListInfo().getType())) {
            adapter = new CustomWordList(this, activity, dict,
                    dict.getCurrentWordlist(), dict.getWordCount(), false);
        } else {
            List<WordInfo> items = new ArrayList<>(1);
            String query = searchInput.getText().toString();
            WordInfo calculated = new WordInfo(getString(R.string.search_did_mean),
                    dict.getWordCount() + 1, dict.getCurrentWordlist(),
                    query, Collections.emptySet());
            items.add(calculated);
            adapter = createSpellingAdapter(dict, items);
            adapter.sortOrder = app.dictionary.SearchType.SpellingSearch;
        }
        setBreadCrumbsVisible(true, "");
        listHelper.setAdapter(adapter);
    }

    public final void search(String query, boolean count) {
        // Runs only when the query has a non-whitespace character and searches the trimmed text.
        // The count flag is stored on pendingTask only if one exists after runSearch.
        if (!TextUtils.isEmpty(query) &&
                TextUtils.getTrimmedLength(query) > 0) {
            runSearch(SearchType.BY_DICTIONARY_FOR_SEARCH_LIST,
                    query.trim(), new ShowResultsRunnable(this));
            if (pendingTask != null) {
                pendingTask.counted = count;
            }
        }
    }

}
