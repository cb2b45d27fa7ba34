/*
 * Search screen over the breadcrumb search base. Headword queries are handled here: wildcard
 * queries run a wildcard search, other non-empty ones an OXFORD_GRAMMAR search, and an empty one a
 * plain search with suggestions; other search types go to the superclass. Choosing a word or
 * following a link switches the index/contents tab, rebuilds the breadcrumb history and opens the
 * word. setSearchType ties it together: it selects the tab's word list, logs the change, saves it,
 * resets the list adapter and reruns the current query.
 */
package app.dictionary.search2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog.ProductFilter;
import app.catalog.ProductFilter.PriceDetails;
import app.catalog.ProductFilter.PriceInfo;
import app.catalog2.Product2;
import app.drawer.DrawerController;
import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.ui.LinkedWordAction;
import app.dictionary.ui.BreadcrumbSearchFragment;
import app.dictionary.ui.WordListFragment;
import app.dictionary.DictionaryController;
import app.dictionary.PreferencesStore;
import app.dictionary.TranslateArgs;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.search.SearchType;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

public class SearchFragment extends BreadcrumbSearchFragment {
    public View modeTitle;

    /**
     * Static entry point that runs a query as though typed by the program, not the user.
     */
    public static void runSearch(SearchFragment fragment, CharSequence query) {
        fragment.onQueryChanged(query, false);
    }

    @Override
    public void setupInputListeners() {
        // Outside twelveWordsMode no touch listener is set here.
        if (AppUtils.twelveWordsMode) {
            searchInput.setOnTouchListener(new SimpleDictTouchListener(this));
        }
    }

    @Override
    public WordItem applyHeadwordFlags(final WordItem item) {
        final String word = searchInput.getText().toString().trim();
        final boolean queryHasWildcard = searchType == SearchType.HEADWORD && hasWildcard(word);
        // The two flags differ only for a wildcard query; an empty or non-headword query falls
        // back to the superclass.
        final boolean queryIsHeadword = searchType == SearchType.HEADWORD && !TextUtils.isEmpty(word);
        if (!(queryHasWildcard || queryIsHeadword)) {
            // The same item is returned; the superclass's return value is not used.
            super.applyHeadwordFlags(item);
            return item;
        }
        // Inside a breadcrumb path items are never starred. At the root the star mirrors
        // isInDictionary, and only wildcard queries mark the item WILDCARD.
        if (history.hasPath()) {
            item.setStarred(false);
            item.getFormatting().mSearchType = TranslateArgs.SearchType.UNDEFINED;
        } else {
            item.setStarred(item.isInDictionary());
            if (queryHasWildcard) {
                item.getFormatting().mSearchType = TranslateArgs.SearchType.WILDCARD;
            } else {
                item.getFormatting().mSearchType = TranslateArgs.SearchType.UNDEFINED;
            }
        }
        final boolean showRunningHeads = BrandSpecs.getInstance().showsRunningHeads();
        // Swiping is allowed exactly when running heads are shown.
        item.getFormatting().showRunningHeads = showRunningHeads;
        item.getFormatting().swipeAllow = showRunningHeads;
        return item;
    }

    @Override
    public void onWordSelected(final WordItem entry) {
        // Switches to the index or contents tab that holds the entry's alternate list; other lists
        // leave the type unchanged.
        selectTabIndex(entry.getAltListId());

        if (history.hasPath()) {
            // A starred top entry was added for a search hit, so its history step and path step
            // are both dropped before the new word is pushed.
            if (history.history.getFirst().first.isStarred()) {
                history.popHistory();
                history.popPath();
                history.dirty = true;
            }
        }
        final List<Integer> listIds = entry.getListIds();
        final Dictionary dictionary = activity.dictionaryLoader.getDictionary();
        // No list ids with an open path means the previous breadcrumb is restored; otherwise the
        // breadcrumbs are rebuilt from the entry's list ids.
        if (listIds.isEmpty() && history.hasPath()) {
            restoreHistoryEntry();
        } else {
            dictionary.setCurrentWordlist(entry.getRealListId());
            updateBreadCrumbs(buildHistory(dictionary, listIds));
        }
        getWordItem(entry.getIndex(), true, true, false);
        // Reapplied after loading so the entry's flags match the current query.
        applyHeadwordFlags(entry);
    }

    @Override
    public void displayItem(WordItem item) {
        if (searchType == SearchType.HEADWORD) {
            // Headword hits are resolved through the product before display, then flagged like
            // list rows.
            item = activity.product.resolveWord(item);
            applyHeadwordFlags(item);
        }
        if (AppUtils.twelveWordsMode) {
            // twelveWordsMode shows the word in the embedded translation pane; otherwise a
            // separate translation activity starts.
            activity.translationFragment.applyArguments(Utils.wordItemBundle(item.copy()));
        } else {
            Utils.startTranslationActivity(activity, item.copy());
        }
    }

    @Override
    public void showEmptyState(final String query) {
        if (!hasResults(query, getDictionary())) {
            // With no results the list, its adapter and the progress view are all cleared before
            // the empty view is shown.
            hideTabs();
            listHelper.view.setVisibility(View.GONE);
            listHelper.setAdapter((BaseWordAdapter) null);
            progressView.setVisibility(View.GONE);
            // The purchase offer appears only for a non-empty query in the demo build, when the
            // brand offers purchases.
            if (!TextUtils.isEmpty(query) && LaunchApplication.isDemo()
                    && BrandSpecs.getInstance().isPurchaseOffered()) {
                final Product2 product = LaunchApplication.getCurrentProduct();
                PriceInfo tp = ProductFilter.getPriceInfo(product);

                if (product.usesDelegate()) {
                    // Products with a delegate show the delegate's discounted price.
                    tp = product.delegate.applyDiscount(tp);
                }
                final View buyView = emptyView.findViewById(R.id.buyc);
                final Button buyButton = (Button) buyView.findViewById(R.id.buy);
                // DEFAULT price details use the generic buy label; any other details supply their
                // own text.
                buyButton.setText(tp.details == PriceDetails.DEFAULT
                        ? getString(R.string.in_app_buy) : tp.details.text);
                buyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.findViewById(R.id.buyc).setVisibility(View.GONE);
            }
            ((TextView) emptyView.findViewById(R.id.empty)).setText(
                    BrandSpecs.getInstance().getEmptyMessage(activity, searchType, query));
            emptyView.setVisibility(View.VISIBLE);
            // Suggestions refresh only in the no-results case.
            updateSuggestions(getDictionary());
        } else {
            listHelper.view.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            tabScroll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryChanged(CharSequence s, boolean fromUser) {
        if (searchType == SearchType.HEADWORD) {
            cancelPendingSearch();
            // The trimmed query and saved state are persisted on every change, before any search
            // starts.
            final String query = s.toString().trim();
            PreferencesStore.setUserInput(activity, query);
            PreferencesStore.saveState(activity);
            // A previous spelling suggestion left the engine in a special search state, which is
            // reset once.
            if (spellingSuggested) {
                getDictionary().resetSearch();
                spellingSuggested = false;
            }
            final SearchType method;
            if (hasWildcard(query)) {
                method = SearchType.WILDCARD;
            } else {
                // Example: "cat" shows the list here and runs OXFORD_GRAMMAR; an empty query skips
                // search() and runs the plain search with suggestions and saved flags.
                listHelper.view.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                tabScroll.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(query)) {
                    method = SearchType.OXFORD_GRAMMAR;
                } else {
                    runSearch(query, showSuggestions(), PreferencesStore.getSearchFlags(), fromUser);
                    return;
                }
            }
            search(method, query, null);
        } else {
            super.onQueryChanged(s, fromUser);
        }
    }

    @Override
    public void setSearchType(SearchType type) {
        final Dictionary dictionary = getDictionary();
        // CONTENTS uses the second dictionary index and every other type the first. The list is
        // selected even when the type doesn't change.
        final int tabIndex = type == SearchType.CONTENTS ? 1 : 0;
        final int listId = dictionary.getManager().getDictionaryIndexes().get(tabIndex);
        activity.dictionaryLoader.selectWord(listId);
        // Everything below runs only on a real change or the first call; types without a case log
        // no event.
        if (searchType == null || type != searchType) {
            searchType = type;
            switch (searchType) {
                case FULLTEXT:
                    LaunchApplication.instance.getAnalytics().logEvent("SEARCH_TYPE_FULLTEXT", null);
                    break;
                case WILDCARD:
                    LaunchApplication.instance.getAnalytics().logEvent("SEARCH_TYPE_WILDCARD", null);
                    break;
                case HEADWORD:
                    LaunchApplication.instance.getAnalytics().logEvent("SEARCH_TYPE_HEADWORD", null);
                    break;
                case ANAGRAM:
                    LaunchApplication.instance.getAnalytics().logEvent("SEARCH_TYPE_ANAGRAM", null);
                    break;
                case FUZZY:
                    LaunchApplication.instance.getAnalytics().logEvent("SEARCH_TYPE_SIMILAR", null);
                    break;
            }
            PreferencesStore.setSearchType(activity, searchType);
            updateHint();
            activity.dictionaryLoader.reloadCurrentWord();
            // Only the index and contents types get a fresh adapter over the reset catalog.
            if (Arrays.asList(SearchType.HEADWORD, SearchType.CONTENTS).contains(searchType)) {
                final Dictionary d = getDictionary();
                d.resetCatalog();
                listHelper.setAdapter(createSearchSource(activity, d));
                showResultsList();
            }
            // The current text is searched again under the new type.
            onQueryChanged(searchInput.getText(), false);
        }
        // The contents tab always opens its first non-empty entry, even when the type was already
        // CONTENTS.
        if (tabIndex != 0) {
            openFirstResult(dictionary);
        }
    }

    @Override
    public void onItemReady(final AdditionalListLink item) {
        selectTabIndex(item.listId);
        // Lists in the product's dictionary set are opened directly; any other list goes through
        // the dictionary loader.
        if (activity.product.dictionarySet.containsIndex(item.listId)) {
            KeyboardUtils.hideKeyboard(rootView);
            // Non-article links into the dictionary set stop here. For a phrasebook the link is
            // stored as a pending OPEN_PATH and the activity finishes.
            if (item.type != LinkType.ARTICLE) {
                if (DictionaryController.ProductType.current() == DictionaryController.ProductType.PHRASEBOOK
                        && activity.product.dictionarySet.containsIndex(item.listId)) {
                    DrawerController.PendingAction.setPending(DrawerController.PendingAction.OPEN_PATH, item);
                    activity.finish();
                }
                return;
            }
            final Dictionary d = activity.product.getDictionaryForList(item.listId).setCatalog(-1);
            final LinkedList<Integer> elements = d.getPathsByGlobalIndex(item.entryId);
            // The last element is the word and the rest its catalog path. Example: [4, 7, 12] sets
            // path [4, 7], needs 12 < word count and no hierarchy under 12.
            if (!d.setCatalogPath(elements.subList(0, elements.size() - 1))
                    || elements.getLast() >= d.getWordCount()
                    || d.hasHierarchy(elements.getLast())) {
                return;
            }
            WordItem w = item.wordItem;
            // The link may carry its word; otherwise it is loaded from the resolved dictionary.
            if (w == null) {
                w = d.getWordItem(null, elements.getLast(), false, true);
            }
            if (!TextUtils.isEmpty(item.label)) {
                w.withTitle(item.label);
            }
            final TranslationFragment fragment = activity.translationFragment;
            // Without a translation pane the word opens through showWord.
            if (fragment == null) {
                showWord(w, false);
            } else {
                fragment.applyArguments(Utils.wordItemBundle(w));
            }
        } else {
            final Dictionary d = activity.dictionaryLoader.openWord(item.listId).setCatalog(-1);
            final LinkedList<Integer> elements = d.getPathsByGlobalIndex(item.entryId);
            final boolean ok;
            // PATH links must resolve in full; other links need the parent path set and the final
            // index in range.
            if (item.type == LinkType.PATH) {
                ok = d.setCatalogPath(elements);
            } else {
                ok = d.setCatalogPath(elements.subList(0, elements.size() - 1))
                        && elements.getLast() < d.getWordCount();
            }
            if (!ok) {
                return;
            }
            if (item.type == LinkType.PATH) {
                d.resetCatalog();
                history.clearHistory();
                // Walks the path from the root: each step pushes the word at that index, then
                // descends into it. Example: [3, 5] pushes item 3 at root, enters 3, pushes item
                // 5, enters 5, recording the path after each step.
                for (int articleIndex : elements) {
                    history.pushHistory(d.getWordItem(null, articleIndex, false, false), null);
                    d.setCatalog(articleIndex);
                    history.path = d.getCurrentPath();
                }
                applyDictionary(d);
                ensureFirstItemShown();
            } else if (item.type == LinkType.ARTICLE || item.type == LinkType.SCROLL) {
                // removeLast leaves only the parent path in elements.
                final Integer catalogIndex = elements.removeLast();
                if (elements.isEmpty()) {
                    // A top-level entry opens as an article, after which the catalog returns to
                    // the path in history.
                    openArticle(d, catalogIndex, item.label);
                    d.setCatalogPath(history.path);
                } else {
                    final WordListFragment.TabBar.TabState state = buildHistory(d, elements);
                    final WordItem head = state.history.getFirst().first;
                    final boolean wildcardQuery = BrandSpecs.getInstance().highlightWildcardResults()
                            && hasWildcard(searchInput.getText().toString().trim());
                    // Search hits get the head breadcrumb highlighted and flagged, as do wildcard
                    // queries when the brand highlights them.
                    if (EnumSet.of(SearchType.FULLTEXT, SearchType.WILDCARD, SearchType.ANAGRAM)
                            .contains(searchType) || wildcardQuery) {
                        applyHeadwordFlags(head);
                        head.getFormatting().highlighted = true;
                    }
                    updateBreadCrumbs(state);
                    // Only ARTICLE links to a leaf entry show the article; SCROLL links pass false
                    // for both display flags.
                    final boolean showArticle = item.type == LinkType.ARTICLE && !d.hasHierarchy(catalogIndex);
                    getWordItem(catalogIndex,
                            true,
                            showArticle,
                            showArticle,
                            TextUtils.isEmpty(item.label) ? null : new LinkedWordAction(this, item));
                }
            } else {
                applyDictionary(d);
            }
        }
    }

    public static SelectionHelper getAdapter(SearchFragment fragment) {
        return fragment.listHelper;
    }

    public static EditText getQueryField(SearchFragment fragment) {
        return fragment.searchInput;
    }

    @Override
    public boolean setUpSettings() {
        boolean result = super.setUpSettings();
        // The contents tab opens its first non-empty entry once settings apply successfully.
        if (result && searchType == SearchType.CONTENTS) {
            openFirstResult(getDictionary());
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = super.onCreateView(inflater, container, savedInstanceState);
        // The view is looked up by resource name, and updateHint dereferences it, so the layout
        // must define mode_title.
        modeTitle = fragment.findViewById(getResources().getIdentifier(
                "mode_title", "id", getActivity().getPackageName()));
        return fragment;
    }

    @Override
    public void onProductChanged(final Product2 product) {
        searchTypeTab.setVisibility(View.GONE);
        // Flips between the two tabs: HEADWORD becomes CONTENTS and any other type becomes
        // HEADWORD.
        setSearchType(searchType.equals(SearchType.HEADWORD) ? SearchType.CONTENTS : SearchType.HEADWORD);
        applyProduct(product);
    }

    public final void selectTabIndex(int id) {
        final int index = getDictionary().getManager().getDictionaryIndexes().indexOf(id);
        final SearchType type;
        // Position 0 is the index tab and 1 the contents tab; any other position, including -1 for
        // an unknown id, leaves the type as it is.
        if (index == 0) {
            type = SearchType.HEADWORD;
        } else if (index == 1) {
            type = SearchType.CONTENTS;
        } else {
            return;
        }
        setSearchType(type);
    }

    public final void openFirstResult(final Dictionary dictionary) {
        // Example: sub-word counts [0, 0, 3] open entry 2; if every count is zero nothing opens.
        for (int i = 0; i < dictionary.getWordCount(); i++) {
            if (dictionary.getSubWordsCount(i) > 0) {
                getWordItem(i, false, true, true);
                break;
            }
        }
    }

    @Override
    public void updateHint() {
        searchButton.setImageResource(searchType.getIconRes());
        switch (searchType) {
            case CONTENTS:
                // Contents mode swaps the text field for a fixed title; the method picker is
                // hidden whenever it exists.
                searchInput.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                modeTitle.setVisibility(View.VISIBLE);
                if (availableMethods != null) {
                    methodContainer.setVisibility(View.GONE);
                }
                break;
            default:
                searchInput.setVisibility(View.VISIBLE);
                // The clear button shows only when there is text to clear.
                clearButton.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                modeTitle.setVisibility(View.GONE);
                if (availableMethods != null && !availableMethods.isEmpty()) {
                    methodContainer.setVisibility(View.VISIBLE);
                }
                // The superclass hint is applied only to the text-entry modes.
                super.updateHint();
                break;
        }
    }
}
