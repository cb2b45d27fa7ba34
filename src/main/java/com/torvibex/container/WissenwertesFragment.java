/*
 * Shows a browsable, nested list of entries built from the host activity's item list, and opens
 * leaf entries either in the embedded translation fragment or in a separate translation screen.
 * The first onResume builds the top-level adapter in initAdapter; after that, navigateToItem goes
 * one level deeper, goBack goes one level up, and onItemReady jumps straight to a linked entry.
 * HistoryStack holds the top-level adapter, its saved scroll state, the list of top-level Crumbs
 * and the Crumb currently entered. Each Crumb's NavigationState holds the list-index path used to
 * reopen the dictionary, plus a newest-first stack of (item, saved list state) pairs, one per
 * level below it. Each navigation replaces the shared adapter field and then refreshes the
 * breadcrumbs and fast scroll.
 */
package com.torvibex.container;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.ActivityResultHandler;
import app.catalog.AppUtils;
import app.catalog.ShowWordRunnable;
import app.catalog.ThemeSelector;
import app.catalog.WissenwertesBackListener;
import app.catalog.WissenwertesBackListenerAlt;
import app.catalog.WissenwertesRefreshListener;
import app.catalog.WissenwertesTranslationListener;
import app.catalog.WordItemClickListener;
import app.drawer.DrawerController;
import app.util.DictionaryUtils;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.core.dictionary.HistoryCodec;
import app.dictionary.ItemActionListener;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.WordItemListAdapter;
import app.html.AdditionalListLink;
import app.html.LinkType;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.LinkedList;

public class WissenwertesFragment extends Fragment implements ItemActionListener, DictionaryController.WordListener {

    /**
     * Adapter currently shown in the list; it is replaced on every navigation, and its index is
     * the word list reopened for nested levels.
     */
    public WordItemListAdapter adapter;
    public View breadCrumbsView;
    public SelectionHelper resultList;
    /**
     * Used by onAction to post work so it runs after the current event has been dispatched.
     */
    public final Handler handler = new Handler();

    /**
     * Created in initAdapter on the first onResume and null before that, which is why onItemReady
     * checks it.
     */
    public HistoryStack history;
    /**
     * When true, back navigation cannot leave the current top-level crumb; canGoBack then also
     * requires a nested path.
     */
    public boolean singleDictionary;
    /**
     * Guards the one-time list setup in onResume so that later resumes keep the existing adapter
     * and navigation.
     */
    public boolean setupDone;
    public WissenwertesActivity activity;

    /**
     * While this stays false, every onResume checks again for a pending drawer link or saved
     * state.
     */
    public boolean stateRestored = false;

    /**
     * The same instance is added in onCreate and removed in onDestroy, so the removal finds the
     * registered listener.
     */
    public final ActivityResultHandler.ChangeListener broadcastListener = new WissenwertesRefreshListener(this);

    public static boolean isInMainDictionary(WissenwertesFragment fragment, WordItem item) {
        return DictionaryUtils.isWordInDictionary(fragment.activity.appState.getMainDictionary(), item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params declared on the layout's root
        // are not applied from a container.
        View view = inflater.inflate(getLayoutId(), null);
        breadCrumbsView = view.findViewById(R.id.bread_crumbs_view);
        // All later selection, adapter and scroll-state calls go through this wrapper rather than
        // the raw list view.
        resultList = SelectionHelper.wrap(view.findViewById(R.id.list));
        attachAds();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (WissenwertesActivity) activity;
        setHasOptionsMenu(true);
    }

    /**
     * Applies the brand's theme background to the breadcrumbs and its list theme to the result
     * list; does nothing when the brand has no theme selector. It is called from both onCreateView
     * and onStart.
     */
    public final void attachAds() {
        ThemeSelector selector = BrandSpecs.getInstance().getThemeSelector();
        if (selector == null) {
            return;
        }

        selector.applyBackground(breadCrumbsView);
        selector.applyTheme(true, resultList.view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityResultHandler.getInstance().listeners.add(broadcastListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!setupDone) {
            // In twelveWordsMode the list uses single choice, so the opened row stays highlighted
            // next to the translation pane.
            resultList.setChoiceMode(AppUtils.twelveWordsMode ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_NONE);
            if (activity.translationFragment != null) {
                activity.translationFragment.setCallbacks(new WissenwertesTranslationListener(this));
            }
            resultList.setOnItemClickListener(new WordItemClickListener(this));
            initAdapter();
            setupDone = true;
        }

        if (!stateRestored) {
            // A link queued by the drawer takes priority over saved state, and consuming it
            // ensures it is handled only once.
            if (DrawerController.PendingAction.isPending(DrawerController.PendingAction.OPEN_PATH)) {
                onItemReady((AdditionalListLink) DrawerController.PendingAction.consumePending().second);
            } else {
                AdditionalListLink targetLink = null;
                // shouldSaveState returns false in this class, so restoring from preferences only
                // happens where it is overridden.
                if (shouldSaveState()) {
                    targetLink = attemptRestoreState();
                }

                if (targetLink != null) {
                    onItemReady(targetLink);
                }
            }
            // The fragment is only registered as the word listener when there is an embedded
            // translation pane that can receive found words.
            if (activity.translationFragment != null) {
                activity.appState.wordListener = this;
            }
        }
    }

    /**
     * Decodes the stored string, asks the main dictionary to locate that history element, and
     * builds an ARTICLE link from the word list the lookup landed on. The word list and path are
     * captured before the lookup so they can be put back afterwards. Returns null when nothing is
     * found (negative index); any exception is printed and also yields null.
     */
    private AdditionalListLink attemptRestoreState() {
        SharedPreferences preferences = getPreferences();
        try {
            byte[] doc = HistoryCodec.decode(preferences.getString(getStateKey(), null));
            Dictionary dictionary = activity.appState.getMainDictionary();
            int wordlist = dictionary.getCurrentWordlist();
            LinkedList<Integer> customLists = dictionary.getCurrentPath();
            int index = dictionary.checkHistoryElementRaw(doc);
            if (index >= 0) {
                AdditionalListLink targetLink = new AdditionalListLink(LinkType.ARTICLE, dictionary.getCurrentWordlist(), index, null);
                // put the dictionary back into the list state it had before the lookup
                dictionary.setCurrentWordlist(wordlist);
                dictionary.resetCatalog();
                dictionary.setCatalogPath(customLists);
                return targetLink;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final SharedPreferences getPreferences() {
        // Private preference file shared by saveHierarchyState and attemptRestoreState; the entry
        // inside it is named by getStateKey.
        return activity.getSharedPreferences("AdditionalHierarchyState", Context.MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        attachAds();
    }

    @Override
    public void onDestroy() {
        // Only clears the listener if it still points here, so a listener registered later by
        // another component stays in place.
        if (activity.appState != null && activity.appState.wordListener == this) {
            activity.appState.wordListener = null;
        }
        ActivityResultHandler.getInstance().listeners.remove(broadcastListener);
        super.onDestroy();
    }

    @Override
    public void onItemReady(AdditionalListLink link) {
        // Links to lists this screen does not handle are queued as a pending drawer action, and
        // the activity finishes so its host can open them.
        if (activity.appState.dictionarySet.getAdditionalInfoIndexes().contains(link.listId)) {
            // Nothing happens unless a crumb is currently entered.
            if (history != null && history.current != null) {
                // Unwinds every nested level back to the crumb's top, so the rebuilt path starts
                // fresh.
                while (history.current.state.hasPath()) {
                    goBack();
                }
                saveHierarchyState(link);
                LinkedList<Integer> path = null;
                Dictionary dictionary = activity.appState.dictionarySet.dictionary;
                // Each item returned here pushes a stack entry with no saved list state, and the
                // path ends up as the last item's list ids plus its index.
                for (WordItem wordItem : dictionary.getItemsByGlobalIndex(link.listId, link.entryId)) {
                    history.current.state.prependPathItem(wordItem);
                    path = history.current.state.appendPath(wordItem.getListIds(), wordItem.getIndex());
                }

                // adapter.index is read from the old adapter before it is replaced, so the same
                // word list is reopened with the new path.
                resultList.setAdapter(adapter = createAdapter(activity, activity.prefs.openWord(adapter.index).setCatalog(-1).addCustomLists(path), true));
                WordItem item = dictionary.getItemByIndex(link.listId, link.entryId);
                // A container target shows its first leaf; a leaf target gets the link's label and
                // is selected and opened at its own index.
                if (item.isInDictionary()) {
                    openFirstEntry(true);
                } else {
                    item.setLabel(link.label);
                    int position = item.getIndex();
                    if (!item.isInDictionary()) {
                        showItem(item, position, true, true);
                    } else if (activity.translationFragment != null) {
                        activity.translationFragment.closeArticle();
                    }
                }
                updateBreadCrumbs();
            }
        } else {
            DrawerController.PendingAction.setPending(DrawerController.PendingAction.OPEN_PATH, link);
            activity.finish();
        }
    }

    @Override
    public boolean onWordFound(WordItem wordItem, String origin) {
        if (!AppUtils.twelveWordsMode || (activity.translationFragment != null && activity.translationFragment.onWordFound(wordItem, origin))) {
            return true;
        }
        return false;
    }

    @Override
    public void onWordSelected(WordItem wordItem) {
    }

    /**
     * Builds the top-level list. In catalog mode the adapter has no dictionary and its count is
     * the number of activity items. Otherwise the entry at additionalIndexOffset is opened as a
     * single dictionary and becomes the current crumb. Folder items become crumbs, and other items
     * become unloaded word items carrying their title. Both kinds are appended to the adapter's
     * item list, which is created on first use.
     */
    public void initAdapter() {
        history = new HistoryStack();
        Dictionary history_dictionary = null;
        if (BrandSpecs.getInstance().isCatalogMode()) {
            history.adapter = adapter = new WordItemListAdapter(activity, this, history_dictionary, -1, activity.items.size(), false, false);
        } else {
            singleDictionary = true;
            WissenwertesActivity.WissenwertesItem wwItem = activity.items.get(activity.additionalIndexOffset);
            history_dictionary = activity.prefs.openWord(wwItem.listIndex).setCatalog(-1).addCustomLists(new ArrayList<Integer>());
            history.adapter = adapter = new WordItemListAdapter(activity, this, history_dictionary, history_dictionary.getCurrentWordlist(), history_dictionary.getWordCount(), true, false);
            history.current = new Crumb(new WordItem().withInDictionary(true).withAltListId(history_dictionary.getCurrentWordlist()).withWord(wwItem.title));
        }
        for (WissenwertesActivity.WissenwertesItem item : activity.items) {
            if (item.isFolder) {
                Crumb crumb = new Crumb(new WordItem().withInDictionary(true).withAltListId(item.listIndex).withWord(item.title));
                history.crumbs.add(crumb);
                if (history.adapter.items == null) {
                    history.adapter.items = new ArrayList<>();
                }
                history.adapter.items.add(crumb.item);
            } else {
                WordItem wordItem = activity.appState.getDictionaryForList(item.listIndex).getWordItem(null, 0, false, false).withLoaded(false).withWord(item.title);
                if (history.adapter.items == null) {
                    history.adapter.items = new ArrayList<>();
                }
                history.adapter.items.add(wordItem);
            }
        }
        resultList.setAdapter(history.adapter);
        // For example, when the only activity item is one folder, the top level is skipped and
        // that folder is opened at once; singleDictionary then stops back navigation from
        // returning to the one-row list.
        if (activity.items.size() == 1 && history.adapter.count == 1 && !history.crumbs.isEmpty()) {
            singleDictionary = true;
            navigateToItem(history.crumbs.getFirst().item);
        } else {
            openFirstEntry(true);
        }
    }

    /**
     * The row count comes from the dictionary's word count in its current word list.
     */
    public WordItemListAdapter createAdapter(ActionBarActivity activity, Dictionary dictionary, boolean isCurrentList) {
        return new WordItemListAdapter(activity, this, dictionary, dictionary.getCurrentWordlist(), dictionary.getWordCount(),
            isCurrentList, false);
    }

    /**
     * Leaf rows are marked selected; select moves the selection to index, and open clears the
     * highlight and opens the item only when a translation pane exists. The item is returned
     * unchanged.
     */
    public final WordItem showItem(WordItem item, int index, boolean select, boolean open) {
        if (!item.isInDictionary()) {
            resultList.setSelected(index, true);
        }
        if (select) {
            resultList.moveSelection(index);
        }
        if (open && activity.translationFragment != null) {
            item.getFormatting().highlighted = false;
            openItem(item, false);
        }
        return item;
    }

    /**
     * Leaf items are opened with flags that hide actions the brand disallows, take the title from
     * the current crumb (or from the item when none is entered) and turn off swipe and running
     * heads. In twelveWordsMode they load into the embedded pane; otherwise a translation screen
     * is started. Container items are navigated into.
     */
    public void openItem(WordItem item, boolean openParent) {
        if (item == null) {
            return;
        }

        if (!item.isInDictionary()) {
            Bundle metaBundle = new Bundle();
            Bundle flags = new Bundle();
            if (!BrandSpecs.getInstance().isActionAllowed(item)) {
                flags.putBoolean("flag_no_actions", true);
            }
            Crumb current = history.current;
            String title = null;
            if (current == null) {
                title = item.getWord();
            } else {
                title = current.item.getWord();
            }
            flags.putString("flag_title", title);
            flags.putBoolean("flag_no_swipe_no_running_heads", true);
            metaBundle.putBundle("flags", flags);

            if (AppUtils.twelveWordsMode) {
                activity.translationFragment.applyArguments(Utils.wordItemBundle(item.copy(), metaBundle));
            } else {
                Utils.startTranslationActivity(activity, Utils.wordItemBundle(item.copy(), metaBundle));
            }
        } else {
            navigateToItem(item);
        }
    }

    /**
     * At a crumb's top (no path) this restores the top-level adapter and its scroll state and
     * clears the current crumb. Otherwise it drops the last path index (for example [3,7] becomes
     * [3]), reopens the list with that path and pops the newest stack entry. That entry's saved
     * state is restored, or the selection moves to its item when no state was saved. Callers must
     * ensure a crumb is entered.
     */
    public void goBack() {
        if (!history.current.state.hasPath()) {
            resultList.setAdapter(adapter = history.adapter);
            resultList.restoreState(history.savedState);
            history.current = null;
        } else {
            SelectionHelper list = resultList;
            Dictionary dictionary = activity.prefs.openWord(adapter.index).setCatalog(-1).addCustomLists(history.current.state.dropPathItem());

            list.setAdapter(adapter = createAdapter(activity, dictionary, true));
            Pair<WordItem, Parcelable> first = history.current.state.stack.removeFirst();

            Parcelable parcelable = first.second;
            if (parcelable != null) {
                resultList.restoreState(parcelable);
            } else if (first.first != null) {
                resultList.moveSelection(first.first.getIndex());
            }
        }
        updateFastScroll();
        updateBreadCrumbs();
    }

    /**
     * Needs a non-empty adapter. If the first row is a leaf it is opened without moving the
     * selection; if it is a container, the article is closed only when skipIfTermWindow is true.
     */
    public void openFirstEntry(boolean skipIfTermWindow) {
        if (activity.translationFragment == null) {
            return;
        }
        if (!adapter.getWordItem(0).isInDictionary()) {
            showItem(adapter.getWordItem(0), 0, false, true);
        } else if (skipIfTermWindow) {
            activity.translationFragment.closeArticle();
        }
    }

    /**
     * Outside catalog mode, only the newest level's name is shown, and the breadcrumbs are hidden
     * at a crumb's top. In catalog mode the full trail is built: the stack is newest first, so
     * inserting each name at the front reverses it. For example, a stack [B, A] under root R gives
     * " / B", then " / A / B", then "R / A / B".
     */
    public void updateBreadCrumbs() {
        if (!BrandSpecs.getInstance().isCatalogMode()) {
            if (history.current != null && history.current.state.hasPath()) {
                Pair<WordItem, Parcelable> file = history.current.state.stack.getFirst();
                ((TextView) breadCrumbsView.findViewById(R.id.bread_crumbs_text)).setText(file.first.getWord());
                breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable).setOnClickListener(new WissenwertesBackListenerAlt(this));
                breadCrumbsView.setVisibility(View.VISIBLE);
            } else {
                breadCrumbsView.setVisibility(View.GONE);
            }
            return;
        }
        if (history.current != null) {
            StringBuilder text = new StringBuilder();
            if (history.current.state.hasPath()) {
                for (Pair<WordItem, Parcelable> file : history.current.state.stack) {
                    text.insert(0, " / " + file.first.getWord());
                }
            }
            text.insert(0, history.current.item.getWord());
            ((TextView) breadCrumbsView.findViewById(R.id.bread_crumbs_text)).setText(text);
            breadCrumbsView.setVisibility(View.VISIBLE);
            View bcView = breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable);
            if (canGoBack()) {
                bcView.setClickable(true);
                bcView.setOnClickListener(new WissenwertesBackListener(this));
                breadCrumbsView.findViewById(R.id.bread_crumbs_back).setVisibility(View.VISIBLE);
            } else {
                bcView.setClickable(false);
                breadCrumbsView.findViewById(R.id.bread_crumbs_back).setVisibility(View.INVISIBLE);
            }
        } else {
            breadCrumbsView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the link's block bytes, encoded as a string under getStateKey; apply writes to disk
     * asynchronously.
     */
    public void saveHierarchyState(AdditionalListLink link) {
        if (!shouldSaveState()) {
            return;
        }
        Dictionary dictionary = activity.appState.getMainDictionary();
        byte[] bytes = DictionaryUtils.fetchBlockBytes(dictionary, link);
        String code = HistoryCodec.encode(bytes);
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(getStateKey(), code).apply();
    }

    public String getStateKey() {
        return "state";
    }

    public boolean shouldSaveState() {
        return false;
    }

    /**
     * Consumes the back key only when there is a level to go back to; otherwise it returns false
     * so the caller handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * For example, in single-dictionary mode at the top of the crumb (empty path) this is false,
     * while one nested level makes it true.
     */
    public final boolean canGoBack() {
        return history.current != null && (!singleDictionary || history.current.state.hasPath());
    }

    public int getLayoutId() {
        return R.layout.wissenwertes_view;
    }

    /**
     * When the item is a top-level crumb's own object, that crumb is entered: the top-level scroll
     * state is saved and the crumb's alt list is opened. Otherwise the current list state is
     * pushed with the item, and the path becomes the item's list ids plus its index. findCrumb
     * returns null for non-crumb items, and contains(null) is false because crumbs never holds
     * null.
     */
    public void navigateToItem(WordItem item) {
        Dictionary sub = null;
        if (history.crumbs.contains(HistoryStack.findCrumb(history, item))) {
            history.current = HistoryStack.findCrumb(history, item);
            history.savedState = resultList.saveState();
            sub = activity.prefs.openWord(item.getAltListId()).setCatalog(-1);
        } else {
            Parcelable parcelable = resultList.saveState();
            history.current.state.prependPathItem(item, parcelable);
            sub = activity.prefs.openWord(adapter.index).setCatalog(-1)
                .addCustomLists(history.current.state.appendPath(item.getListIds(), item.getIndex()));
        }

        resultList.setAdapter(adapter = createAdapter(activity, sub, true));

        updateFastScroll();
        // Passing false keeps the current article open when the new list starts with a container.
        openFirstEntry(false);
        updateBreadCrumbs();
    }

    /**
     * Fast scroll is enabled only above 250 rows: 300 rows turn it on, 250 leave it off.
     */
    public final void updateFastScroll() {
        View view = resultList.view;
        if (view instanceof AbsListView) {
            ((AbsListView) view).setFastScrollEnabled(adapter.getCount() > 250);
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onAction(ItemViewHolder holder, WordItem wordItem) {
        // Posting defers showing the word until after the current click or action has been
        // dispatched.
        handler.post(new ShowWordRunnable(this, wordItem));
    }

    /**
     * Top-level navigation state. The adapter and savedState let goBack restore the top-level
     * list, and current is null while the top level is shown.
     */
    protected static class HistoryStack {
        public WordItemListAdapter adapter;
        public Parcelable savedState;
        public Crumb current;
        public final LinkedList<Crumb> crumbs = new LinkedList<>();

        /**
         * Matches by reference identity rather than equals, and returns null when no crumb owns
         * the item.
         */
        public static Crumb findCrumb(HistoryStack history, WordItem item) {
            for (Crumb crumb : history.crumbs) {
                if (crumb.item == item) {
                    return crumb;
                }
            }
            return null;
        }
    }

    /**
     * Per-crumb nesting. The stack is newest first, and path is the list of indexes passed as
     * custom lists when reopening the dictionary.
     */
    protected static class NavigationState {
        public LinkedList<Pair<WordItem, Parcelable>> stack;
        public LinkedList<Integer> path;
        /**
         * Copies the given list and appends position, replacing any earlier path; for example,
         * list ids [2,5] with position 9 give [2,5,9].
         */
        public LinkedList<Integer> appendPath(LinkedList<Integer> path, int position) {
            this.path = new LinkedList<>(path);
            this.path.add(position);
            return this.path;
        }
        public boolean hasPath() {
            return path != null && !path.isEmpty();
        }
        public void prependPathItem(WordItem item) {
            prependPathItem(item, null);
        }
        public void prependPathItem(WordItem item, Parcelable parcelable) {
            if (stack == null) {
                stack = new LinkedList<>();
            }
            stack.addFirst(new Pair<WordItem, Parcelable>(item, parcelable));
        }
        /**
         * Removes the last index in place and returns the same list; it throws if the path is null
         * or empty, so callers check hasPath first.
         */
        public LinkedList<Integer> dropPathItem() {
            path.remove(path.size() - 1);
            return path;
        }
    }

    /**
     * A top-level entry whose item identifies it in findCrumb, and which has its own navigation
     * state for the levels below it.
     */
    protected static class Crumb {
        public final NavigationState state;
        public final WordItem item;

        public Crumb(WordItem item) {
            this.item = item;
            state = new NavigationState();
        }
    }

}
