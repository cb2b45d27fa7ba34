/*
 * Translation fragment for the article screen. setupViews hides the loading view, opens a
 * favorites store, registers progress or article listeners and settings receivers, builds either a
 * bottom or a tablet toolbar, and creates the presenter. Each options-menu pass then shows, hides
 * or disables items and toolbar buttons. The choice depends on the no-match state, action mode,
 * the current word, the demo state and whether handheld bars are in use. The final part of each
 * pass places the direction flag and launch control either in the menu or on the bottom bar.
 * onCreateView inflates the layout, and outside twelveWordsMode it detaches the handheld bottom
 * toolbar and loading views from the tree.
 */
package app.dictionary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.tabs.FlagDrawableProvider;
import app.html.TranslationView;
import app.folder.FavoritesStore;
import app.catalog.AppUtils;
import app.catalog.DeviceWhitelist;
import app.dictionary.toolbar.AbstractToolbar;
import app.dictionary.toolbar.BottomToolbar;
import app.dictionary.toolbar.ToolbarHost;
import app.dictionary.toolbar.SearchActionBar;
import app.dictionary.toolbar.TabletToolbar;
import app.dictionary.toolbar.ToolbarController;
import app.dictionary.toolbar.actions.ToolbarActionHelper;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.widget.WebView;

public class DictionaryFragment extends TranslationFragment {
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isTranslationActivity() {
        return true;
    }

    @Override
    public void setupViews() {
        // A loading view found in the host activity replaces the field. If none is found, the
        // value already held is kept. Whichever view results is hidden together with its progress
        // child.
        View loadingView = getHostActivity().findViewById(R.id.loading);
        if (loadingView != null) this.loadingView = loadingView;
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
            this.loadingView.findViewById(R.id.progress).setVisibility(View.GONE);
        }

        // A new store is created and opened on each setupViews call. Later code reads it through
        // getFavoritesStore.
        favoritesStore = new FavoritesStore(getHostActivity().getApplicationContext());
        getFavoritesStore().open();
        // Brands with folders get a listener on the shared progress dispatcher. All others get the
        // article receiver instead, so only one of the two is registered.
        if (BrandSpecs.getInstance().usesFolders()) {
            BrandSpecs.getInstance().getProgressDispatcher().listeners.add(new PreferenceChangeListener(this));
        } else {
            registerArticleReceiver();
        }
        // A single receiver instance is registered for five settings keys, so a change to any of
        // them reaches the same object.
        settingsReceiver = new SettingsReceiver(this);
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_article_font_size");
        AppUtils.registerLocalReceiver(settingsReceiver, "hide_settings");
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_my_view");
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_highlight");
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_speakers_visibility");

        ToolbarController toolbarManager = this.toolbarManager;
        View scrollView = getView();
        // The controller keeps the fragment's click listener. The bars built below are given the
        // same listener directly.
        toolbarManager.clickListener = this.clickListener;
        // Clears any custom action bar view before the handheld bar is rebuilt.
        toolbarManager.host.getHostActivity().getSupportActionBar().setCustomView((View) null);

        toolbarManager.rebuildHandheldBar();
        // Hosts that support the menu get a BottomToolbar on the activity's handheld bottom view,
        // themed first when a theme selector exists. Other hosts get a tablet toolbar built on
        // this fragment's view. onPrepareOptionsMenu null-checks these two fields to tell which
        // layout is in use.
        if (toolbarManager.host.supportsMenu()) {
            View bottom = toolbarManager.host.getHostActivity().findViewById(R.id.toolbar_handheld_bottom);
            if (BrandSpecs.getInstance().getThemeSelector() != null) {
                BrandSpecs.getInstance().getThemeSelector().applyBackground(bottom);
            }
            toolbarManager.bottomToolbar = new BottomToolbar(toolbarManager.host.getHostActivity(), bottom, toolbarManager.host.getWebView(), this.clickListener, toolbarManager.createCallback());
        } else {
            toolbarManager.setTabletToolbar(toolbarManager.createTabletToolbar(scrollView, toolbarManager.host.getWebView(), this.clickListener));
        }

        // The presenter must exist before it becomes the controller's result view and its WebView
        // is set up. The load-state listener is attached to it afterwards.
        presenter = createPresenter();

        getDictionaryController().setResultView(getActivePresenter());
        getActivePresenter().setupWebView();

        getActivePresenter().listener = new TranslationLoadState(this);
        // Arguments are applied only when a bundle was supplied. A null bundle goes straight to
        // listener registration.
        if (arguments != null) {
            applyArguments(arguments);
        }
        registerListeners();

        // Rebuilds the options menu now that the toolbars and presenter exist, so both menu
        // callbacks run against them.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A detached or finishing fragment inflates nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The host must be a ShareActivity, or this cast throws. In share mode the toolbars are
        // hidden and no menu items are inflated.
        if (((ShareActivity) getActivity()).isShareMode()) {
            hideToolbars();
            return;
        }
        // The share menu is inflated only when a tablet toolbar exists. The menu is handed to the
        // controller in either case.
        if (toolbarManager.tabletToolbar != null)
            inflater.inflate(R.menu.share, menu);
        toolbarManager.setMenu(menu);

        if (supportsMenu()) {
            inflater.inflate(R.menu.translation, menu);
            // In full-screen mode, items that BrandSpecs marks as actions are promoted to the
            // action bar when there is room.
            if (getCallbacks() != null && getCallbacks().isFullScreen()) {
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem menuItem = menu.getItem(i);
                    if (BrandSpecs.getInstance().isShownAsAction(menuItem)) {
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Nothing is touched until the fragment has an activity, a view and a ready controller.
        // This early return also skips the direction and launch block at the end.
        if (getActivity() == null || getActivity().isFinishing() || getView() == null || !getDictionaryController().isReady()) {
            return;
        }
        // With the no-match text shown, the toolbars and the buttons of both bars are hidden. The
        // direction and launch block after this if/else still runs.
        if (isNoMatchShown()) {
            hideToolbars();
            if (toolbarManager.bottomToolbar != null) {
                toolbarManager.bottomToolbar.setButtonsVisibility(View.GONE);
            }
            if (toolbarManager.tabletToolbar != null) {
                toolbarManager.tabletToolbar.setButtonsVisibility(View.GONE);
            }
        } else {
            toolbarManager.setMenu(menu);

            // Items are recomputed only while the fragment is alive, has a presenter and the
            // controller is ready. Otherwise the menu is left unchanged apart from the final
            // block.
            if (!destroyed && getActivePresenter() != null && !getHostActivity().isFinishing() && getDictionaryController().isReady()) {
                // menuItemIds holds the ids that were visible after the last full pass below. For
                // example, if search and share were visible then, only those two reappear here.
                // The tablet toolbar is set interactive, and every non-null bottom-bar button is
                // made unclickable.
                if (actionMode && !menuNeedsRefresh) {
                    // keep only the previously visible items, all of them disabled
                    int size = menu.size();
                    for (int i = 0; i < size; i++) {
                        MenuItem mi = menu.getItem(i);
                        mi.setVisible(this.menuItemIds.contains(mi.getItemId()));
                        mi.setEnabled(false);
                    }
                    ToolbarController toolbar = this.toolbarManager;
                    TabletToolbar tabletToolbar = toolbar.tabletToolbar;
                    if (tabletToolbar != null) {
                        tabletToolbar.setInteractive(true);
                    }
                    AbstractToolbar bottomToolbar = toolbar.bottomToolbar;
                    if (bottomToolbar != null) {
                        for (View button : bottomToolbar.getButtons()) {
                            if (button != null) {
                                button.setClickable(false);
                            }
                        }
                    }
                } else {
                    // Clearing the flag lets a single refresh request through for one full pass,
                    // even during action mode.
                    menuNeedsRefresh = false;

                    // idle is also used below as the demo-visible state. While it is set, the
                    // promo and demo views are hidden.
                    if (this.idle) {
                        promoView.setVisibility(View.GONE);
                        setDemoVisibility(View.GONE);
                    }

                    boolean hasFlagNoActions = hasFlag("flag_no_actions");
                    if (supportsMenu()) {
                        ToolbarController toolbar = this.toolbarManager;
                        boolean flagNoActions = hasFlagNoActions;
                        boolean allowActions = isNavigationEnabled();
                        boolean demoVisible = this.idle;
                        WordItem currentWord = toolbar.host.getActivePresenter().currentWord;
                        // Runs when navigation is disabled or a word is loaded. With navigation
                        // enabled and no current word, the whole block is skipped.
                        if ((!allowActions || currentWord != null)) {
                            // With handheld bars, the bottom toolbar is hidden and the actions go
                            // into the menu. They are suppressed when flag_no_actions is set, or
                            // when the search bar is expanded on brands that hide actions while
                            // searching. Without handheld bars, the bottom toolbar's buttons are
                            // refreshed instead.
                            if (BrandSpecs.getInstance().usesHandheldBars(
                                    toolbar.host.getHostActivity().getResources().getConfiguration())) {
                                toolbar.bottomToolbar.view.setVisibility(View.GONE);
                                boolean searchActionBarTapped = toolbar.handheldBar != null && toolbar.handheldBar.searchCallbacks.isExpanded() && BrandSpecs.getInstance().hidesActionsWhenSearching();
                                toolbar.actionHelper.updateMenu(menu, flagNoActions || searchActionBarTapped, currentWord);
                            } else {
                                toolbar.hideButtons(toolbar.bottomToolbar, allowActions, demoVisible);
                                toolbar.updateButtons(toolbar.bottomToolbar, flagNoActions, allowActions, demoVisible);
                            }
                            ToolbarHost searchCallbacks = toolbar.handheldBar.searchCallbacks;
                            boolean searchEnabled;
                            // The flashcard action is enabled in demo mode, when actions are
                            // flagged off, when no word is loaded, for cross-references, or when
                            // BrandSpecs allows actions for the word. For example, a loaded
                            // ordinary word that BrandSpecs rejects disables it.
                            if (demoVisible || flagNoActions || toolbar.host.getActivePresenter().currentWord == null) {
                                searchEnabled = true;
                            } else {
                                WordItem currentWord1 = toolbar.host.getActivePresenter().currentWord;
                                boolean crossRef = currentWord1 != null && currentWord1.isCrossReference();
                                if (crossRef || BrandSpecs.getInstance().isActionAvailable(toolbar.host.getActivePresenter().currentWord)) {
                                    searchEnabled = true;
                                } else {
                                    searchEnabled = false;
                                }
                            }
                            searchCallbacks.setFlashcardEnabled(searchEnabled);
                            SearchActionBar searchBar = toolbar.handheldBar;
                            // The search control shows only when actions are not flagged off and
                            // the search bar is collapsed.
                            searchBar.setSearchVisibility(!flagNoActions && !searchBar.searchCallbacks.isExpanded() ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        // Tablet path: the tablet toolbar's buttons are refreshed. Its flashcard
                        // toggle changes only outside demo mode, when a word is loaded and the
                        // presenter has an article listener.
                        ToolbarController toolbar = this.toolbarManager;
                        boolean flagNoActions = hasFlagNoActions;
                        boolean allowActions = isNavigationEnabled();
                        boolean demoVisible = this.idle;
                        toolbar.hideButtons(toolbar.tabletToolbar, allowActions, demoVisible);
                        toolbar.updateButtons(toolbar.tabletToolbar, flagNoActions, allowActions, demoVisible);
                        if (!demoVisible) {
                            TranslationView translationView = toolbar.host.getActivePresenter();
                            WordItem currentWord = translationView.currentWord;
                            if (currentWord != null && translationView.articleListener != null) {
                                toolbar.tabletToolbar.searchBar.setFlashcardEnabled(flagNoActions || currentWord.isCrossReference() || BrandSpecs.getInstance().isActionAvailable(translationView.currentWord));
                            }
                        }
                    }

                    // The visible ids are recorded after every full pass, so a later action-mode
                    // pass can restore exactly this set.
                    menuItemIds.clear();

                    int size = menu.size();
                    for (int i = 0; i < size; i++) {
                        MenuItem mi = menu.getItem(i);
                        if (mi.isVisible()) {
                            menuItemIds.add(mi.getItemId());
                        }
                    }
                }
            }
        }
        // Reached by every pass that got past the first check, including the no-match and
        // action-mode cases. With handheld bars or twelveWordsMode, the direction switch and
        // launch entry are menu items and the bottom bar is hidden. Otherwise they are bottom-bar
        // buttons.
        if ((BrandSpecs.getInstance().usesHandheldBars(getResources().getConfiguration())) || AppUtils.twelveWordsMode) {
            ToolbarController toolbar = this.toolbarManager;
            if (toolbar.bottomToolbar != null) {
                View bottom = toolbar.bottomToolbar.view;
                bottom.setVisibility(View.GONE);
            }
            final MenuItem item = menu.findItem(R.id.direction);

            Dictionary dict = ShareActivity.getDictionary(toolbar.host.getHostActivity());
            FlagDrawableProvider flagDrawableProvider =
                    BrandSpecs.getInstance().getFlagDrawableProvider();
            // The non-short-circuit & evaluates both operands. The flag shows only when the
            // direction switch is visible and the provider supplies a custom drawable.
            boolean showFlag = ToolbarActionHelper
                    .isDirectionSwitchVisible(toolbar.host.getHostActivity(), dict, toolbar.host.getDictionaryController())
                    & flagDrawableProvider.isCustomDrawable();
            if (showFlag) {
                // The icon is replaced only in REGULAR_CUSTOM_DRAWABLE mode. In other custom modes
                // the item keeps its current icon but still becomes visible.
                if (flagDrawableProvider.getMode().equals(FlagDrawableProvider.ButtonMode.REGULAR_CUSTOM_DRAWABLE) && item != null) {
                    item.setIcon(flagDrawableProvider.getFlagDrawable(dict, toolbar.host.getHostActivity().getResources()));
                }
                toolbar.setMenuItemVisible(item, true);
            } else {
                toolbar.setMenuItemVisible(item, false);
            }
            // In this layout the launch item is made visible on every pass that reaches here.
            toolbar.setMenuItemVisible(menu.findItem(R.id.launch), true);
        } else {
            ToolbarController toolbar = this.toolbarManager;
            if (toolbar.bottomToolbar != null) {
                View bottom = toolbar.bottomToolbar.view;
                bottom.setVisibility(View.VISIBLE);
                FlagDrawableProvider fdp =
                        BrandSpecs.getInstance().getFlagDrawableProvider();
                Dictionary dict = ShareActivity.getDictionary(toolbar.host.getHostActivity());
                boolean showFlag =
                        ToolbarActionHelper.isDirectionSwitchVisible(
                                toolbar.host.getHostActivity(), dict, toolbar.host.getDictionaryController())
                                & fdp.isCustomDrawable();
                ImageView directionButton = (ImageView) toolbar.bottomToolbar.directionButton;
                if (directionButton != null) {
                    // The flag image is set whenever the mode is REGULAR_CUSTOM_DRAWABLE, even if
                    // the button ends up hidden.
                    if (fdp.getMode().equals(FlagDrawableProvider.ButtonMode.REGULAR_CUSTOM_DRAWABLE)) {
                        directionButton.setImageDrawable(
                                fdp.getFlagDrawable(dict, toolbar.host.getHostActivity().getResources()));
                    }
                    directionButton.setVisibility(showFlag ? View.VISIBLE : View.GONE);
                }
                toolbar.bottomToolbar.launchButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root gets no layout params from a
        // container.
        rootView = inflater.inflate(R.layout.translation_view, null);
        webView = (WebView) rootView.findViewById(R.id.web);
        noMatchView = (TextView) rootView.findViewById(R.id.nomatch);
        popupView = rootView.findViewById(R.id.popup);
        getActivity();
        SwipeSwitcher.setupPopupCallback(rootView);
        demoView = rootView.findViewById(R.id.demo);
        promoView = rootView.findViewById(R.id.promo);
        // Hidden links are installed only when the device is both verified and known.
        if (DeviceWhitelist.deviceVerified && DeviceWhitelist.isKnownDevice(getActivity())) {
            DeviceWhitelist.installHiddenLinks(getActivity(), getWebView());
        }
        refreshTouchTargets();
        // Outside twelveWordsMode, both views are detached from the inflated tree. The layout must
        // contain both, each with a ViewGroup parent, or these lines throw.
        if (!AppUtils.twelveWordsMode) {
            View bottomToolbar = rootView.findViewById(R.id.toolbar_handheld_bottom);
            ((ViewGroup) bottomToolbar.getParent()).removeView(bottomToolbar);
            View loadingView = rootView.findViewById(R.id.loading);
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        return rootView;
    }
}
