/*
 * Shows dictionary articles in a web view and ties them to the toolbars, the options menu, a popup
 * web view, demo and trial banners, and the favourites, spelling and flashcard stores. Launch
 * arguments carry an OpenMode under "type" and are replayed through applyArguments, which hands
 * words to the DictionaryController; the controller renders into the TranslationView presenter
 * registered as its result view. Views, stores and receivers are built by setupViews on the first
 * onResume, after onAttach has fetched the controller, and what those steps and onStart open is
 * released in onStop and onDestroy. The idle, actionMode and menuNeedsRefresh flags are shared by
 * the menu, toolbar and key handlers and decide which controls are live. Static helpers at the end
 * read or set fields on a given fragment.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.catalog.ActivityResultHandler;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.DeviceWhitelist;
import app.catalog.ProductFilter;
import app.catalog.PromoManager;
import app.catalog.LicenseNotifier;
import app.catalog.StyleProvider;
import app.catalog.ThemeSelector;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.download.DownloadListener;
import app.download.DownloadState;
import app.drawer.DrawerController;
import app.trainer.sync.model.ArticleRef;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;
import app.flashcard.ui.AddCardsPanel;
import app.util.FontManager;
import app.dictionary.common.util.KeyboardUtils;
import app.util.TextFormat;
import app.dictionary.ui.AddFavouriteAction;
import app.dictionary.ui.ArticleSelectListener;
import app.dictionary.ui.EmptyTranslationWebHandler;
import app.dictionary.ui.FavouriteStateReceiver;
import app.dictionary.ui.FragmentClickListener;
import app.dictionary.ui.NoOpClickListener;
import app.dictionary.ui.OpenArticleTask;
import app.dictionary.ui.PreferenceChangeListener;
import app.dictionary.ui.ProductClickListener;
import app.dialogs.RestoreClickListener;
import app.dictionary.ui.SettingsReceiver;
import app.dictionary.ui.SwipeSwitcher;
import app.dictionary.ui.TranslationClickListener;
import app.dictionary.ui.TranslationClickListener2;
import app.dictionary.ui.TranslationFragmentListener;
import app.dictionary.ui.TranslationLoadState;
import app.dictionary.ui.TranslationRefreshTask2;
import app.dictionary.ui.TranslationTouchListener;
import app.dictionary.ui.TranslationViewController;
import app.dictionary.ui.WordBookOpenClickListener;
import app.dictionary.ui.WordBookOpenListener;
import app.dictionary.toolbar.AbstractToolbar;
import app.dictionary.toolbar.BottomToolbar;
import app.container.dictionary.toolbar.bars.HandheldToolbar;
import app.dictionary.toolbar.SearchActionBar;
import app.dictionary.toolbar.SearchBar;
import app.dictionary.toolbar.TabletToolbar;
import app.dictionary.toolbar.ToolbarController;
import app.dictionary.toolbar.ToolbarHost;
import app.dictionary.toolbar.TranslationContext;
import app.dictionary.toolbar.TranslationTabs;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.record.AudioRecorder;
import app.dialogs.CrossRefDialog;
import app.favourites.ImportFavouritesDialog;
import app.favourites.ProgressDispatcher;
import app.firstuse.FirstUseTips;
import app.firstuse.FirstUseTopic;
import app.dictionary.SearchKey;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryImageSource;
import app.dictionary.PreferencesStore;
import app.dictionary.TranslateArgs;
import app.folder.FavoritesStore;
import app.folder.SpellStatisticsStore;
import app.html.AdditionalHtmlInfo;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.html.TranslationView;
import app.html.WordPairHolder;
import app.article.block.FlashCardLinkBlock;
import app.article.block.HblockBlock;
import app.article.block.SoundBlock;
import app.dictionary.widget.popup.QuickActionPanel;
import app.download2.DownloadStatus;
import app.download2.DownloadListener.EventType;
import app.download2.DownloadResult;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.SettingsMyViewFragment;
import com.torvibex.container.Utils;
import com.torvibex.container.flashcard.ui.FCAddingCardsActivity;
import com.torvibex.container.notes.NoteActivityPhone;
import com.torvibex.container.notes.NoteActivityTablet;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.widget.WebView;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Presents and controls dictionary article views.
 */
public class TranslationFragment extends Fragment implements BaseDownloadManager.DownloadListener, DictionaryController.WordListener, DownloadListener, TranslationContext {

    /**
     * Banner views found in onCreateView: showDemoPromo fills and shows demoView, showTrialBanner
     * fills promoView, and onPrepareOptionsMenu hides both while no article is shown.
     */
    public View demoView;
    public View promoView;
    /**
     * Cross-reference choice dialog opened by onWordFound; kept so that onConfigurationChanged can
     * re-pad its content after a configuration change.
     */
    public CrossRefDialog choiceDialog;
    /**
     * Spelling statistics store, opened anew in every onStart and closed in onStop, so it is only
     * open between those two callbacks.
     */
    public SpellStatisticsStore wordSelector;
    /**
     * Presenter for the popup web view, created by showPopup only when BrandSpecs asks for one;
     * releasePopup stops its recorder in preference to the main presenter's.
     */
    public TranslationView popupPresenter;
    /**
     * Scroll position as ratios of the page, applied once by restoreScroll and reset to zero
     * straight after, so a later call does nothing until new values are saved.
     */
    public float savedScrollY;
    public float savedScrollX;
    public boolean initialized;
    /**
     * Set by markDestroyed; once true, onPrepareOptionsMenu leaves the menu untouched.
     */
    public boolean destroyed;
    public BroadcastReceiver settingsReceiver;
    public boolean restored;
    /**
     * True for article and translation hosts, and for share hosts outside twelveWordsMode; decides
     * handheld menu with bottom toolbar versus tablet toolbar throughout the fragment.
     */
    public boolean hasMenu;
    public ActionBarActivity hostActivity;
    public Handler uiHandler;
    /**
     * Launch bundle with an OpenMode under "type", the word under "item" or "items" and an
     * optional "flags" bundle; set to null by closeArticle.
     */
    public Bundle arguments;
    /**
     * Ids of the menu items visible after the last full onPrepareOptionsMenu pass; reused to keep
     * the same items shown, but disabled, while in action mode.
     */
    public LinkedList<Integer> menuItemIds;
    /**
     * When true, the next onResume replays arguments once and clears it.
     */
    public boolean pendingRestore;
    public View rootView;
    public TranslationTabs tabsPresenter;
    public WebView webView;
    public TextView noMatchView;
    public View loadingView;
    public View popupView;
    public TranslationCallbacks callbacks;
    public FavoritesStore favoritesStore;
    public DictionaryController controller;
    public TranslationView presenter;
    /**
     * When true, menu items and bottom toolbar buttons are disabled and the web view gets the
     * presenter's touch listener; changed through setActionMode or closeArticle.
     */
    public boolean actionMode;
    /**
     * Lets one onPrepareOptionsMenu pass rebuild the menu even in action mode; that pass resets it
     * to false.
     */
    public boolean menuNeedsRefresh;
    /**
     * Selection positions as pairs; the voice item passes selectionStart's two values to
     * showWordAt, and the morpho item uses selectionEnd's first as list id and second as entry
     * index.
     */
    public Pair<Integer, Integer> selectionStart;
    public Pair<Integer, Integer> selectionEnd;
    /**
     * Three states: null when the current article has no hideable blocks, true when they are
     * hidden, false when shown.
     */
    public Boolean blocksHidden;
    public final View.OnClickListener clickListener = new TranslationClickListener(this);
    public BroadcastReceiver articleReceiver = null;
    /**
     * True while no article is shown: starts true, cleared by applyArguments once a presenter
     * exists, set again by closeArticle; keys, swipes and refreshes are ignored while it holds.
     */
    public boolean idle = true;
    /**
     * Owns the handheld, tablet and bottom toolbars and the menu reference; the fragment reads its
     * toolbar fields directly and they may each be null.
     */
    public ToolbarController toolbarManager = new ToolbarController(this);
    public TranslationView listener;

    /**
     * Stores args before the presenter check so that setupViews, which calls this again once the
     * presenter exists, replays the same bundle. Tab state is reset on every call and only ITEMS
     * fills it again.
     */
    public void applyArguments(Bundle args) {
        arguments = args;
        if (getActivePresenter() == null) {
            return;
        }
        idle = false;
        if (tabsPresenter != null) {
            tabsPresenter.pendingWords = null;
            tabsPresenter.currentWord = null;
        }

        if (args != null) {
            // Each mode reads its word from a different key: ITEMS from "items", the other three
            // from "item".
            switch ((OpenMode) args.getSerializable("type")) {
                case ITEMS: {
                    if (tabsPresenter == null) {
                        // The tab strip is created on the first ITEMS request and reused for later
                        // ones.
                        tabsPresenter = new TranslationTabs(getHostActivity(), (HorizontalScrollView) getView().findViewById(R.id.tabs), new TranslationFragmentListener(this));
                    }
                    // Copies the bundle's list into a new one for the tabs; the first word is both
                    // the current tab and the article looked up. For items a, b, c the tabs hold
                    // all three, a is current and a is shown.
                    LinkedList<WordItem> items = new LinkedList<WordItem>((LinkedList<WordItem>) args.getSerializable("items"));
                    tabsPresenter.pendingWords = items;
                    tabsPresenter.currentWord = items.getFirst();
                    getDictionaryController().lookupWord(items.getFirst());
                    break;
                }
                case ITEM: {
                    WordItem item = (WordItem) args.getSerializable("item");
                    // The &= can only switch running heads off: they stay on only if they were on
                    // and flag_no_swipe_no_running_heads is absent.
                    item.getFormatting().showRunningHeads &= !hasFlag("flag_no_swipe_no_running_heads");
                    getDictionaryController().lookupWord(item);
                    break;
                }
                case WORD: {
                    WordItem wordItem = (WordItem) args.getSerializable("item");
                    DictionaryController dictController = getDictionaryController();
                    // WORD mode does not look up the item object; it posts a message built from
                    // the word text, alt list id and index to the controller's handler, so the
                    // lookup runs when that handler takes the message.
                    Message message = dictController.buildMessage(wordItem.getWord(), wordItem.getAltListId(), wordItem.getIndex());
                    dictController.handler.sendMessage(message);
                    break;
                }
                case ADD: {
                    WordItem item = (WordItem) args.getSerializable("item");
                    // ADD mode only scrolls the controller's list to the word's list index and
                    // text; no article lookup is started here.
                    getDictionaryController().scrollToWord(item.getListIndex(), item.getWord());
                    break;
                }
            }
        }
    }

    @Override
    public TranslationCallbacks getCallbacks() {
        return callbacks;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public void setCallbacks(TranslationCallbacks b) {
        this.callbacks = b;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Obtains the notes database helper before the fragment's own creation when BrandSpecs
        // uses OrmLite; onDestroy releases it through OpenHelperManager under the same test.
        if (BrandSpecs.getInstance().usesOrmLite()) {
            AppUtils.getNotesDbHelper(getContext());
        }
        super.onCreate(bundle);
    }

    @Override
    public boolean isSwipeAllowed() {
        // Swipes need a shown article and no flag_no_swipe_no_running_heads flag; unless
        // BrandSpecs ignores the article type, a marked current word blocks them as well.
        if (BrandSpecs.getInstance().swipesIgnoreArticleType()) {
            return !idle && !hasFlag("flag_no_swipe_no_running_heads");
        }
        return !idle && !hasFlag("flag_no_swipe_no_running_heads")
                && !getActivePresenter().currentWord.isMarked();
    }

    public final boolean hasFlag(String flag) {
        // Only the presence of the key in the nested "flags" bundle counts, not its value; false
        // when there are no arguments or no flags bundle.
        return arguments != null && arguments.containsKey("flags")
                && arguments.getBundle("flags").containsKey(flag);
    }

    public final void registerArticleReceiver() {
        // Listens for favourite changes broadcast under the store's cacheKey, so the store must
        // already be open; onDestroy unregisters it.
        articleReceiver = new FavouriteStateReceiver(this);
        AppUtils.registerLocalReceiver(articleReceiver, getFavoritesStore().cacheKey);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A share host gets the menu only outside twelveWordsMode; everything that branches on
        // supportsMenu follows from this value.
        hasMenu = (activity instanceof ArticleActivity) ||
                (activity instanceof TranslationActivity) ||
                (activity instanceof ShareActivity && !AppUtils.twelveWordsMode);
        this.hostActivity = (ActionBarActivity) activity;
        uiHandler = new Handler();
        // The controller is taken from the application for this activity and is what
        // getDictionaryController returns from here on.
        controller = LaunchApplication.instance.getDictionaryController(activity);

        menuItemIds = new LinkedList<>();

        setHasOptionsMenu(true);
        // Hardware volume keys pressed in the host then change the music stream volume.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public DictionaryController getDictionaryController() {
        return controller;
    }

    public void registerListeners() {
        // Share hosts use the download manager's listener list, other hosts its downloader;
        // onDestroy removes the fragment from the same place by the same test.
        if (getActivity() instanceof ShareActivity) {
            BaseDownloadManager.getInstance().listeners.add(this);
        } else {
            BaseDownloadManager.getInstance().downloader.addListener(this);
        }
        // The loading overlay gets a click listener that does nothing, so clicks on it are
        // consumed by the overlay instead of the views under it.
        loadingView.setOnClickListener(new NoOpClickListener(this));
        popupView.setOnClickListener(new TranslationClickListener2(this));
        getWebView().setOnScrollListener(new TranslationTouchListener(this));
    }

    public void setupViews() {
        // The loading overlay belongs to the host activity's layout; when found it replaces any
        // earlier reference and starts hidden with its progress indicator hidden.
        View viewById = getHostActivity().findViewById(R.id.loading);
        if (viewById != null) {
            loadingView = viewById;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.findViewById(R.id.progress).setVisibility(View.GONE);
        }

        // A new favourites store is opened here and released in onDestroy; registerArticleReceiver
        // below reads its cacheKey, so this order is needed.
        favoritesStore = new FavoritesStore(getHostActivity().getApplicationContext());
        getFavoritesStore().open();

        // Folder-based brands get favourite updates through the progress dispatcher's listener
        // list; the others use the local broadcast receiver.
        if (BrandSpecs.getInstance().usesFolders()) {
            ProgressDispatcher dispatcher = BrandSpecs.getInstance().getProgressDispatcher();
            PreferenceChangeListener preferenceChangedListener = new PreferenceChangeListener(this);
            dispatcher.listeners.add(preferenceChangedListener);
        } else {
            registerArticleReceiver();
        }

        // One receiver serves all five settings keys, so onDestroy unregisters it once.
        settingsReceiver = new SettingsReceiver(this);
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_article_font_size");
        AppUtils.registerLocalReceiver(settingsReceiver, "hide_settings");
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_my_view");
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_highlight");
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_speakers_visibility");

        ToolbarController toolbar = toolbarManager;
        View contentView = getView();
        View.OnClickListener listener = this.clickListener;
        toolbar.clickListener = listener;
        // The action bar's custom view is cleared before setupActionBar installs the controller's
        // own bar.
        getHostActivity().getSupportActionBar().setCustomView((View) null);
        toolbar.setupActionBar();
        // Menu hosts get the handheld bottom toolbar, themed when a theme selector exists; other
        // hosts get a tablet toolbar built on the fragment's view. Both use the same
        // clickListener.
        if (supportsMenu()) {
            View bottomBar = getHostActivity().findViewById(R.id.toolbar_handheld_bottom);
            if (BrandSpecs.getInstance().getThemeSelector() != null) {
                BrandSpecs.getInstance().getThemeSelector().applyBackground(bottomBar);
            }
            toolbar.bottomToolbar = new BottomToolbar(getHostActivity(), bottomBar,
                    getWebView(), listener, toolbar.createCallback());
        } else {
            toolbar.tabletToolbar = toolbar.createTabletToolbar(contentView, getWebView(), listener);
        }

        // The presenter is made and registered as the controller's result view before arguments
        // are replayed, so the lookups applyArguments starts render into it; registerListeners
        // runs last since it needs the web view and popup ready.
        presenter = createPresenter();
        getDictionaryController().setResultView(getActivePresenter());
        getActivePresenter().setupWebView();
        getActivePresenter().listener = new TranslationLoadState(this);
        if (arguments != null) {
            applyArguments(arguments);
        }
        registerListeners();
    }

    public TranslationView createPresenter() {
        // Stops the recorder of the popup presenter, or of the current presenter, before a new
        // presenter replaces it.
        releasePopup();
        return new TranslationViewController(this, getHostActivity(), getDictionaryController(), getWebView(), false, getDictionaryController().getWordQueue());
    }

    public final WordItem getCurrentItem() {
        // Null when no article is shown or the controller cannot resolve the word; otherwise the
        // resolved word after BrandSpecs normalises it.
        WordItem current = getActivePresenter().currentWord;
        WordItem wordItem = current != null ? getDictionaryController().resolveWord(current) : null;
        return wordItem != null ? BrandSpecs.getInstance().normalizeItem(wordItem) : null;
    }

    @Override
    public void onWordSelected(WordItem item) {}

    @Override
    public void onWordListChanged() {}

    @Override
    public boolean isActive() {
        return isResumed();
    }

    public boolean setActionMode(boolean mode) {
        // Returns the state before the call in both branches. Off and asked for on: returns false
        // and applies the new UI. Already on and asked for on: returns true and changes nothing.
        if (mode == actionMode) {
            return actionMode;
        }
        actionMode = mode;
        applyActionModeUi();
        return !actionMode;
    }

    public final void applyActionModeUi() {
        // An open popup is closed first, because popup and action mode are not shown together.
        if (popupView.getVisibility() == View.VISIBLE) {
            showPopup((WordItem) null, null, null);
        }
        ToolbarController toolbar = toolbarManager;
        boolean mode = actionMode;
        // Bars are disabled only when entering action mode; leaving it does not enable them here.
        if (mode) {
            toolbar.disableBars();
        }
        HandheldToolbar handheldToolbar = toolbar.handheldToolbar;
        if (handheldToolbar != null) {
            handheldToolbar.setActionMode(mode);
        }
        TabletToolbar tabletToolbar = toolbar.tabletToolbar;
        if (tabletToolbar != null) {
            tabletToolbar.setInteractive(mode);
        }
        AbstractToolbar bottomToolbar = toolbar.bottomToolbar;
        if (bottomToolbar != null) {
            for (View button : bottomToolbar.getButtons()) {
                if (button != null) {
                    // Bottom toolbar buttons are clickable only outside action mode; null slots in
                    // the button list are skipped.
                    button.setClickable(!mode);
                }
            }
        }
        if (!actionMode) {
            // Leaving action mode rebuilds the menu so onPrepareOptionsMenu can re-enable the
            // items it froze.
            getHostActivity().invalidateOptionsMenu();
        }

        if (getActivePresenter() != null) {
            TranslationView activePresenter = getActivePresenter();
            // The presenter's touch listener is attached only in action mode and removed
            // otherwise.
            activePresenter.webView.setOnTouchListener(actionMode ? activePresenter.touchListener : null);
        }
        if (loadingView != null) {
            // The loading overlay is shown in action mode only when BrandSpecs asks for it; on
            // leaving, its progress indicator is hidden as well.
            loadingView.setVisibility(actionMode && BrandSpecs.getInstance().showsLoadingInActionMode() ? View.VISIBLE : View.GONE);
            if (!actionMode) {
                loadingView.findViewById(R.id.progress).setVisibility(View.GONE);
            }
        }
        if (getCallbacks() != null) {
            getCallbacks().onActionModeChanged(actionMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views and stores are built on the first resume only; later resumes just rebuild the
        // menu.
        if (!initialized) {
            this.setupViews();
            this.initialized = true;
        } else {
            getHostActivity().invalidateOptionsMenu();
        }
        // The result view is set again on every resume so the controller's lookups render into
        // this fragment's presenter.
        getDictionaryController().setResultView(getActivePresenter());
        // A restore requested while paused is replayed once, here, after the views exist.
        if (pendingRestore) {
            pendingRestore = false;
            applyArguments(arguments);
        }
        // Only translation hosts register as the controller's word listener; onDestroy clears it
        // only if it still points here.
        if (isTranslationActivity()) {
            getDictionaryController().wordListener = this;
        }
    }

    public boolean isTranslationActivity() {
        return getHostActivity() instanceof TranslationActivity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Bars are disabled whenever the fragment leaves the foreground.
        toolbarManager.disableBars();
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshTouchTargets();
        // A new spelling store is opened on every start; onStop closes it.
        wordSelector = new SpellStatisticsStore(getActivity()).open();
        getWordSelector();

        // Block state is recomputed only when it was already known and the current word is not
        // marked.
        if (getActivePresenter() != null && getBlocksHidden() != null
                && getActivePresenter().currentWord != null && !getActivePresenter().currentWord.isMarked()) {
            updateBlockState();
        }
    }

    /**
     * With an article that has hideable blocks, not marked, and the stored view state Close, the
     * result is true; an open state gives false; no hideable blocks or no word gives null.
     */
    public final void updateBlockState() {
        WordItem item = getActivePresenter().currentWord;
        if (item != null) {
            if (!item.hasHideBlocks()) {
                blocksHidden = null;
            } else {
                blocksHidden = !item.isMarked() && PreferencesStore.getBlockViewState() == HblockBlock.OpenCloseState.Close;
            }
        } else {
            blocksHidden = null;
        }
    }

    @Override
    public boolean onWordFound(WordItem item, String blockFlags) {
        // A BrandSpecs condition, when present, decides alone; a failed check also ends action
        // mode. The return value says whether the found word may be shown directly.
        Utils.Condition condition = BrandSpecs.getInstance().getActionCondition(this, item);
        if (condition != null) {
            boolean status = condition.check();
            if (!status) {
                setActionMode(false);
            }
            return status;
        }
        // Exact matches are shown as found.
        if (item.exact) {
            return true;
        }
        if (BrandSpecs.getInstance().hasCrossRefs()) {
            Dictionary dictionary = getDictionaryController().getCurrentDictionary();
            // A negative index is shown as found without looking for cross references.
            if (item.getIndex() < 0) {
                return true;
            }
            List<WordItem> items = BrandSpecs.getInstance().findCrossRefs(dictionary, item, 100);
            // No results, or one result without a hierarchy, go straight to onItemReady as an
            // ARTICLE link and the direct lookup is refused; one hierarchy result or two and more
            // open the choice dialog.
            if (items.size() <= 1 && (items.isEmpty() || !items.get(0).isHierarchy())) {
                getDictionaryController().wordListener.onItemReady(new AdditionalListLink(LinkType.ARTICLE, item.getAltListId(), item.getGlobalId(), null));
                return false;
            }
            // The dialog's selection is handled by ArticleSelectListener; action mode ends so the
            // dialog can be used.
            choiceDialog = new CrossRefDialog(getActivity(), dictionary, items, item.getListIds(), new ArticleSelectListener(this));
            choiceDialog.show();
            setActionMode(false);
            return false;
        }
        return true;
    }

    @Override
    public void onItemReady(AdditionalListLink link) {
        // Hides the keyboard before anything else, since every branch below changes what is shown.
        KeyboardUtils.hideKeyboard(getView());

        Dictionary selectedDictionary = getDictionaryController().getDictionaryForList(link.listId).setCatalog(-1);
        // The entry's catalog path lists the nodes leading to it. For path 3, 7, 12, a PATH link
        // walks all three nodes; other links walk 3, 7 and require 12 to be below the word count
        // of that node, otherwise nothing happens.
        LinkedList<Integer> path = selectedDictionary.getPathsByGlobalIndex(link.entryId);
        if (link.type == LinkType.PATH) {
            if (!selectedDictionary.setCatalogPath(path)) return;
        } else {
            if (!selectedDictionary.setCatalogPath(path.subList(0, path.size() - 1))) return;
            if (path.getLast() >= selectedDictionary.getWordCount()) return;
        }
        // Only an ARTICLE link to an entry without a hierarchy opens as an article here; PATH
        // links and hierarchy nodes go to the host in the else branch.
        if (link.type == LinkType.ARTICLE
                && !selectedDictionary.hasHierarchy(path.getLast())) {
            WordItem oldWord = getActivePresenter().currentWord;
            WordItem selectedWord = createWordItem(link, selectedDictionary, path);
            // The new word copies the formatting of the word shown now and then gets its own swipe
            // setting.
            selectedWord.setFormatting(new TranslateArgs(oldWord.getFormatting()));
            // Swipes are allowed only if the link's list is neither a popup-articles nor an
            // interactive-info list and the current article did not come from favourites.
            boolean allowSwipes = !getDictionaryController().dictionarySet.listsByType.get(JNIEngine.eWordListType.POPUP_ARTICLES).contains(link.listId);
            allowSwipes &= !getDictionaryController().dictionarySet.getListIndexes(JNIEngine.eWordListType.INTERACTIVE_INFO).contains(link.listId);
            allowSwipes &= !oldWord.getFormatting().fromFavourites;
            selectedWord.getFormatting().swipeAllow = allowSwipes;
            // Entries in morphology lists open in the morpho activity as an ARTICLE, keyed by the
            // current word's text, the link's list id and its entry id; other entries open through
            // BrandSpecs.
            if (getDictionaryController().dictionarySet.getMorphologyArticleIndexes().contains(selectedWord.getListIndex())) {
                Activity activity = getHostActivity();
                Intent intent = createMorphoIntent();
                intent.putExtra("as", TranslationMorphoFragment.TranslationMode.ARTICLE);
                intent.putExtra("item", new WordItem().withWord(getActivePresenter().currentWord.getWord()).withAltListId(link.listId).setIndex(link.entryId));
                if (getCallbacks() != null) {
                    getCallbacks().onIntentReady(intent);
                }
                activity.startActivity(intent);
            } else {
                BrandSpecs.getInstance().openArticle(getDictionaryController(),
                        this, selectedWord, getActivePresenter().currentWord);
            }
        } else {
            // Share hosts handle the link themselves; other hosts record it as a pending OPEN_PATH
            // drawer action, set result 1100 and finish.
            if (getHostActivity() instanceof ShareActivity) {
                ((ShareActivity) getHostActivity()).handleLink(link);
            } else {
                DrawerController.PendingAction.setPending(DrawerController.PendingAction.OPEN_PATH, link);
                getHostActivity().setResult(1100);
                getHostActivity().finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getWordSelector() != null) {
            getWordSelector().close();
        }

        // In twelveWordsMode an open popup whose article has a pronunciation control is released
        // and closed when the fragment stops; other popups stay open.
        boolean needPopupHide = false;
        if (AppUtils.twelveWordsMode && popupView.getVisibility() == View.VISIBLE && popupPresenter != null && popupPresenter.articleListener != null) {
            for (SoundBlock sound : popupPresenter.articleListener.getUiElementBlocks()) {
                if (SoundBlock.isPronunciationControl(sound.soundName)) {
                    needPopupHide = true;
                    break;
                }
            }
            if (needPopupHide) {
                releasePopup();
                showPopup((WordItem) null, null, null);
            }
        }
    }

    /**
     * Values stored under "type" in the arguments bundle; applyArguments reads a different key for
     * ITEMS than for the other three.
     */
    public enum OpenMode {
        ITEMS,
        ITEM,
        WORD,
        ADD
    }

    public static WordItem getWordOfTheDay() {
        String today = DateFormat.format("dd.MM", new Date()).toString(); // DAY.MONTH
        Dictionary d = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
        d.setCurrentWordlist(2);
        // For 05.03 the parts become 5 and 3, so the lookup text is 5.3; each part has two digits
        // from the format, so charAt(1) always exists.
        String[] date = today.split("\\.");             // split DAY.MONTH
        if (date[0].startsWith("0")) {                  // strip leading zeros
            date[0] = "" + date[0].charAt(1);
        }
        if (date[1].startsWith("0")) {
            date[1] = "" + date[1].charAt(1);
        }

        // get word by date
        String inputDate = date[0] + "." + date[1];
        // The date text is looked up while word list 2 is current, and its position turned into a
        // global index.
        int intDate = d.getWordByText(inputDate);
        int wordId = d.getRealGlobalIndex(intDate);

        // switch back and get the word
        d.setCurrentWordlist(0);
        // The item is read after switching to list 0, so the dictionary stays on list 0 afterwards
        // whatever list was current before.
        WordItem word = d.getWordItem(null, wordId, false, false);
        return word;
    }

    public void recordWord(WordItem item) {
        getDictionaryController().prepareWord(item);
    }

    public boolean handleActivityResult(ActionBarActivity activity, int requestCode, int resultCode, Intent data) {
        // A license restore task that is still running sees every activity result first; the
        // shared handler then decides what is returned.
        LicenseNotifier.RestoreTask task = LicenseNotifier.getInstance().currentTask;
        if (task != null && !task.completed) {
            task.onActivityResult(requestCode, resultCode, data);
        }
        return ActivityResultHandler.getInstance().handleResult(activity, requestCode, resultCode, data);
    }

    public final boolean isNavigationEnabled() {
        // Navigation is on when there are no callbacks or they allow closing.
        return getCallbacks() == null || getCallbacks().isCloseEnabled();
    }

    public final void showDemoPromo() {
        // Does nothing outside demo builds; in demo builds the banner shows only for
        // cross-reference articles and is hidden for others.
        if (!LaunchApplication.isDemo()) {
            return;
        }
        Product2 component = LaunchApplication.getCurrentProduct();
        if (!getActivePresenter().currentWord.isCrossReference()) {
            setDemoVisibility(View.GONE);
        } else {
            ImageView iconView = (ImageView) demoView.findViewById(R.id.icon);
            if (iconView != null) {
                int srcResId = component.resolveIconResId(getResources(), getHostActivity().getPackageName());
                iconView.setImageResource(srcResId);
                if (BrandSpecs.getInstance().isIconClickable()) {
                    iconView.setOnClickListener(new ProductClickListener(this, component));
                }
            }
            TextView componentView = (TextView) demoView.findViewById(R.id.name);
            if (componentView != null) {
                componentView.setText(component.getSummaryWithSeparator("<br/>", true));
            }
            Typeface typeface = FontManager.getDefaultTypeface(getHostActivity());
            TextView messageView = (TextView) demoView.findViewById(R.id.message);
            StyleProvider.FontApplier.applyTypeface(messageView, typeface);
            // The message2 view is looked up by name at run time; getIdentifier returns 0 when the
            // layout has none, and then BrandSpecs supplies a single message.
            int messageIdResId = getResources().getIdentifier("message2", "id", getHostActivity().getPackageName());
            TextView messageView2 = null;
            if (messageIdResId != 0) {
                messageView2 = (TextView) demoView.findViewById(messageIdResId);
            }
            if (messageView2 == null) {
                messageView.setText(BrandSpecs.getInstance().getDemoMessage(getActivity()));
            } else {
                messageView.setText(getString(R.string.demo_entry_buy_info_part1, getString(R.string.in_app_buy)));
                messageView2.setText(getString(R.string.demo_entry_buy_info_part2));
                StyleProvider.FontApplier.applyTypeface(messageView2, typeface);
            }
            BrandSpecs.getInstance().applyDemoStyle(demoView);
            // Price info goes through the product's delegate discount when it has one, and the
            // result labels the buy button.
            ProductFilter.PriceInfo priceInfo = ProductFilter.getPriceInfo(component);
            if (component.usesDelegate()) {
                priceInfo = component.delegate.applyDiscount(priceInfo);
            }
            Button buyButton = (Button) demoView.findViewById(R.id.buy);
            buyButton.setText(BrandSpecs.getInstance().getBuyLabel(getActivity(), priceInfo));
            buyButton.setOnClickListener(new ProductClickListener(this, component));
            Button restoreButton = (Button) demoView.findViewById(R.id.restore);
            restoreButton.setOnClickListener(new RestoreClickListener(this));
            setDemoVisibility(View.VISIBLE);
        }
    }

    public final void showTrialBanner() {
        // Returns without touching the promo banner when no trial is active or the product is
        // already owned.
        if (!app.core.license.trial.LicenseManager.instance.isTrialActive() || LaunchApplication.getCurrentProduct().isOwned()) {
            return;
        }
        Product2 component = LaunchApplication.getCurrentProduct();
        if (component.getPurchaseManager().isPromoActive() && !(getActivity() instanceof ShareActivity)) {
            TextView messageView = (TextView) promoView.findViewById(R.id.message);
            String date;
            // Three days left shows the free_days_left text with 3; ten days, or a negative count,
            // shows the formatted promotion end date instead.
            if (PromoManager.getInstance().getDaysLeft() <= 7 && PromoManager.getInstance().getDaysLeft() >= 0)
                date = getString(R.string.free_days_left, PromoManager.getInstance().getDaysLeft());
            else date = BrandSpecs.getInstance().formatPromoEnd(getResources(), PromoManager.getInstance().getEndDate());
            messageView.setText(date);
            StyleProvider.FontApplier.applyTypeface(messageView, FontManager.getDefaultTypeface(getHostActivity()));
            ProductFilter.PriceInfo priceInfo = ProductFilter.getPriceInfo(component);
            if (component.usesDelegate()) {
                priceInfo = component.delegate.applyDiscount(priceInfo);
            }
            Button buyButton = (Button) promoView.findViewById(R.id.buy);
            buyButton.setText(priceInfo.details == ProductFilter.PriceDetails.DEFAULT ? getString(R.string.in_app_buy) : priceInfo.details.text);
            // The promo banner's buy button and the demo banner's buy button get different
            // WordBookOpen listeners; the demo label uses BrandSpecs' buy text while the promo
            // label uses the price details.
            promoView.findViewById(R.id.buy).setOnClickListener(new WordBookOpenListener(this));
            promoView.setVisibility(View.VISIBLE);
            Button buyButton2 = (Button) demoView.findViewById(R.id.buy);
            buyButton2.setText(BrandSpecs.getInstance().getBuyLabel(getActivity(), priceInfo));
            buyButton2.setOnClickListener(new WordBookOpenClickListener(this));
            return;
        }
        promoView.setVisibility(View.GONE);
    }

    public void setDemoVisibility(int visibility) {
        demoView.setVisibility(visibility);
    }

    public static void showTranslationForItem(TranslationFragment f, WordItem wordItem) {
        Dictionary dictionary;
        // The dictionary is resolved in order: the word's list for StartTranslate hosts, then from
        // a words host, then from a share host; when all give null the selector is left as is.
        if (f.hostActivity instanceof StartTranslateActivity && wordItem != null) {
            dictionary = f.getDictionaryController().getCurrentDictionary().setCurrentWordlist(f.getDictionaryController().getWordListId(wordItem));
        } else {
            dictionary = null;
        }
        if (dictionary == null) {
            dictionary = WordsActivity.getDictionary(f.hostActivity);
        }
        if (dictionary == null) {
            dictionary = ShareActivity.getDictionary(f.hostActivity);
        }
        if (dictionary != null) {
            f.showDictionary(dictionary);
        }
    }

    public static void updateTitle(TranslationFragment f, WordItem wordItem) {
        // Titles are only set on hosts that have the menu; the dictionary is switched to the
        // word's list first.
        if (f.supportsMenu()) {
            f.updateTitle(f.getHostActivity(), f.getDictionaryController().getCurrentDictionary().setCurrentWordlist(f.getDictionaryController().getWordListId(wordItem)), wordItem);
        }
    }

    public static void restoreScroll(TranslationFragment f) {
        // The saved position is applied only when a ratio is positive and then cleared, so it is
        // restored at most once.
        if (f.savedScrollY > 0.0F || f.savedScrollX > 0.0F) {
            f.webView.scrollToRatio(f.savedScrollX, f.savedScrollY);
            f.setSavedScroll(0.0F, 0.0F);
        }
    }

    public void showDictionary(Dictionary dictionary) {
        HandheldToolbar handheldToolbar = toolbarManager.handheldToolbar;
        // Only the handheld toolbar has a dictionary selector; tablet layouts return here.
        if (handheldToolbar == null) {
            return;
        }
        handheldToolbar.dictionarySelector.updateLanguages(dictionary);
    }

    public void updateTitle(ActionBarActivity activity, Dictionary dictionary, WordItem item) {
        // The flag title replaces the BrandSpecs title only when opened from history or
        // favourites, or when the current word list is not a dictionary list; the subtitle is
        // cleared then.
        if (hasFlag("flag_title")) {
            String title = arguments.getBundle("flags").getString("flag_title");
            String from = hasFlag("flag_from") ? arguments.getBundle("flags").getString("flag_from") : null;
            if (Arrays.asList(new String[]{HistoryActivity.class.getName(), FavoritesActivity.class.getName()})
                    .contains(from) || dictionary.getCurrentWordListInfo().getType() != JNIEngine.eWordListType.DICTIONARY) {
                activity.getSupportActionBar().setTitle(title);
                activity.getSupportActionBar().setSubtitle((CharSequence) null);
                return;
            }
        }
        BrandSpecs.getInstance().setTitle(activity, dictionary, item);
    }

    public final void releasePopup() {
        // Falls back to the main presenter when no popup presenter exists; stops playback and
        // recording, cancels the timeout and clears the recorder's cache, in that order.
        TranslationView press = popupPresenter;
        if (press == null) {
            if (getActivePresenter() == null) {
                return;
            }
            press = getActivePresenter();
        }
        AudioRecorder recorder = press.recorder;
        if (recorder != null) {
            recorder.stopPlayback();
            recorder.stopRecording();
            recorder.cancelTimeout();
            recorder.clearCache();
        }
    }

    public final WordItem getSpellingWordItem() {
        // Resolves the current word through SpellStatisticsStore with this fragment's controller
        // for the spelling menu items.
        return SpellStatisticsStore.resolveWordItem(getActivePresenter().currentWord, controller);
    }

    public void hideToolbars() {
        // Collapses both search bars and re-enables their actions, then hides the handheld toolbar
        // and disables the bars.
        ToolbarController toolbar = toolbarManager;
        HandheldToolbar handheldToolbar = toolbar.handheldToolbar;
        if (handheldToolbar != null) {
            handheldToolbar.actionBar.setExpanded(false);
            toolbar.handheldToolbar.actionBar.setActionsEnabled(true);
        }
        TabletToolbar tabletToolbar = toolbar.tabletToolbar;
        if (tabletToolbar != null) {
            tabletToolbar.searchBar.setExpanded(false);
            toolbar.tabletToolbar.searchBar.setSearchEnabled(true);
        }
        HandheldToolbar handheld = toolbarManager.handheldToolbar;
        if (handheld != null) {
            handheld.setVisibility(View.GONE);
        }
        toolbarManager.disableBars();
    }

    public boolean toggleToolbars() {
        // In action mode the toggle is swallowed but still reported as handled; otherwise the
        // popup closes and each search bar flips between expanded and collapsed.
        if (actionMode) {
            return true;
        }
        if (popupView.getVisibility() == View.VISIBLE) {
            showPopup((WordItem) null, null, null);
        }
        ToolbarController toolbar = toolbarManager;
        HandheldToolbar handheldToolbar = toolbar.handheldToolbar;
        if (handheldToolbar != null) {
            SearchActionBar actionBar = handheldToolbar.actionBar;
            actionBar.setExpanded(!actionBar.isExpanded());
        }
        TabletToolbar tabletToolbar = toolbar.tabletToolbar;
        if (tabletToolbar != null) {
            SearchBar searchBar = tabletToolbar.searchBar;
            searchBar.setExpanded(!searchBar.isExpanded());
        }
        return true;
    }

    public void closeArticle() {
        // Returns at once when idle; clearing arguments stops refreshCurrentItem and
        // reloadArguments from reviving the closed article.
        if (getActivePresenter() == null || idle) {
            return;
        }
        arguments = null;
        idle = true;
        if (tabsPresenter != null) {
            tabsPresenter.clearTabs();
        }
        TranslationView activePresenter = getActivePresenter();
        TranslationView.TranslationJsInterface loadTask = activePresenter.jsInterface;
        if (loadTask != null) {
            TranslationView.TranslationJsInterface.clearPending(loadTask);
        }
        activePresenter.clearView(activePresenter.webView);
        // actionMode is forced to true first so that setActionMode(false) sees a change and runs
        // applyActionModeUi even if action mode was already off.
        actionMode = true;
        setActionMode(false);
        menuNeedsRefresh = false;
        toolbarManager.updateToolbarState();
    }

    public final void showPopup(WordItem item, String title, String html) {
        // A null html hides the popup; hiding an already hidden popup returns here without
        // touching the web view.
        if (html == null && popupView.getVisibility() == View.GONE) {
            return;
        }
        android.webkit.WebView webView = (android.webkit.WebView) popupView.findViewById(R.id.popup_web);
        webView.getContext();
        // The popup page gets a minimum font size and the presenter's text zoom each time before
        // it is cleared or filled.
        webView.getSettings().setMinimumFontSize(1);
        TranslationView.applyTextZoom(webView.getContext(), webView);
        // Explicitly reset page
        webView.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
        if (html != null) {
            // A fresh popup presenter replaces the old one only when BrandSpecs asks for it; the
            // old recorder is released first.
            if (BrandSpecs.getInstance().shouldUsePopupPresenter()) {
                releasePopup();
                popupPresenter = new EmptyTranslationWebHandler(this, getHostActivity(), getDictionaryController(), webView, false);
                popupPresenter.setupWebView();
                popupPresenter.currentWord = item;
            }

            // The view focused before opening is kept in the tag so that closing the popup gives
            // it focus back.
            popupView.setTag(getHostActivity().getCurrentFocus());

            TextView titleUi = (TextView) popupView.findViewById(R.id.title);
            if (BrandSpecs.getInstance().showTitleInfo()) {
                titleUi.setVisibility(View.VISIBLE);
                titleUi.setText(TextFormat.addEmojiPresentation(BrandSpecs.getInstance().formatTitle(title)));
            } else {
                titleUi.setVisibility(View.GONE);
            }

            webView.loadDataWithBaseURL("shdd:/translation", html, "text/html", null, null);
            toolbarManager.disableBars();
        } else if (popupView.getTag() instanceof View) {
            ((View) popupView.getTag()).requestFocus();
            popupView.setTag(null);
        }

        // Visibility follows html alone: shown with content, gone without.
        popupView.setVisibility(html != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action first closes an open popup.
        if (popupView.getVisibility() == View.VISIBLE) {
            showPopup((WordItem) null, null, null);
        }

        // Home collapses an expanded handheld search bar and reports handled; otherwise the popup
        // is released and false is returned without asking the activity.
        if (item.getItemId() == android.R.id.home) {
            ToolbarController toolbar = toolbarManager;
            HandheldToolbar handheldToolbar = toolbar.handheldToolbar;
            boolean result = true;
            if (handheldToolbar != null && handheldToolbar.actionBar.isExpanded()) {
                toolbar.handheldToolbar.actionBar.setExpanded(false);
            } else {
                result = false;
            }
            if (!result) {
                releasePopup();
            }
            return result;
        } else if (item.getItemId() == R.id.direction) {
            getHostActivity().invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.back) {
            getActivePresenter().goBack();
        } else if (item.getItemId() == R.id.forward) {
            getActivePresenter().goForward();
        } else {
            // Article actions only run with a current word; unknown ids and the no-word case fall
            // through to the activity.
            boolean handled = getActivePresenter().currentWord != null;
            if (handled) {
                switch (item.getItemId()) {
                    case R.id.note_yes:
                    case R.id.note_no: {
                        Activity activity = getActivity();
                        WordItem wordItem = getActivePresenter().currentWord;
                        DictionaryController dictController = getDictionaryController();

                        // Notes open in the tablet or phone activity by twelveWordsMode, with the
                        // word's global id, list id, raw history blob and text.
                        Class targetActivity = AppUtils.twelveWordsMode ? NoteActivityTablet.class : NoteActivityPhone.class;
                        Intent intent = new Intent(activity, targetActivity);
                        intent.putExtra("notes_gid", wordItem.getGlobalId());
                        intent.putExtra("notes_lid", wordItem.getAltListId());
                        LinkType linkType = LinkType.ARTICLE;
                        int listIndex = wordItem.getListIndex();
                        int globalIndex = wordItem.getGlobalId();
                        wordItem.getGroupIndex();
                        Dictionary dictionary = dictController.getCurrentDictionary();
                        // The current list and catalog path are saved, the word's list is selected
                        // to read the blob, then list and path are put back, so the browser keeps
                        // its position.
                        int currentListIndex = dictionary.getCurrentWordlist();
                        LinkedList<Integer> currentPath = dictionary.getCurrentPath();
                        dictionary.setCurrentWordlist(listIndex);
                        dictionary.resetCatalog();
                        byte[] noteData = dictionary.getHistoryElementRaw(globalIndex);
                        dictionary.setCurrentWordlist(currentListIndex);
                        dictionary.resetCatalog();
                        dictionary.setCatalogPath(currentPath);
                        intent.putExtra("notes_blob", noteData);
                        intent.putExtra("word", wordItem.getWord());
                        activity.startActivity(intent);
                        break;
                    }
                    case R.id.favorites_del:
                        // Removal happens only when BrandSpecs' favourite status is 0; the menu is
                        // rebuilt after it.
                        if (BrandSpecs.getInstance().getFavoriteStatus() == 0) {
                            getFavoritesStore().removeItem(getCurrentItem());
                            getHostActivity().invalidateOptionsMenu();
                        }
                        break;
                    case R.id.favorites_add: {
                        KeyboardUtils.hideKeyboard(getView());
                        // Folder brands pick a folder through the import dialog; others show the
                        // add-favourites first-use tips, and both then run the refresh task.
                        final TranslationRefreshTask2 task = new TranslationRefreshTask2(this);
                        if (BrandSpecs.getInstance().usesFolders()) {
                            FragmentActivity a = getActivity();
                            AddFavouriteAction action = new AddFavouriteAction(this, task);
                            new ImportFavouritesDialog(a, action).show();
                        } else {
                            new FirstUseTips(FirstUseTopic.ADD_FAVOURITES).show(getActivity(), task);
                        }
                        break;
                    }
                    case R.id.spelling_del: {
                        WordItem spellingWordItem = getSpellingWordItem();
                        getWordSelector().removeEntry(spellingWordItem);
                        getHostActivity().invalidateOptionsMenu();
                        break;
                    }
                    // Toggles: a word not yet in the spelling store is recorded, one already there
                    // is removed; the menu is rebuilt either way.
                    case R.id.spelling_add: {
                        WordItem spellingWordItem = getSpellingWordItem();
                        if (!getWordSelector().hasEntry(spellingWordItem)) {
                            getWordSelector().recordAnswer(spellingWordItem, false, true);
                            getHostActivity().invalidateOptionsMenu();
                        } else {
                            getWordSelector().removeEntry(spellingWordItem);
                            getHostActivity().invalidateOptionsMenu();
                        }
                        break;
                    }
                    case R.id.flashcards_del: {
                        // Only one-card-per-article groups are handled; their group is disabled
                        // rather than removed, and the engine is saved.
                        CardGroup.GroupType groupType = BrandSpecs.getInstance().resolveGroupType(getActivePresenter().articleListener.getFlashCardsLinks());
                        if (groupType == CardGroup.GroupType.ONE_CARD_FOR_ARTICLE) {
                            WordItem wordItem = getCurrentItem();
                            CardGroup group = getDictionaryController().getTranslatorEngine().findBoxFor(wordItem, groupType);
                            if (group != null) {
                                group.setEnabled(false);
                                getDictionaryController().getTranslatorEngine().save();
                                getHostActivity().invalidateOptionsMenu();
                            }
                        }
                        break;
                    }
                    // One-card groups are created or re-enabled and saved at once; many-card
                    // groups are staged for the adding screen instead.
                    case R.id.flashcards_add: {
                        WordItem wordItem = getCurrentItem();
                        CardGroup.GroupType groupType = BrandSpecs.getInstance().resolveGroupType(getActivePresenter().articleListener.getFlashCardsLinks());
                        if (groupType == CardGroup.GroupType.ONE_CARD_FOR_ARTICLE) {
                            CardGroup group = getDictionaryController().getTranslatorEngine().findBoxFor(wordItem, groupType);
                            if (group == null) {
                                ArticleRef articleRef = ArticleRef.fromWordItem(wordItem);
                                // The single card pairs an empty placeholder article as front with
                                // the article itself as back, at index -1.
                                ArticleRef.NullArticle nullArticle = new ArticleRef.NullArticle("", "", 0, 0, null, null, null);
                                ArrayList<FlashCard> cards = new ArrayList<>();
                                cards.add(new FlashCard(nullArticle, articleRef, -1));
                                CardGroup newGroup = new CardGroup(CardGroup.GroupType.ONE_CARD_FOR_ARTICLE, articleRef, cards);
                                getDictionaryController().getTranslatorEngine().addBox(newGroup);
                            } else {
                                group.setEnabled(true);
                            }
                            getDictionaryController().getTranslatorEngine().save();
                        } else {
                            // One card is built per flashcard link block of the article, using
                            // each block's front and back list and index; cards start disabled and
                            // never enabled.
                            List<FlashCardLinkBlock> cards = getActivePresenter().articleListener.getFlashCardsLinks();
                            ArticleRef articleRef = ArticleRef.fromWordItem(wordItem);
                            List<FlashCard> flashCards = new ArrayList<>();
                            for (int i = 0; i < cards.size(); i++) {
                                FlashCardLinkBlock card = cards.get(i);
                                FlashCard flashCard = new FlashCard(ArticleRef.fromWordItemWithIds(wordItem, card.frontList, card.frontIndex),
                                        ArticleRef.fromWordItemWithIds(wordItem, card.backList, card.backIndex), i);
                                flashCard.everEnabled = false;
                                flashCard.enabled = false;
                                // Duplicate cards, as judged by FlashCard equality, are added
                                // once; for two identical links only the first is kept.
                                if (!flashCards.contains(flashCard)) {
                                    flashCards.add(flashCard);
                                }
                            }
                            CardGroup group = new CardGroup(CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE, articleRef, flashCards);
                            CardGroup existingGroup = getDictionaryController().getTranslatorEngine().findBoxFor(wordItem, groupType);
                            if (existingGroup != null) {
                                for (FlashCard card : group.cards) {
                                    if (existingGroup.cards.contains(card)) continue;
                                    existingGroup.cards.add(card);
                                }
                                // Cards missing from an existing group are merged into it and that
                                // group is staged; without one the new group is staged, and the
                                // adding screen reads tmpBoxForAdding.
                                getDictionaryController().getTranslatorEngine().tmpBoxForAdding = existingGroup;
                            } else {
                                getDictionaryController().getTranslatorEngine().tmpBoxForAdding = group;
                            }
                            // Tablets in twelveWordsMode show the adding panel next to the
                            // toolbar's flashcard button; other hosts start the callbacks' adding
                            // activity, or the default one.
                            if (AppUtils.twelveWordsMode && toolbarManager.tabletToolbar != null) {
                                KeyboardUtils.hideKeyboard(getView());
                                AddCardsPanel panel = new AddCardsPanel(this);
                                View anchor = toolbarManager.tabletToolbar.flashcardButton;
                                showAddCardsPopup(panel.buttonPanel, anchor);
                            } else {
                                ActionBarActivity activity = getHostActivity();
                                Class addCardsClass = getCallbacks() != null ? getCallbacks().getAddCardsClass() : FCAddingCardsActivity.class;
                                Intent intent = new Intent(activity, addCardsClass).putExtra("w", getHostActivity().getScreenType());
                                if (getCallbacks() != null) {
                                    getCallbacks().onIntentReady(intent);
                                }
                                getHostActivity().startActivity(intent);
                            }
                        }
                        getHostActivity().invalidateOptionsMenu();
                        break;
                    }
                    case R.id.voice:
                        // With a stored selection the word at its position is voiced; otherwise
                        // the current word's click handling runs.
                        if (getSelectionStart() != null) {
                            getDictionaryController().showWordAt(getSelectionStart().first, getSelectionStart().second);
                        } else {
                            getDictionaryController().handleWordClick(getActivePresenter().currentWord);
                        }
                        break;
                    case R.id.pract_pron: {
                        // Pronunciation practice opens only when the current word has entries,
                        // after the first-use tips for that topic.
                        final List<Dictionary.IndexRange> sources = getActivePresenter().currentWord.getEntries();
                        if (sources != null && !sources.isEmpty()) {
                            OpenArticleTask action = new OpenArticleTask(this, sources);
                            new FirstUseTips(FirstUseTopic.PRACTICE_PRONUNCIATION).show(getHostActivity(), action);
                        }
                        break;
                    }
                    case R.id.morpho: {
                        Activity activity = getHostActivity();
                        Intent intent = createMorphoIntent();
                        SearchKey selectedWordItem;
                        // With a selection end the morpho screen opens that entry as an ARTICLE;
                        // otherwise it opens the current word in MORPHO mode.
                        if (getSelectionEnd() != null) {
                            intent.putExtra("as", TranslationMorphoFragment.TranslationMode.ARTICLE);
                            selectedWordItem = new WordItem()
                                    .withWord(getActivePresenter().currentWord.getWord())
                                    .withAltListId(getSelectionEnd().first)
                                    .setIndex(getSelectionEnd().second);
                        } else {
                            intent.putExtra("as", TranslationMorphoFragment.TranslationMode.MORPHO);
                            selectedWordItem = getActivePresenter().currentWord;
                        }
                        intent.putExtra("item", selectedWordItem);
                        if (getCallbacks() != null) {
                            getCallbacks().onIntentReady(intent);
                        }
                        activity.startActivity(intent);
                        toolbarManager.disableBars();
                        break;
                    }
                    case R.id.switchblock_collapse:
                    case R.id.switchblock_expand:
                        // Both switch-block items send the same clicked action to the page;
                        // BrandSpecs may first open the My View dialog.
                        if (BrandSpecs.getInstance().shouldOpenMyView()) {
                            SettingsMyViewFragment.showMyViewDialog(getHostActivity());
                        }
                        getActivePresenter().requestSwitchState(ToolbarController.buildActionJson("clicked", null, null));
                        break;
                    case R.id.hideblock_collapse:
                        // The hide choice is stored in preferences and applied to the page through
                        // setBlocksHidden, then the menu is rebuilt.
                        PreferencesStore.setHideBlocks(true);
                        setBlocksHidden(true);
                        toolbarManager.disableBars();
                        getHostActivity().invalidateOptionsMenu();
                        break;
                    case R.id.hideblock_expand:
                        PreferencesStore.setHideBlocks(false);
                        setBlocksHidden(false);
                        toolbarManager.disableBars();
                        getHostActivity().invalidateOptionsMenu();
                        break;
                    default:
                        handled = false;
                }
            }
            if (handled) {
                return true;
            }
        }
        // Items not handled above, including direction, back and forward, reach the activity as
        // well.
        return getActivity().onOptionsItemSelected(item);
    }

    /** Shows the add-cards popup next to the anchor, above or below depending on the free space. */
    private void showAddCardsPopup(QuickActionPanel popup, View anchor) {
        // The panel must have a content view; it is placed at absolute screen coordinates computed
        // from the anchor's position.
        if (popup.contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        Drawable background = popup.background;
        if (background == null) {
            popup.window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popup.window.setBackgroundDrawable(background);
        }
        // Size, touch and focus are set before every show, and dismissed is reset so the panel
        // counts as open again.
        popup.window.setWidth(-2);
        popup.window.setHeight(-2);
        popup.window.setTouchable(true);
        popup.window.setFocusable(true);
        popup.window.setOutsideTouchable(true);
        popup.window.setContentView(popup.contentView);
        popup.dismissed = false;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        popup.rootView.measure(-2, -2);
        int rootHeight = popup.rootView.getMeasuredHeight();
        // The panel's height is measured on every show, but its width only on the first one and
        // then cached.
        if (popup.cachedWidth == 0) {
            popup.cachedWidth = popup.rootView.getMeasuredWidth();
        }
        int screenWidth = popup.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = popup.windowManager.getDefaultDisplay().getHeight();
        int left = anchorRect.left;
        int popupWidth = popup.cachedWidth;
        int x;
        // Example: screen 1080 wide, anchor at 900 and 100 wide, panel 400 wide. 900 + 400 exceeds
        // 1080, so x = 900 - 300 = 600 and the panel's right edge meets the anchor's; x never
        // drops below 0.
        if (left + popupWidth > screenWidth) {
            x = left - (popupWidth - anchor.getWidth());
            if (x < 0) {
                x = 0;
            }
        } else if (anchor.getWidth() > popup.cachedWidth) {
            x = anchorRect.centerX() - popup.cachedWidth / 2;
        } else {
            x = anchorRect.left;
        }
        // The arrow offset is the anchor's centre relative to the panel; in the example 950 - 600
        // = 350.
        int arrowPosition = anchorRect.centerX() - x;
        int top = anchorRect.top;
        int spaceBelow = screenHeight - anchorRect.bottom;
        // The panel goes on whichever side has more room. Above, a panel taller than the room gets
        // y 15 and a scroller cut to the room minus the anchor height; below, it starts at the
        // anchor's bottom and the scroller is cut to the room below.
        boolean onTop = top > spaceBelow;
        int y;
        if (onTop) {
            if (rootHeight > top) {
                y = 15;
                popup.scroller.getLayoutParams().height = top - anchor.getHeight();
            } else {
                y = anchorRect.top - rootHeight;
            }
        } else {
            y = anchorRect.bottom;
            if (rootHeight > spaceBelow) {
                popup.scroller.getLayoutParams().height = spaceBelow;
            }
        }
        // A panel above shows the down arrow, one below the up arrow; the other arrow stays
        // invisible, keeping its space.
        int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;
        ImageView shownArrow = arrowId == R.id.arrow_up ? popup.arrowUp : popup.arrowDown;
        ImageView hiddenArrow = arrowId == R.id.arrow_up ? popup.arrowDown : popup.arrowUp;
        // The arrow is centred on the anchor by moving its left margin half its width left of the
        // offset.
        int arrowWidth = popup.arrowUp.getMeasuredWidth();
        shownArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) shownArrow.getLayoutParams()).leftMargin = arrowPosition - arrowWidth / 2;
        hiddenArrow.setVisibility(View.INVISIBLE);
        popup.window.showAtLocation(anchor, 0, x, y);
    }

    public final void setBlocksHidden(boolean state) {
        // The field and the page are kept in step: the page's HideBlocks or ShowBlocks script runs
        // each time.
        blocksHidden = state;
        if (state) {
            getActivePresenter().webView.loadUrl("javascript:HideBlocks()");
        } else {
            getActivePresenter().webView.loadUrl("javascript:ShowBlocks()");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu reference goes to the toolbar controller even for hosts without a menu, which
        // inflate nothing.
        toolbarManager.menu = menu;
        if (supportsMenu()) {
            inflater.inflate(R.menu.translation, menu);
            // In full screen, items BrandSpecs picks are promoted to show as actions.
            if (getCallbacks() != null && getCallbacks().isFullScreen()) {
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (BrandSpecs.getInstance().isShownAsAction(item)) {
                        item.setShowAsAction(1);
                    }
                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        toolbarManager.menu = menu;
        // Does nothing after markDestroyed, without a presenter, while the host finishes or before
        // the controller is ready.
        if (!destroyed && getActivePresenter() != null && !getHostActivity().isFinishing() && getDictionaryController().isReady()) {
            boolean enableActions = true;
            // In action mode, unless a refresh was requested, only the items visible at the last
            // full pass stay visible, all disabled; the tablet toolbar stays interactive and
            // bottom buttons unclickable.
            if (actionMode && !menuNeedsRefresh) {
                int menuSize = menu.size();
                for (int i = 0; i < menuSize; i++) {
                    MenuItem item = menu.getItem(i);
                    item.setVisible(menuItemIds.contains(item.getItemId()));
                    item.setEnabled(false);
                }
                ToolbarController toolbar = this.toolbarManager;
                if (toolbar.tabletToolbar != null) {
                    toolbar.tabletToolbar.setInteractive(true);
                }
                if (toolbar.bottomToolbar != null) {
                    for (View button : toolbar.bottomToolbar.getButtons()) {
                        if (button != null) {
                            button.setClickable(false);
                        }
                    }
                }
                return;
            }
            // The refresh request is used up by this pass.
            menuNeedsRefresh = false;
            if (idle) {
                promoView.setVisibility(View.GONE);
                setDemoVisibility(View.GONE);
            }
            if (supportsMenu()) {
                ToolbarController toolbar = toolbarManager;
                boolean noActions = hasFlag("flag_no_actions");
                boolean navigationEnabled = isNavigationEnabled();
                boolean idleNow = idle;
                WordItem currentWord = getActivePresenter().currentWord;
                // Handheld controls update only when navigation is off or an article is shown.
                if (!navigationEnabled || currentWord != null) {
                    // Handheld bars hide the bottom toolbar and set menu items; actions are
                    // suppressed for flag_no_actions and, if BrandSpecs wants it, while the search
                    // bar is expanded.
                    if (BrandSpecs.getInstance().usesHandheldBars(getHostActivity().getResources().getConfiguration())) {
                        toolbar.bottomToolbar.view.setVisibility(View.GONE);
                        HandheldToolbar handheldToolbar = toolbar.handheldToolbar;
                        boolean searching = handheldToolbar != null && handheldToolbar.actionBar.isExpanded()
                                && BrandSpecs.getInstance().hidesActionsWhenSearching();
                        toolbar.actionHelper.updateMenu(menu, noActions || searching, currentWord);
                    } else {
                        toolbar.hideButtons(toolbar.bottomToolbar, navigationEnabled, idleNow);
                        toolbar.updateButtons(toolbar.bottomToolbar, noActions, navigationEnabled, idleNow);
                    }
                    SearchActionBar actionBar = toolbar.handheldToolbar.actionBar;
                    // Actions are disabled for a shown article that is not a cross reference and
                    // for which BrandSpecs reports no action.
                    if (!idleNow && !noActions && getActivePresenter().currentWord != null) {
                        WordItem word = getActivePresenter().currentWord;
                        if (!(word != null && word.isCrossReference())
                                && !BrandSpecs.getInstance().isActionAvailable(getActivePresenter().currentWord)) {
                            enableActions = false;
                        }
                    }
                    actionBar.setActionsEnabled(enableActions);
                    HandheldToolbar handheld = toolbar.handheldToolbar;
                    // The navigation bar is visible only when actions are allowed and the search
                    // bar is collapsed.
                    int visibility = !noActions && !handheld.actionBar.isExpanded() ? View.VISIBLE : View.GONE;
                    handheld.navigationBar.view.setVisibility(visibility);
                }
            } else {
                ToolbarController toolbar = toolbarManager;
                boolean noActions = hasFlag("flag_no_actions");
                boolean navigationEnabled = isNavigationEnabled();
                boolean idleNow = idle;
                toolbar.hideButtons(toolbar.tabletToolbar, navigationEnabled, idleNow);
                toolbar.updateButtons(toolbar.tabletToolbar, noActions, navigationEnabled, idleNow);
                if (!idleNow) {
                    TranslationView activePresenter = getActivePresenter();
                    WordItem currentWord = activePresenter.currentWord;
                    if (currentWord != null && activePresenter.articleListener != null) {
                        // The search bar is disabled only when actions are not flagged off, the
                        // word is not a cross reference and BrandSpecs reports no action;
                        // otherwise it takes enableActions.
                        toolbar.tabletToolbar.searchBar.setSearchEnabled(!noActions && !currentWord.isCrossReference()
                                && !BrandSpecs.getInstance().isActionAvailable(activePresenter.currentWord) ? false : enableActions);
                    }
                }
            }
            // Records the visible items for the frozen menu used in action mode.
            menuItemIds.clear();
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    menuItemIds.add(Integer.valueOf(item.getItemId()));
                }
            }
        }
    }

    @Override
    public boolean supportsMenu() {
        return hasMenu;
    }

    @Override
    public void onPicturesChanged(boolean success) {
        // Clear cache, update current picture
        Product2 component = LaunchApplication.getCurrentProduct();
        // Looks at the first picture item of the current product; only when its base is MISSED is
        // its open image engine closed and dropped, and the article reloaded.
        List<ComponentItem> items = component.getItemsByFlagAndType(component.isUnavailable(), new ComponentItem.ComponentType[]{ComponentItem.ComponentType.PICT});
        if (!items.isEmpty() && BaseDownloadManager.BaseState.MISSED == BaseDownloadManager.getInstance().getBaseState(component, items.get(0))) {
            String baseId = items.get(0).productId;
            Map<String, DictionaryImageSource> imageSources = getDictionaryController().dictionarySet.engineHolders;
            if (imageSources.get(baseId) != null) {
                imageSources.get(baseId).engine.close();
                imageSources.remove(baseId);
                refreshCurrentItem();
            }
        }
    }

    @Override
    public void onDownloadEvent(DownloadState state) {
        // Only successful state events for sound or picture bases matter; others are ignored.
        if (state.type == EventType.STATE && state.status == DownloadResult.SUCCESSFULL) {
            boolean updatePicture = false;
            boolean requiresPictureUpdate = state.base.isOfType(new ComponentItem.ComponentType[]{ComponentItem.ComponentType.SOUND,
                    ComponentItem.ComponentType.PICT});
            if (requiresPictureUpdate) {
                // The pending flag on the state makes the cache clearing and the sound and picture
                // reloads run once per state object; the article refresh runs each time.
                if (!state.pending) {
                    state.pending = true;
                    updatePicture = true;
                }
                if (updatePicture) {
                    BaseDownloadManager.clearFileCache();
                    getDictionaryController().loadSounds();
                    getDictionaryController().loadPictures();
                }
                refreshCurrentItem();
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when idle so the host handles the key; back closes, in order, the popup,
        // an expanded search bar, then goes back in article history if BrandSpecs allows.
        if (idle) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View popup = this.popupView;
            if (popup != null && popup.getVisibility() == View.VISIBLE) {
                releasePopup();
                showPopup((WordItem) null, null, null);
                return true;
            }
            ToolbarController toolbar = toolbarManager;
            HandheldToolbar handheldToolbar = toolbar.handheldToolbar;
            boolean collapsed;
            if (handheldToolbar != null && handheldToolbar.actionBar.isExpanded()) {
                toolbar.handheldToolbar.actionBar.setExpanded(false);
                collapsed = true;
            } else {
                TabletToolbar tabletToolbar = toolbar.tabletToolbar;
                if (tabletToolbar == null || !tabletToolbar.searchBar.isExpanded()) {
                    collapsed = false;
                } else {
                    toolbar.tabletToolbar.searchBar.setExpanded(false);
                    collapsed = true;
                }
            }
            if (collapsed) {
                return true;
            }
            releasePopup();
            if (getActivePresenter() != null && getActivePresenter().canGoBack() && BrandSpecs.getInstance().backNavigatesHistory()) {
                getActivePresenter().goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Each toolbar re-lays its search bar for the new configuration; the handheld one also
        // recomputes its back and forward buttons.
        ToolbarController toolbar = toolbarManager;
        HandheldToolbar handheldToolbar = toolbar.handheldToolbar;
        if (handheldToolbar != null) {
            handheldToolbar.actionBar.onConfigurationChanged(configuration);
            HandheldToolbar handheld = toolbar.handheldToolbar;
            boolean canGoBack = getActivePresenter().canGoBack();
            boolean canGoForward = getActivePresenter().canGoForward();
            handheld.navigationBar.updateVisibility(canGoBack, canGoForward);
        }
        TabletToolbar tabletToolbar = toolbar.tabletToolbar;
        if (tabletToolbar != null) {
            SearchBar searchBar = tabletToolbar.searchBar;
            searchBar.onConfigurationChanged(configuration);
        }
        super.onConfigurationChanged(configuration);
        // An open cross-reference dialog gets its touch-outside border padding again from the
        // resources for the new configuration.
        CrossRefDialog dialog = choiceDialog;
        if (dialog != null) {
            int borderSize = dialog.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.dummy_dlg_touch_outside_border_size);
            dialog.contentView.setPadding(borderSize, borderSize, borderSize, borderSize);
        }
        if (getHostActivity() != null) {
            getHostActivity().invalidateOptionsMenu();
        }
        refreshTouchTargets();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and kept in rootView; the web view, no-match
        // text, popup and banners are taken from it.
        rootView = inflater.inflate(R.layout.translation_view, null);
        webView = (WebView) rootView.findViewById(R.id.web);
        noMatchView = (TextView) rootView.findViewById(R.id.nomatch);
        popupView = rootView.findViewById(R.id.popup);
        getActivity();
        SwipeSwitcher.setupPopupCallback(rootView);
        demoView = rootView.findViewById(R.id.demo);
        promoView = rootView.findViewById(R.id.promo);

        // Hidden links are installed in the web view only when the device is verified and known.
        if (DeviceWhitelist.deviceVerified && DeviceWhitelist.isKnownDevice(getActivity())) {
            DeviceWhitelist.installHiddenLinks(getActivity(), getWebView());
        }
        refreshTouchTargets();
        return rootView;
    }

    public void refreshTouchTargets() {
        // BrandSpecs styling is always applied; themes only when a theme selector exists, to the
        // root, both web views and the bottom toolbar if built.
        BrandSpecs.getInstance().applyStyle(rootView, false);
        ThemeSelector selection = BrandSpecs.getInstance().getThemeSelector();
        if (selection == null) {
            return;
        }
        selection.applyTheme(true, rootView);
        selection.applyTheme(true, getWebView());
        selection.applyTheme(true, popupView.findViewById(R.id.popup_web));
        AbstractToolbar bottomToolbar = toolbarManager.bottomToolbar;
        if (bottomToolbar != null) {
            selection.applyBackground(bottomToolbar.view);
        }
    }

    @Override
    public void onDestroy() {
        // Releases what setupViews, onAttach and onCreate set up: the favourites store, the result
        // view if it is still this presenter, both receivers, the download listener, the word
        // listener and the OrmLite helper.
        if (getFavoritesStore() != null) {
            getFavoritesStore().releaseDb();
        }
        if (getDictionaryController() != null && getDictionaryController().resultView == getActivePresenter()) {
            getDictionaryController().setResultView((TranslationView) null);
        }
        if (articleReceiver != null) {
            AppUtils.unregisterLocalReceiver(articleReceiver);
            articleReceiver = null;
        }
        if (settingsReceiver != null) {
            AppUtils.unregisterLocalReceiver(settingsReceiver);
            settingsReceiver = null;
        }
        if (getActivity() instanceof ShareActivity) {
            BaseDownloadManager.getInstance().listeners.remove(this);
        } else {
            BaseDownloadManager.getInstance().downloader.removeListener(this);
        }
        if (getDictionaryController() != null && getDictionaryController().wordListener == this) {
            getDictionaryController().wordListener = null;
        }

        // The notes helper is released and its static reference cleared, matching onCreate under
        // the same BrandSpecs test.
        if (BrandSpecs.getInstance().usesOrmLite()) {
            OpenHelperManager.releaseHelper();
            AppUtils.notesDbHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public Boolean getBlocksHidden() {
        return blocksHidden;
    }

    @Override
    public Pair<Integer, Integer> getSelectionStart() {
        return selectionStart;
    }

    @Override
    public Pair<Integer, Integer> getSelectionEnd() {
        return selectionEnd;
    }

    /**
     * Defaults for callbacks: no-op notifications, closing allowed, not full screen, default
     * morpho and card-adding activities, and search access from BrandSpecs; subclasses still
     * supply the two word handlers.
     */
    public abstract static class DefaultTranslationCallbacks implements TranslationCallbacks {
        @Override
        public void onLinkSelected(int type, String urlString) { }
        @Override
        public void onActionModeChanged(boolean actionMode) { }
        @Override
        public void onIntentReady(Intent intent) { }
        @Override
        public boolean isCloseEnabled() {
            return true;
        }
        @Override
        public boolean hasSearchAccess() {
            return BrandSpecs.getInstance().hasSearchAccess();
        }
        @Override
        public boolean isFullScreen() {
            return false;
        }
        @Override
        public Class getMorphoClass() {
            return TranslationMorphoActivity.class;
        }
        @Override
        public Class getAddCardsClass() {
            return FCAddingCardsActivity.class;
        }
    }

    /**
     * Lets the host react to words, links, action mode and outgoing intents, and choose which
     * activities the morpho and card-adding actions start.
     */
    public interface TranslationCallbacks {
        void onWordSelected(WordItem word);
        void onWordLongClicked(WordItem item);
        void onLinkSelected(int type, String urlString);
        void onActionModeChanged(boolean started);
        void onIntentReady(Intent intent);
        boolean isCloseEnabled();
        boolean hasSearchAccess();
        boolean isFullScreen();
        Class getMorphoClass();
        Class getAddCardsClass();
    }

    @Override
    public void onEvent(DownloadStatus event, EventType kind) {
        // Successful state events for sound or picture items reload sounds and pictures only when
        // the task is complete; the article is refreshed either way.
        ComponentItem item = (ComponentItem) event.task.extras.get("base");
        if (kind == EventType.STATE && event.result == DownloadResult.SUCCESSFULL
                && item.isOfType(ComponentItem.ComponentType.SOUND, ComponentItem.ComponentType.PICT)) {
            if (event.isCompleted()) {
                getDictionaryController().loadSounds();
                getDictionaryController().loadPictures();
            }
            refreshCurrentItem();
        }
    }

    /** The view that follows the articles this fragment shows, if any. */
    public TranslationView getListener() {
        return listener;
    }

    public void setListener(TranslationView listener) {
        this.listener = listener;
    }

    public View getRootView() {
        return rootView;
    }

    /** Shows the current article again with the font size of the preferences. */
    public void refreshFontSize() {
        refreshCurrentItem();
    }

    /**
     * Inline search follows BrandSpecs' choice of handheld bars for the current configuration.
     */
    public boolean isInlineSearch() {
        return BrandSpecs.getInstance().usesHandheldBars(getResources().getConfiguration());
    }

    /** Lets the word list follow the article shown. */
    public static void showItemInList(TranslationFragment fragment, WordItem item) {
        if (fragment.getCallbacks() != null) {
            fragment.getCallbacks().onWordSelected(item);
        }
    }

    public static boolean isPaused(TranslationFragment fragment) {
        // True whenever the fragment is not resumed, which includes before the first resume.
        return !fragment.isResumed();
    }

    @Override
    public void refresh() {
        refreshCurrentItem();
    }

    @Override
    public void setActive(boolean isActive) {
        // Becoming active reloads the shown article; becoming inactive does nothing.
        if (isActive) {
            refreshCurrentItem();
        }
    }

    public final void refreshCurrentItem() {
        // Reloads only when an article is shown, outside action mode, and when this fragment's
        // controller is the application's own one.
        if (!idle && !actionMode && getActivePresenter().currentWord != null
                && getDictionaryController() == LaunchApplication.instance.getDictionaryController()) {
            // The dictionary's state is cleared, then the word stored under "item" is looked up
            // again straight into this presenter.
            getDictionaryController().getCurrentDictionary().clearState();
            WordItem articleItem = (WordItem) this.arguments.getSerializable("item");
            getDictionaryController().lookupInView(articleItem, getActivePresenter());
        }
    }

    @Override
    public TranslationView getActivePresenter() {
        return presenter;
    }

    @Override
    public SpellStatisticsStore getWordSelector() {
        return wordSelector;
    }

    @Override
    public ActionBarActivity getHostActivity() {
        return hostActivity;
    }

    /**
     * Callbacks may pick the morpho activity; null or no callbacks falls back to
     * TranslationMorphoActivity. The screen type goes along under "w".
     */
    public final Intent createMorphoIntent() {
        Class morphoActivityClass;
        if (getCallbacks() != null) {
            morphoActivityClass = getCallbacks().getMorphoClass();
        } else {
            morphoActivityClass = null;
        }
        Class targetClass = morphoActivityClass == null ? TranslationMorphoActivity.class : morphoActivityClass;
        return new Intent(getHostActivity(), targetClass)
                .putExtra("w", getHostActivity().getScreenType());
    }

    /**
     * Reloads the article when its running heads are no longer found in the favourites store.
     */
    public void reloadIfNotCached() {
        // Applies only to articles opened from favourites that have running heads with a pair of
        // neighbours.
        if (!getArticleItem().getFormatting().fromFavourites) {
            return;
        }
        WordPairHolder headsHolder = getActivePresenter().articleListener.runningHeads;
        if (headsHolder == null) {
            return;
        }
        Pair pair = headsHolder.pair;
        if (pair == null) {
            return;
        }
        // When either neighbour is no longer in the folder variants, the arguments are replayed,
        // which reloads the article and its heads.
        boolean first = getFavoritesStore().isItemInFolderSafe((WordItem) pair.first, headsHolder.variants);
        boolean second = getFavoritesStore().isItemInFolderSafe((WordItem) pair.second, headsHolder.variants);
        if (!first || !second) {
            applyArguments(arguments);
        }
    }

    public WordItem getArticleItem() {
        Bundle args = this.arguments;
        // Null when there are no arguments or no "item" key, as in ITEMS mode.
        return args != null && args.containsKey("item") ? (WordItem) this.arguments.get("item") : null;
    }

    public void markDestroyed() {
        destroyed = true;
    }

    public void setSavedScroll(float x, float y) {
        savedScrollX = x;
        savedScrollY = y;
    }

    public void setNoMatchShown(boolean shown) {
        // The web view and the no-match text are never visible together.
        getWebView().setVisibility(shown ? View.GONE : View.VISIBLE);
        noMatchView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void reloadArguments() {
        // Replays only bundles that carry a "type", so arguments without a mode are skipped.
        if (arguments != null && arguments.getSerializable("type") != null) {
            applyArguments(this.arguments);
        }
    }

    public void refreshDictionary(Dictionary selectedDic) {
        // Titles change only for menu hosts with a shown article.
        if (getActivePresenter() != null && getActivePresenter().currentWord != null && supportsMenu()) {
            updateTitle(getHostActivity(), selectedDic, getActivePresenter().currentWord);
        }
    }

    public boolean isNoMatchShown() {
        return noMatchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public FavoritesStore getFavoritesStore() {
        return favoritesStore;
    }

    public WordItem createWordItem(AdditionalListLink link, Dictionary selectedDictionary, LinkedList<Integer> path) {
        // The entry is read at the last index of the path; a non-empty link label replaces the
        // entry's label.
        WordItem selectedItem = selectedDictionary.getWordItem(null, path.getLast().intValue(), false, true);
        if (!TextUtils.isEmpty(link.label)) {
            selectedItem.setLabel(link.label);
        }
        return selectedItem;
    }

    public boolean hasRestoredState() {
        return restored;
    }

    /**
     * Static setters like this one store the value on the given fragment and return it unchanged.
     */
    public static Pair setSelectionStart(TranslationFragment fragment, Pair selection) {
        fragment.selectionStart = selection;
        return selection;
    }

    public static void registerArticleReceiver(TranslationFragment fragment) {
        fragment.registerArticleReceiver();
    }

    public static void showPopup(TranslationFragment fragment, WordItem item, String title, String html) {
        fragment.showPopup(item, title, html);
    }

    /**
     * Setting this to true lets the next onPrepareOptionsMenu rebuild items even in action mode.
     */
    public static boolean setMenuNeedsRefresh(TranslationFragment fragment, boolean needsRefresh) {
        fragment.menuNeedsRefresh = needsRefresh;
        return needsRefresh;
    }

    public static Pair setSelectionEnd(TranslationFragment fragment, Pair selection) {
        fragment.selectionEnd = selection;
        return selection;
    }

    public static WordItem getCurrentItem(TranslationFragment fragment) {
        return fragment.getCurrentItem();
    }

    /**
     * A true value makes the next onResume replay the arguments once.
     */
    public static boolean setPendingRestore(TranslationFragment fragment, boolean pending) {
        fragment.pendingRestore = pending;
        return pending;
    }

    public static TranslationTabs getTabsPresenter(TranslationFragment fragment) {
        return fragment.tabsPresenter;
    }

    public static boolean setRestored(TranslationFragment fragment, boolean restored) {
        fragment.restored = restored;
        return restored;
    }

    public static Handler getUiHandler(TranslationFragment fragment) {
        return fragment.uiHandler;
    }

    public static void updateBlockState(TranslationFragment fragment) {
        fragment.updateBlockState();
    }

    public static void applyActionModeUi(TranslationFragment fragment) {
        fragment.applyActionModeUi();
    }

    public static TranslationView getPopupPresenter(TranslationFragment fragment) {
        return fragment.popupPresenter;
    }

    public static FavoritesStore getFavoritesStore(TranslationFragment fragment) {
        return fragment.favoritesStore;
    }

    public static boolean isActionMode(TranslationFragment fragment) {
        return fragment.actionMode;
    }

    public static void showTrialBanner(TranslationFragment fragment) {
        fragment.showTrialBanner();
    }

    public static void showDemoPromo(TranslationFragment fragment) {
        fragment.showDemoPromo();
    }

    public static boolean isIdle(TranslationFragment fragment) {
        return fragment.idle;
    }

    public static void releasePopup(TranslationFragment fragment) {
        fragment.releasePopup();
    }

    public static boolean isDestroyed(TranslationFragment fragment) {
        return fragment.destroyed;
    }
}
