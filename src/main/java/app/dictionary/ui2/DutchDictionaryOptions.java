/*
 * Supplies the Dutch dictionary brand's settings to the shared UI by overriding BrandSpecs hooks,
 * most of them returning fixed flags, enums or empty values. The methods with logic turn word-list
 * and word data into tab titles and styled list labels, pick fonts by font name, decide how
 * product screens launch, and build the help-icon map keyed by placeholder tokens. Drawer item
 * height is measured once from the theme and cached in an inherited field, so later calls reuse
 * it. Dialogs for deleting cards and clearing history go through AppUtils with strings looked up
 * by resource name.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.trainer.sync.model.CardGroup;
import app.util.FontManager;
import app.util.FontManager.FontFamily;
import app.util.FontManager.FontInfo;
import app.util.ResourceUtils;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.WordListNavigator;
import app.dictionary.ui2.BrandSpecs.Alignment;
import app.dictionary.ui2.BrandSpecs.BlockSettings;
import app.dictionary.ui2.BrandSpecs.LaunchMode;
import app.dictionary.ui2.BrandSpecs.ListFormat;
import app.dictionary.ui2.BrandSpecs.ReflowMode;
import app.folder.HistoryStore;
import app.drawer2.VanDaleDrawer;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo.FontName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class DutchDictionaryOptions extends BrandSpecs {

    @Override
    public String getTabTitle(Dictionary dictionary, Context context) {
        int languageId = Language.current();

        // Field 2 of the current word list's info, read in the current UI language, is the raw tab
        // label; the " Nl" suffix is stripped before the renames, so "Voorbeeldzinnen Nl" still
        // ends up as "Voorbeelden".
        String label1 = dictionary.getCurrentWordListInfo().getField(languageId, 2);
        if (label1.endsWith(" Nl")) {
            label1 = label1.substring(0, label1.length() - 3);
        }
        if (label1.equals("Voorbeeldzinnen")) {
            label1 = "Voorbeelden";
        } else if (label1.equals("Binnen artikelen")) {
            label1 = "Artikelen";
        }

        return label1;
    }

    @Override
    public int getDrawerItemHeight(Context ctx) {
        // Cached in the inherited field; -1 when the theme gives no dimension
        if (listItemHeight == null) {
            // Storing -1 before the lookup means a theme without the attribute, or with a
            // non-dimension value, is not queried again on later calls.
            listItemHeight = -1;
            TypedValue tv = new TypedValue();
            if (ctx.getTheme().resolveAttribute(
                    android.R.attr.listPreferredItemHeight, tv, true)) {
                if (tv.type == TypedValue.TYPE_DIMENSION) {
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = (WindowManager) ctx
                            .getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(dm);
                    // getDimension converts the theme value to pixels using the default display's
                    // metrics.
                    listItemHeight = (int) tv.getDimension(dm);
                }
            }
        }

        // Returns three fifths of the list item height, multiplying before the integer division so
        // less is lost; for example 96 px gives 288 / 5 = 57. The -1 sentinel is returned as it
        // is.
        return (listItemHeight >= 0) ? listItemHeight * 3 / 5 : -1;
    }

    @Override
    public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController dictionaryController, WordListNavigator navigator) {
        // Outside twelve-words mode no items are added and the menu is left as the caller built
        // it.
        if (!AppUtils.twelveWordsMode) {
            return;
        }
        MenuInflater menuInflater = activity.getMenuInflater();
        // Inflates words_always into the caller's menu, adding to any items already there.
        menuInflater.inflate(R.menu.words_always, menu);
    }

    @Override
    public boolean hasSearchBar() {
        return true;
    }

    @Override
    public boolean usesHandheldBars(Configuration configuration) {
        return true;
    }

    @Override
    public FontInfo getFontInfo(FontName fontName, boolean bold, boolean italic, boolean addFallbacks) {
        // Lyon Text is the default; the four matched font names swap in their own families, and
        // any other name, including null, keeps Lyon Text.
        String fontFamily = FontFamily.LYON_TEXT_APP.familyName;
        if (fontName == FontName.eFontName_1234_Sans) {
            fontFamily = FontFamily.FONT_1234_SANS_REGULAR.familyName;
        }
        else if (fontName == FontName.eFontName_Gentium) {
            fontFamily = FontFamily.GENTIUM.familyName;
        }
        else if (fontName == FontName.eFontName_Trajectum) {
            fontFamily = FontFamily.TRAJECTUM.familyName;
        }
        else if (fontName == FontName.eFontName_Atlas_Grotesk) {
            fontFamily = FontFamily.ATLAS_GROTESK_APP.familyName;
        }
        // The bold, italic and fallback flags are passed on to the lookup unchanged.
        return FontManager.findFontWithFallback(fontFamily, bold, italic, addFallbacks);
    }

    @Override
    public FontInfo getDrawerFont(boolean bold, boolean italic) {
        // The drawer always uses Atlas Grotesk with fallbacks requested, whatever style the flags
        // pick.
        return FontManager.findFontWithFallback(FontManager.FontFamily.ATLAS_GROTESK_APP.familyName, bold, italic, true);
    }

    @Override
    public String getFontFileName(boolean bold, boolean italic) {
        // Fallbacks are not requested here, and a lookup that finds no font makes this method
        // return null.
        FontInfo fontInfo = FontManager.findFontWithFallback(FontManager.FontFamily.LYON_TEXT_APP.familyName, bold, italic, false);
        return (fontInfo != null) ? fontInfo.fileName : null;
    }

    @Override
    public LaunchMode getActivityLaunchMode(AppProduct product, Activity activity, boolean option, Class<?> targetClass) {
        // A few entries open as child activities, all others replace the current one
        int ordinal = product.ordinal();
        // The choice depends on the AppProduct ordinal, so reordering that enum changes which
        // products open as children; ordinals 10, 12, 27, 35 and 39 to 41 give AS_CHILD_ACTIVITY,
        // e.g. 40 breaks out of the switch to the child return while 11 hits the default.
        if (ordinal != 10 && ordinal != 12 && ordinal != 27 && ordinal != 35) {
            switch (ordinal) {
                case 39:
                case 40:
                case 41:
                    break;
                default:
                    return LaunchMode.REPLACE_CURRENT_ACTIVITY;
            }
        }
        return LaunchMode.AS_CHILD_ACTIVITY;
    }

    @Override
    public CharSequence getWordLabel(WordItem item, Context context, Dictionary dictionary) {
        // The styled label is built only when both secondary text and transcription are non-empty;
        // otherwise the bare headword is returned as a plain string.
        if (!TextUtils.isEmpty(item.getSecondaryText()) && !TextUtils.isEmpty(item.getTranscription())) {
            String word = item.getWord();
            // The transcription sits in doubly nested sup and small tags so it renders as a small
            // raised mark, followed by a space and the secondary text in a fixed colour.
            String html = "<sup><sup><small><small>" + item.getTranscription() + "</small></small></sup></sup> <font color=\"#5A7369\">"
                    + item.getSecondaryText() + "</font>";
            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(html));
            FontInfo fontInfo = FontManager.findFontWithFallback(FontFamily.ATLAS_GROTESK_APP.familyName, false, false, true);
            Typeface typeface = FontManager.loadTypeface(context.getAssets(), fontInfo.fileName);
            // The Atlas Grotesk typeface span is applied to the parsed transcription and secondary
            // text before the headword is added.
            builder.setSpan(new FontManager.CustomTypefaceSpan(typeface), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The headword is inserted at the front after parsing, so it is never interpreted as
            // HTML.
            builder.insert(0, word);
            return builder;
        }
        return item.getWord();
    }

    @Override
    public CatalogoFragment.Mode getDefaultMode() {
        return CatalogoFragment.Mode.MANAGE;
    }

    @Override
    public List<WissenwertesActivity.WissenwertesItem> getWissenwertesEntries(final DictionaryController controller) {
        // A new empty list on each call, so this brand offers no entries and a caller can change
        // the list without affecting later calls.
        return new LinkedList<>();
    }

    @Override
    public boolean supportsHistory() {
        return true;
    }
    
    @Override
    public boolean showsLanguageTitle() {
        return true;
    }

    @Override
    public boolean isBookmarkable() {
        return false;
    }

    @Override
    public ListFormat getListFormat() {
        return ListFormat.AsHtmlTable;
    }

    @Override
    public ReflowMode getReflowMode() {
        return ReflowMode.ON;
    }

    @Override
    public Alignment getAlignment() {
        return Alignment.LEFT_AND_RIGHT;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }

    @Override
    public String getHighlightColor() {
        return "#FFD202";
    }

    @Override
    public boolean hasAudio() {
        return true;
    }

    @Override
    public ShowPolicy getExitPolicy() {
        return ShowPolicy.ONCE;
    }

    @Override
    public boolean isPrimaryDictionary() {
        return false;
    }

    @Override
    public int getIconResId(Resources res, String pkgName, String iconName) {
        // Always resolves the drawable named ab_dvd_icon in the given package; getIdentifier
        // returns 0 when no such resource exists.
        return res.getIdentifier("ab_dvd_icon", "drawable", pkgName);
    }

    @Override
    public Comparator<? super CardGroup> getScoreComparator() {
        // A new comparator is created on each call and given this options object.
        return new ScoreComparator(this);
    }

    @Override
    public boolean hasNonEmptyTitles() {
        return false;
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View top) {
        return new VanDaleDrawer(activity, top);
    }

    @Override
    public EnumSet<FragmentTarget> getProductFragments() {
        // All catalog products are fetched with an empty filter array; the settings fragment
        // applies only when the catalog holds exactly one product, so zero or several give an
        // empty set.
        LinkedList<Product2> products = Catalog.getProductsOfType(new ProductFilter[0]);
        EnumSet<FragmentTarget> set = EnumSet.noneOf(FragmentTarget.class);
        if (products.size() != 1) {
            return set;
        }
        // The settings fragment is offered only once the single product's base is downloaded
        BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(products.get(0), products.get(0).getPrimaryItem());
        // Any base state other than DOWNLOADED leaves the set empty.
        if (baseState == BaseDownloadManager.BaseState.DOWNLOADED) {
            set = EnumSet.of(FragmentTarget.SETTINGS_FRGM);
        }
        return set;
    }

    @Override
    public Map<String, Integer> getPenHelpIcons(Context context) {
        // Maps bracketed placeholder tokens to drawable ids, kept sorted by token in the TreeMap;
        // -1 marks tokens with no icon in this brand, and several tokens share one drawable.
        Map<String, Integer> tabIcons = new TreeMap<String, Integer>();
        // The main-screen icon is looked up by name at run time, as in getIconResId, so it is 0 if
        // ab_dvd_icon is absent from the package.
        tabIcons.put("[TABICON_MAINSCREEN]", context.getResources().getIdentifier("ab_dvd_icon", "drawable", context.getPackageName()));
        tabIcons.put("[TABICON_PLAY_AND_LEARN]", -1);
        tabIcons.put("[TABICON_FAVOURITES]", R.drawable.drawer_favourites);
        tabIcons.put("[TABICON_INFO]", R.drawable.drawer_info);
        tabIcons.put("[BUTTON_SHOW_SEARCH_MODES]", R.drawable.btn_search_dvd);
        tabIcons.put("[BUTTON_FULLTEXT_SEARCH]", R.drawable.icn_search_fts);

        tabIcons.put("[BUTTON_DEFAULT_SEARCH]", R.drawable.icn_search_headword);
        tabIcons.put("[BUTTON_WILDCARD_SEARCH]", R.drawable.icn_search_wildcard);
        tabIcons.put("[BUTTON_FUZZY_SEARCH]", R.drawable.icn_search_similar);
        tabIcons.put("[BUTTON_ANAGRAM_SEARCH]", R.drawable.icn_search_anagram);

        tabIcons.put("[BUTTON_HINT]", R.drawable.icn_info);

        tabIcons.put("[BUTTON_M]", R.drawable.button_morphoforms);
        tabIcons.put("[BUTTON_VAN_DALE]", R.drawable.icon);
        tabIcons.put("[BUTTON_HISTORY]", R.drawable.drawer_history);

        tabIcons.put("[BUTTON_LEFT]", R.drawable.icn_history_bck_dark);
        tabIcons.put("[BUTTON_RIGHT]", R.drawable.icn_history_fwd_dark);
        tabIcons.put("[BUTTON_ADD_FAVOURITE]", R.drawable.icn_add_favorites_dark);
        tabIcons.put("[BUTTON_ADD_FLASHCARD]", R.drawable.icn_flashcard_add_dark);
        tabIcons.put("[BUTTON_GO_PREVIOUS_VIEWED]", R.drawable.icn_history_bck_dark);
        tabIcons.put("[BUTTON_GO_NEXT_VIEWED]", R.drawable.icn_history_fwd_dark);
        tabIcons.put("[BUTTON_SHOW_MORPHOLOGY]" ,R.drawable.button_morphoforms);

        tabIcons.put("[BUTTON_EXPAND]" ,R.drawable.icn_hideblock_expand_dark);
        tabIcons.put("[BUTTON_COLLAPSE]" ,R.drawable.icn_hideblock_collapse_dark);

        // These game, flashcard and sorting tokens get -1, like the play-and-learn tab.
        tabIcons.put("[ICON_GALGJE]" ,-1);
        tabIcons.put("[ICON_RAAD_HET_WOORD]" ,-1);
        tabIcons.put("[ICON_RAAD_HET_PLAATJE]" ,-1);
        tabIcons.put("[ICON_WOORDENTRAINER]" ,-1);
        tabIcons.put("[ICON_ELKE_DAG_EEN_WOORD]" ,-1);
        tabIcons.put("[TABICON_FLASHCARDS]", -1);
        tabIcons.put("[BUTTON_EDIT_FAVOURITES_LIST]", -1);
        tabIcons.put("[BUTTON_MARK_CARD]", -1);
        tabIcons.put("[BUTTON_SORT_CARDS_ALPHABETICALLY]", -1);
        tabIcons.put("[BUTTON_SORT_CARDS_PERCENTAGE]", -1);
        tabIcons.put("[BUTTON_DELETE_CARD]" ,R.drawable.icn_delete_dark);

        tabIcons.put("[TABICON_SETTINGS]" ,R.drawable.drawer_settings);
        tabIcons.put("[BUTTON_MARK_DELETE]" ,R.drawable.icn_check_sel);
        tabIcons.put("[BUTTON_RED_DELETE]" ,R.drawable.icn_delete_dark);
        tabIcons.put("[BUTTON_CLEAR_FAVOURITES]" ,R.drawable.icn_delete_dark);

        tabIcons.put("[BTN_UPDATE_NEWS]", R.drawable.drawer_news_icon);
        tabIcons.put("[BUTTON_SHARE]", R.drawable.abc_ic_menu_share_holo_dark);

        tabIcons.put("[MONOCHROME_ICON]", R.drawable.icon);
        return tabIcons;
    }

    @Override
    public boolean hasSearchModes() {
        return true;
    }

    @Override
    public NavigationStyle getNavigationStyle(Context context) {
        return NavigationStyle.RIGHT_DRAWER;
    }

    @Override
    public boolean showsTabs() {
        return true;
    }

    @Override
    public String getActionBarTitle(Dictionary dictionary, ActionBarActivity activity) {
        return "";
    }

    @Override
    public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        return "";
    }

    @Override
    public List<BlockSettings> createBlockItems(JSONObject settingsJson) {
        // The settings JSON becomes a single switch block built with the fixed arguments 1 and 0,
        // and the list is sized for that one entry.
        BlockSettings blockSettings = createSwitchBlock(settingsJson, 1, 0);
        List<BlockSettings> blockSettingsList = new ArrayList<>(1);
        blockSettingsList.add(blockSettings);
        return blockSettingsList;
    }

    @Override
    public boolean isTabEnabled(int id) {
        // Every tab id is enabled except 1.
        return (id == 1 ? false : true);
    }

    @Override
    public void showDeleteConfirmation(Activity activity, Runnable deleteRunnable) {
        String modelName = ResourceUtils.getStringByName("delete_several_flashcard_confirmation");
        // The activity must be a FragmentActivity or the cast throws ClassCastException; the
        // delete runnable is handed to the message dialog unchanged.
        AppUtils.showMessageRunnable((FragmentActivity)activity, modelName, deleteRunnable);
    }

    @Override
    public boolean configureActionBar(ActionBarActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Custom view display has to be enabled for the search_bar layout set next to appear in
        // the action bar; returning true reports the bar as configured.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.search_bar);
        return true;
    }

    @Override
    public void confirmClearHistory(ActionBarActivity activity, final HistoryStore store) {
        // The yes/no dialog gets an ActionRunnable bound to this object and the history store; as
        // in showDeleteConfirmation, the activity must be a FragmentActivity.
        AppUtils.showYesNoDialog((FragmentActivity)activity, ResourceUtils.getStringByName("history_clear_dialog_msg_header"),
        (CharSequence) ResourceUtils.getStringByName("history_clear_dialog_msg_all"),
        (Runnable) new ActionRunnable(this, store));
    }

}
