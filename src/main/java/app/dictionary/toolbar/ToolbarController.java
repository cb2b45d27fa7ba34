/*
 * Coordinates the search bars and article toolbars around the active translation view.
 * setupActionBar rebuilds and attaches the handheld action bar, while the menu and tablet toolbar
 * are supplied from outside through setters and public fields. handleAction dispatches JSON action
 * messages to the menu, to a named toolbar, or to the stored block states. updateButtons decides
 * which article buttons a toolbar shows, based on the current word, brand settings and the word
 * stores. Holders created here receive this controller, so they share its bars and menu.
 */
package app.dictionary.toolbar;

import android.content.res.Configuration;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.container.dictionary.toolbar.bars.HandheldToolbar;
import app.catalog2.FeatureFlag;
import app.catalog2.GameType;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.toolbar.actions.ToolbarActionHelper;
import app.dictionary.ui2.BrandSpecs;
import app.folder.SpellStatisticsStore;
import app.folder.WordListStore;
import app.html.Navigator;
import app.html.TranslationView;
import app.trainer.sync.model.CardGroup;
import app.util.AppUtils;
import app.util.DictionaryUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;
import com.evrivo.widget.WebView;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolbarController {

    /**
     * Built from the same host in the constructor. It applies menu and toolbar actions and answers
     * the show/hide checks used by updateButtons.
     */
    public final ToolbarActionHelper actionHelper;

    public final TranslationContext host;

    /**
     * Null until setMenu is called. It is passed as-is to icons_handheld actions.
     */
    public Menu menu;

    /**
     * May be null; hideKeyboard and disableBars skip it in that case.
     */
    public TabletToolbar tabletToolbar;

    /**
     * Replaced by each rebuildHandheldBar call, which first makes the old instance's back and
     * forward buttons unclickable.
     */
    public SearchActionBar handheldBar;

    public HandheldToolbar handheldToolbar;

    /**
     * Target of icon_tablet actions whose toolbar name is bottom.
     */
    public BottomToolbar bottomToolbar;

    /**
     * Handed to each new handheld bar, so it must be set before rebuildHandheldBar for that bar to
     * use it.
     */
    public View.OnClickListener clickListener;

    /**
     * Puts only the non-null arguments into a JSON object. For example, ("icon_tablet", true,
     * "tablet") gives {"action":"icon_tablet","no_actions":true,"toolbar":"tablet"}, and three
     * nulls give {}. Returns null if building the JSON throws.
     */
    public static String buildActionJson(String action, Boolean noActions, String toolbar) {
        try {
            JSONObject ctx = new JSONObject();
            if (action != null) {
                ctx.put("action", action);
            }
            if (noActions != null) {
                ctx.put("no_actions", noActions.booleanValue());
            }
            if (toolbar != null) {
                ctx.put("toolbar", toolbar);
            }
            return ctx.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public ToolbarController(TranslationContext toolbarHost) {
        host = toolbarHost;
        actionHelper = new ToolbarActionHelper(toolbarHost);
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setTabletToolbar(TabletToolbar tabletToolbar) {
        this.tabletToolbar = tabletToolbar;
    }

    /**
     * Each call returns a new holder bound to this controller.
     */
    public final NavigationBar.NavigationCallback createCallback() {
        return new NavigationHolder(this);
    }

    /**
     * Reattaches only when a bar exists and its container has no parent, so a bar that is already
     * attached is not added a second time.
     */
    public void restoreHandheldBar() {
        if (handheldBar != null && handheldBar.container.getParent() == null) {
            handheldBar.attachToActionBar();
        }
    }

    /**
     * Both bars may exist at once, and the search field of each one present loses the keyboard.
     */
    public void hideKeyboard() {
        if (handheldBar != null)
            AppUtils.hideKeyboard(handheldBar.searchCallbacks.getSearchField());

        if (tabletToolbar != null) {
            AppUtils.hideKeyboard(tabletToolbar.searchBar.searchInput);
        }
    }

    /**
     * Only hosts that support a menu get a handheld bar. rebuildHandheldBar always assigns
     * handheldBar, so the attach call that follows has a bar.
     */
    public void setupActionBar() {
        if (host.supportsMenu()) {
            rebuildHandheldBar();
            handheldBar.attachToActionBar();
        }
    }

    /**
     * Before it is replaced, the old bar gets search enabled and its back and forward buttons made
     * unclickable. The host toolbar is then expanded, and a fresh bar is built together with its
     * handheld toolbar wrapper.
     */
    public void rebuildHandheldBar() {
        if (handheldBar != null) {
            handheldBar.searchCallbacks.setSearchEnabled(true);
            NavigationBar navigationBar = handheldBar.inlineSearch;
            navigationBar.backButton.setClickable(false);
            navigationBar.forwardButton.setClickable(false);
        }
        host.getHostActivity().getToolbarHost().setExpanded(true);
        handheldBar = new SearchActionBar(host, createCallback(), new ModeHolder(this), clickListener);
        handheldToolbar = new HandheldToolbar(handheldBar);
    }

    /**
     * Hides the search on whichever bars exist. handleAction calls it after the block states
     * change.
     */
    public void disableBars() {
        if (handheldBar != null) {
            handheldBar.searchCallbacks.setVisible(false);
        }

        if (tabletToolbar != null) {
            tabletToolbar.searchBar.setVisible(false);
        }
    }

    public void updateToolbarState() {
        // Empties the active presenter's navigation history and sets its index to 0. The handheld
        // navigation buttons are then refreshed from the presenter's back and forward
        // availability.
        Navigator navigator = host.getActivePresenter().history;
        navigator.items.clear();
        navigator.index = 0;

        if (handheldBar != null) {
            handheldBar.inlineSearch.updateVisibility(
                    host.getActivePresenter().canGoBack(),
                    host.getActivePresenter().canGoForward());
        }
    }


    /**
     * Finds the tablet toolbar view under root by its id. The result is not stored here;
     * setTabletToolbar holds the one the controller uses.
     */
    public TabletToolbar createTabletToolbar(View root, WebView webView, View.OnClickListener clickListener1) {
        return new TabletToolbar(host.getHostActivity(), root.findViewById(R.id.toolbar_tablet), webView, clickListener1, new ModeHolder(this));
    }


    public void handleAction(JSONObject article) {
        // Dispatches on the action string inside the article's context object. An action other
        // than the three cases below does nothing.
        JSONObject ctx = article.optJSONObject("context");

        String action = ctx.optString("action");
        switch (action) {
            case "icons_handheld":
                actionHelper.applyMenuAction(menu, article);
                break;

            case "icon_tablet": {
                String toolbarName = ctx.optString("toolbar");

                AbstractToolbar bar;
                // The toolbar name picks the target bar. Any name other than tablet or bottom ends
                // handling without applying anything.
                if (toolbarName.equals("tablet")) {
                    bar = tabletToolbar;
                } else if (toolbarName.equals("bottom")) {
                    bar = bottomToolbar;
                } else {
                    return;
                }
                actionHelper.applyToolbarAction(bar, article, host.getActivePresenter());
            }
                break;

            case "clicked":
                BrandSpecs.BlockSettings blockSettings = ToolbarActionHelper.parseBlockSettings(article);

                // Nothing changes unless both the indices and the flags arrays are present.
                if (blockSettings.indices != null && blockSettings.flags != null) {
                    JSONArray dblocks = new JSONArray();

                    // Builds one block state per flag. A set flag takes the matching index from
                    // the settings, or the brand default when indices is too short, and a cleared
                    // flag keeps the stored state. For example, flags [true,false,true] with
                    // indices [4] give [4, stored state of block 1, default for block 2].
                    for (int i = 0; i < blockSettings.flags.length; i++) {
                        int value;
                        if (blockSettings.flags[i]) {
                            if (i < blockSettings.indices.length) {
                                value = blockSettings.indices[i];
                            } else {
                                value = BrandSpecs.getInstance().getDefaultIndex(i);
                            }
                        } else {
                            value = PreferencesStore.getBlockState(i);
                        }

                        dblocks.put(value);
                    }

                    String dblocksString = dblocks.toString();

                    // The new states are saved to preferences and brand settings before the
                    // presenter switches blocks; then the search bars are hidden.
                    PreferencesStore.saveBlockStates(dblocksString);
                    BrandSpecs.getInstance().saveBlockSettings();

                    host.getActivePresenter().switchBlocks(dblocksString);

                    disableBars();
                }
                break;
        }
    }

    /**
     * Sets visibility, icons, ids and clickability of a toolbar's article buttons for the current
     * word. It returns with no changes when block and position are both true.
     */
    public final void updateButtons(AbstractToolbar options, boolean init, boolean block, boolean position) {
        if (block && position) {
            return;
        }

        ToolbarActionHelper helper = actionHelper;
        WordItem wordItem = host.getActivePresenter().currentWord;
        TranslationView view = helper.context.getActivePresenter();

        // Nothing is updated without a current word or without an article listener on the active
        // presenter.
        if (wordItem == null || view.articleListener == null)
            return;

        // expand may be null, and then the hideblock button is hidden. The icon and id code below
        // therefore runs only when expand has a value and init is false.
        Boolean expand = helper.context.getBlocksHidden();
        boolean hideblockAllowed = (!init && expand != null && !wordItem.isCrossReference()) & BrandSpecs.getInstance().isHideblockAllowed();
        options.hideblockButton.setVisibility(hideblockAllowed ? View.VISIBLE : View.GONE);

        if (options.hideblockButton.getVisibility() == View.VISIBLE) {
            options.setHideblockIcon(expand);
            // The id records the state: hideblock_expand when blocks are hidden,
            // hideblock_collapse otherwise.
            options.hideblockButton.setId(expand ? R.id.hideblock_expand : R.id.hideblock_collapse);
            options.hideblockButton.setClickable(true);
        }

        // Reports this toolbar to the presenter as an icon_tablet context, with no_actions equal
        // to init and the toolbar's layout name.
        helper.context.getActivePresenter().requestSwitchState(buildActionJson("icon_tablet", init, options.getLayoutName()));

        //update switchblock button
        if (wordItem.isCrossReference() || !wordItem.isObsolete() || !BrandSpecs.getInstance().isSwitchblockAllowed()) {
            options.switchblockButton.setVisibility(View.GONE);
        }

        options.morphoButton.setClickable(true);
        // morpho shows only outside init, and needs all of the following: an enabled, supported
        // word that is not a cross-reference; a list that is not listed; the tables flag set for
        // the current product; and either an article item or a translatable word.
        options.morphoButton.setVisibility((!init && wordItem.isEnabled() &&
                FeatureFlag.isTablesHidden(LaunchApplication.getCurrentProduct()) && wordItem.isSupported()
                && !helper.context.getDictionaryController().isListed(helper.context.getDictionaryController().fetchWord(wordItem).getRealListId()) && !wordItem.isCrossReference()
                && (helper.context.getArticleItem() != null || BrandSpecs.getInstance().isTranslatable(wordItem, helper.context.getDictionaryController()))) ? View.VISIBLE : View.GONE);

        // practPron exists only on some toolbars, hence the null check.
        if (options.practPronButton != null) {
            options.practPronButton.setClickable(true);

            options.practPronButton.setVisibility(
                    (!init && BrandSpecs.getInstance().isVoiceAllowed(wordItem) && wordItem.isSupported() ? View.VISIBLE : View.GONE));
        }

        Pair<Integer, Integer> selection = helper.context.getSelectionStart();
        options.voiceButton.setClickable(true);
        boolean canShowVoice = helper.canShowVoice(init, wordItem, selection);
        options.voiceButton.setVisibility((canShowVoice ? View.VISIBLE : View.GONE));

        app.folder.WordListStore wordListStore = helper.context.getFavoritesStore();
        // During init the resolved word is null, which keeps favorites hidden.
        WordItem synthItem = !init ? helper.context.getDictionaryController().resolveWord(helper.context.getDictionaryController().fetchWord(wordItem)) : null;

        options.favoritesButton.setVisibility(
                (!init && wordListStore != null && !wordItem.isCrossReference() && wordItem.isSupported() && synthItem != null) &&
                        BrandSpecs.getInstance().isFavoritesAllowed() ? View.VISIBLE : View.GONE);

        if (options.favoritesButton.getVisibility() == View.VISIBLE) {
            // In favorites mode 0, a word already in the store shows the remove state; every other
            // mode shows add.
            boolean canAdd = !(BrandSpecs.getInstance().getFavoritesMode() == 0 && wordListStore.containsItem(synthItem));
            options.setFavoriteIcon(canAdd);
            options.favoritesButton.setId(canAdd ? R.id.favorites_add : R.id.favorites_del);
            options.favoritesButton.setClickable(true);
        }

        TranslationFragment.TranslationCallbacks commonInterface = helper.context.getCallbacks();
        boolean canShowFlashcards = helper.canShowFlashcards(init, wordItem);
        CardGroup.GroupType groupType = BrandSpecs.getInstance().resolveGroupType(view.articleListener.getFlashCardsLinks());
        // Flashcards show when the group type is MANY_CARDS_FOR_ARTICLE or the word is supported,
        // the helper allows them, the brand enables them, and there are either no callbacks or
        // callbacks that grant search access.
        boolean showFashcards = ((groupType == CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE || wordItem.isSupported()) && canShowFlashcards) &
                BrandSpecs.getInstance().isFlashcardsEnabled() &&
                (commonInterface == null || commonInterface.hasSearchAccess());

        options.flashcardButton.setVisibility(showFashcards ? View.VISIBLE : View.GONE);
        if (showFashcards) {

            // MANY_CARDS_FOR_ARTICLE always offers add. Otherwise the card counts as present only
            // if the engine contains it and its box reports refresh enabled.
            boolean containsCard = !(groupType == CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE) &&
                    helper.context.getDictionaryController().getTranslatorEngine().contains(synthItem, groupType) && helper.context.getDictionaryController().getTranslatorEngine().findBoxFor(synthItem, groupType).refreshEnabled();

            boolean add = !containsCard;
            options.setFlashcardIcon(add);
            options.flashcardButton.setId(add ? R.id.flashcards_add : R.id.flashcards_del);
            options.flashcardButton.setClickable(true);
        }


        WordItem spellItem = SpellStatisticsStore.resolveWordItem(wordItem, helper.context.getDictionaryController());
        SpellStatisticsStore spellStore = helper.context.getWordSelector();

        if (BrandSpecs.getInstance().isSpellingEnabled()) {
            // The list's source-language id is byte-reversed before lookup; the resulting code is
            // then mapped back to a Language.
            String code = Language.fromId(DictionaryUtils.reverseBytes(
                    helper.context.getDictionaryController().getCurrentDictionary().getWordListInfo(spellItem.getRealListId()).getLanguageFrom())).code;
            Language language = Language.fromCode(code);

            // For Chinese, spelling also requires that voice can be shown. Every language needs
            // canShowSpelling to pass.
            boolean aboutWord = !(language.code.equals(Language.Chinese.code) && !canShowVoice) && helper.canShowSpelling(spellItem);
            boolean latinLanguage = GameType.latinLanguages.contains(language.code);

            // The icon and id are set only for languages listed in GameType.latinLanguages.
            if (latinLanguage && aboutWord) {
                boolean hasEntry = spellStore.hasEntry(spellItem) && spellStore.isWordSelected(spellItem);
                options.setSpellingIcon(!hasEntry);
                options.spellingButton.setId(hasEntry ? R.id.spelling_del : R.id.spelling_add);
                options.spellingButton.setClickable(true);
            }

            // Visibility ignores the latinLanguages check, so the button can be visible while its
            // icon and id keep earlier values.
            options.spellingButton.setVisibility(!aboutWord || spellItem.isCrossReference() ? View.GONE : View.VISIBLE);
        } else {
            options.spellingButton.setVisibility(View.GONE);
        }


        boolean notesAllowed = BrandSpecs.getInstance().isNotesEnabled() && !init && !wordItem.isCrossReference();

        // hasNote can throw SQLException. The visibility is set before that call, so a failure
        // leaves the button visible with its earlier id and icon.
        try {
            options.notesButton.setVisibility(notesAllowed ? View.VISIBLE : View.GONE);

            if (notesAllowed) {
                options.notesButton.setClickable(true);

                boolean exists = helper.hasNote(wordItem);
                options.notesButton.setId(exists ? R.id.note_yes : R.id.note_no);
                options.setNotesIcon(exists);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Runs after every button is set, including when the note lookup failed.
        options.updateVisibility();
    }

    /**
     * Null items are ignored. Outside twelveWordsMode, an expanded handheld search in portrait
     * hides the item whatever visible says.
     */
    public final void setMenuItemVisible(MenuItem item, boolean visible) {
        if (item != null) {
            if (!app.catalog.AppUtils.twelveWordsMode) {
                boolean portrait = host.getHostActivity().getResources().getConfiguration()
                        .orientation == Configuration.ORIENTATION_PORTRAIT;
                if (handheldBar != null && handheldBar.searchCallbacks.isExpanded() && portrait) {
                    item.setVisible(false);
                    return;
                }
            }
            item.setVisible(visible);
        }
    }

    /**
     * Acts only when hasFlashcards is true. With visible set it hides the whole toolbar; otherwise
     * it hides every article button except notes and keeps the toolbar view itself shown.
     */
    public final void hideButtons(AbstractToolbar options, boolean visible, boolean hasFlashcards) {
        if (hasFlashcards) {
            if (visible) {
                options.hide();
            } else {
                options.hideblockButton.setVisibility(View.GONE);
                options.switchblockButton.setVisibility(View.GONE);
                options.morphoButton.setVisibility(View.GONE);
                options.flashcardButton.setVisibility(View.GONE);
                if (options.practPronButton != null)
                    options.practPronButton.setVisibility(View.GONE);
                options.voiceButton.setVisibility(View.GONE);
                options.favoritesButton.setVisibility(View.GONE);
                options.spellingButton.setVisibility(View.GONE);
                options.view.setVisibility(View.VISIBLE);
            }
        }
    }
}
