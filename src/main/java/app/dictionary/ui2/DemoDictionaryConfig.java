/*
 * Supplies brand-specific settings and behaviour for a dictionary app built around a single
 * catalog product whose base ships in the app's assets. The constructor checks both conditions and
 * throws if either fails. Most overrides return fixed values; the rest build list rows, search
 * matches, intents, HTML and URLs. Font sizes flow from the fontSizePlaceholders table through
 * scaleFontSizes into both expandPlaceholders and getFontPreviewHtml, which put the scaled numbers
 * in place of the placeholder tokens. loadFavourites imports the bundled favourites XML through a
 * DictionaryHost session from the active BrandSpecs instance, and skips the import when the
 * per-product flag read by isFavouritesInitialized is set.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.Publisher;
import app.dictionary.WordListNavigator;
import app.folder.DictionaryTransactionHelper;
import app.folder.FolderSelection.FolderAction;
import app.folder.WordListStore;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.search.SearchType;
import app.dictionary.ui2.BrandSpecs.DictionaryHost;
import app.dictionary.ui2.BrandSpecs.LaunchMode;
import app.drawer2.BaseDrawerMenu;
import app.favourites.FavouritesParser;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.Utils;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class DemoDictionaryConfig extends BrandSpecs {
    /**
     * Point sizes at a font scale of 1, keyed by the placeholder tokens that appear in HTML text.
     * scaleFontSizes multiplies these values, and both substitution methods replace each token
     * with the result. No key is a substring of another, so the order in which the HashMap yields
     * keys does not change the output.
     */
    public final HashMap<String, Integer> fontSizePlaceholders = new HashMap<String, Integer>();

    //
    // INITIALIZATION
    //

    public DemoDictionaryConfig() {
        // Filled before the catalog checks below, so any instance that finishes construction has
        // the complete table.
        fontSizePlaceholders.put("%FONT_SIZE_H1_PT%", 15);
        fontSizePlaceholders.put("%FONT_SIZE_H2_PT%", 13);
        fontSizePlaceholders.put("%FONT_SIZE_H3_PT%", 11);
        fontSizePlaceholders.put("%FONT_SIZE_NORMAL_PT%", 9);

        // The publisher is used only to name the brand in the exception messages.
        final Enum<?> publisher = Publisher.fromName(Catalog.getInstance().brand);
        final List<Product2> products = Catalog.getInstance().getProducts();
        // Both zero and several products fail here; products.get(0) below relies on there being
        // exactly one.
        if (products.size() != 1) {
            throw new IllegalStateException(publisher.toString() + " must contain only one product in catalog");
        }
        final Product2 product = products.get(0);
        // The base state is read for the product's dictionary item. Any state other than ASSETS
        // aborts construction.
        final boolean assets = BaseDownloadManager.getInstance().getBaseState(
                product, product.getDictionaryItem(true)) == BaseDownloadManager.BaseState.ASSETS;
        if (!assets) {
            throw new IllegalStateException(publisher.toString() + " demo base must be stored in assets ");
        }
    }

    /**
     * Returns whichever dictionary the application's controller holds at the moment of the call,
     * so the result follows any dictionary switch made through the controller.
     */
    public Dictionary getDictionary() {
        return LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
    }

    //
    // PUBLIC
    //

    @Override
    public int getHeaderHeight() {
        return AppUtils.twelveWordsMode ? 188 : 173;
    }

    @Override
    public int getFooterHeight() {
        return AppUtils.twelveWordsMode ? 21 : 20;
    }

    @Override
    public boolean isFavouritesInitialized() {
        // The flag key appends the current product's key, so each product is tracked separately.
        // With no stored value, the default false reports favourites as not yet initialized.
        SharedPreferences initFavoritesPrefs = LaunchApplication.instance.getSharedPreferences("INIT_FAVS_PREFS", 0);
        return initFavoritesPrefs.getBoolean("ALREADY_INITIALIZED" + LaunchApplication.getCurrentProduct().key, false);
    }

    @Override
    public void applyHighlight(SpannableString spannableString, int start, int end) {
        // Both spans use exclusive-exclusive bounds, so text later inserted exactly at start or
        // end does not take on the highlight colour or the bold style.
        spannableString.setSpan(new BackgroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Fills one word-list row. The main text colour comes from the full-text search type of the
     * item's list. The second line shows word, and the main line shows either the example or a
     * word. A click action is attached only when the controller's dictionary set resolves the
     * item's details.
     */
    @Override
    public void bindItem(ItemViewHolder holder, WordItem item, Context ctx, DictionaryController controller,
                            ItemActionListener listener, CharSequence example, CharSequence word) {
        final JNIEngine.FullTextSearchType fullTextSearchType = controller.getCurrentDictionary().getEngine()
                .createListAccessor(item.getGroupIndex()).getFullTextType();

        // The accent colour stays for every search type not matched in the switch.
        int color = R.color.words_list_accent_color;
        // search types by position: 4 is misc, 6 and 7 are labels
        switch (fullTextSearchType.ordinal()) {
            case 6:
            case 7:
                color = R.color.words_list_label_color;
                break;
            case 4:
                color = R.color.words_list_misc_color;
                break;
        }
        holder.textView.setTextColor(LaunchApplication.getAppResources().getColor(color));

        item.getRealListId();
        item.getDetails();

        // text2View is made visible here and hidden again below when there is no example, so its
        // visibility always matches whether an example was given.
        holder.text2View.setVisibility(View.VISIBLE);
        holder.text2View.setText(word);
        holder.displayMode = item.getIndex();

        applyHolderStyle(item, holder);

        // Rows whose details the dictionary set cannot resolve get no click action set here.
        if (controller.dictionarySet.lookupIndex(item.getDetails()) != null) {
            holder.setClickAction(listener, item);
        }

        if (example != null) {
            final CharSequence text;
            // Only examples from the example search type go through BaseWordAdapter.applyStyles;
            // other types show the example text unchanged.
            if (JNIEngine.FullTextSearchType.FullTextSearchExample == fullTextSearchType) {
                text = BaseWordAdapter.applyStyles(example, ctx, true, false);
            } else {
                text = example;
            }
            holder.textView.setText(text);
        } else {
            holder.text2View.setVisibility(View.GONE);
            holder.text3View.setVisibility(View.GONE);
            // Without an example, the caller's word is preferred over the item's own word whenever
            // it is non-null.
            if (word != null) {
                holder.textView.setText(word);
            } else {
                holder.textView.setText(item.getWord());
            }
        }
    }

    /**
     * Accepts an item only when it has neither a title nor a transliteration, and its word equals
     * the search text ignoring case or equals one of the search text's base forms. Example: if the
     * morphology returns the pair (base, 0) for the search text, an item whose word is base
     * matches.
     */
    @Override
    public boolean matchesSearch(final Dictionary dictionary, final String searchText, final WordItem item) {
        if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getTransliteration())) {
            // WORD FOUND
            if (dictionary.compareIgnoreCase(searchText, item.getWord()) == 0) {
                return true;
            }
            // SEARCH BASE FORMS
            final Object[] wordForms = dictionary.getWordFormsInternalMorpho(searchText);
            final List<String> wordList;
            if (wordForms != null) {
                final int listSize = wordForms.length;
                final ArrayList<String> list = new ArrayList<String>(listSize);
                // Iterating listSize / 2 pairs drops a trailing unpaired element: an array of
                // length 5 yields only the pairs at indices 0-1 and 2-3.
                for (int i = 0; i < listSize / 2; i++) {
                    final Object string = wordForms[i * 2];
                    final Object type = wordForms[i * 2 + 1];

                    // Pairs whose elements have other types are skipped rather than cast.
                    if (string instanceof String &&
                            type instanceof Short) {
                        final String word = (String) string;
                        final Short shortType = (Short) type;
                        // Only forms of type 0 are collected; forms of every other type are
                        // ignored.
                        if (shortType == 0) {
                            list.add(word);
                        }
                    }
                }
                wordList = list;
            } else {
                wordList = Collections.emptyList();
            }
            // BASE FORM FOUND
            for (String string : wordList) {
                if (dictionary.compareIgnoreCase(string, item.getWord()) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getMinSearchLength() {
        return 1;
    }

    @Override
    public int getMaxResults() {
        return 256;
    }

    @Override
    public float getLineSpacing() {
        return 30;
    }

    @Override
    public boolean isSpeechEnabled() {
        return false;
    }

    @Override
    public boolean isLandscapeAllowed() {
        return true;
    }

    @Override
    public int getMaxHistorySize() {
        return 120;
    }

    @Override
    public int getPreviewWidth() {
        // Scales a base of 16 by 8/12 and by the default font scale, then rounds. A scale of 1.0
        // gives 10.67, rounded to 11; a scale of 1.5 gives exactly 16.
        return Math.round(Utils.getDefaultFontScale() * 8f / 12f * 16);
    }

    @Override
    public float getSmallTextSize() {
        return 12f;
    }

    @Override
    public boolean isTopicSearchEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean hasPronunciation() {
        return true;
    }

    @Override
    public CatalogoFragment.Mode getDefaultMode() {
        return CatalogoFragment.Mode.MANAGE;
    }

    @Override
    public boolean isDemoMode() {
        return false;
    }

    @Override
    public boolean usesNavDrawer() {
        return true;
    }

    @Override
    public AppProduct getInfoSection() {
        return AppProduct.INFO_ACKNOWLEDGEMENTS;
    }

    @Override
    public String getHighlightColor() {
        return "#fbeade";
    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public int[] getDefaultHighlightIndices() {
        return new int[]{0, 3};
    }

    @Override
    public boolean hasNonEmptyTitles() {
        return false;
    }

    @Override
    public boolean hasOfflineDictionary() {
        return true;
    }

    @Override
    public boolean showsHeadwordImages() {
        return true;
    }

    @Override
    public boolean showsHistory() {
        return false;
    }

    @Override
    public float getScaledSize(boolean highRes, int sizeFactor) {
        // Turns a percentage into a factor and ignores highRes: a sizeFactor of 120 gives 1.2, and
        // 0 gives 0.
        return sizeFactor / 100.0f;
    }

    @Override
    public Intent createInfoArticleIntent(Context context, int offset) {
        // Opens ArticleActivity on the additional-info list at the given offset. A nested flags
        // bundle asks for no actions, no swipe and no running heads.
        final Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("list_type", JNIEngine.eWordListType.ADDITIONAL_INFO.toString());
        intent.putExtra("idx", offset);
        intent.putExtra("drawer_type", AppProduct.INFO_SOFTWARE.toString());
        final Bundle flags = new Bundle();
        flags.putBoolean("flag_no_actions", true);
        flags.putBoolean("flag_no_swipe_no_running_heads", true);
        intent.putExtra("flags", flags);
        return intent;
    }

    @Override
    public Spannable getBuyLabel(final Activity ctx, final ProductFilter.PriceInfo info) {
        final ProductFilter.PriceDetails details = info.details;
        // The NO_PRICE constant is compared by identity and selects the no-price string. Any other
        // details value formats the buy string with details.price as its single argument.
        if (ProductFilter.PriceDetails.NO_PRICE == details) {
            return new SpannableString(ResourceUtils.getStringByName("demo_head_buy_no_price"));
        } else {
            return new SpannableString(ResourceUtils.getFormattedStringByName("demo_head_buy", new Object[]{details.price}));
        }
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View navView) {
        return new BaseDrawerMenu(activity, navView);
    }

    @Override
    public FontManager.FontInfo getFontInfo(SldStyleInfo.FontName font, boolean bold, boolean italic, boolean forceBase) {
        return FontManager.findFontWithFallback(FontManager.FontFamily.SOURCE_SANS_PRO.familyName,
                bold, italic, forceBase);
    }

    @Override
    public LaunchMode getActivityLaunchMode(final AppProduct id, Activity activity, boolean b, final Class<?> cls) {
        // A null id replaces the current activity. Only the drawer entries at the listed ordinals
        // open as child activities; the activity, flag and class arguments play no part.
        if (id == null) {
            return LaunchMode.REPLACE_CURRENT_ACTIVITY;
        }
        // drawer items by position that open as child activities
        switch (id.ordinal()) {
            case 10:
            case 12:
            case 35:
            case 39:
            case 40:
            case 41:
                return LaunchMode.AS_CHILD_ACTIVITY;
            default:
                return LaunchMode.REPLACE_CURRENT_ACTIVITY;
        }
    }

    @Override
    public DictionaryHost createSession(Context context, Dictionary dictionary) {
        return new DictionaryTransactionHelper(context, dictionary);
    }

    @Override
    public String getActionBarTitle(Dictionary dictionary, ActionBarActivity activity) {
        return activity.getString(R.string.mapp_name_full);
    }

    @Override
    public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        return null;
    }

    @Override
    public String expandPlaceholders(final String text) {
        // Each placeholder token is replaced by its size scaled by the default font scale.
        // Example: at a scale of 1.2 the normal token becomes 10, because 9 * 1.2 = 10.8 is
        // truncated. replaceAll reads the keys as regular expressions, but they contain no
        // metacharacters, so they match literally.
        String result = text;
        Map<String, String> sizeMap = scaleFontSizes(Utils.getDefaultFontScale());
        for (String key : sizeMap.keySet()) {
            result = result.replaceAll(key, sizeMap.get(key));
        }
        return result;
    }

    @Override
    public String getFontPreviewHtml(String callBack, int textSize) {
        // Builds a self-contained HTML page that previews the example text in the body font. The
        // size tokens are then replaced with sizes scaled for textSize.
        final Resources resources = LaunchApplication.getAppResources();
        // HTML TEMPLATE
        final StringBuilder builder = new StringBuilder();
        builder.append("<html><head>");
        builder.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
        builder.append("<style>");
        builder.append("html{-webkit-text-size-adjust:none;} ");
        builder.append("body,div,p{margin:0;padding:0;offset:0;outline:0;}");
        builder.append('@');
        builder.append("font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n\t  ");
        builder.append('@');
        builder.append("font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n\t  ");
        builder.append('@');
        builder.append("font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n\t  ");
        builder.append('@');
        builder.append("font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}");

        builder.append("body {");
        builder.append("font-size: 8pt;");
        builder.append("font-family: 'Source Sans Pro',Droid, sanserif, sans;");
        builder.append("}");
        builder.append("</style>");
        // callBack must name a JavaScript object reachable from the page. It is handed the content
        // div's scrollHeight on load and on every resize.
        builder.append("<script>window.onresize = function(e) { ");
        builder.append(callBack);
        builder.append(".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script>");
        builder.append("</head><body>");
        builder.append("<div id='c'>");
        builder.append("<p style='font-size:");
        // The paragraph size is left as the normal-size token here and filled in by the
        // substitution loop below.
        builder.append("%FONT_SIZE_NORMAL_PT%");
        builder.append("pt;");
        builder.append("color:").append(resources.getString(R.string.colorP)).append(";");
        builder.append("'>");
        builder.append(resources.getString(R.string.settings_example_text));
        builder.append("</p>");
        builder.append("</div>");
        builder.append("</body></html>");
        // The page is stored in the inherited htmlTemplate field before the loop rewrites it, so
        // the field ends up holding the substituted page.
        htmlTemplate = builder.toString();
        // Scaling goes through BrandSpecs.getInstance(), the active configuration, rather than
        // through this object. Example with this class active: a textSize of 150 gives a factor of
        // 1.5 and a normal size of 13 (13.5 truncated).
        Map<String, String> sizeMap = scaleFontSizes(BrandSpecs.getInstance().getScaledSize(false, textSize));
        for (final String key : sizeMap.keySet()) {
            htmlTemplate = htmlTemplate.replaceAll(key, sizeMap.get(key));
        }
        return htmlTemplate;
    }

    @Override
    public String getSoundIconUrl(String soundUrl, int width, Context context) {
        // Maps the two known codes to coloured icons, and anything else, null included, to the
        // generic icon. The width is converted to pixels, and at 20 or less the small variant is
        // used. At density 2.0, a width of 10 gives sound_red_small.png for enUS, while a width of
        // 12 gives sound_red.png.
        String res = null;
        if (TextUtils.equals(soundUrl, "enUS")) {
            res = "file:///android_asset/sound/sound_red";
        } else if (TextUtils.equals(soundUrl, "enUK")) {
            res = "file:///android_asset/sound/sound_blue";
        }
        if (null != res) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float fWidth = width * metrics.density;
            if (fWidth <= 20.0f) {
                res = res + "_small";
            }
            res = res + ".png";
        } else {
            res = "file:///android_asset/sound/sound.png";
        }
        return res;
    }

    @Override
    public String getDisabledColor(boolean isNightMode) {
        return "#a5a5a5";
    }

    @Override
    public List<SearchType> getSearchTypes(WordsActivity wordsActivity) {
        // Returns a new list on each call, with headword search first and full-text search second.
        ArrayList<SearchType> modes = new ArrayList<SearchType>(5);
        modes.add(SearchType.HEADWORD);
        modes.add(SearchType.FULLTEXT);
        return modes;
    }

    public DefaultHandler createFavouritesHandler(final DictionaryHost session,
                                                  final Dictionary dictionary) {
        // Hook used by loadFavourites to get the SAX handler that consumes the favourites XML for
        // the given session and dictionary.
        return new FavouritesParser(session, dictionary);
    }

    @Override
    public void shareWord(final Activity activity, WordItem item, final String shareWord) {
        Utils.startTranslationActivityWithFlag(activity, item, shareWord);
    }

    @Override
    public void setupActionBar(View view, ActionBarActivity activity) {
    }

    @Override
    public void buildOptionsMenu(WordsActivity activity, Menu menu,
                          DictionaryController controller, WordListNavigator navigator) {
        // The superclass must fill the menu first: findItem returns null for an id that is not in
        // the menu, and the calls below would then throw.
        super.buildOptionsMenu(activity, menu, controller, navigator);
        menu.findItem(R.id.history).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.favorites).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean hasSearchBar() {
        return true;
    }

    @Override
    public boolean isFavourite(WordItem wordItem, DictionaryController controller) {
        return false;
    }

    @Override
    public int getTextColor(final WordItem wordItem, Context ctx) {
        return ctx.getResources().getColor(R.color.words_list_accent_color);
    }

    @Override
    public SizeSpec computeSize(View anchorView) {
        boolean isLandscape = anchorView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Popup size relative to the anchor view: 84% of its width, and 60% of its height in
        // portrait or 70% in landscape, each truncated. Example: a 1000 x 800 anchor gives 840 x
        // 480 in portrait and 840 x 560 in landscape.
        return new SizeSpec(false,
                /*width*/(int) (anchorView.getWidth() * 0.84),
                /*height*/(int) (anchorView.getHeight() * (isLandscape ? 0.7 : 0.6)));
    }

    @Override
    public String getFontFileName(final boolean bold, final boolean italic) {
        // Returns the file name of the matching SOURCE_SANS_PRO face, or null when no face is
        // found, fallback included.
        final FontManager.FontInfo forcedFont = FontManager.findFontWithFallback(
                FontManager.FontFamily.SOURCE_SANS_PRO.familyName, bold, italic, false);
        return null != forcedFont ? forcedFont.fileName : null;
    }

    @Override
    public List<WissenwertesActivity.WissenwertesItem> getWissenwertesEntries(DictionaryController controller) {
        return new LinkedList<WissenwertesActivity.WissenwertesItem>();
    }

    public final Map<String, String> scaleFontSizes(float fontScale) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String key : fontSizePlaceholders.keySet()) {
            // Multiplies each base size by fontScale and casts to int, so fractions are dropped.
            // At a scale of 1.5, H1 becomes 22 and H3 becomes 16.
            String value = String.valueOf((int) (fontSizePlaceholders.get(key) * fontScale));
            map.put(key, value);
        }
        return map;
    }

    @Override
    public boolean isTablet() {
        return true;
    }

    //
    // BOOKMARKS
    //

    @Override
    public LinkedHashMap<FolderAction, String> getFolderOptions() {
        // The LinkedHashMap keeps insertion order, so saving at the current level is offered
        // before creating a folder.
        final LinkedHashMap<FolderAction, String> folders = new LinkedHashMap<FolderAction, String>(2);
        folders.put(FolderAction.SAVE_TO_CURRENT_LEVEL, ResourceUtils.getStringById(R.string.root_folder));
        folders.put(FolderAction.CREATE_FOLDER, ResourceUtils.getStringById(R.string.add_folder));
        return folders;
    }

    //
    // HOME SCREEN
    //

    @Override
    public EnumSet<FragmentTarget> getProductFragments() {
        // Yields PRODUCT_FRGM only when the unfiltered catalog holds exactly one product and at
        // least one of its items is DOWNLOADED; otherwise it yields the empty set. Items in the
        // ASSETS state do not count.
        final List<Product2> products = Catalog.getProductsOfType(new ProductFilter[0]);
        EnumSet<FragmentTarget> targets = EnumSet.noneOf(FragmentTarget.class);
        if (products.size() != 1) return targets;
        final Product2 product = products.get(0);
        for (ComponentItem item : product.getItemsByFlag(false)) {
            BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, item);
            if (BaseDownloadManager.BaseState.DOWNLOADED == state) {
                targets = EnumSet.of(FragmentTarget.PRODUCT_FRGM);
                break;
            }
        }
        return targets;
    }

    @Override
    public Intent buildHomeIntent(Activity activity) {
        // Home is the catalog screen when the catalog has a free product, and the words list
        // otherwise.
        final Class<?> targetCls = Catalog.hasFreeProduct() ? CatalogoActivity.class : WordsActivity.class;
        return new Intent(activity, targetCls);
    }

    @Override
    public Map<String, Integer> getPenHelpIcons(final Context ctx) {
        // The TreeMap keeps the help-icon tokens sorted by their key text.
        final Map<String, Integer> icns = new TreeMap<String, Integer>();
        icns.put("[icon_simple_search]", R.drawable.icn_search_headword);
        icns.put("[icon_full_text_search]", R.drawable.icn_search_fts);
        icns.put("[icon_history]", R.drawable.icn_history_dark);
        return icns;
    }

    @Override
    public boolean isCatalogEnabled() {
        return true;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public boolean needsDownload() {
        // A download is needed exactly when the catalog is not premium.
        return !Catalog.getInstance().isPremium();
    }

    @Override
    public void loadFavourites(final Context context) {
        // Returns early once the current product's flag is set; otherwise the asset is parsed
        // through the handler from createFavouritesHandler.
        if (isFavouritesInitialized()) return;

        final Dictionary dictionary = getDictionary();
        // The session comes from the active BrandSpecs instance; with this class active, that is a
        // DictionaryTransactionHelper.
        final DictionaryHost session = BrandSpecs.getInstance().createSession(context, dictionary);

        // prepare runs before the session's context and dictionary are read. Every path after it
        // ends in finish: false on any exception, true after a complete parse.
        session.prepare();

        final Context ctx = session.getContext();
        final Dictionary dict = session.getDictionary();
        InputStream is = null;
        try {
            is = ctx.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
            final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            final SAXParser parser = parserFactory.newSAXParser();

            final DefaultHandler handler = createFavouritesHandler(session, dict);

            parser.parse(is, handler);
        } catch (final Exception e) {
            e.printStackTrace();
            session.finish(false);
            return;
        } finally {
            // The stream is closed in finally on both paths, and close failures are ignored so
            // they do not alter the outcome already chosen.
            if (is != null) {
                try {
                    is.close();
                } catch (final Exception ignore) {
                }
            }
        }

        session.finish(true);
    }

    @Override
    public boolean hasNotifications() {
        return false;
    }

    @Override
    public boolean setupActionBar(ActionBarActivity activity) {
        // The home-as-up indicator becomes a transparent drawable, and the method returns true.
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent);
        return true;
    }

    @Override
    public float getTitleSize() {
        return 18f;
    }

    @Override
    public boolean isBookmarkable() {
        return true;
    }

    @Override
    public void loadFonts(final Context context) {
        // Makes FontManager map the SERIF system typeface name to the bundled SourceSansPro.ttf.
        FontManager.replaceSystemTypeface(context, "SERIF", "SourceSansPro.ttf");
    }

    @Override
    public boolean isSearchOnType() {
        return true;
    }

    @Override
    public String buildSearchKey(final WordItem item) {
        // The key combines the word and its part of speech, so one word under two parts of speech
        // gets two different keys.
        return WordListStore.encodeFields(new String[]{item.getWord(), item.getPartOfSpeech()});
    }

    @Override
    public boolean isExternalLinksEnabled() {
        return false;
    }

    @Override
    public String getListItemStyle() {
        return " style='margin-top: 8px;' ";
    }

    @Override
    public String getHideScript() {
        // The script declares, as a JavaScript array, the same two from/to pairs that
        // getReplacements returns.
        return "var hideblockHardcodedReplace = [ {from:\"\\u25B6\", to:\"\\u25BC\"} , {from:\"MORE\", to:\"HIDE\"} ];";
    }

    @Override
    public Map<String, String> getReplacements() {
        final HashMap<String, String> replacements = new HashMap<String, String>();
        // Same pairs as getHideScript: MORE becomes HIDE, and the second entry swaps one character
        // for another.
        replacements.put("MORE", "HIDE");
        replacements.put("\u25B6","\u25BC");
        return replacements;
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public boolean isRightToLeft() {
        return false;
    }

}
