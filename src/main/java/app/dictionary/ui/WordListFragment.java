/*
 * Shows one or two dictionaries' word lists as tabs in a horizontal strip, and each tab keeps its
 * own navigation state: a path of indexes into nested catalogs and a newest-first history of
 * entered items. setUpSettings builds the strip and its tabs and selects one. Selecting a tab
 * saves the outgoing list state and persists the tab's label, then the listener reopens that tab's
 * dictionary, attaches its adapter and restores scroll or opens a default entry. showWord drills
 * into an entry by pushing history and path, the back key pops them, and onItemReady follows a
 * link by switching tab, rebuilding history from the link's catalog path and showing the target.
 * Nearly every step first reopens the selected tab's dictionary through dictionaryLoader.openWord
 * by its adapter index before using it.
 */
package app.dictionary.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.PreferencesStore;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.WordItemListAdapter;
import app.catalog.AppUtils;
import app.util.DictionaryUtils;
import app.dictionary.ui.WordListFragment.TabBar.TabSpec;
import app.dictionary.ui.WordListFragment.TabBar.TabState;
import app.dictionary.ui.WordListFragment.TabBar.TabView;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Most methods dereference tabBar.selectedTab without a null check, so they need setUpSettings to
 * have run, since it always ends by selecting a tab.
 */
public class WordListFragment extends WordsBaseFragment {
    /**
     * Tab views and separators are inflated into the LinearLayout R.id.tabc inside the scroll
     * view; tabs holds TabView objects in insertion order and selectedTab is the current one.
     */
    public static class TabBar {
        public final HorizontalScrollView scrollView;
        public final LinearLayout tabContainer;
        public final WordsActivity activity;
        /**
         * Created on the constructing thread's looper; selectTab posts the scroll here, so it runs
         * as a later message instead of inside selectTab.
         */
        public final Handler handler;

        /**
         * Called by selectTab only when notify is true, and selectTab always passes userTriggered
         * as true.
         */
        interface TabSelectedListener {
            void onTabSelected2(boolean userTriggered, TabView tab);
        }

        /**
         * Reads selectedTab when it runs, not when posted, so it scrolls to whatever tab is
         * current by then, and does nothing if none is.
         */
        private static class RowWidthRetryTask implements Runnable {
            private final TabBar tabBar;

            public RowWidthRetryTask(TabBar tabBar) {
                this.tabBar = tabBar;
            }

            @Override
            public void run() {
                if (tabBar.selectedTab == null) {
                    return;
                }

                // bring the selected tab into view
                scrollToTab(tabBar, tabBar.selectedTab);
            }
        }
        /**
         * One listener class serves every tab: the view's tag, set in addTab, is its TabView, and
         * the selection always notifies the listener.
         */
        private static class WordRowClickListener implements View.OnClickListener {
            private final TabBar tabBar;

            public WordRowClickListener(TabBar tabBar) {
                this.tabBar = tabBar;
            }

            @Override
            public void onClick(View v) {
                tabBar.selectTab(true, (TabView) v.getTag());
            }
        }

        public final TabSelectedListener listener;

        /**
         * Stays null until the first addTab, so selectTab and selectDefaultTab need at least one
         * tab added first.
         */
        public LinkedList<TabView> tabs;
        public TabView selectedTab;

        public TabBar(WordsActivity activity, HorizontalScrollView scrollView, TabSelectedListener listener) {
            this.activity = activity;
            this.handler = new Handler();
            this.scrollView = scrollView;
            this.tabContainer = (LinearLayout) scrollView.findViewById(R.id.tabc);
            this.listener = listener;
        }

        /**
         * Scrolls the tab bar so that the given tab becomes visible.
         *
         * @param tabBar tab bar to scroll
         * @param tab TabView rectangle to focus on
         */
        public static void scrollToTab(TabBar tabBar, TabView tab) {
            // The rectangle is in the tab's own coordinates, starting at its left edge with a
            // width of the tab's width capped at the container's width and a height of zero; false
            // lets the scroll be animated rather than immediate.
            tabBar.scrollView.requestChildRectangleOnScreen(
                    tab.view,
                    new Rect(0, 0, Math.min(tab.view.getWidth(), tabBar.tabContainer.getWidth()), 0),
                    false
            );
        }

        /**
         * For example, three calls leave the container holding tab, separator, tab, separator,
         * tab, while tabs holds just the three TabView objects.
         */
        public static void addTab(TabBar tabBar, TabSpec spec, TabState state) {
            if (tabBar.tabs == null)
                tabBar.tabs = new LinkedList<>();

            LayoutInflater inflater = LayoutInflater.from(tabBar.activity);

            // Separator
            if (!tabBar.tabs.isEmpty())
                inflater.inflate(R.layout.words_tab_sep, tabBar.tabContainer, true);

            // Slot
            View tabView = inflater.inflate(R.layout.words_tab, tabBar.tabContainer, false);

            TabView tv = new TabView(spec, tabView, state);
            tabView.setTag(tv);

            ((ImageView) tabView.findViewById(R.id.icon)).setImageResource(spec.iconRes);
            ((TextView) tabView.findViewById(R.id.text)).setText(spec.label);
            tabView.setOnClickListener(new WordRowClickListener(tabBar));

            tabBar.tabContainer.addView(tabView);

            tabBar.tabs.add(tv);
        }

        /**
         * Compares each tab's displayed text, not spec.label, with the stored tab label and falls
         * back to the first tab; the selection notifies, so the listener loads the chosen tab.
         */
        public static void selectDefaultTab(TabBar tabBar) {
            Iterator<TabView> iterator = tabBar.tabs.iterator();
            TabView selectTab = null;
            while (iterator.hasNext()) {
                TabView nextTakePhotoView = iterator.next();
                if(((TextView) nextTakePhotoView.view.findViewById(R.id.text)).getText().toString().equals(PreferencesStore.getFtsTab(tabBar.activity))){
                    selectTab = nextTakePhotoView;
                    break;
                }
            }
            // getFirst throws NoSuchElementException on an empty list, so at least one tab must
            // exist.
            tabBar.selectTab(true, selectTab == null ? tabBar.tabs.getFirst() : selectTab);
        }


        /**
         * Order matters: all views are deselected, the outgoing tab's list state is saved into its
         * savedState for the listener to restore later, then the new tab is marked, its label is
         * persisted, a scroll is posted and the listener runs last.
         */
        public final void selectTab(boolean notify, TabView tab) {

            for (TabView tv : tabs) {
                tv.view.setSelected(false);
            }

            // Null only on the first selection; reselecting the same tab saves its own current
            // state, which the listener then restores.
            if (selectedTab != null) {
                // store list state
                selectedTab.state.savedState = selectedTab.state.dictionaryState.saveState();
            }

            selectedTab = tab;
            selectedTab.view.setSelected(true);
            // Persisting the label lets selectDefaultTab pick this tab again on the next setup.
            PreferencesStore.store().setFtsTab(activity, ((TextView) tab.view.findViewById(R.id.text)).getText().toString());
            PreferencesStore.saveState(activity);
            handler.post(new RowWidthRetryTask(this));
            if (notify)
                listener.onTabSelected2(true, selectedTab);
        }

        /**
         * path lists catalog indexes from the root down; history is a stack, newest first, pairing
         * each entered item with the list state saved before entering it, or null. setUpSettings
         * gives every tab the same listHelper, so it is re-pointed at a tab's adapter on each
         * selection.
         */
        public static class TabState {
            public boolean restoring;
            public boolean dirty;
            public LinkedList<Integer> path;
            public final LinkedList<Pair<WordItem, Parcelable>> history;
            public IndexedWordAdapter view;
            public final SelectionHelper dictionaryState;
            public Parcelable savedState;

            public TabState(SelectionHelper dictionaryState, IndexedWordAdapter view) {
                this.dictionaryState = dictionaryState;
                this.view = view;
                path = new LinkedList<Integer>();
                history = new LinkedList<Pair<WordItem, Parcelable>>();
            }

            /**
             * Replaces path with a copy of pathWords plus index and leaves pathWords unchanged;
             * for example [2, 5] with 3 gives [2, 5, 3].
             */
            public LinkedList<Integer> pushPath(LinkedList<Integer> pathWords, int index) {
                path = new LinkedList<Integer>(pathWords);
                path.add(index);

                return path;
            }

            public void pushHistory(WordItem wordItem, Parcelable selectionState) {
                history.addFirst(new Pair<WordItem, Parcelable>(wordItem, selectionState));
            }

            public boolean hasPath() {
                return !path.isEmpty();
            }

            /**
             * Drops the last index, so [2, 5, 3] becomes [2, 5]; on an empty path remove(-1)
             * throws, which is why callers test hasPath first.
             */
            public LinkedList<Integer> popPath() {
                path.remove(path.size() - 1);

                return path;
            }

            /**
             * Takes the newest entry and throws NoSuchElementException when history is empty.
             */
            public Pair<WordItem, Parcelable> popHistory() {
                return history.removeFirst();
            }

            /**
             * Empties both lists, so hasPath is false afterwards and updateBreadCrumbs hides the
             * bar.
             */
            public void clearHistory() {
                path.clear();
                history.clear();
            }

            @Override
            public String toString() {
                return new StringBuilder(super.toString())
                        .append(" path:").append(Arrays.toString(path.toArray()))
                        .append(" queue.size: ").append(history.size())
                        .append(" list: ").append(this.dictionaryState)
                        .toString();
            }
        }

        /**
         * dictionaryId is filled from getCurrentWordlist() and compared with a link's listId in
         * onItemReady to decide whether to switch tabs.
         */
        static class TabSpec {
            public final int dictionaryId;
            public final int iconRes;
            public final String label;

            public TabSpec(int dictionaryId, int iconRes, String label) {
                this.dictionaryId = dictionaryId;
                this.iconRes = iconRes;
                this.label = label;
            }
        }

        static class TabView {
            public final TabSpec spec;
            public final View view;
            public final TabState state;

            public TabView(TabSpec spec, View view, TabState state) {
                this.spec = spec;
                this.view = view;
                this.state = state;
            }
        }
    }

    public TabBar tabBar;

    @Override
    public int getLayoutResId() {
        return R.layout.words_view_verbtabellen;
    }

    @Override
    public void updateFragmentMode() {
    }

    /** The selected tab shows its dictionary's other direction. */
    @Override
    public void onDirectionSelected(MenuItem item) {
        // History is cleared and the list rebuilt from the root catalog only when
        // switchCurrentDirection returns true; the cleared path makes showDictionary hide the
        // breadcrumbs.
        final Dictionary dictionary = this.activity.dictionaryLoader.openWord(this.tabBar.selectedTab.state.view.index);
        if (dictionary.switchCurrentDirection()) {
            this.tabBar.selectedTab.state.clearHistory();
            this.showDictionary(dictionary.resetCatalog());
        }
    }

    /** The screen has no search field: the keyboard is hidden from its root. */
    @Override
    public View getSearchView() {
        return getView();
    }

    @Override
    public boolean setUpSettings() {
        super.setUpSettings();
        // Because selectTab sets selectedTab before notifying, tabBar.selectedTab here is the same
        // tab that is passed in.
        this.tabBar = new TabBar(this.activity, (HorizontalScrollView) getView().findViewById(R.id.tabs), new TabBar.TabSelectedListener() {
            @Override
            public void onTabSelected2(boolean userTriggered, TabView tab) {
                activity.dictionaryLoader.openWord(tabBar.selectedTab.state.view.index);

                tab.state.dictionaryState.setAdapter(tab.state.view);


                // reset client view state
                if (tab.state.savedState != null) {
                    // restore list state (scroll)
                    tab.state.dictionaryState.restoreState(tab.state.savedState);
                    // -1 means no row is selected; when a row is selected and the translation
                    // fragment has an article, the selection is re-synced to that article.
                    if(tab.state.dictionaryState.getSelectedPosition() != -1){
                        if(activity.translationFragment.getArticleItem() != null){
                            tab.state.dictionaryState.updateSelectionState(activity.translationFragment.getArticleItem());
                        }
                    }
                } else {
                    // reset
                    openDefaultEntry();
                }
                updateBreadCrumbs();
            }
        });
        // Three layouts: a single-dictionary id gives one hidden tab with no icon or label;
        // otherwise the first dictionary index gives a tab, and only when a catalog index also
        // exists is a second tab added and the strip shown. Every branch selects a default tab and
        // returns true.
        Integer catalog = BrandSpecs.getInstance().getSingleDictionaryId(activity.product, LaunchApplication.instance);
        Dictionary dictionary;
        if (catalog != null) {
            dictionary = this.activity.dictionaryLoader.openWord(catalog);
            TabBar.addTab(tabBar,
                    new TabSpec(dictionary.getCurrentWordlist(), -1, null),
                    new TabState(listHelper, createTranslationView(activity, dictionary, true)));
            TabBar.selectDefaultTab(this.tabBar);
            this.tabBar.scrollView.setVisibility(View.GONE);
            return true;
        }

        // Unlike the single-dictionary branch, the dictionary is reset to its root catalog before
        // its adapter is built.
        dictionary = this.activity.dictionaryLoader.openWord(((Integer) this.activity.product.dictionarySet.getDictionaryIndexes().get(0)).intValue());
        TabBar.addTab(tabBar,
                new TabSpec(dictionary.getCurrentWordlist(), R.drawable.words_tab_verben, BrandSpecs.getInstance().getTabTitle(dictionary, (Context) this.activity)),
                new TabState(listHelper, createTranslationView(activity, dictionary.resetCatalog(), true)));


        if (this.activity.product.dictionarySet.getCatalogIndexes().isEmpty()) {
            TabBar.selectDefaultTab(this.tabBar);
            this.tabBar.scrollView.setVisibility(View.GONE);
            return true;
        }

        dictionary = this.activity.dictionaryLoader.openWord(((Integer) this.activity.product.dictionarySet.getCatalogIndexes().get(0)).intValue());
        TabBar.addTab(tabBar,
                new TabSpec(dictionary.getCurrentWordlist(), R.drawable.words_tab_grammatik, BrandSpecs.getInstance().getTabTitle(dictionary, (Context) this.activity)),
                new TabState(listHelper, createTranslationView(activity, dictionary.resetCatalog(), true)));
        TabBar.selectDefaultTab(this.tabBar);
        this.tabBar.scrollView.setVisibility(View.VISIBLE);


        return true;
    }

    @Override
    public void configureList() {
        super.configureList();
        // Row clicks go to a WordItemClickListener bound to this fragment, replacing whatever the
        // superclass set.
        listHelper.setOnItemClickListener(new WordItemClickListener(this));
    }

    /**
     * The adapter covers the dictionary's current wordlist and its word count; every caller in
     * this class passes true for bestseller.
     */
    public final WordItemListAdapter createTranslationView(ActionBarActivity activity, Dictionary dictionary, boolean bestseller) {
        return new WordItemListAdapter(activity, this, dictionary, dictionary.getCurrentWordlist(), dictionary.getWordCount(), bestseller, true);
    }

    @Override
    public void refreshOnResume() {
        // Reopens the selected tab's dictionary by its adapter index before the superclass refresh
        // runs.
        this.activity.dictionaryLoader.openWord(this.tabBar.selectedTab.state.view.index);

        super.refreshOnResume();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Visibility follows path, but the text comes from history, which is newest first; each word
     * is inserted at the front, so it reads oldest to newest. With history [C, B, A], C gives " /
     * C", B gives " / B / C" and A, being last, gives "A / B / C".
     */
    public final void updateBreadCrumbs() {
        View rootView = getView();
        View breadCrumbsView = rootView.findViewById(R.id.bread_crumbs_view);
        // hide the view when there is no path
        if (!this.tabBar.selectedTab.state.hasPath()) {
            breadCrumbsView.setVisibility(View.GONE);
            return;
        }
        TabState state = this.tabBar.selectedTab.state;
        int counter = 0;
        int customCount = 0;
        StringBuilder breadCrumbsSB = new StringBuilder();
        Iterator<Pair<WordItem, Parcelable>> iterator = state.history.iterator();
        while (iterator.hasNext()) {
            Pair<WordItem, Parcelable> pair = iterator.next();
            counter++;
            breadCrumbsSB.insert(0, new StringBuilder().append(counter == state.history.size() ? "" : " / ").append(pair.first.getWord()).toString());
        }
        ((TextView) breadCrumbsView.findViewById(R.id.bread_crumbs_text)).setText(breadCrumbsSB);
        // Tapping the breadcrumb area steps back through a HistoryBackClickListener bound to this
        // fragment.
        breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable).setOnClickListener(new HistoryBackClickListener(this));
        breadCrumbsView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a translation fragment. Row 0 is opened only when it is not an
     * isInDictionary item, the kind showWord would enter as a sublist.
     */
    public final void openDefaultEntry() {
        if (this.activity.translationFragment == null)
            return;

        if (!tabBar.selectedTab.state.view.getWordItem(0).isInDictionary())
            getWordItem(0, true, true, true);
    }

    /**
     * Used after every path change: the new adapter replaces the tab's view, the shared helper is
     * attached to it and the breadcrumbs are refreshed.
     */
    public final void showDictionary(Dictionary dictionary) {
        this.tabBar.selectedTab.state.view = this.createTranslationView(this.activity, dictionary, true);
        this.tabBar.selectedTab.state.dictionaryState.setAdapter(this.tabBar.selectedTab.state.view);
        this.updateBreadCrumbs();
    }

    @Override
    public void onItemReady(AdditionalListLink must) {
        int dictionaryId = must.listId;

        Dictionary dictionary = this.activity.dictionaryLoader.openWord(dictionaryId);
        // setCatalog returns the dictionary to use, so the result replaces the local reference; -1
        // starts from the root.
        dictionary = dictionary.setCatalog(-1);

        LinkedList<Integer> paths = dictionary.getPathsByGlobalIndex(must.entryId);


        if (must.type == LinkType.PATH) {
            if (!dictionary.setCatalogPath(paths)) {
                return;
            }
        } else {
            // Non-PATH links treat the last element as an entry: for [4, 7, 2] the catalog path
            // [4, 7] must be accepted and 2 must be below that catalog's word count.
            if (!dictionary.setCatalogPath(paths.subList(0, paths.size() - 1)) || paths.getLast() >= dictionary.getWordCount()) {
                return;
            }
        }


        boolean present = new ItemPresenceCheck(this, must).call();


        // When the presence check fails, only an ARTICLE whose target has no sub-hierarchy is
        // shown, as a standalone word titled with the link label; every other case just returns.
        if (!present) {
            if (must.type == LinkType.ARTICLE) {
                if (!dictionary.hasHierarchy(paths.getLast())) {
                    WordItem item = dictionary.getWordItem(null, paths.getLast(), false, false);
                    showWord(item.withTitle(must.label), false);
                }
            }

            return;
        }

        // Switching without notify skips the listener's restore or default-entry step, because the
        // code below rebuilds the list itself; the outgoing tab's state is still saved.
        if (must.listId != this.tabBar.selectedTab.spec.dictionaryId) {
            TabView tabView = new FindEntryCall(this, must).call();

            this.tabBar.selectTab(false, tabView);
        }

        this.tabBar.selectedTab.state.clearHistory();

        // Returns to the root so the walks below descend from the top.
        dictionary.resetCatalog();

        if (must.type == LinkType.PATH) {
            // Each step reads the item at catalogId in the current catalog, pushes it with no
            // saved list state, descends into it and copies the dictionary's current path; for [4,
            // 7] history ends as [item 7, item 4].
            for (int catalogId : paths) {
                WordItem item = dictionary.getWordItem(null, catalogId, false, false);

                this.tabBar.selectedTab.state.pushHistory(item, null);

                dictionary.setCatalog(catalogId);

                this.tabBar.selectedTab.state.path = dictionary.getCurrentPath();
            }

            showDictionary(dictionary);

            openDefaultEntry();
        } else if (must.type == LinkType.ARTICLE || must.type == LinkType.SCROLL) {
            // The last element is the target entry inside the deepest catalog, so only its parents
            // are walked and pushed.
            int index = paths.removeLast();

            for (int catalogId : paths) {
                WordItem item = dictionary.getWordItem(null, catalogId, false, false);

                this.tabBar.selectedTab.state.pushHistory(item, null);

                dictionary.setCatalog(catalogId);

                this.tabBar.selectedTab.state.path = dictionary.getCurrentPath();
            }


            showDictionary(dictionary);

            // Both open-parent flags are true only for an ARTICLE whose index has no hierarchy; a
            // SCROLL passes false, and WordItemMapper2 is used only when the link has a label.
            boolean openParentIfNoHits = must.type == LinkType.ARTICLE && !dictionary.hasHierarchy(index);

            getWordItem(index, true, openParentIfNoHits, openParentIfNoHits, TextUtils.isEmpty(must.label) ? null : new WordItemMapper2(this, must));
        } else {
            // Any other link type shows the root list with empty history.
            showDictionary(dictionary);
        }
    }

    @Override
    public void showWord(WordItem wordItem, boolean spelling) {
        if (wordItem == null)
            return;

        if (!wordItem.isInDictionary()) {
            if (DictionaryUtils.isAllowedWord(wordItem, activity.product.getCurrentDictionary()))
                if (AppUtils.twelveWordsMode) {
                    activity.translationFragment.applyArguments(Utils.wordItemBundle(wordItem.copy()));
                } else {
                    Utils.startTranslationActivity(activity, wordItem.copy());
                }

            return;
        }

        TabState state = this.tabBar.selectedTab.state;
        Parcelable savedState = state.dictionaryState.saveState();
        state.pushHistory(wordItem, savedState);

        Dictionary dictionary = this.activity.dictionaryLoader.openWord(this.tabBar.selectedTab.state.view.index);
        dictionary = dictionary.setCatalog(-1);
        // pushPath replaces the path with the item's own list ids plus its index, so [2, 5] with
        // index 3 gives [2, 5, 3] whatever the previous path was.
        dictionary = dictionary.addCustomLists(tabBar.selectedTab.state.pushPath(wordItem.getListIds(), wordItem.getIndex()));

        this.showDictionary(dictionary);
        openDefaultEntry();
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // The key is consumed only while the path is non-empty; otherwise false leaves the back
        // press to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.tabBar.selectedTab.state.hasPath()) {
            Pair<WordItem, Parcelable> pair = this.tabBar.selectedTab.state.popHistory();

            Dictionary dictionary = this.activity.dictionaryLoader.openWord(this.tabBar.selectedTab.state.view.index);
            dictionary = dictionary.setCatalog(-1);
            // popPath shortens the path by one, and the list is rebuilt from the root for that
            // shorter path.
            dictionary = dictionary.addCustomLists(tabBar.selectedTab.state.popPath());

            this.showDictionary(dictionary);


            // Entries pushed by onItemReady have a null state, so returning to them keeps the
            // rebuilt list's default position.
            if (pair.second != null) {
                this.tabBar.selectedTab.state.dictionaryState.restoreState(pair.second);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static wrapper that only calls the instance method; the two below do the same for
     * updateBreadCrumbs and the tabBar field.
     */
    public static void openDefaultEntry(WordListFragment fragment) {
        fragment.openDefaultEntry();
    }

    public static void updateBreadCrumbs(WordListFragment fragment) {
        fragment.updateBreadCrumbs();
    }


    public static TabBar getTabBar(WordListFragment fragment) {
        return fragment.tabBar;
    }
}
