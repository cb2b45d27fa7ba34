/*
 * Shows a dictionary word list that can be drilled into nested sub-lists, with a breadcrumb bar
 * standing in for the search box while inside one. Selecting, searching or following a link into a
 * sub-list saves the current list state on a stack in `history`, points the dictionary's catalog
 * at the deeper path, swaps in a new adapter and redraws the breadcrumbs. The back key and
 * breadcrumb clicks pop that stack in reverse. `history` is created lazily by the adapter
 * factories, and the view fields are set in onCreateView, so both must exist before any navigation
 * method runs. In twelveWordsMode a TranslationFragment shows entries beside the list.
 */
package app.dictionary.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.search.SearchType;
import app.catalog.AppUtils;
import app.drawer.DrawerController.PendingAction;
import app.util.FontManager;
import app.dictionary.common.util.KeyboardUtils;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BreadcrumbSearchFragment extends WordsFragment {

  /**
   * Navigation state used by every method here: the adapter in view, the list helper in
   * dictionaryState, a stack of (WordItem, saved list state) pairs, the current catalog path and a
   * restoring flag; it stays null until createDictionaryAdapter or createIndexedAdapter runs.
   */
  public WordListFragment.TabBar.TabState history;
  public TextView breadCrumbsText;
  public View searchView;
  public View breadCrumbsView;
  public View breadCrumbsClickable;

  /**
   * Leaves the history untouched and only returns focus to the search input once no path remains.
   */
  public static void popIfNotEmpty(BreadcrumbSearchFragment fragment) {
    if (!fragment.history.hasPath()) {
      fragment.requestInputFocus();
    }
  }

  @Override
  public int getLayoutResId() {
    // twelveWordsMode picks the tablet layout, which hosts the translation pane.
    if (AppUtils.twelveWordsMode) {
      return R.layout.words_view_olt_tablet;
    }
    return R.layout.words_view_olt;
  }

  @Override
  public boolean onWordFound(WordItem wordItem, String headword) {
    // Returns false only in twelveWordsMode when no translation fragment exists or it declines the
    // word; every other case reports success.
    if (AppUtils.twelveWordsMode) {
      TranslationFragment twelveWordsFragment = activity.translationFragment;
      if (twelveWordsFragment == null || !twelveWordsFragment.onWordFound(wordItem, headword)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onWordSelected(WordItem wordItem) {
    List ids = wordItem.getListIds();
    Dictionary dictionary = activity.product.getCurrentDictionary();
    // An item with no list ids belongs to the top level, so while inside a sub-list selecting it
    // steps back one level; otherwise buildHistory replays the word's ids from the root to rebuild
    // the trail.
    if (ids.isEmpty() && history.hasPath()) {
      restoreHistoryEntry();
    } else {
      dictionary.setCurrentWordlist(wordItem.getRealListId());
      updateBreadCrumbs(buildHistory(dictionary, ids));
    }
    // Runs after either branch, so the word is loaded against whichever list is now active.
    getWordItem(wordItem.getIndex(), true, true, false);
  }

  public void applyDictionary(Dictionary dictionary) {
    // Calls the superclass factory directly so the override below does not also reassign history;
    // the new adapter is stored and attached here, which requires history to be non-null.
    history.view = super.createDictionaryAdapter((ActionBarActivity) getActivity(), dictionary);
    history.dictionaryState.setAdapter(history.view);
    updateBreadCrumbs(history);
  }

  public void applyDictionaryDirect(Dictionary dictionary) {
    history.view = super.createIndexedAdapter(dictionary);
    history.dictionaryState.setAdapter(history.view);
    updateBreadCrumbs(history);
  }

  public void pushHistory(WordItem wordItem) {
    WordListFragment.TabBar.TabState h = history;
    // The list's current state is saved with the word, so restoreHistoryEntry can bring back the
    // parent list exactly as it was.
    Parcelable p = h.dictionaryState.saveState();
    h.history.addFirst(new Pair(wordItem, p));
    // Starred words are addressed by global id in their real list; other words by index in their
    // alt list.
    int index = wordItem.isStarred() ? wordItem.getGlobalId() : wordItem.getIndex();
    int dicId = wordItem.isStarred() ? wordItem.getRealListId() : wordItem.getAltListId();
    // pushPath extends the path with the word's list ids and index, and that extended path becomes
    // the dictionary's custom lists for the deeper view.
    Dictionary dictionary = activity.product.getDictionaryForList(dicId).setCatalog(-1).addCustomLists(history.pushPath(wordItem.getListIds(), index));
    applyDictionary(dictionary);
    ensureFirstItemShown();
    KeyboardUtils.hideKeyboard(searchInput);
  }

  public final void restoreHistoryEntry() {
    // Requires a non-empty stack, since the popped pair is dereferenced right away.
    Pair pair = history.popHistory();
    Parcelable d = (Parcelable) pair.second;
    int listId = ((WordItem) pair.first).getAltListId();
    // popPath runs here even for starred entries, keeping the path in step with the stack that was
    // just popped.
    Dictionary dictionary = activity.product.getDictionaryForList(listId).setCatalog(-1).addCustomLists(history.popPath());
    if(((WordItem) pair.first).isStarred()) {
      // Starred entries return to the main dictionary on the word's list with an indexed adapter
      // instead of the rebuilt path.
      applyDictionaryDirect(activity.product.getMainDictionary().setCurrentWordlist(listId));
    } else {
      applyDictionary(dictionary);
    }
    // State is restored only after the new adapter is attached, so it applies to the list now
    // showing.
    if (d != null) {
      history.dictionaryState.restoreState(d);
    }
    if (AppUtils.twelveWordsMode) {
      // While restoring, the popped word itself is reopened; otherwise the restored selection is
      // used, and -1 means nothing is selected.
      int selectedIndex = history.restoring ? ((WordItem) pair.first).getIndex() : history.dictionaryState.getSelectedPosition();
      if (-1 != selectedIndex) {
        getWordItem(selectedIndex, history.restoring, false, true);
      }
      // The restoring flag is consumed by one pop.
      history.restoring = false;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    configChanged = true;
    // The tab buttons are refreshed on a later pass of the message queue rather than during the
    // configuration change itself.
    new Handler().post(new TabButtonsRunnable(this));
    if (rootView != null) {
      // The frame is looked up by name at runtime; layouts without it return early and keep their
      // background.
      int frameSearchViewId = getResources().getIdentifier("frame_search_view", "id", getActivity().getPackageName());
      View v = rootView.findViewById(frameSearchViewId);
      if (v == null) return;
      int sdk = Build.VERSION.SDK_INT;
      v.setBackground(getBackgroundDrawable());
    }
  }

  public final WordListFragment.TabBar.TabState buildHistory(Dictionary dictionary, List<Integer> paths) {
    // When history already has a path, the trail is built into a fresh state with no list helper,
    // leaving history intact for the caller; otherwise history itself is filled.
    WordListFragment.TabBar.TabState state = history.hasPath() ? new WordListFragment.TabBar.TabState(null, null) : history;
    dictionary.resetCatalog();
    // Example for paths [3, 7]: reset to root, push item 3 and descend into 3, then push item 7
    // from that list and descend into 7; path ends as the dictionary's current path.
    for (Iterator it = paths.iterator(); it.hasNext(); ) {
      int path = ((Integer) it.next()).intValue();
      Parcelable c = state.dictionaryState == null ? null : state.dictionaryState.saveState();
      WordItem w = dictionary.getWordItem(null, path, false, false);
      state.pushHistory(w, c);
      dictionary.setCatalog(path);
      state.path = dictionary.getCurrentPath();
    }
    // applyDictionary redraws from history, so callers holding a fresh state call
    // updateBreadCrumbs with it afterwards.
    applyDictionary(dictionary);
    return state;
  }

  @Override
  public void onItemReady(AdditionalListLink link) {
    // links into one of the owned dictionaries are opened directly
    if (activity.product.dictionarySet.containsIndex(link.listId)) {
      KeyboardUtils.hideKeyboard(rootView);
      if (link.type != LinkType.ARTICLE) {
        // In the phrasebook product a non-article link is handed to the drawer as a pending
        // OPEN_PATH action and this activity closes; in other products it falls through to the
        // general handling below.
        if (DictionaryController.ProductType.current() == DictionaryController.ProductType.PHRASEBOOK
            && activity.product.dictionarySet.containsIndex(link.listId)) {
          PendingAction.setPending(PendingAction.OPEN_PATH, link);
          activity.finish();
          return;
        }
      } else {
        Dictionary dictionary = activity.product.getDictionaryForList(link.listId).setCatalog(-1);
        LinkedList<Integer> ids = dictionary.getPathsByGlobalIndex(link.entryId);
        if((dictionary.setCatalogPath(ids.subList(0, ids.size() - 1))) && (((Integer) ids.getLast()).intValue() < dictionary.getWordCount()) && (!(dictionary.hasHierarchy(((Integer) ids.getLast()).intValue())))) {
          WordItem wordItem = link.wordItem;
          if(wordItem == null) { wordItem = dictionary.getWordItem(null, ((Integer) ids.getLast()).intValue(), false, true); }
          if(!(TextUtils.isEmpty(link.label))) { wordItem.withTitle(link.label); }
          TranslationFragment t = activity.translationFragment;
          if (t == null) {
            showWord(wordItem, false);
          } else {
            t.applyArguments(Utils.wordItemBundle(wordItem));
          }
        }
        return;
      }
    }
    Dictionary dictionary = activity.product.getDictionaryForList(link.listId).setCatalog(-1);
    LinkedList<Integer> ids = dictionary.getPathsByGlobalIndex(link.entryId);

    // PATH links need the whole path to be valid; every other type needs a valid parent path and a
    // last index inside the list, and is ignored otherwise.
    if (link.type == LinkType.PATH) {
      if (!(dictionary.setCatalogPath(ids))) {
        return;
      }
    } else if ((!(dictionary.setCatalogPath(ids.subList(0, ids.size() - 1)))) || (((Integer) ids.getLast()).intValue() >= dictionary.getWordCount())) {
      return;
    }
    LinkType type = link.type;
    if (type == LinkType.PATH) {
      // The trail is rebuilt from the root with no saved list states, replacing whatever history
      // held.
      dictionary.resetCatalog();
      this.history.clearHistory();
      for (Integer v : ids) {
        WordItem w = dictionary.getWordItem(null, v, false, false);
        this.history.pushHistory(w, null);
        dictionary.setCatalog(v);
        this.history.path = dictionary.getCurrentPath();
      }
      applyDictionary(dictionary);
      ensureFirstItemShown();
    } else if (type != LinkType.ARTICLE && type != LinkType.SCROLL) {
      applyDictionary(dictionary);
    } else {
      // The last id is the target entry; with no parents left it opens as a top-level article and
      // the catalog goes back to the path history was on.
      Integer i = (Integer) ids.removeLast();
      if (ids.isEmpty()) {
        openArticle(dictionary, i.intValue(), link.label);
        dictionary.setCatalogPath(history.path);
        return;
      }
      WordListFragment.TabBar.TabState h = buildHistory(dictionary, ids);
      WordItem wordItem = (WordItem) h.history.getFirst().first;
      boolean goBackForAd = (BrandSpecs.getInstance().isSpellingEnabled()) && (this.isMissingWord(searchInput.getText().toString().trim()));
      // For full-text, wildcard or anagram searches, or a missing word while spelling is enabled,
      // the first pair's word in the rebuilt trail is selected and tagged with the main
      // dictionary's id.
      if ((EnumSet.of(SearchType.FULLTEXT, SearchType.WILDCARD, SearchType.ANAGRAM).contains(this.searchType)) || (goBackForAd)) {
        selectWord(wordItem);
        wordItem.setNotes(String.valueOf(activity.product.getMainDictionary().getDictionaryId()));
      }
      updateBreadCrumbs(h);
      // Only article links to entries without a sub-list request a translation; a LinkedWordAction
      // runs afterwards when the link has a label.
      boolean needTranslation = (link.type == LinkType.ARTICLE) && (!(dictionary.hasHierarchy(i.intValue())));
      getWordItem(i.intValue(), true, needTranslation, needTranslation, !TextUtils.isEmpty(link.label) ? new LinkedWordAction(this, link) : null);
    }
  }

  @Override
  public boolean onKeyPressed(int keyCode, KeyEvent event) {
    // Key code 4 is the Android back key; it is consumed only while the drawer is closed and a
    // path exists, and focus returns to the input once the top level is reached.
    if ((keyCode == 4) && (!(activity.getDrawerState().isOpen() )) && (history != null) && (history.hasPath())) {
      restoreHistoryEntry();
      if(!history.hasPath()) { requestInputFocus(); }
      return true;
    }
    return false;
  }

  public static void goBackOne(BreadcrumbSearchFragment fragment) {
    fragment.restoreHistoryEntry();
  }

  @Override
  public SelectionHelper.ItemClickListener createTabListener() {
    return new BreadcrumbItemClickListener(this);
  }

  public Drawable getBackgroundDrawable() {
    return getResources().getDrawable(ResourceUtils.getDrawableId("ab_background_down"));
  }

  @Override
  public boolean canShowHint() {
    // The hint appears only at the top level, never while breadcrumbs are showing.
    return (super.canShowHint()) && ((history == null) || (!(history.hasPath())));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    searchView = root.findViewById(R.id.search_view);
    breadCrumbsView = root.findViewById(R.id.bread_crumbs_view);
    // INVISIBLE rather than GONE keeps the bar's space in the layout; updateBreadCrumbs toggles
    // it.
    breadCrumbsView.setVisibility(View.INVISIBLE);
    breadCrumbsClickable = root.findViewById(R.id.bread_crumbs_view_clickable);
    breadCrumbsClickable.setOnClickListener(new BreadcrumbClickListener(this));

    breadCrumbsText = (TextView) root.findViewById(R.id.bread_crumbs_text);
    FontManager.applyCustomTypeface(breadCrumbsText);
    return root;
  }

  @Override
  public IndexedWordAdapter createDictionaryAdapter(ActionBarActivity resource, Dictionary dictionary) {
    // The first call creates history; later calls replace only its adapter, so the stack and path
    // survive.
    if (history == null) {
      history = new WordListFragment.TabBar.TabState(listHelper, super.createDictionaryAdapter(resource, dictionary));
    } else {
      history.view = super.createDictionaryAdapter(resource, dictionary);
    }
    return (IndexedWordAdapter) history.view;
  }

  public final void updateBreadCrumbs(WordListFragment.TabBar.TabState h) {
    // Search view and breadcrumb bar swap places: gone and visible while a path exists, visible
    // and invisible otherwise.
    searchView.setVisibility(h.hasPath() ? View.GONE : View.VISIBLE);
    breadCrumbsView.setVisibility(h.hasPath() ? View.VISIBLE : View.INVISIBLE);
    SpannableStringBuilder text = new SpannableStringBuilder();
    if (h.hasPath()) {
      int pos = 0;
      // Each label is inserted at the front and every label but the last iterated gets " / "
      // before it, so a stack iterated as C, B, A reads "A / B / C".
      for (Iterator i = h.history.iterator(); i.hasNext(); ) {
        Pair pair = (Pair) i.next();
        CharSequence str = BrandSpecs.getInstance().getWordLabel((WordItem) pair.first, getActivity(), null);
        pos++;
        if (pos != h.history.size()) {
          str = TextUtils.concat(new CharSequence[]{" / ", str});
        }
        text.insert(0, str);
      }
    }
    breadCrumbsText.setText(text);
  }

  public void openArticle(Dictionary dictionary, int postId, String selectedText) {
    dictionary.getWordItem(null, postId, false, false);

    // Clearing the history opens the article at the top level, dropping any breadcrumbs.
    this.history.clearHistory();
    applyDictionary(dictionary);
    boolean needTranslation = (!(dictionary.hasHierarchy(postId)));
    // Entries without a sub-list request a translation; a SearchTextAction is attached only for
    // non-empty selected text.
    getWordItem(postId, true, needTranslation, needTranslation, !TextUtils.isEmpty(selectedText) ? new SearchTextAction(this, selectedText) : null);
  }

  @Override
  public IndexedWordAdapter createIndexedAdapter(Dictionary dictionary) {
    if (history == null) {
      history = new WordListFragment.TabBar.TabState(listHelper, super.createIndexedAdapter(dictionary));
    } else {
      history.view = super.createIndexedAdapter(dictionary);
    }
    return (IndexedWordAdapter) history.view;
  }

  @Override
  public void showWordIfNeeded(WordItem wItem, boolean updateSearch) {
    // Acts only when a translation pane exists; words in a dictionary are resolved through the
    // product first.
    if (wItem != null && activity.translationFragment != null) {
      WordItem w = wItem.isInDictionary() ? activity.product.resolveWord(wItem) : wItem;
      showWord(w, false);
    }
  }

  @Override
  public void searchIfNeeded(String text) {
    Object actual = null;
    // Headword-enabled brands look the text up directly; otherwise the nearest index is accepted
    // only on a case-insensitive match of the trimmed text, so "Run " matches "run".
    if(BrandSpecs.getInstance().isHeadwordEnabled() && needsDirectLookup(text)) {
      actual = (getDictionary().getWordItem(text, -1, false));
    } else if (text != null) {
      int index = getDictionary().findTextIndex(text.trim());
      actual = getAdapter().getWordItem(index);
      if(actual != null && !(text.trim().equalsIgnoreCase(((WordItem)actual).getWord()))) {
        actual = null;
      }
    }
    if(WordItem.isValid(((WordItem)actual))) {
      // Matches in a dictionary select their row and drill in through pushHistory; other matches
      // are shown directly.
      if (((WordItem)actual).isInDictionary()) {
        KeyboardUtils.hideKeyboard(searchInput);
        listHelper.setSelected(((WordItem)actual).getIndex(), true);
        pushHistory(((WordItem)actual));
      } else {
        showWord(((WordItem)actual), true);
      }
    }
  }

  public void ensureFirstItemShown() {
    TranslationFragment twelwe = activity.translationFragment;
    if (twelwe == null) {
      return;
    }
    // With a translation pane present, the new list's first row is loaded when its isInDictionary
    // is false.
    if (history.view.getWordItem(0).isInDictionary() == false) {
      getWordItem(0, true, true, true);
    }
  }
}
