/*
 * Search fragment that shows a dictionary word list, restores the catalog list on empty queries,
 * and navigates to entries requested through links. Link requests arrive in onItemReady, which
 * resolves the entry's catalog path in the target dictionary, rebuilds the breadcrumb history in
 * the shared TabState, then applies the dictionary, opens an article, or loads a word item. Static
 * accessors expose the list helper and search box to the touch listener, which calls setSearchText
 * back into onQueryChanged. The search type is fixed by setFullTextMode, which setupSearchButton
 * calls.
 */
package app.dictionary.search2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import app.dictionary.PreferencesStore;
import app.dictionary.view.AbstractWordListAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.search.SearchType;
import app.dictionary.ui2.BrandSpecs;
import app.catalog.AppUtils;
import app.catalog.ThemeSelector;
import app.catalog2.Product2;
import app.util.ResourceUtils;
import app.dictionary.ui.BreadcrumbSearchFragment;
import app.dictionary.ui.WordListFragment.TabBar;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.LinkedList;

public class WordSearchFragment extends BreadcrumbSearchFragment {

    /**
     * Re-runs the search for the given query.
     *
     * @param fragment Instance
     * @param query    Query
     */
    public static void setSearchText(WordSearchFragment fragment, CharSequence query) {
        // Passes dirty as false; an empty trimmed query takes the reset branch of onQueryChanged,
        // and anything else goes to the parent's handling.
        fragment.onQueryChanged(query, false);
    }

    @Override
    public int getLayoutResId() {
        // The tablet layout is chosen only when twelveWordsMode is on, the same flag that installs
        // the touch listener below.
        return AppUtils.twelveWordsMode
                ? com.oup.elt.peu4e.R.layout.words_view_grammar_tablet
                : com.oup.elt.peu4e.R.layout.words_view_grammar;
    }

    @Override
    public void setupInputListeners() {
        if (AppUtils.twelveWordsMode) {
            searchInput.setOnTouchListener(new ClearOnTouchListener(this));
        }
    }

    @Override
    public WordItem prepareItem(WordItem item) {
        super.prepareItem(item);

        // Entries from an additional-info word list are unstarred and highlighted, overriding
        // whatever the parent's prepareItem set.
        if(activity.product.dictionarySet.getAdditionalInfoIndexes().contains(item.getAltListId())) {
            item.setStarred(false);
            item.getFormatting().highlighted = true;
        }

        return item;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getBackgroundDrawable() {
        Drawable background = null;
        ThemeSelector selector = BrandSpecs.getInstance().getThemeSelector();
        // The theme colour is used when a selector exists; the drawable resource is only the
        // fallback when none is configured.
        if (null != selector) {
            background = new ColorDrawable(
                    getResources().getColor(
                            selector.getColorRes()));
        }
        if (null == background)
            background = getResources().getDrawable(ResourceUtils.getDrawableId("ab_background_down"));
        return background;
    }

    @Override
    public void onQueryChanged(CharSequence query, boolean dirty) {
        // Whitespace-only input counts as empty: for example "  " trims to "" and resets the list
        // instead of searching.
        String sql = query.toString().trim();
        if (TextUtils.isEmpty(sql)) {
            // Cancels any pending headword search so it can't repaint the list after the reset,
            // then stores the empty input as the saved state.
            handler.removeCallbacks(headwordSearch);
            PreferencesStore.setUserInput(activity, sql);
            PreferencesStore.saveState(activity);
            // The catalog adapter is rebuilt only when another adapter is showing; an adapter that
            // is already an AbstractWordListAdapter is left as it is.
            if (!(listHelper.getAdapter() instanceof AbstractWordListAdapter)) {
                getDictionary().resetCatalog();
                listHelper.setAdapter(createDictionaryAdapter(activity, getDictionary()));
            }
            listHelper.view.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            tabScroll.setVisibility(View.GONE);
            // Reloads item 0; the last flag is true only if the list has items and its first item
            // is not in the dictionary.
            getWordItem(0, true, true, listHelper.getItemCount() > 0 && !((WordItem) listHelper.getItemAt(0)).isInDictionary());
        } else {
            super.onQueryChanged(query, dirty);
        }
    }

    @Override
    public void onItemReady(final AdditionalListLink request) {
        final ListAdapter adapter = listHelper.getAdapter();
        // History is created on the first link and then reused, so later links overwrite its
        // breadcrumb trail.
        if (history == null)
            history = new TabBar.TabState(listHelper, (adapter instanceof IndexedWordAdapter) ? (IndexedWordAdapter) adapter : null);

        Dictionary dictionary = activity.product.getDictionaryForList(request.listId).setCatalog(-1);
        LinkedList<Integer> path = dictionary.getPathsByGlobalIndex(request.entryId);
        // A PATH link must resolve as a whole; other links set the catalog to all but the last
        // index and need that index below the word count, e.g. path [2, 5, 7] opens catalog [2, 5]
        // and requires 7 < getWordCount(). If the check fails, no navigation happens.
        if (request.type == LinkType.PATH ?
                dictionary.setCatalogPath(path) :
                dictionary.setCatalogPath(path.subList(0, path.size() - 1)) &&
                        path.getLast() < dictionary.getWordCount()
        ) {
            LinkType type = request.type;
            if (type == LinkType.PATH) {
                dictionary.resetCatalog();
                history.clearHistory();
                // Replays the path level by level so each step pushes a breadcrumb entry and
                // history.path ends equal to the full catalog path.
                for (int i : path) {
                    history.pushHistory(dictionary.getWordItem(null, i, false, false), null);
                    dictionary.setCatalog(i);
                    history.path = dictionary.getCurrentPath();
                }
                applyDictionary(dictionary);
                ensureFirstItemShown();
            } else if (type != LinkType.ARTICLE && type != LinkType.SCROLL) {
                applyDictionary(dictionary);
            } else {
                // The last index is the target entry; what remains is its parent catalog path.
                int remove = path.removeLast();
                // An entry at the top level opens directly as an article, then the catalog is put
                // back to the path the history held before the link.
                if (path.isEmpty()) {
                    openArticle(dictionary, remove, request.label);
                    dictionary.setCatalogPath(history.path);
                } else {
                    dictionary.resetCatalog();
                    history.clearHistory();
                    for (int i : path) {
                        history.pushHistory(dictionary.getWordItem(null, i, false, false), null);
                        dictionary.setCatalog(i);
                        history.path = dictionary.getCurrentPath();
                    }
                    applyDictionary(dictionary);
                    // The item at the head of the history gets the same preparation and
                    // pronunciation mode as list items before the breadcrumbs are redrawn.
                    WordItem item = history.history.getFirst().first;
                    prepareItem(item);
                    item.setPronunciation(BrandSpecs.getInstance().getPronunciationMode());
                    updateBreadCrumbs(history);
                    // asyncTranslate is false only for an ARTICLE link to an entry without a
                    // hierarchy, which makes both flags below true; a non-empty label also
                    // retitles the loaded item through HeadwordItemMapper.
                    boolean asyncTranslate = request.type != LinkType.ARTICLE || dictionary.hasHierarchy(remove);
                    getWordItem(remove, true, !asyncTranslate, !asyncTranslate,
                            TextUtils.isEmpty(request.label) ? null : new HeadwordItemMapper(this, request));
                }
            }
        }
        // Tabs are hidden only when navigation replaced the adapter that was showing when the
        // method began.
        if (adapter != listHelper.getAdapter())
            hideTabs();
    }

    /**
     * Static accessors let the touch listener reach the fragment's list helper and search box.
     */
    public static SelectionHelper getAdapter(WordSearchFragment fragment) {
        return fragment.listHelper;
    }

    public static EditText getSearchBox(WordSearchFragment fragment) {
        return fragment.searchInput;
    }

    @Override
    public void setupSearchButton() {
        Product2 product2 = LaunchApplication.getCurrentProduct();
        searchTypeTab.setVisibility(View.GONE);
        // The type tab is hidden and the button disabled, so the search type set by
        // setFullTextMode is the only one used; subclasses override that method to pick it.
        searchButton.setEnabled(false);
        setFullTextMode(product2);
    }

    @Override
    public boolean showSuggestions() {
        // Returns true only when it had to swap in a fresh catalog adapter.
        if (!(listHelper.getAdapter() instanceof AbstractWordListAdapter)) {
            getDictionary().resetCatalog();
            listHelper.setAdapter(createDictionaryAdapter(activity, getDictionary()));
            return true;
        }
        return false;
    }

    @Override
    public void showWordIfNeeded(WordItem item, boolean showWords) {
        // Shows only items outside the dictionary, and only when a translation fragment exists;
        // showWords is not used.
        if (activity.translationFragment != null && item != null && !item.isInDictionary())
            showWord(item, false);
    }

    @Override
    public void setFullTextMode(Product2 product2) {
        searchType = SearchType.FULLTEXT;
        updateHint();
    }

    @Override
    public void applyDictionaryDirect(final Dictionary dictionary) {
        final int pathEntry = dictionary.getCurrentWordlist();
        // Word lists registered as additional-info indexes go through applyDictionary instead of
        // the parent's direct handling.
        if (dictionary.getManager().getAdditionalInfoIndexes().contains(pathEntry)) {
            applyDictionary(dictionary);
        } else
            super.applyDictionaryDirect(dictionary);
    }

    @Override
    public void updateHint() {
        // The icon is the headword one even when searchType is FULLTEXT.
        searchButton.setImageResource(SearchType.HEADWORD.getIconRes());
        searchInput.setHint(com.oup.elt.peu4e.R.string.search_hint);
    }
}
