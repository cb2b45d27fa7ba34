/*
 * Browses one dictionary's catalog as a tree next to the search box, keeping a breadcrumb stack in
 * history: a TabState holding the entries, the catalog path, the list state and the current
 * adapter. navigateInto, onWordSelected and onItemReady rebuild that stack from the catalog root
 * and swap the list adapter through showDictionary, which also toggles between the search view and
 * the breadcrumb bar. The back key and goBack unwind the stack one level at a time through
 * restoreSearchState. Typing switches between headword and wildcard search, and a lookup that must
 * wait for the refreshed list is parked in pendingAction until onQueryChanged runs it.
 * history.dictionaryState must exist before showDictionary or restoreSearchState runs;
 * createAdapter and createSearchSource create it on demand.
 */
package app.dictionary.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.drawer.DrawerController;
import app.util.FontManager;
import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.PreferencesStore;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.search.SearchType;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.LinkedList;

public class ResultsRequest extends WordsFragment {
    /**
     * Adapter last built by createAdapter; restoreSearchState puts it back when a non-headword
     * search unwinds to the root.
     */
    public IndexedWordAdapter sourceHandle;
    public View breadCrumbsView;
    public View searchView;
    public WordListFragment.TabBar.TabState history;
    public TextView breadCrumbsText;
    /**
     * Lookup deferred until the next onQueryChanged, which runs it once and then clears it.
     */
    public Runnable pendingAction;
    /**
     * One-shot flag: TRUE makes the next getFilterDelay return 0, after which it is reset to null.
     */
    public Boolean skipNextSearch;

    /**
     * Rebuilds the breadcrumb stack for item. Each id in item's list-id path is pushed as an
     * ancestor and entered in turn, and only the first pushed entry keeps the saved list state,
     * which restoreSearchState reapplies on leaving that level. The item itself is then added at
     * the front, carrying the saved state only when it has no list ids. The catalog is reset again
     * before the path is re-applied through pushPath and addCustomLists.
     */
    public static void navigateInto(ResultsRequest fragment, WordItem item) {
        com.evrivo.core.Dictionary d = fragment.getDictionary().resetCatalog();
        Parcelable state = fragment.history.dictionaryState.saveState();

        if (item.hasListIds()) {
            for (int catalogItemId : item.getListIds()) {
                fragment.history.pushHistory(d.getWordItem(null, catalogItemId, false, false), state);
                d.setCatalog(catalogItemId);
                state = null;
            }
            d.resetCatalog();
        }

        fragment.history.history.addFirst(new Pair<WordItem, Parcelable>(item, state));

        fragment.showDictionary(d.addCustomLists(fragment.history.pushPath(item.getListIds(), item.getIndex())));
        fragment.autoOpenFirstResult();
        KeyboardUtils.hideKeyboard(fragment.searchInput);
    }

    /**
     * Uses the first index of the product's dictionary set; getDictionary and the link handlers
     * compare list ids against this value.
     */
    public final int getDictionaryId() {
        return activity.product.dictionarySet.getDictionaryIndexes().get(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.words_view_phrasebook;
    }

    @Override
    public boolean setUpSettings() {
        // When a search type is stored and it is not HEADWORD, the next filter pass runs with no
        // delay (see getFilterDelay).
        if (PreferencesStore.getSearchType(activity) != null && PreferencesStore.getSearchType(activity) != SearchType.HEADWORD)
            skipNextSearch = true;
        return super.setUpSettings();
    }

    @Override
    public SelectionHelper.ItemClickListener createTabListener() {
        return new ResultsItemClickListener(this);
    }

    @Override
    public com.evrivo.core.Dictionary getDictionary() {
        return activity.product.getDictionaryForList(getDictionaryId());
    }

    @Override
    public boolean canShowHint() {
        // Hints appear only while the search view is visible, which updateBreadCrumbs ties to
        // having no breadcrumb path.
        return super.canShowHint() && searchView.getVisibility() == View.VISIBLE;
    }

    public static WordListFragment.TabBar.TabState getHistory(ResultsRequest fragment) {
        return fragment.history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        searchView = root.findViewById(R.id.search_view);
        // Starts with no list state; createAdapter or createSearchSource replaces it with a
        // TabState bound to listHelper.
        history = new WordListFragment.TabBar.TabState(null, null);
        breadCrumbsView = root.findViewById(R.id.bread_crumbs_view);
        breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable).setOnClickListener(new ResultsBreadcrumbClickListener(this));
        breadCrumbsText = (TextView) breadCrumbsView.findViewById(R.id.bread_crumbs_text);

        FontManager.applyCustomTypeface(breadCrumbsText);

        return root;
    }

    public static boolean isNotChildActivity(WordsActivity activity) {
		// Enum constants are singletons, so the reference comparison is exact; a missing extra
		// yields null and counts as not a child activity.
		return activity.getIntent().getSerializableExtra("drawer_navigation_method") != BrandSpecs.LaunchMode.AS_CHILD_ACTIVITY;
	}

    public static void goBack(ResultsRequest fragment) {
        fragment.restoreSearchState();
    }

    @Override
    public boolean showSuggestions() {
        // Swaps in a fresh search adapter for the whole dictionary and always reports true.
        final IndexedWordAdapter listAdapter = createSearchSource(activity, getDictionary());
        listHelper.setAdapter(listAdapter);
        return true;
    }

    @Override
    public void hideKeyboard() {
        if (searchView.getVisibility() == View.VISIBLE) {
            KeyboardUtils.showKeyboard(searchInput);
        }
    }

    @Override
    public IndexedWordAdapter createSearchSource(ActionBarActivity activity, com.evrivo.core.Dictionary dictionary) {
        // Binds history to listHelper lazily, the first time an adapter is made.
        if (history.dictionaryState == null)
            history = new WordListFragment.TabBar.TabState(listHelper, null);
        history.view = (super.createSearchSource(activity, dictionary));
        return history.view;
    }

    @Override
    public void onWordSelected(WordItem item) {
        // If the item belongs to the catalog level now shown, it is opened in place; otherwise it
        // is located by its global id and the breadcrumb stack is rebuilt around it.
        if (item.getListIds().equals(history.path))
            getWordItem(item.getIndex(), true /* select */, true, false);
        else
        {
            // Get entry
            AdditionalListLink entry = new AdditionalListLink(LinkType.ARTICLE, item.getRealListId(), item.getGlobalId(), null);

            com.evrivo.core.Dictionary dData = activity.product.getDictionaryForList(entry.listId).setCatalog(-1);

            LinkedList<Integer> group = dData.getPathsByGlobalIndex(entry.entryId);
            // The ternary binds looser than &&. A PATH link only needs the full group to be a
            // valid catalog path; any other link needs its parent path set and its last id below
            // that level's word count. Example: the group [3, 7, 12] for an article sets the path
            // [3, 7] and requires 12 < getWordCount().
            if (!group.isEmpty()
                    && (entry.type == LinkType.PATH ? dData.setCatalogPath(group) : dData.setCatalogPath(group.subList(0, group.size() - 1))
                            && group.getLast() < dData.getWordCount())) {
                // For an entry in another dictionary, only a leaf article is shown, titled with
                // the link label; anything else is ignored.
                if (entry.listId != getDictionaryId()) { // Other dict
                    if (entry.type == LinkType.ARTICLE && !dData.hasHierarchy(group.getLast()))
                        showWord(dData.getWordItem(null, group.getLast(), false, false).withTitle(entry.label), false);
                } else if (entry.type == LinkType.PATH) {
                    Dictionary dictSrc = getDictionary().resetCatalog();
                    Parcelable state = history.dictionaryState.saveState();
                    // The stack is rebuilt from the root. Every catalog id is pushed and then
                    // entered, history.path follows the dictionary after each step, and only the
                    // first entry can carry the saved list state, and only outside headword
                    // search.
                    history.clearHistory();

                    for (int catalogId : group) {
                        history.pushHistory(dictSrc.getWordItem(null, catalogId, false, false), searchType == SearchType.HEADWORD ? null : state);
                        dictSrc.setCatalog(catalogId);
                        history.path = dictSrc.getCurrentPath();
                        state = null;
                    }

                    showDictionary(dictSrc);
                    autoOpenFirstResult();
                } else if (entry.type == LinkType.ARTICLE || entry.type == LinkType.SCROLL) {
                    Dictionary dictSrc = getDictionary().resetCatalog();
                    Parcelable state = history.dictionaryState.saveState();
                    history.clearHistory();

                    // The last id is the target row, not a level, so the loop enters only its
                    // ancestors: with [3, 7, 12], levels 3 and 7 are pushed and 12 is looked up.
                    final Integer catalogId = group.removeLast();

                    for (int catalogIdLocal : group) {
                        history.pushHistory(dictSrc.getWordItem(null, catalogIdLocal, false, false), searchType == SearchType.HEADWORD ? null : state);
                        dictSrc.setCatalog(catalogIdLocal);
                        history.path = dictSrc.getCurrentPath();
                        state = null;
                    }

                    // select is true only for an article without children; SCROLL links and
                    // articles with children pass false.
                    final boolean select = (entry.type == LinkType.ARTICLE && !dictSrc.hasHierarchy(catalogId));
                    Runnable applyLookup = new ApplyLookupTask(this, catalogId, select, entry);
                    // In a non-headword search, when no breadcrumb is left (the target sits at the
                    // top level), the lookup is parked in pendingAction and the input is cleared;
                    // onQueryChanged runs the parked lookup after its query update.
                    if (searchType != SearchType.HEADWORD && !history.hasPath()) {
                        pendingAction = applyLookup;
                        searchInput.setText(""); // $NON-NLS-1$
                    } else {
                        showDictionary(dictSrc);
                        applyLookup.run();
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter through the superclass so sourceHandle keeps the search adapter; needs
     * history.dictionaryState to exist.
     */
    public final void showDictionary(Dictionary dictSrc) {
        history.view = super.createSearchSource(activity, dictSrc);
        history.dictionaryState.setAdapter(history.view);
        updateBreadCrumbs();
    }

    @Override
    public void recordQuery(String query) {
        // Recording any query drops the whole breadcrumb stack and returns the view to the search
        // box.
        history.clearHistory();
        updateBreadCrumbs();
    }

    public final void autoOpenFirstResult() {
        // Acts only when a translation pane exists; if row 0 reports isInDictionary false,
        // suggestions are cleared and row 0 is opened and selected.
        if (activity.translationFragment == null)
            return;

        if (!history.view.getWordItem(0).isInDictionary()) {
            clearSuggestions();
            getWordItem(0, true /* select */, true, true);
        }
    }

    @Override
    public void onQueryChanged(CharSequence chars, boolean noOp) {
        final String query = chars.toString().trim();
        // Empty or blank input such as "  " means HEADWORD browsing, and anything else, such as
        // "cat", means WILDCARD. The choice is persisted and the catalog reset before the
        // superclass filters.
        searchType = TextUtils.isEmpty(query) ? SearchType.HEADWORD : SearchType.WILDCARD;
        PreferencesStore.setSearchType(activity, searchType);
        getDictionary().resetCatalog();
        activity.product.getDictionaryForList(getDictionaryId()).resetCatalog();
        super.onQueryChanged(query, noOp);
        // Runs after the superclass update so a parked lookup sees the new list, and is cleared
        // afterwards so it runs only once.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public long getFilterDelay(SearchType type) {
        // The identity comparison works because autoboxing true yields Boolean.TRUE; null and
        // FALSE fall through to the normal delay.
        if (Boolean.TRUE == skipNextSearch) {
            skipNextSearch = null;
            return 0;
        }
        return super.getFilterDelay(type);
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Back pops one breadcrumb level unless the drawer is open, and returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && history.hasPath() && !activity.getDrawerState().isOpen()) {
            restoreSearchState();
            return true;
        }
        return false;
    }

    /**
     * Pops one breadcrumb entry and its path, then rebuilds the list for the remaining path.
     * Outside headword search, reaching the root restores sourceHandle, the search-results
     * adapter, instead of the catalog root.
     */
    public final void restoreSearchState() {
        final Pair<WordItem, Parcelable> prev = history.popHistory();
        final Dictionary newDict = getDictionary().resetCatalog().addCustomLists(history.popPath());

        if (searchType != SearchType.HEADWORD && !history.hasPath()) {
            history.view = sourceHandle;
            history.dictionaryState.setAdapter(history.view);
            updateBreadCrumbs();
        } else
            showDictionary(newDict);

        // Saved list state sits only on the entry that left the root (see navigateInto), so the
        // old scroll position comes back only there.
        final Parcelable restoreState = prev.second;
        if (restoreState != null)
            history.dictionaryState.restoreState(restoreState);
        // In two-pane mode the selected row is reopened without being selected again. With no
        // selection and no saved state, the selection moves to the popped item's index instead.
        if (AppUtils.twelveWordsMode) {
            final int current = history.dictionaryState.getSelectedPosition();
            if(-1 != current) {
                getWordItem(current, false, false, false);
            }
            else if(restoreState == null)
                history.dictionaryState.moveSelection(prev.first.getIndex());

        }
        // Back at the root with the drawer closed, the search box takes focus and focusRunnable is
        // scheduled: 1000 ms later if a hint was already shown, 500 ms otherwise. skipResume
        // suppresses one such schedule and is then cleared.
        if (!history.hasPath() && searchInput != null) {
            DrawerController c = activity.getDrawerState();
            if (c == null || !c.isOpen()) {
                searchInput.requestFocus();
                if (canShowHint() && !skipResume) {
                    handler.postDelayed(focusRunnable, shownHint ? 1000L : 500L);
                    shownHint = false;
                }
                skipResume = false;
            }
        }
    }

    public final void updateBreadCrumbs() {
        // Exactly one of the search view and the breadcrumb bar is visible at a time.
        searchView.setVisibility(!history.hasPath() ? View.VISIBLE : View.GONE);
        breadCrumbsView.setVisibility(history.hasPath() ? View.VISIBLE : View.GONE);
        if (!history.hasPath())
            return;

        SpannableStringBuilder text = new SpannableStringBuilder();
        int i = 0;
        // Each entry is inserted at the front, so the iteration order is reversed and only the
        // last-iterated entry lacks a separator. History [C, B, A] gives " / C", then " / B / C",
        // then "A / B / C".
        for (Pair<WordItem, Parcelable> entry : history.history) {
            text.insert(0, ++i == history.history.size() ? entry.first.getWord() : TextUtils.concat(" / ", entry.first.getWord())); // $NON-NLS-1$
        }
        breadCrumbsText.setText(text);
    }

    @Override
    public IndexedWordAdapter createAdapter(com.evrivo.core.Dictionary dictionary) {
        if (history.dictionaryState == null)
            history = new WordListFragment.TabBar.TabState(listHelper, null);
        // Keeps this adapter in sourceHandle as well as in history.view.
        history.view = sourceHandle = super.createAdapter(dictionary);
        return history.view;
    }

    @Override
    public void updateHint() {
        // Always sets the headword icon and hint, whatever searchType is; a brand with custom
        // icons swaps in a drawable looked up by name.
        searchButton.setImageResource(SearchType.HEADWORD.getIconRes());
        searchInput.setHint(R.string.search_hint);
        if (BrandSpecs.getInstance().isCustomIcon()) {
            searchButton.setImageResource(getResources().getIdentifier("icn_search_headword_custom", "drawable", getActivity().getPackageName()));
        }
    }

    /**
     * Resolves a link the same way as the non-matching branch of onWordSelected. A PATH link has
     * its whole group entered as breadcrumbs and its first result opened; ARTICLE and SCROLL links
     * enter all but the last id and look that id up, possibly deferred through pendingAction.
     */
    @Override
    public void onItemReady(AdditionalListLink link) {
        // Get entry
        com.evrivo.core.Dictionary dData = activity.product.getDictionaryForList(link.listId).setCatalog(-1);

        LinkedList<Integer> group = dData.getPathsByGlobalIndex(link.entryId);
        if (!group.isEmpty()
                && (link.type == LinkType.PATH ? dData.setCatalogPath(group) : dData.setCatalogPath(group.subList(0, group.size() - 1))
                        && group.getLast() < dData.getWordCount())) {
            if (link.listId != getDictionaryId()) { // Other dict
                if (link.type == LinkType.ARTICLE && !dData.hasHierarchy(group.getLast()))
                    showWord(dData.getWordItem(null, group.getLast(), false, false).withTitle(link.label), false);
            } else if (link.type == LinkType.PATH) {
                Dictionary dictSrc = getDictionary().resetCatalog();
                Parcelable state = history.dictionaryState.saveState();
                history.clearHistory();

                for (int catalogId : group) {
                    history.pushHistory(dictSrc.getWordItem(null, catalogId, false, false), searchType == SearchType.HEADWORD ? null : state);
                    dictSrc.setCatalog(catalogId);
                    history.path = dictSrc.getCurrentPath();
                    state = null;
                }

                showDictionary(dictSrc);
                autoOpenFirstResult();
            } else if (link.type == LinkType.ARTICLE || link.type == LinkType.SCROLL) {
                Dictionary dictSrc = getDictionary().resetCatalog();
                Parcelable state = history.dictionaryState.saveState();
                history.clearHistory();

                final Integer catalogId = group.removeLast();

                for (int catalogIdLocal : group) {
                    history.pushHistory(dictSrc.getWordItem(null, catalogIdLocal, false, false), searchType == SearchType.HEADWORD ? null : state);
                    dictSrc.setCatalog(catalogIdLocal);
                    history.path = dictSrc.getCurrentPath();
                    state = null;
                }

                final boolean select = (link.type == LinkType.ARTICLE && !dictSrc.hasHierarchy(catalogId));
                Runnable applyLookup = new ApplyLookupTask(this, catalogId, select, link);
                if (searchType != SearchType.HEADWORD && !history.hasPath()) {
                    pendingAction = applyLookup;
                    searchInput.setText(""); // $NON-NLS-1$
                } else {
                    showDictionary(dictSrc);
                    applyLookup.run();
                }
            }
        }
    }
}
