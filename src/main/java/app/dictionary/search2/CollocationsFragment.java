/*
 * Drives a collocations search screen on top of the breadcrumb search base. Typed queries are
 * delayed through a Handler into DelayedSearch, which calls back into the base search.
 * onSearchRequested hands the finishing step to SearchTask. The inner CollocationsHelper finds the
 * full-text list whose type is headword search and gathers the query's search variants; these feed
 * both the highlighted words of custom lists and collectWordVariants. onItemReady rebuilds catalog
 * path and history for path links and passes other links to the translation fragment. The static
 * access methods at the end let the package's adapters, click handler and tasks reach the
 * fragment's inherited state.
 */
package app.dictionary.search2;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.ui.BreadcrumbSearchFragment;
import app.dictionary.ui.WordListFragment.TabBar;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.SubwordListAdapter;
import app.dictionary.ui2.BrandSpecs;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.search.SearchType;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.HashSet;
import java.util.LinkedList;

public class CollocationsFragment extends BreadcrumbSearchFragment {
    /**
     * A single helper per fragment. It reads the fragment's activity and dictionary on every call,
     * so it keeps no state of its own.
     */
    public final CollocationsHelper helper = new CollocationsHelper();

    @Override
    public int getLayoutResId() {
        // Tablets get their own layout resource, chosen on each call from the static
        // AppUtils.isTablet flag.
        return AppUtils.isTablet ? R.layout.words_view_collocations_tablet : R.layout.words_view_collocations;
    }

    @Override
    public boolean isSortable() {
        // Results keep the order the engine returns them in, so no sort control is offered.
        return false;
    }

    /**
     * Non-static so it can reach the enclosing fragment's activity and dictionary; getOuter hands
     * that fragment to the static collectWords.
     */
    class CollocationsHelper {
        /**
         * Walks the product's full-text lists in the order the dictionary set returns them and
         * gives back the first whose full-text type is headword search. When there is no such list
         * it throws IllegalStateException instead of returning a sentinel id, so SearchTask and
         * collectWords both fail on products without one.
         */
        public final int headwordListId() {
            for (Integer listId : activity.product.dictionarySet.getListIndexes(JNIEngine.eWordListType.FULL_SEARCH_TEXT)) {
                if (getDictionary().getWordListInfo(listId.intValue()).
                        getFullTextType() == JNIEngine.FullTextSearchType.FullTextSearchHeadword) {
                    return listId;
                }
            }
            throw new IllegalStateException("Cant find headword fts list in Collocations");
        }

        /**
         * Prepares the query for full-text search on the headword list and lets the engine fill
         * morphologyForms. The third argument is true only when that list reports no morphology
         * forms of its own. The query and the collected forms are then expanded into the set of
         * search variants that is returned.
         */
        public static HashSet collectWords(CollocationsHelper collocationsHelper, String query) {
            final Dictionary dictionary = collocationsHelper.getOuter().getDictionary();
            final int headwordListId = collocationsHelper.headwordListId();
            final HashSet<String> morphologyForms = new HashSet<String>();
            dictionary.prepareQueryForFullTextSearch(query, headwordListId,
                    !dictionary.hasMorphologyForms(Integer.valueOf(headwordListId)), morphologyForms);
            return dictionary.collectSearchVariants(query, morphologyForms);
        }

        public CollocationsHelper() {}

        private CollocationsFragment getOuter() {
            return CollocationsFragment.this;
        }
    }

    @Override
    public void searchIfNeeded(String s) {
        // The keyboard is hidden first, then the search is scheduled after the delay for the
        // current search type. Each call posts its own DelayedSearch on a new Handler bound to the
        // calling thread's looper.
        KeyboardUtils.hideKeyboard(searchInput);
        new Handler().postDelayed(new DelayedSearch(this, s), getFilterDelay(searchType));
    }

    @Override
    public void onItemReady(AdditionalListLink link) {
        // The owning dictionary is looked up by the link's list id. setCatalog(-1) is applied and
        // its result replaces mainDict before the global index is turned into an index path.
        Dictionary mainDict = activity.product.getDictionaryForList(link.listId);
        mainDict = mainDict.setCatalog(-1);
        LinkedList<Integer> path = mainDict.getPathsByGlobalIndex(link.entryId);
        // A path link needs the whole path to be accepted as a catalog path. Any other link needs
        // the path without its last element to be accepted, and that last element must be below
        // the word count of the level it selects. For example, path [3, 7, 12] sets the catalog to
        // [3, 7] and requires 12 < getWordCount(). Either failure ends the method without any
        // change to the UI.
        if (link.type == LinkType.PATH) {
            if (!mainDict.setCatalogPath(path)) {
                return;
            }
        } else if (!mainDict.setCatalogPath(path.subList(0, path.size() - 1))
                || path.getLast().intValue() >= mainDict.getWordCount()) {
            return;
        }
        // For path links the history is rebuilt from the top. For each index, the item at the
        // current level is fetched and pushed, and then the catalog descends into it. history.path
        // therefore ends as the full path to the entry.
        if (link.type == LinkType.PATH) {
            // setCatalogPath above moved the catalog, so it is reset before walking the path again
            // step by step.
            mainDict.resetCatalog();
            history.clearHistory();
            for (Integer index : path) {
                int position = index;
                WordItem item = mainDict.getWordItem(null, position, false, false);
                history.pushHistory(item, null);
                mainDict.setCatalog(position);
                history.path = mainDict.getCurrentPath();
            }
            applyDictionary(mainDict);
            ensureFirstItemShown();
        } else {
            // Other links open in the translation pane, and the list and history stay as they are.
            activity.translationFragment.onItemReady(link);
        }
    }


    @Override
    public IndexedWordAdapter createIndexedAdapter(Dictionary dict) {
        // The two flags are passed on as full_list = true and out_of_list = false, following
        // CollocationsList's constructor parameters.
        return new CollocationsList(this, activity, dict, dict.getCurrentWordlist(), dict.getWordCount(), true, false);
    }

    @Override
    public void applySearchType(SearchType sType, Dictionary dict) {
        IndexedWordAdapter adapter;
        // Custom word lists get a subword-aware adapter. Its highlightedWords are the variants of
        // the last query, so matching words can be marked. Every other list type uses the plain
        // CollocationsList.
        if (JNIEngine.eWordListType.CUSTOM.equals(dict.getCurrentWordListInfo().getType())) {
            adapter = new CustomCollocationsList(this, activity, dict, dict.getCurrentWordlist(), dict.getWordCount(), false);
            ((CustomCollocationsList) adapter).highlightedWords = CollocationsHelper.collectWords(helper, lastQuery);
        } else {
            adapter = new CollocationsList(this, activity, dict, dict.getCurrentWordlist(), dict.getWordCount(), true, false);
        }
        listHelper.setAdapter(adapter);
    }

    @Override
    public void onSearchRequested(SearchType type, String query) {
        // SearchTask is the finishing step: it checks the query against the headword list and
        // shows either the list or the empty state.
        runSearch(type, query, new app.dictionary.search2.SearchTask(this, type, query));
    }

    @Override
    public void showWordIfNeeded(WordItem item, boolean blink) {
        // The word is shown only when a translation pane exists. For custom lists it is skipped
        // when AppUtils.isOneOrTwo accepts the item's subword state or when the item has no
        // translation. Any list type other than custom or simple dictionary shows nothing.
        if (activity.translationFragment != null && item != null) {
            if (BaseWordAdapter.ListType.CUSTOM_LIST.equals(getAdapter().listType)) {
                SubwordListAdapter adapter = null;
                if (BaseWordAdapter.ListType.CUSTOM_LIST.equals(getAdapter().listType)) {
                    adapter = (SubwordListAdapter) listHelper.getAdapter();
                }
                if (adapter != null && AppUtils.isOneOrTwo(adapter.dictionary.checkSubwordsState(item.getIndex()))) {
                    return;
                }
                if (adapter == null || !adapter.dictionary.hasTranslation(item.getIndex())) {
                    return;
                }
            } else if (!BaseWordAdapter.ListType.SIMPLE_DICT.equals(getAdapter().listType)) {
                return;
            } else if (item.isInDictionary()) {
                // Items found in the dictionary are swapped for their hierarchy item from the
                // loader's dictionary before being shown.
                item = activity.dictionaryLoader.getDictionary().resolveHierarchyItem(item);
            }
            showWord(item, false);
        }
    }

    @Override
    public HashSet<String> collectWordVariants(WordItem item) {
        // Gives the highlight set for an item. It is empty when the brand limits full-text search
        // and the query has a wildcard, and also when the item's real list is a DICTIONARY-type
        // list. It is null when the brand's matchesSearch accepts the item. Otherwise it holds the
        // query's variants from collectWords. Null and an empty set are distinct results here.
        if (BrandSpecs.getInstance().hasFtsLimit() && hasWildcard(lastQuery)) {
            return new HashSet<String>();
        } else if (BrandSpecs.getInstance().matchesSearch(getDictionary(), lastQuery, item)) {
            return null;
        } else if (activity.product.dictionarySet.getListIndexes(
                JNIEngine.eWordListType.DICTIONARY).contains(item.getRealListId())) {
            return new HashSet<String>();
        } else {
            return CollocationsHelper.collectWords(helper, lastQuery);
        }
    }

    @Override
    public void onFocusChanged(boolean focused) {
        // Only gaining focus with a custom list whose first row exists does anything. If that
        // row's subword state is 0 and it is expanded, the row is fetched with the last flag of
        // getWordItem set; otherwise any open article is closed.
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
    public void onProductChanged(Product2 product) {
        // Each product change toggles the search type. HEADWORD becomes COLLOCATIONS_FTS, and any
        // other type goes back to HEADWORD. The type tab is always hidden.
        searchTypeTab.setVisibility(View.GONE);
        SearchType type;
        if (searchType.equals(SearchType.HEADWORD)) {
            // In a demo build whose product is flagged to promise full-text search, a purchase
            // message is shown instead, and its button runs ShowEntryTask. The type stays
            // HEADWORD, while the product is still applied below.
            if (LaunchApplication.isDemo() && FeatureFlag.isPromiseFtsInDemo(product)) {
                AppUtils.showTitledMessageWithButton((FragmentActivity) activity, null,
                        (CharSequence) getString(R.string.full_search_buy), true,
                        getString(R.string.in_app_buy), new ShowEntryTask(this, product));
            } else {
                type = SearchType.COLLOCATIONS_FTS;
                setSearchType(type);
            }
        } else {
            type = SearchType.HEADWORD;
            setSearchType(type);
        }
        applyProduct(product);
    }

    @Override
    public boolean hasTabBar() {
        return false;
    }

    @Override
    public SelectionHelper.ItemClickListener createTabListener() {
        // Row taps go to ListItemClickHandler, which works only through the static access methods
        // below.
        return new ListItemClickHandler(this);
    }

    // Access points for the helper classes of this package, which cannot reach the inherited members directly.

    static BaseWordAdapter currentList(CollocationsFragment fragment) {
        return fragment.getAdapter();
    }

    static Dictionary dictionaryOf(CollocationsFragment fragment) {
        return fragment.getDictionary();
    }

    static boolean checkWordAvailable(CollocationsFragment fragment, String query, Dictionary dictionary) {
        return fragment.matchesDictionary(query, dictionary);
    }

    static SelectionHelper listHelperOf(CollocationsFragment fragment) {
        return fragment.listHelper;
    }

    static View emptyViewOf(CollocationsFragment fragment) {
        return fragment.emptyView;
    }

    static View progressViewOf(CollocationsFragment fragment) {
        return fragment.progressView;
    }

    static EditText searchInputOf(CollocationsFragment fragment) {
        return fragment.searchInput;
    }

    static SearchType searchTypeOf(CollocationsFragment fragment) {
        return fragment.searchType;
    }

    /**
     * The base class's history TabState, exposed under this name.
     */
    static TabBar.TabState resultCacheOf(CollocationsFragment fragment) {
        return fragment.history;
    }

    static WordsActivity activityOf(CollocationsFragment fragment) {
        return fragment.activity;
    }

    static void emptyListFor(CollocationsFragment fragment, String query) {
        fragment.onEmptyList(query);
    }

    static void openWord(CollocationsFragment fragment, WordItem item, boolean blink) {
        fragment.showWord(item, blink);
    }

    static WordItem wordItemAt(CollocationsFragment fragment, int position, boolean scroll, boolean select, boolean open) {
        return fragment.getWordItem(position, scroll, select, open);
    }

    static WordItem prepareItemOf(CollocationsFragment fragment, WordItem item) {
        return fragment.prepareItem(item);
    }

    /**
     * Pushes the item onto the fragment's history through the base pushHistory.
     */
    static void refreshItemOf(CollocationsFragment fragment, WordItem item) {
        fragment.pushHistory(item);
    }

    /**
     * Called by DelayedSearch when its delay ends.
     */
    static void searchNow(CollocationsFragment fragment, String query) {
        fragment.searchWithoutDelay(query);
    }

    /**
     * Goes straight to the base search, skipping this class's override. Calling searchIfNeeded
     * here would only post another DelayedSearch, and the query would never run.
     */
    private void searchWithoutDelay(String query) {
        super.searchIfNeeded(query);
    }
}
