package app.dictionary.ui;

import android.content.Context;
import android.hardware.SensorManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog2.Product2;
import app.dictionary.DictionaryTask;
import app.dictionary.PenInput;
import app.dictionary.PreferencesStore;
import app.dictionary.TranslateArgs;
import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.search.SearchType;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.view.AbstractWordListAdapter;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.WordInfo;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.shake.ShakeDetector;

import com.cyrilor.PenNative.IParentApplication;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.widget.TabButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * The search screen of a dictionary: the search field above the word list of the current dictionary.
 * Typing moves the list to the nearest word, a click on a word opens its article.
 */
public class WordsFragment extends WordsBaseFragment implements ShakeDetector.ShakeHost {

    public View rootView;
    public EditText searchInput;
    public ImageView searchButton;
    public View clearButton;
    public View penButton;
    public ViewGroup penContainer;
    public VisibilityAwareReaderView penReader;
    public View searchTypeButton;
    public View searchTypeTab;
    public ViewGroup methodContainer;
    public View hintView;
    public View emptyView;
    public View progressView;
    public View tabScroll;
    public List<SearchType> availableMethods;
    public SearchType searchType;
    public String lastQuery;
    public SearchTask pendingTask;
    public boolean spellingSuggested;
    public boolean shownHint;
    public boolean skipNextSearch;
    public boolean paused;
    public boolean configChanged;
    public boolean skipResume;
    public final Runnable focusRunnable = new InputFocusRunnable(this);
    public final Runnable headwordSearch = new HeadwordSearchRunnable(this);
    public ShakeDetector shakeListener;
    public PopupWindow activeChooser;
    public DictionaryTask searchTask;

    /** Hears the answer to a search: the query, the position to show (or null), whether to open its article. */
    public interface SearchCallback {
        void onSearchResult(String query, Integer position, boolean navigate);
    }

    /** A search the fragment runs on the dictionary's task queue: its query, and what runs when it finds nothing. */
    public static class SearchTask {
        public boolean counted;
        public final WordsFragment fragment;
        public final String query;
        public final Runnable fallback;

        public SearchTask(WordsFragment fragment, String query, Runnable fallback) {
            this.fragment = fragment;
            this.query = query;
            this.fallback = fallback;
        }
    }

    public static class SearchRequest {
        public static Runnable getFallback(SearchTask request) {
            return request.fallback;
        }
    }

    /** The choice of search methods: a list of the methods, and the pop-up that tells what a method does. */
    public static class SearchPopup {
        public interface ItemSelectListener {
        }

        public static class ListAdapter2 {
            public interface ItemActionListener {
                void onRefresh();

                void onInfoReady(InfoPopup popup);

                /** A method was chosen: the list shows the choice. */
                default void onAction() {
                    onRefresh();
                }
            }
        }

        /** The methods of the list, under one heading; {@code data} is what the choice applies to. */
        public static class TopItemAdapter extends BaseExpandableListAdapter {
            public final Object data;
            public final List<SearchType> items;
            public final ListAdapter2.ItemActionListener listener;

            public TopItemAdapter(Object data, List<SearchType> items, ListAdapter2.ItemActionListener listener) {
                this.data = data;
                this.items = items;
                this.listener = listener;
            }

            public SearchType getItem(int position) {
                return items.get(position);
            }

            @Override
            public int getGroupCount() {
                return 1;
            }

            @Override
            public int getChildrenCount(int group) {
                return items.size();
            }

            @Override
            public Object getGroup(int group) {
                return data;
            }

            @Override
            public Object getChild(int group, int child) {
                return getItem(child);
            }

            @Override
            public long getGroupId(int group) {
                return group;
            }

            @Override
            public long getChildId(int group, int child) {
                return child;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
                final TextView text = view instanceof TextView ? (TextView) view : new TextView(parent.getContext());
                text.setText(R.string.search_methods);
                return text;
            }

            @Override
            public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
                final TextView text = view instanceof TextView ? (TextView) view : new TextView(parent.getContext());
                text.setText(getItem(child).getTitle());
                return text;
            }

            @Override
            public boolean isChildSelectable(int group, int child) {
                return true;
            }
        }

        /** Tells under the search button what the current search method does. */
        public static class InfoPopup extends PopupWindow {
            public InfoPopup(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public static void show(InfoPopup popup, SearchType type, View anchor) {
                final TextView text = new TextView(anchor.getContext());
                text.setText(type.getTitle());
                popup.setContentView(text);
                popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOutsideTouchable(true);
                popup.showAsDropDown(anchor);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.words_view_dictionary;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        searchInput = (EditText) view.findViewById(R.id.search_input);
        searchButton = (ImageView) view.findViewById(R.id.search_button);
        clearButton = view.findViewById(R.id.clear_button);
        searchTypeButton = view.findViewById(R.id.search_type_button);
        searchTypeTab = view.findViewById(R.id.search_type_tab);
        methodContainer = (ViewGroup) view.findViewById(R.id.search_methods);
        hintView = view.findViewById(R.id.hint);
        emptyView = view.findViewById(R.id.empty_container);
        progressView = view.findViewById(R.id.progress);
        tabScroll = view.findViewById(R.id.tabs);

        listHelper.setOnItemClickListener(createTabListener());
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton.setOnClickListener(new ClearSearchListener(this));
        penButton = view.findViewById(R.id.pen_button);
        penContainer = (ViewGroup) view.findViewById(R.id.pen_reader_container);
        if (penButton != null) {
            penButton.setOnClickListener(new PenButtonListener(this));
        }
        setupInputListeners();
        setupSearchButton();
        return view;
    }

    public SelectionHelper.ItemClickListener createTabListener() {
        return new ForwardingItemClickListener(this);
    }

    public void setupInputListeners() {
    }

    /** The search button looks the typed text up. */
    public void setupSearchButton() {
        searchButton.setOnClickListener(new SearchButtonListener(this));
    }

    /** Sets the search up for the product: its search method. */
    public void applyProduct(Product2 product) {
        setFullTextMode(product);
    }

    public void setFullTextMode(Product2 product) {
        updateHint();
    }

    /** The list's scroll: the keyboard goes when the user scrolls. */
    public SelectionHelper.ScrollListener createScrollListener() {
        return new SearchKeyboardListener(this);
    }

    /** Colours the list for the query; the plain list keeps its colours. */
    public void updateBackgroundColors(String query) {
    }

    /** A word of an extra result list was chosen: its article opens. */
    public void setResultIndex(ListHelper helper, int index) {
        final WordItem item = helper.getAdapter().getWordItem(index);
        if (item != null) {
            showWord(item, true);
        }
    }

    /** Marks how the item was found; a plain list item carries no search marks. */
    public WordItem applyHeadwordFlags(WordItem item) {
        item.getFormatting().mSearchType = TranslateArgs.SearchType.UNDEFINED;
        return item;
    }

    /** Opens the item's article. */
    public void displayItem(WordItem item) {
        showWord(item, false);
    }

    /** The product searched changed. */
    public void onProductChanged(Product2 product) {
        applyProduct(product);
    }

    /** The item as the list shows it; brands mark the items of their special lists. */
    public WordItem prepareItem(WordItem item) {
        return item;
    }

    @Override
    public boolean setUpSettings() {
        final boolean result = super.setUpSettings();
        availableMethods = new ArrayList<SearchType>(BrandSpecs.getInstance().getSearchTypes(activity));
        SearchType type = PreferencesStore.getSearchType(activity);
        if (type == null || !availableMethods.contains(type)) {
            type = SearchType.HEADWORD;
        }
        final String input = PreferencesStore.store().getUserInput(activity);
        if (!TextUtils.isEmpty(input)) {
            skipNextSearch = true;
            searchInput.setText(input);
        }
        updateClearButton(searchInput.getText().toString());
        setTabType(type);
        return result;
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (shakeListener == null) {
            shakeListener = new ShakeDetector(this);
        }
        shakeListener.start((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    public void onPause() {
        onPauseContent();
        cancelPendingSearch();
        if (shakeListener != null) {
            shakeListener.stop();
        }
        super.onPause();
    }

    /** The screen went to the background: no search shows while it is paused. */
    public void onPauseContent() {
        paused = true;
    }

    @Override
    public void onStop() {
        onStopContent();
        super.onStop();
    }

    /** The screen is hidden. */
    public void onStopContent() {
        paused = true;
    }

    public Dictionary getDictionary() {
        // a list the fragment made (a copy of a list, search results) stays current while the list shows it
        BaseWordAdapter adapter = listHelper == null ? null : getListAdapter();
        if (adapter != null && BaseWordAdapter.ListType.CUSTOM_LIST.equals(adapter.listType)
                && adapter.dictionary.isCustomList(adapter.dictionary.getCurrentWordlist())) {
            return adapter.dictionary;
        }
        return activity.dictionaryLoader.getDictionary();
    }

    public Dictionary getHeadwordDictionary() {
        return getDictionary();
    }

    public Dictionary getListDictionary(Integer listIndex) {
        return getDictionary().setCurrentWordlist(listIndex);
    }

    public BaseWordAdapter getListAdapter() {
        return getAdapter();
    }

    public IndexedWordAdapter createIndexedAdapter(Dictionary dictionary) {
        return new CountingListAdapterHost(this, activity, dictionary, dictionary.getCurrentWordlist(), dictionary.getWordCount(), true);
    }

    public IndexedWordAdapter createDictionaryAdapter(ActionBarActivity activity, Dictionary dictionary) {
        if (PreferencesStore.activeListIndex >= 0) {
            dictionary.setCurrentWordlist(PreferencesStore.activeListIndex);
        }
        return createIndexedAdapter(dictionary);
    }

    /** The list of the current dictionary that a search or a path shows. */
    public IndexedWordAdapter createSearchSource(ActionBarActivity activity, Dictionary dictionary) {
        return createIndexedAdapter(dictionary);
    }

    public IndexedWordAdapter createAdapter(Dictionary dictionary) {
        return createIndexedAdapter(dictionary);
    }

    /** The list shows no suggestion selected. */
    public void clearSuggestions() {
        listHelper.clearSelection();
    }

    public BaseWordAdapter createSpellingAdapter(Dictionary dictionary, List<WordInfo> items) {
        return new ListAdapterHost(this, activity, dictionary, items, activity.product);
    }

    public void applyDictionary(SearchType type, Dictionary dictionary) {
        listHelper.setAdapter(createIndexedAdapter(dictionary));
    }

    public void setTabType(SearchType tab) {
        searchType = tab;
        PreferencesStore.setSearchType(activity, searchType);
        updateHint();
        final Dictionary dictionary = getDictionary();
        dictionary.resetCatalog();
        applyDictionary(searchType, dictionary);
        onQueryChanged(searchInput.getText(), false);
    }

    public void setSearchType(SearchType type) {
        if (type != searchType) {
            setTabType(type);
        }
    }

    public void onDirectionSelected(MenuItem item) {
        final Dictionary dictionary = getDictionary();
        if (dictionary.switchCurrentDirection()) {
            PreferencesStore.activeListIndex = dictionary.getCurrentWordlist();
            PreferencesStore.saveState(activity);
            activity.invalidateOptionsMenu();
            applyDictionary(searchType, dictionary);
            onQueryChanged(searchInput.getText(), false);
        }
    }

    public View getSearchView() {
        return searchInput;
    }

    @Override
    public void onQueryChanged(CharSequence query, boolean confirmed) {
        cancelPendingSearch();
        if (spellingSuggested) {
            spellingSuggested = false;
            getDictionary().resetSearch();
            applyDictionary(searchType, getDictionary());
        }
        onSearchTextChanged(query, confirmed);
    }

    public void onSearchTextChanged(CharSequence text, boolean confirmed) {
        final String query = text.toString().trim();
        PreferencesStore.setUserInput(activity, query);
        if (searchType == SearchType.HEADWORD) {
            listHelper.view.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            if (!handleQuery(query)) {
                runSearch(query, isExactSearch(), 0, confirmed);
            }
        }
    }

    /**
     * Handles the queries that need no search: an empty query shows the list from its start.
     */
    public boolean handleQuery(String query) {
        lastQuery = query;
        if (TextUtils.isEmpty(query)) {
            listHelper.clearSelection();
            listHelper.moveSelection(0);
            return true;
        }
        return false;
    }

    /**
     * Searches a query picked from a list as if it was typed and confirmed.
     */
    public static void handleQuery(WordsFragment fragment, String query) {
        fragment.searchInput.setText(query);
        fragment.searchIfNeeded(query);
    }

    /**
     * Moves the list to the word nearest to the query; a confirmed query opens its article. A query that no word
     * starts with gets the spelling suggestions, or the empty state.
     */
    public void runSearch(String query, boolean exact, int flags, boolean confirmed) {
        final Dictionary dictionary = getHeadwordDictionary();
        final int index = dictionary.getMostSimilarWordByText(query);
        if (index >= 0 && index < listHelper.getItemCount() && isWordAvailable(query, dictionary, index)) {
            listHelper.moveSelection(index);
        } else if (!trySpellingSuggestion(query, dictionary)) {
            showEmptyState(query);
            return;
        }
        if (confirmed) {
            searchAndOpen(query, exact);
        }
    }

    /**
     * @return whether the word at the index starts with the query
     */
    public boolean isWordAvailable(String query, Dictionary dictionary, int index) {
        final String word = dictionary.getWordText(index);
        return word != null && word.length() >= query.length()
                && dictionary.compareIgnoreCase(word.substring(0, query.length()), query) == 0;
    }

    /**
     * @return whether no word of the list starts with the (non-empty) query
     */
    public boolean isMissingWord(String query) {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        final Dictionary dictionary = getHeadwordDictionary();
        final int index = dictionary.getMostSimilarWordByText(query);
        return index < 0 || !isWordAvailable(query, dictionary, index);
    }

    /**
     * @return whether the query is to be looked up as a whole headword: it names no word the list starts with
     */
    public boolean needsDirectLookup(String query) {
        return isMissingWord(query == null ? null : query.trim());
    }

    public void selectWord(WordItem item) {
        listHelper.selectPosition(item.getIndex());
    }

    public boolean searchAndOpen(String query, boolean exact) {
        final int index = getHeadwordDictionary().getMostSimilarWordByText(query);
        final WordItem item = (WordItem) listHelper.getItemAt(index);
        if (item == null || (exact && getHeadwordDictionary().compareIgnoreCase(item.getWord(), query) != 0)) {
            return false;
        }
        showWord(item, true);
        return true;
    }

    public void searchIfNeeded(String query) {
        if (!searchAndOpen(query.trim(), true)) {
            KeyboardUtils.hideKeyboard(searchInput);
        }
    }

    public void search(SearchType type) {
        if (type != searchType) {
            setTabType(type);
        } else {
            searchIfNeeded(searchInput.getText().toString());
        }
    }

    /**
     * Runs a search of the given method on the dictionary's task queue: its results replace the list, or, where it
     * finds nothing, {@code fallback} runs (the empty state without one).
     */
    public void search(SearchType type, String query, Runnable fallback) {
        runSearch(type, query, fallback);
    }

    public void runSearch(SearchType type, String query, Runnable fallback) {
        final Dictionary dictionary = getDictionary();
        pendingTask = new SearchTask(this, query, fallback);
        if (searchTask != null) {
            searchTask.cancel();
        }
        searchTask = new app.dictionary.ui.SearchTask(pendingTask, type, dictionary.getCurrentWordlist(), query, dictionary, type);
        listHelper.view.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        dictionary.enqueueTask(searchTask);
    }

    /** Shows the results of a finished search of the given method. */
    public void applySearchType(SearchType type, Dictionary dictionary) {
        applyDictionary(type, dictionary);
    }

    /** Shows the word list in place of search results; false where it shows already. */
    public boolean showSuggestions() {
        if (!(listHelper.getAdapter() instanceof AbstractWordListAdapter)) {
            listHelper.setAdapter(createIndexedAdapter(getDictionary().resetCatalog()));
            return true;
        }
        return false;
    }

    /** Hides the row of result tabs. */
    public void hideTabs() {
        tabScroll.setVisibility(View.GONE);
    }

    public void showResultsList() {
        listHelper.view.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * @return whether the dictionary's current list has words to show for the query
     */
    public boolean hasResults(String query, Dictionary dictionary) {
        return dictionary.getWordCount() > 0;
    }

    /** Under the empty state: the spelling suggestions for the last query, where there are some. */
    public void updateSuggestions(Dictionary dictionary) {
        if (!TextUtils.isEmpty(lastQuery)) {
            trySpellingSuggestion(lastQuery, dictionary);
        }
    }

    /**
     * @return whether the query is a word of the dictionary's current list
     */
    public boolean matchesDictionary(String query, Dictionary dictionary) {
        final int index = dictionary.findTextIndex(query);
        return index >= 0 && dictionary.compareIgnoreCase(dictionary.getWordText(index), query) == 0;
    }

    public boolean trySpellingSuggestion(String text, Dictionary dictionary) {
        return false;
    }

    /** A search of the given method asked for from outside the search field. */
    public void onSearchRequested(SearchType type, String query) {
        search(type, query, null);
    }

    /** Nothing matched the query. */
    public void onEmptyList(String query) {
        showEmptyState(query);
    }

    public void showEmptyState(String query) {
        listHelper.view.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public boolean isExactSearch() {
        return hasWildcard(searchInput.getText().toString());
    }

    public boolean isSearchActive() {
        return searchInput.getVisibility() == View.VISIBLE && searchInput.hasFocus();
    }

    @Override
    public boolean isActive() {
        return !paused && isAdded();
    }

    /** The search field got or lost the focus. */
    public void onFocusChanged(boolean focused) {
        if (focused) {
            updateClearButton(searchInput.getText().toString());
        }
    }

    public boolean hasTabBar() {
        return tabScroll != null;
    }

    /** Whether the results can be sorted: as the brand says, yes where it says nothing. */
    public boolean isSortable() {
        return !Boolean.FALSE.equals(BrandSpecs.getInstance().isSortable());
    }

    public boolean isPenReaderVisible() {
        return penContainer != null && penContainer.getVisibility() == View.VISIBLE;
    }

    public void hidePenReader() {
        KeyboardUtils.hideKeyboard(searchInput);
        if (penContainer != null) {
            penContainer.setVisibility(View.GONE);
        }
    }

    /** The handwriting pane over the list: what it recognises goes into the search field. */
    public void showPenReader() {
        if (penReader == null) {
            penReader = new VisibilityAwareReaderView(this, activity, new PenInput(activity, new DictionarySource(this, null)),
                    activity.getFilesDir().getAbsolutePath(), ((IParentApplication) activity.getApplication()).PenReaderDatFileInAssets(),
                    activity.getPackageResourcePath(), true, 0, 0);
            penReader.setExternalEditText(searchInput);
            penContainer.addView(penReader);
        }
        KeyboardUtils.hideKeyboard(searchInput);
        penContainer.setVisibility(View.VISIBLE);
    }

    public long getFilterDelay(SearchType type) {
        return type == SearchType.HEADWORD ? 500L : 1500L;
    }

    public void cancelPendingSearch() {
        handler.removeCallbacks(headwordSearch);
    }

    public void updateClearButton(String text) {
        clearButton.setVisibility(TextUtils.isEmpty(text) || searchInput.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public boolean canShowHint() {
        return !shownHint && searchType == SearchType.HEADWORD && searchInput.getText().length() == 0;
    }

    public void updateHint() {
        searchInput.setHint(R.string.search_hint);
        final boolean showHint = canShowHint();
        hintView.setVisibility(showHint ? View.VISIBLE : View.GONE);
        shownHint |= showHint;
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchInput);
    }

    public void requestInputFocus() {
        searchInput.requestFocus();
        KeyboardUtils.showKeyboard(searchInput);
    }

    public String getLocalizedString(int resId) {
        return activity.getString(resId);
    }

    public void showCurrentWord(Dictionary dictionary) {
        final int position = listHelper.getSelectedPosition();
        if (position >= 0) {
            final WordItem item = (WordItem) listHelper.getItemAt(position);
            if (item != null) {
                showWord(item, false);
            }
        }
    }

    public void onListItemClick(SelectionHelper list, int position) {
        onItemSelected(list, position);
    }

    public void onItemSelected(SelectionHelper listHelper, int position) {
        final WordItem item = (WordItem) listHelper.getItemAt(position);
        if (item == null) {
            return;
        }
        final Dictionary dictionary = getListAdapter().dictionary;
        if (dictionary.hasHierarchy(position)) {
            dictionary.setCatalog(position);
            applyDictionary(searchType, dictionary);
        } else {
            showWord(item, true);
            getWordItem(position, false, true, false);
        }
    }

    @Override
    public void showWord(WordItem item, boolean clear) {
        if (item == null) {
            return;
        }
        if (clear) {
            KeyboardUtils.hideKeyboard(searchInput);
        }
        item.setVariants(collectWordVariants(item));
        final TranslationFragment translationFragment = activity.translationFragment;
        if (translationFragment != null) {
            translationFragment.applyArguments(Utils.wordItemBundle(item.copy()));
        } else {
            Utils.startTranslationActivity(activity, item.copy());
        }
        onWordOpened(item, clear);
    }

    /** The words the item's article marks (a search's words and their forms); null: none. */
    public HashSet<String> collectWordVariants(WordItem item) {
        return item.getVariants();
    }

    /** A shake picked a random word: its article opens. */
    public void onWordChanged(WordItem item) {
        showWord(item, false);
    }

    public void onWordOpened(WordItem item, boolean fromList) {
        recordQuery(item.getWord());
    }

    public void recordQuery(String query) {
        lastQuery = query;
    }

    public boolean onWordLoaded(WordItem item, String userInput) {
        return true;
    }

    public void onHeadwordSelected(Product2 product) {
        setTabType(SearchType.HEADWORD);
    }

    @Override
    public void onItemReady(AdditionalListLink link) {
        final Dictionary dictionary = activity.product.getDictionaryForList(link.listId).setCatalog(-1);
        WordItem item = link.wordItem;
        if (item == null) {
            final LinkedList<Integer> path = dictionary.getPathsByGlobalIndex(link.entryId);
            if (path.isEmpty()) {
                return;
            }
            final int index = path.removeLast();
            if (!dictionary.setCatalogPath(path) || index >= dictionary.getWordCount()) {
                return;
            }
            if (link.type == LinkType.PATH || dictionary.hasHierarchy(index)) {
                dictionary.setCatalog(index);
                applyDictionary(searchType, dictionary);
                return;
            }
            item = dictionary.getWordItem(null, index, false, true);
        }
        if (!TextUtils.isEmpty(link.label)) {
            item.withTitle(link.label);
        }
        showWord(item, false);
    }

    @Override
    public boolean onKeyPressed(int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_SEARCH) {
            requestInputFocus();
            return true;
        }
        return false;
    }

    @Override
    public void updateFragmentMode() {
        configureList();
        updateHint();
    }

    public static boolean shouldSkipSearch(WordsFragment fragment, String text) {
        if (fragment.skipNextSearch) {
            fragment.skipNextSearch = false;
            return true;
        }
        return fragment.listHelper == null || fragment.getListAdapter() == null;
    }

    public static void setCurrentWordlist(WordsFragment fragment, int index) {
        PreferencesStore.activeListIndex = index;
        fragment.applyDictionary(fragment.searchType, fragment.getListDictionary(index));
    }

    /** A word chosen from a list dialog (WordSelectReceiver): its word list becomes current and the word opens. */
    public static void openWordFromList(WordsFragment fragment, String word, int listIndex) {
        setCurrentWordlist(fragment, listIndex);
        fragment.searchAndOpen(word, true);
    }

    public static void openWordFromList(WordsFragment fragment, WordItem item, int listIndex) {
        setCurrentWordlist(fragment, listIndex);
        fragment.showWord(item, true);
    }

    public static void setSearchTask(WordsFragment fragment, DictionaryTask task) {
        fragment.searchTask = task;
    }

    /** Looks the query up in the articles' text (the full-text search). */
    public static void searchFullText(WordsFragment fragment, String query) {
        fragment.search(SearchType.FULLTEXT, query, null);
    }

    /** The list shows its first word again, with nothing selected. */
    public static void collapseList(WordsFragment fragment) {
        fragment.listHelper.clearSelection();
        fragment.listHelper.moveSelection(0);
    }

    /** A search method chosen from the list of methods. */
    public static void selectItem(WordsFragment fragment, SearchType type, Product2 product, java.util.Collection items) {
        if (fragment.activeChooser != null) {
            fragment.activeChooser.dismiss();
        }
        fragment.setSearchType(type);
    }

    /** Fills the list with the search methods; a chosen one becomes the search's method. */
    public static void setupDrawerList(WordsFragment fragment, ExpandableListView view, List<SearchType> methods, Product2 source,
                                       java.util.Collection items, SearchPopup.ListAdapter2.ItemActionListener listener) {
        final SearchPopup.TopItemAdapter adapter = new SearchPopup.TopItemAdapter(new SearchData(fragment, source, items), methods, listener);
        view.setAdapter(adapter);
        view.setOnChildClickListener(new ChildClickHandler(fragment, adapter));
        view.expandGroup(0);
    }

    /** The list of search methods, dropped down under the anchor. */
    public static PopupWindow openChooser(WordsFragment fragment, View anchor, List<SearchType> methods, Product2 source,
                                          java.util.Collection items) {
        final ExpandableListView view = new ExpandableListView(anchor.getContext());
        setupDrawerList(fragment, view, methods, source, items, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(anchor);
        return popup;
    }

    public static void setActiveChooser(WordsFragment fragment, PopupWindow chooser) {
        fragment.activeChooser = chooser;
    }

    /** The tab buttons of the search results' lists, in the row of methods. */
    public static List<TabButton> getTabItems(WordsFragment fragment) {
        if (fragment.methodContainer == null) {
            return null;
        }
        final List<TabButton> tabs = new ArrayList<TabButton>();
        for (int i = 0; i < fragment.methodContainer.getChildCount(); i++) {
            final View child = fragment.methodContainer.getChildAt(i);
            if (child instanceof TabButton) {
                tabs.add((TabButton) child);
            }
        }
        return tabs;
    }

    /** Makes the tab the active one and brings it into view. */
    public static void updateTabButton(WordsFragment fragment, TabButton tab) {
        for (TabButton other : getTabItems(fragment)) {
            other.setActive(other == tab);
        }
        tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()));
    }

    public static View getTabScroll(WordsFragment fragment) {
        return fragment.tabScroll;
    }

    /** Brings the tab (null: the active one) into view as the active tab. */
    public static void selectTab(WordsFragment fragment, TabButton tab) {
        final List<TabButton> tabs = getTabItems(fragment);
        for (int i = 0; tab == null && tabs != null && i < tabs.size(); i++) {
            tab = tabs.get(i).isActive() ? tabs.get(i) : null;
        }
        if (tab != null) {
            updateTabButton(fragment, tab);
        }
    }

    /** Another tab was chosen: it becomes the active one and its query is searched. */
    public static void selectTabView(WordsFragment fragment, View view) {
        final TabButton tab = (TabButton) view;
        updateTabButton(fragment, tab);
        handleQuery(fragment, tab.getListName());
    }

    /** Keeps the query of the chosen tab. */
    public static void updateTabState(WordsFragment fragment) {
        PreferencesStore.saveState(fragment.activity);
    }

    /** Whether the search list shows the word of the day's panel. */
    public static boolean isWordOfDayVisible(WordsFragment fragment) {
        final View panel = fragment.rootView.findViewById(R.id.word_day_lay);
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    /** The article of the word the list has selected shows. */
    public static void showTranslation(WordsFragment fragment) {
        fragment.showCurrentWord(fragment.getDictionary());
    }

    /** The search button shows the icon of the current search method. */
    public static void updateSearchIcon(WordsFragment fragment) {
        fragment.searchButton.setImageResource(fragment.searchType.getIconRes());
    }

    public static void scheduleSearch(WordsFragment fragment) {
        fragment.handler.removeCallbacks(fragment.headwordSearch);
        fragment.handler.postDelayed(fragment.headwordSearch, fragment.getFilterDelay(fragment.searchType));
    }

    /** Whether the list shows the dictionary's list of that index. */
    public static boolean isSameList(WordsFragment fragment, int listIndex) {
        final BaseWordAdapter adapter = fragment.getListAdapter();
        return adapter instanceof IndexedWordAdapter && ((IndexedWordAdapter) adapter).index == listIndex;
    }

    public static boolean isListReady(WordsFragment fragment) {
        return fragment.listHelper != null && fragment.listHelper.getItemCount() > 0;
    }

    public static Dictionary getCurrentDictionary(WordsFragment fragment) {
        return fragment.getDictionary();
    }

    public static void applyDictionary(WordsFragment fragment, Dictionary dictionary) {
        fragment.applyDictionary(fragment.searchType, dictionary);
    }
}
