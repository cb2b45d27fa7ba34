/*
 * Configures the collocations sample dictionary: fixed layout numbers, search and list helpers,
 * item labels, row heights and backgrounds, article HTML snippets and font-size placeholder
 * expansion. getDictionary and loadFavourites each open a fresh JNIEngine for the current product
 * and wrap it in a Dictionary. loadFavourites then passes that Dictionary to a host made through
 * BrandSpecs and starts a FavouritesLoaderThread held in importThread, which isFavouritesRunning
 * and stopFavouritesImport inspect. The fontSizeTokens map is shared by expandPlaceholders and
 * getFontPreviewHtml; both scale it through scaleFontSizes3 before substituting into HTML. Labels,
 * heights and backgrounds branch on the same cues: a non-empty subtitle and the words "Headwords"
 * and "More Collocations".
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.WordsBaseFragment;
import app.dialogs.BuyDictionaryDialog;
import app.drawer2.InfoDrawerGroup;
import app.favourites.FavouritesInitializer;
import app.favourites.LegacyFavouritesLoader;
import app.dictionary.search2.CollocationsFragment;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.folder.HistoryStore;
import app.html.HtmlBuilder;
import app.html.TemplateEditor;
import app.article.block.BaseBlock;
import app.article.block.TextRemainderBlock;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SpanBuilder;
import app.catalog.AppUtils;
import app.catalog2.FeatureFlag;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.util.DictionaryUtils;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.SearchEngine;
import app.dictionary.DictionaryLoader;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.dictionary.helpers.list.ExtrasHelper;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.SettingsFragment;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class  CollocationsSettings extends DemoDictionaryConfig
{
    /**
     * Shades used by getItemBackground: LIGHT_GRAY as the resting and MEDIUM_GRAY as the pressed
     * color for one kind of row, and DARK_GRAY for both states of another.
     */
    public static final int LIGHT_GRAY = Color.rgb(235, 235, 235);
    public static final int MEDIUM_GRAY = Color.rgb(220, 220, 220);
    public static final int DARK_GRAY = Color.rgb(170, 170, 170);

    /**
     * Default list row height in pixels, computed once when the class loads; setItemMinHeight uses
     * it whole for plain rows and halved for subtitle and heading rows.
     */
    public static final int listItemHeight2;
    static
    {
        final TypedValue typedValue = new TypedValue();
        final DisplayMetrics outMetrics = new DisplayMetrics();

        // The static initializer needs LaunchApplication.instance to be set before this class is
        // first loaded, because the context comes from it.
        final Context context = LaunchApplication.instance.getApplicationContext();
        final Theme theme = context.getTheme();

        // Resolves the theme's listPreferredItemHeight, which getDimension below converts with the
        // default display metrics; for example, 64dp at density 2.0 gives 128 px.
        theme.resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        display.getMetrics(outMetrics);

        listItemHeight2 = (int)typedValue.getDimension(outMetrics);

    }


    @Override
    public BrandSpecs.DictionaryHost createSession(Context context, Dictionary dictionary)
    {
        // Wraps the given dictionary in a FavouritesInitializer; loadFavourites reaches this
        // through BrandSpecs.getInstance().createSession.
        return new FavouritesInitializer(context, dictionary);
    }

    @Override
    public Dictionary getDictionary()
    {
        // Fails fast when no product is available, before any engine is opened.
        if (getProduct() == null)
            throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");

        Product2 currentProduct = LaunchApplication.getCurrentProduct();
        final LaunchApplication app = LaunchApplication.instance;
        // A new engine is opened on each call, so every returned Dictionary owns its own native
        // word base.
        final JNIEngine wordbaseEngine = new JNIEngine();
        try
        {
            Product2 tempProduct = LaunchApplication.getCurrentProduct();
            // A false return and any thrown exception both end as an IllegalStateException
            // carrying the base path, so callers never receive a half-opened engine.
            if (!DictionaryLoader.openEngineFor(app, tempProduct, true, null, wordbaseEngine))
                throw new IllegalStateException();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cant open word base : " + LaunchApplication.basePath, e);
        }

        // The search engine is built only when the loader reports a matching engine, and it is
        // disabled at once. Only its cacheRoot is passed on, so the Dictionary gets a cache
        // location, or null, without live search.
        final SearchEngine searchEngine = DictionaryLoader.hasMatchingEngine(currentProduct)
                ? new SearchEngine(app, currentProduct) : null;
        if (searchEngine != null)
        {
            searchEngine.enabled = false;
        }

        // The label "collocations fav" tags this Dictionary; loadFavourites repeats the same
        // construction.
        final Dictionary dictionary = new Dictionary(
                app,
                wordbaseEngine,
                searchEngine == null ? null : searchEngine.cacheRoot, null,
                "collocations fav");
        return dictionary;

    }

    @Override
    public boolean supportsSearchHistory()
    {
        return false;
    }



    @Override
    public int getHeaderHeight()
    {
        // The header height switches between 122 and 114 on AppUtils.twelveWordsMode; the footer
        // below switches between 16 and 15 on the same flag.
        return AppUtils.twelveWordsMode ? 122 : 114;
    }

    @Override
    public int getFooterHeight()
    {
        return AppUtils.twelveWordsMode ? 16 : 15;
    }

    @Override
    public WordItem findWordItem(Dictionary dictionary, String word, int index, int listIndex)
    {
        // Fast path: a non-negative index together with a list index inside the dictionary's list
        // count selects that list and fetches the item at that index.
        if (index >= 0 && listIndex >= 0 && listIndex < dictionary.getWordListInfoCount())
        {
            dictionary.setCurrentWordlist(listIndex);
            return dictionary.getWordItem(word, index, true);
        }
        // otherwise look the word up in the single list of popup articles
        List<Integer> lists = LaunchApplication.instance.getDictionaryController().dictionarySet.getListIndexes(JNIEngine.eWordListType.POPUP_ARTICLES);
        // Otherwise exactly one POPUP_ARTICLES list must exist; zero lists or several raise
        // IllegalStateException.
        if (lists.size() != 1)
            throw new IllegalStateException("Collocations base must contains ONE list with popups");
        dictionary.getCurrentWordlist();
        // Resets the catalog before switching to the popup list, then asks for the word with index
        // -1 instead of a position.
        dictionary.resetCatalog();
        dictionary.setCurrentWordlist(lists.get(0).intValue());
        return dictionary.getWordItem(word, -1, true);
    }


    @Override
    public boolean supportsFavourites()
    {
        return false;
    }


    @Override
    public int getMinSearchLength()
    {
        return 2;
    }


    @Override
    public int getMaxResults()
    {
        return 200;
    }

    @Override
    public float getLineSpacing()
    {
        // Evaluates to 200 / 110 * 14, about 25.45.
        return 200 / 110.0F * 14;
    }

    @Override
    public int getMaxHistorySize()
    {
        return 50;
    }

    @Override
    public int getPreviewWidth()
    {
        return 14;
    }

    @Override
    public float getSmallTextSize()
    {
        // Evaluates to 0.5 * 14 = 7.0.
        return 50 / 100.0F * 14;
    }

    @Override
    public List<ComponentItem.ComponentType> getComponentTypes()
    {
        // WORDFORM is the only component type reported.
        return Arrays.asList(new ComponentItem.ComponentType[]{ComponentItem.ComponentType.WORDFORM});
    }

    @Override
    public boolean isPreviewEnabled()
    {
        return true;
    }

    @Override
    public boolean isSwipeEnabled()
    {
        return false;
    }

    @Override
    public JSONObject getHowToUseFile()
    {
        // Maps the English language code to the how-to-use HTML file; a JSONException is only
        // logged, and an empty object is returned.
        JSONObject value = new JSONObject();

        try
        {
            value.put(Language.English.code, "Collocations.how_to_use.html");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return value;
    }


    @Override
    public String getTitle()
    {
        return "Sample Collocations Dictionary";
    }

    @Override
    public String getBackgroundColor()
    {
        return "#f2f7fb";
    }



    @Override
    public boolean isFavouritesRunning() {
        // Counts as running only while a started thread has not yet finished.
        return importThread != null && importThread.isAlive();
    }

    @Override
    public void loadFavourites(Context context)
    {
        // Returns without work when favourites are already initialized or an import thread is
        // still alive, so repeated calls start at most one import at a time.
        if (isFavouritesInitialized())
            return;
        if (importThread != null && importThread.isAlive())
            return;

        if (getProduct() == null)
            throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");

        // Opens the engine and builds the Dictionary exactly as getDictionary does; the result
        // serves only this import.
        Product2 currentProduct = LaunchApplication.getCurrentProduct();
        final LaunchApplication app = LaunchApplication.instance;
        final JNIEngine wordbaseEngine = new JNIEngine();
        try
        {
            Product2 tempProduct = LaunchApplication.getCurrentProduct();
            if (!DictionaryLoader.openEngineFor(app, tempProduct, true, null, wordbaseEngine))
                throw new IllegalStateException();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cant open word base : " + LaunchApplication.basePath, e);
        }

        final SearchEngine searchEngine = DictionaryLoader.hasMatchingEngine(currentProduct)
                ? new SearchEngine(app, currentProduct) : null;
        if (searchEngine != null)
        {
            searchEngine.enabled = false;
        }

        final Dictionary dictionary = new Dictionary(
                app,
                wordbaseEngine,
                searchEngine == null ? null : searchEngine.cacheRoot, null,
                "collocations fav");
        final BrandSpecs.DictionaryHost dictionaryHost = BrandSpecs.getInstance().createSession(context, dictionary);
        // prepare() runs on the calling thread before the loader thread starts, so the host is
        // prepared before the thread receives it.
        dictionaryHost.prepare();
        // Keeping the thread in importThread lets the guard above, isFavouritesRunning and
        // stopFavouritesImport see it.
        importThread = new FavouritesLoaderThread(this, dictionaryHost);
        importThread.start();
    }


    /**
     * Holds the last started loader thread, or null after stopFavouritesImport clears it.
     */
    public Thread importThread;
    @Override
    public void stopFavouritesImport() {
        // Only a live thread is interrupted and forgotten. A finished thread stays referenced, and
        // isFavouritesRunning still reports false for it.
        if(importThread != null && importThread.isAlive()){
            importThread.interrupt();
            importThread = null;
        }
    }


    /**
     * Word list types returned by getWordListTypes; the TreeSet keeps them sorted regardless of
     * insertion order.
     */
    public final Set<Integer> wordListTypes;
    /**
     * Base point sizes for each HTML placeholder token; scaleFontSizes3 multiplies these, and the
     * results replace the tokens in templates.
     */
    public final HashMap<String, Integer> fontSizeTokens = new HashMap<>();

    {
        fontSizeTokens.put("%FONT_SIZE_H1_PT%", 16);
        fontSizeTokens.put("%FONT_SIZE_H2_PT%", 14);
        fontSizeTokens.put("%FONT_SIZE_H3_PT%", 12);
        fontSizeTokens.put("%FONT_SIZE_NORMAL_PT%", 10);
        fontSizeTokens.put("%FONT_SIZE_MENU_PT%", 9);
    }
    {
        // Instance initializer that fills the set; iterating it yields 0, 1, 3, 9, 11.
        wordListTypes = new TreeSet<>();
        wordListTypes.add(0);
        wordListTypes.add(3);
        wordListTypes.add(11);
        wordListTypes.add(1);
        wordListTypes.add(9);
    }

    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener contentListener)
    {
        // Helpers are added in a fixed order, and callers receive that order: dictionary results,
        // then morphology, then extras.
        List<ListHelper> helpers = new LinkedList<>();
        helpers.add(new DictionaryResultsHelper(activity, controller));
        helpers.add(new MorphoHelper(contentListener, activity, controller));
        helpers.add(new ExtrasHelper(activity));
        return helpers;
    }

    @Override
    public List<SearchType> getSearchTypes(WordsActivity activity)
    {
        // Headword search comes first, then full-text collocations search.
        ArrayList<SearchType> searchTypes = new ArrayList<>(2);
        searchTypes.add(SearchType.HEADWORD);
        searchTypes.add(SearchType.COLLOCATIONS_FTS);
        return searchTypes;
    }

    @Override
    public float getScaledSize(boolean forTextMode, int userSelectedSize)
    {
        // Turns a percentage into a factor; for example, 120 gives 1.2. forTextMode is ignored.
        return 1.0f * userSelectedSize / 100;
    }


    @Override
    public WordsBaseFragment createFragment(WordsActivity view, Dictionary dictionary)
    {
        return new CollocationsFragment();
    }


    @Override
    public DefaultHandler createFavouritesHandler(BrandSpecs.DictionaryHost dictionaryHost, Dictionary dictionary)
    {
        // Parses favourites with a LegacyFavouritesLoader bound to the given host and dictionary.
        return new LegacyFavouritesLoader(dictionaryHost, dictionary);
    }

    @Override
    public int[] getDefaultHighlightIndices()
    {
        return new int[]{0};
    }


    @Override
    public BrandSpecs.LaunchMode getActivityLaunchMode(AppProduct product, Activity launcherActivity, boolean switchProductOnly, Class<?> activityClass) {
        // The SETTINGS product opens as a child activity; every other product uses the parent
        // class's choice.
        if (AppProduct.SETTINGS == product) {
            return BrandSpecs.LaunchMode.AS_CHILD_ACTIVITY;
        }
        return super.getActivityLaunchMode(product, launcherActivity, switchProductOnly, activityClass);

    }

    @Override
    public Utils.Condition getActionCondition(TranslationFragment activity, WordItem wordItem) {
        return new ItemOpenAction(this, wordItem, activity);
    }

    @Override
    public void openArticle(DictionaryController controller, WordItem item, boolean fromFavorites) {
        controller.openWord(item);
    }

    @Override
    public void openArticle(DictionaryController controller, TranslationFragment fragment, WordItem clickedItem, WordItem currentWord)
    {
        // When the current word is unlocked, the clicked item opens directly. When it is locked,
        // the item opens only if ItemOpenAction.check() passes.
        if (!currentWord.isLocked())
        {
            controller.openWord(clickedItem);
        }
        else
        {
            if (new ItemOpenAction(this, clickedItem, fragment).check())
            {
                controller.openWord(clickedItem);
            }

        }
    }


    @Override
    public FontManager.FontInfo getFontInfo(SldStyleInfo.FontName fontName, boolean isBold, boolean isItalic, boolean add_cjk_fallback) {

        // Only eFontName_Augean maps to the AUGEAN family; every other font name uses
        // SOURCE_SANS_PRO. Bold, italic and CJK fallback flags are passed through unchanged.
        final FontManager.FontFamily fontFamily = fontName == SldStyleInfo.FontName.eFontName_Augean
                ? FontManager.FontFamily.AUGEAN : FontManager.FontFamily.SOURCE_SANS_PRO;
        FontManager.FontInfo font = FontManager.findFontWithFallback(fontFamily.familyName, isBold, isItalic, add_cjk_fallback);
        return font;
    }

    @Override
    public CharSequence getWordLabel(WordItem wi, Context context, Dictionary dictionary)
    {
        // Starts empty, so any exception below yields an empty label after the stack trace is
        // logged.
        CharSequence result = "";
        try
        {
            final SpanBuilder temp = new SpanBuilder();
            // Items with a subtitle get style 9 text. Related words are then marked as unknown
            // only when a dictionary is given, the related set is non-empty and the key_highlight
            // preference (default true) is on.
            if (!TextUtils.isEmpty(wi.getSubtitle()))
            {
                result = temp.buildItemText(wi, 9);
                boolean highlight = AppUtils.getPrefBoolean("key_highlight", true);

                HashSet<String> related = wi.getRelated();
                if ((dictionary != null) && (related != null) && (related.size() > 0) && highlight)
                {
                    SpannableString ss = SpannableString.valueOf(result);
                    result = SpannableStringBuilder.valueOf(DictionaryUtils.markUnknownWords(ss, related, dictionary));
                }
            }
            else
            {
                // Items without a subtitle try style 0 text first. If that is empty, "Headwords"
                // and "More Collocations" are drawn with the bold black styleInfo, and any other
                // word is shown as plain text.
                result = temp.buildItemText(wi, 0);
                if (TextUtils.isEmpty(result))
                {
                    if (wi.getWord().equals("Headwords") || wi.getWord().equals("More Collocations"))
                    {
                        result = temp.buildStyledText(styleInfo, wi.getWord());
                    } else
                        result = new SpannableStringBuilder().append(wi.getWord());

                }
            }
            // A non-empty part of speech is appended after four spaces, rendered as style 3 text.
            if (!TextUtils.isEmpty(wi.getPartOfSpeech()))
            {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(result).append("    ").append(temp.buildItemText(wi, 3));
                result = sb;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Bold, fully opaque black style shared by all instances; getWordLabel uses it for the two
     * heading rows.
     */
    public static final SldStyleInfo styleInfo = new SldStyleInfo();

    static
    {
        styleInfo.setBold(1);
        styleInfo.setColor(Color.BLACK);
        styleInfo.setColorAlpha(0xFF);
    }

    @Override
    public Drawable getItemBackground(WordItem item, Context context, Dictionary dictionary, int pos, BaseWordAdapter adapter)
    {
        // The background depends on the row's subword state and on whether the row is a separator.
        final int subwordsState =  dictionary.checkSubwordsState(pos);
        final boolean isSubhearder = dictionary.isSeparator(pos);

        // States 1 and 2 get a light gray row that turns medium gray when pressed.
        if (AppUtils.isInRangeZeroToTwo(subwordsState) && AppUtils.isOneOrTwo(subwordsState))
        {
            StateListDrawable result = new StateListDrawable();
            result.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(MEDIUM_GRAY));
            result.addState(StateSet.WILD_CARD, new ColorDrawable(LIGHT_GRAY));
            return result;
        }
        else if (AppUtils.isInRangeZeroToTwo(subwordsState) && subwordsState == 0 && !isSubhearder)
        {
            StateListDrawable result = new StateListDrawable();
            result.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(DARK_GRAY));
            result.addState(StateSet.WILD_CARD, new ColorDrawable(DARK_GRAY));
            return result;
        }
        else
            return super.getItemBackground(item, context, dictionary, pos, adapter);
    }


    @Override
    public boolean supportsRecentSearches()
    {
        return false;
    }


    @Override
    public EnumSet<SettingsFragment.SettingsSection> getSettingsOptions()
    {
        // HIGHLIGHT is always offered. GA_ADJUSTMENT and the privacy policy entry that follows it
        // are added only when the analytics adjustments contain SHOW_SETTINGS.
        EnumSet<SettingsFragment.SettingsSection> options = EnumSet.of(SettingsFragment.SettingsSection.HIGHLIGHT);
        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_SETTINGS))
        {
            options.add(SettingsFragment.SettingsSection.GA_ADJUSTMENT);
            options.add(SettingsFragment.SettingsSection.PRIVACY_POLICY_AFTER_GA_ADJUSTMENT);
        }
        return options;
    }

    @Override
    public boolean hasCustomItemLayout()
    {
        return true;
    }


    @Override
    public String buildSearchKey(WordItem item)
    {
        return item.getWord();
    }

    /**
     * Builds a token-to-string map by multiplying each base size and truncating toward zero; for
     * example, at 1.25 the 10 pt token becomes "12" and the 9 pt token becomes "11".
     */
    private Map<String, String> scaleFontSizes3(float multiplier)
    {
        Map<String, String> result = new HashMap<>();
        for (String key : fontSizeTokens.keySet())
        {
            Integer size = fontSizeTokens.get(key);
            int newSize = (int) (size * multiplier);
            result.put(key, String.valueOf(newSize));
        }
        return result;
    }


    @Override
    public CharSequence getItemSubtitle(WordItem wi, Dictionary dictionary)
    {
        return null;
    }


    @Override
    public String buildItemHtml(WordItem headtel, WordItem wi, Boolean color, String align)
    {
        // Builds three spans that share color, font size and alignment: the word in normal style,
        // the part of speech in italics after a space, and the pronunciation after a space only
        // when it is non-empty.
        String result = "";
        String textColor = BrandSpecs.getInstance().getTextColor(wi != null && color != null);
        result += "<span style='color:" + textColor + "; font-style:normal; line-height: 105%; font-size: " + BrandSpecs.getInstance().getFontSize() + "; -webkit-text-size-adjust: 100%;' align='" + align + "' valign='center' >";
        result += wi.getWord();
        result += "</span>";
        result += "<span style='color:" + textColor + "; font-style:italic; line-height: 105%; font-size: " + BrandSpecs.getInstance().getFontSize() + "; -webkit-text-size-adjust: 100%;' align='" + align + "' valign='center' >";
        result += " " + wi.getPartOfSpeech();
        result += "</span>";
        result += "<span style='color:" + textColor + "; font-style:normal; line-height: 105%; font-size: " + BrandSpecs.getInstance().getFontSize() + "; -webkit-text-size-adjust: 100%;' align='" + align + "' valign='center' >";
        result += (!TextUtils.isEmpty(wi.getPronunciation())) ? " " + wi.getPronunciation() : "";
        result += "</span>";

        return result;
    }

    @Override
    public String expandPlaceholders(String template)
    {
        // Scales the base sizes by the default font scale and replaces every occurrence of each
        // token. replaceAll reads the keys as regular expressions; these tokens contain only
        // letters, digits, underscores and percent signs, so they match literally.
        Map<String, String> override = scaleFontSizes3(Utils.getDefaultFontScale());
        for (String key : override.keySet())
        {
            template = template.replaceAll(key, override.get(key));
        }
        return template;
    }

    @Override
    public boolean isValidHeading(String heading, String content, WordItem item)
    {
        return !TextUtils.isEmpty(content);
    }

    @Override
    public String getFontPreviewHtml(String jsonProperties, int fontSize)
    {
        final Resources resources = LaunchApplication.getAppResources();
        // Assembles a full HTML page: Source Sans Pro faces loaded from the app's font assets,
        // plus a script that passes the content div's scroll height to onresize on the object
        // named by jsonProperties, both on load and on resize.
        previewHtml = "<html>" + "<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>html{-webkit-text-size-adjust:none;} body,div,p{margin:0;padding:0;offset:0;outline:0;}" + "@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}" + "body {font-size: 8pt;font-family: 'Source Sans Pro',Droid, sanserif, sans;}</style>" + "<script>window.onresize = function(e) { " + jsonProperties + ".onresize(document.getElementById('c').scrollHeight); };" + "window.onload = window.onresize;</script></head>";
        previewHtml += "<body><div id='c'>";
        // The sample paragraph uses the %FONT_SIZE_NORMAL_PT% token, so after substitution its
        // size is 10 pt times the factor; for example, a factor of 1.5 gives 15 pt.
        previewHtml += "<p style='font-size:%FONT_SIZE_NORMAL_PT%pt;color:" + resources.getString(R.string.colorP) + ";'>" + resources.getString(R.string.settings_example_text) + "</p>";
        previewHtml += "</div></body></html>";
        // The factor comes from BrandSpecs' getScaledSize for the chosen size, not from the
        // default font scale that expandPlaceholders uses.
        Map<String, String> override = scaleFontSizes3(BrandSpecs.getInstance().getScaledSize(false, fontSize));
        for (String key : override.keySet())
        {
            previewHtml = previewHtml.replaceAll(key, override.get(key));
        }
        return previewHtml;
    }



    @Override
    public boolean isCompact()
    {
        return false;
    }

    @Override
    public Set<Integer> getWordListTypes()
    {
        return wordListTypes;
    }

    @Override
    public int getNameEditColor()
    {
        return ResourceUtils.getColorByName("new_folder_edit_text_color");
    }

    @Override
    public Boolean isSortable()
    {
        return false;
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View parentOfView)
    {
        return new InfoDrawerGroup(activity, parentOfView);
    }


    @Override
    public void stripCrefSpan(BaseBlock block, HtmlBuilder builder)
    {
        // Only a TextRemainderBlock with displayFormatFlags equal to 1 is changed; every other
        // block leaves the output untouched.
        if (block instanceof TextRemainderBlock && ((TextRemainderBlock) block).displayFormatFlags == 1)
        {
            // Requires the builder's consumer to be a TemplateEditor; any other consumer type
            // throws ClassCastException.
            final TemplateEditor buffer = (TemplateEditor) builder.consumer;
            // turn the last cross-reference span opener into a plain span
            int start = buffer.buffer.lastIndexOf("<span shdd-cref>");
            // Only the last occurrence of the cross-reference opener is replaced, and nothing
            // changes when there is none.
            if (start != -1)
            {
                buffer.buffer.replace(start, start + "<span shdd-cref>".length(), "<span>");
            }

        }
    }


    @Override
    public void setItemMinHeight(ItemViewHolder holder, WordItem wordItem)
    {
        // Subtitle rows and the two heading rows get half the list height, and other rows get the
        // full height; for example, 64 px versus 128 px.
        if (!TextUtils.isEmpty(wordItem.getSubtitle()))
        {
            holder.parentLayout.setMinimumHeight(listItemHeight2/2);
        }
        else if (!wordItem.getWord().equals("Headwords") && !wordItem.getWord().equals("More Collocations"))
        {
            holder.parentLayout.setMinimumHeight(listItemHeight2);
        }
        else
        {
            holder.parentLayout.setMinimumHeight(listItemHeight2/2);
        }
    }


    @Override
    public void bindSecondary(ItemViewHolder holder, WordItem wordItem, Context context)
    {
        // With secondary text, text2View shows the style 1 text, preceded by the style 11
        // pronunciation and a space when a pronunciation exists. Without it, the view is set to
        // GONE so it takes no space.
        if (!TextUtils.isEmpty(wordItem.getSecondaryText()))
        {
            SpanBuilder temp = new SpanBuilder();
            CharSequence secondaryText = temp.buildItemText(wordItem, 1);
            if (!TextUtils.isEmpty(wordItem.getPronunciation()))
            {
                CharSequence pronunciation = temp.buildItemText(wordItem, 11);
                secondaryText = new SpannableStringBuilder().append(pronunciation).append(" ").append(secondaryText);
            }
            holder.text2View.setText(secondaryText);
            holder.text2View.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.text2View.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSearchHandled(Dictionary dictionary,  Context activity, String key)
    {
        return false;
    }

    @Override
    public void confirmClearHistory(ActionBarActivity activity, HistoryStore historyStore)
    {
        // Shows a yes/no dialog with the history-clear header and message, passing a
        // DeferredTaskRunner bound to the history store as its Runnable.
        AppUtils.showYesNoDialog(
                (FragmentActivity) activity,
                ResourceUtils.getStringByName("history_clear_dialog_msg_header"),
                (CharSequence) ResourceUtils.getStringByName("history_clear_dialog_msg_all"),
                (Runnable) new DeferredTaskRunner(this, historyStore));
    }

    /**
     * Static entry point that forwards to the given instance's showDemoDialog.
     */
    public static void openDemoDialog(CollocationsSettings settings, TranslationFragment fragment)
    {
        settings.showDemoDialog(fragment);
    }

    public final void showDemoDialog(TranslationFragment activity)
    {
        // Shows a BuyDictionaryDialog with the demo title as its message, tagged UNKNOWN, in the
        // fragment's host activity.
        final ContainerDialog.Args args = new ContainerDialog.Args();
        args.setMessage(ResourceUtils.getStringByName("demo_dictionary_definition_title"));

        final BuyDictionaryDialog dialog = new BuyDictionaryDialog();
        dialog.show(activity.getActivity(), args, DialogTag.UNKNOWN, null);

    }

    @Override
    public int findWordIndex(Dictionary dictionary, String word)
    {
        // A sorted current list is searched by scroll index within that list; an unsorted one
        // falls back to the engine's findWord with false.
        if (dictionary.isListSorted(dictionary.getCurrentWordlist()))
        {
            final JNIEngine engine = dictionary.getEngine();
            return engine.getScrollIndex(dictionary.getCurrentWordlist(), word);
        } else
            return dictionary.getEngine().findWord(word, false);
    }

    @Override
    public String getDemoTitle(String headword)
    {
        // The headword is ignored, so every word gets the same demo title.
        return ResourceUtils.getStringByName("demo_dictionary_definition_title");
    }

}
