/*
 * Brand configuration for a multi-language dictionary that overrides BrandSpecs hooks. It labels
 * languages with localized direction strings, draws text-based flag icons, sets up the action bar
 * and options menu, picks fonts, builds list item backgrounds and produces small HTML snippets. A
 * static table is filled once at class load and maps each registered language code to a string
 * resource id. getLanguageName, getLocalizedName, getWordLabel, getDictionaryTitle and the flag
 * drawables all read names through that table, so a language must be registered there before its
 * name can be shown. Most other overrides return fixed values or read the current product from
 * LaunchApplication.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Pair;
import android.util.StateSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.drawer.DrawerController;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.toolbar.actions.ToolbarActionHelper;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.WordListNavigator;
import app.folder.HistoryStore;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.graphics.ImageDrawable;
import app.html.HtmlBuilder;
import app.html.MorphoMatcher;
import app.drawer2.FlashcardDrawer;
import app.tabs.FlagDrawableProvider;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.ProductActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class DictionaryDisplayConfig extends BrandSpecs {

    /**
     * Keyed by Language.code and valued by the string resource id resolved in registerDirection.
     * Registering the same language a second time replaces the earlier id.
     */
    public static final HashMap<String,Integer> directionStrings = new HashMap<>();
    static {
        registerDirection(Language.English, "grote_direction_english");
        registerDirection(Language.Dutch, "grote_direction_dutch");
        registerDirection(Language.German, "grote_direction_german");
        registerDirection(Language.French, "grote_direction_french");
        registerDirection(Language.Spanish, "grote_direction_spanish");
    }


    /**
     * Static wrapper that lets the inner FlagDrawable reach the outer instance's getLanguageName.
     */
    public static String getLanguageLabel(DictionaryDisplayConfig config, int lang) {
        return config.getLanguageName(lang);
    }

    /**
     * The resource name is turned into an id at registration time, so the string resource must
     * exist when the static block runs.
     */
    public static void registerDirection(Language l, String resName) {
        directionStrings.put(l.code, ResourceUtils.getStringId(resName));
    }

    /**
     * Goes from numeric language id to Language, then to its code, then to the registered string
     * id, and finally to the localized text.
     */
    public final String getLanguageName(int langCode) {
        return ResourceUtils.getStringById(directionStrings.get(Language.fromId(langCode).code));
    }

    /**
     * Flag builder that draws the language name as text rather than a picture, taking both
     * languages from the dictionary's current direction.
     */
    class FlagDrawable extends FlagDrawableProvider.FlagDrawableBuilder {
        public FlagDrawable(Dictionary d, Resources r) {
            super(d, r);
        }

        @Override
        public Drawable getFlagIcon(Resources r, Dictionary d, boolean from) {
            ImageDrawable idrawable=null;
            int alpha;
            // The source side is drawn at alpha 220 of 255 and the target at 100, so the source
            // name looks more opaque than the target name.
            if (from) {
                idrawable = new ImageDrawable(getLanguageLabel(DictionaryDisplayConfig.this, d.getCurrentLanguageCode()),14);
                alpha = 220;
            } else {
                idrawable = new ImageDrawable(getLanguageLabel(DictionaryDisplayConfig.this, d.getCurrentTargetCode()), 14);
                alpha = 100;
            }
            idrawable.paint.setAlpha(alpha);
            return idrawable;
        }
    }

    @Override
    public FlagDrawableProvider createDrawableProvider() {
        return new CustomDrawableSource(this);
    }

    @Override
    public boolean shouldShowFlags() {
        return true;
    }

    @Override
    public boolean isAudioEnabled() {
        return true;
    }

    @Override
    public boolean isSpanishDictionary() {
        // True only when the current dictionary's source language code equals Spanish; the target
        // language is not looked at.
        return Language.fromId(LaunchApplication.instance.getDictionaryController().getCurrentDictionary().getCurrentLanguageCode()).code.equals(Language.Spanish.code);
    }

    @Override
    public Integer getIconResId() {
        return R.drawable.drawer_study;
    }

    @Override
    public boolean isAlwaysVisible() {
        return true;
    }

    @Override
    public int getDefaultMode(int mode) {
        return 1;
    }

    @Override
    public boolean isExtraEnabled() {
        return true;
    }

    @Override
    public boolean isShownAsAction(MenuItem item) {
        // Only the four flashcard and favorite add and remove items are shown as actions; any
        // other item id falls through to false.
        switch (item.getItemId()) {
            case R.id.flashcards_add:
            case R.id.flashcards_del:
            case R.id.favorites_add:
            case R.id.favorites_del:
                return true;
        }
        return false;
    }

    @Override
    public boolean configureActionBar(ActionBarActivity da) {
        // Becomes true if any of the three checks below touches the action bar. The checks are not
        // exclusive and run in order, so a later match overwrites an icon set by an earlier one.
        boolean r = false;
        int icon = ResourceUtils.getDrawableId("ab_dvd_icon");
        // Child drawer screens and screens that are not the task root get an icon: the app icon
        // for words and catalog screens and a back arrow for the rest. The up indicator is
        // replaced by the empty_toggle drawable.
        if ((da instanceof ChildDrawerActivity || !da.isTaskRoot())) {
            int id;
            if (da instanceof WordsActivity || da instanceof CatalogoActivity)
                id = icon;
            else
                id = R.drawable.appbar_back;
            da.getSupportActionBar().setIcon(ResourceUtils.decodeBitmapDrawable(da.getResources(), id));
            da.getSupportActionBar().setHomeAsUpIndicator(ResourceUtils.getDrawableId("empty_toggle"));
            r = true;
        }
        if (da instanceof ProductActivity) {
            // Product screens show the back arrow only when they report back navigation, and
            // otherwise the app icon.
            int id = ((ProductActivity) da).hasBackNavigation() ? R.drawable.appbar_back : icon;
            da.getSupportActionBar().setIcon(ResourceUtils.decodeBitmapDrawable(da.getResources(), id));
            r = true;
        }
        // Share screens always get the back arrow and also turn on home-as-up explicitly.
        if (da instanceof ShareActivity) {
            da.getSupportActionBar().setIcon(ResourceUtils.decodeBitmapDrawable(da.getResources(), R.drawable.appbar_back));
            da.getSupportActionBar().setHomeAsUpIndicator(ResourceUtils.getDrawableId("empty_toggle"));
            da.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            r = true;
        }
        return r;
    }

    @Override
    public String getWordLabel(WordItem w) {
        // Joins the localized names of the two language ids in the word's details with a hyphen,
        // for example the English and Spanish direction strings as "English-Spanish" style text.
        return getLanguageName(w.getDetails().first.id) + "-" + getLanguageName(w.getDetails().second.id);
    }

    @Override
    public FontManager.FontInfo getFontInfo(SldStyleInfo.FontName fontName, boolean bold, boolean italic, boolean underline) {
        // a few style fonts map to bundled families, everything else uses DejaVu Sans
        if (fontName != null) {
            // Switching on ordinal ties this mapping to the declaration order of
            // SldStyleInfo.FontName, so reordering that enum changes which family each style gets.
            // A null fontName skips the switch and takes the default.
            switch (fontName.ordinal()) {
                case 9:
                    return FontManager.findFontWithFallback(FontManager.FontFamily.MERRIWEATHER.familyName, italic, bold, underline);
                case 10:
                    return FontManager.findFontWithFallback(FontManager.FontFamily.MERRIWEATHER_SANS.familyName, italic, bold, underline);
                case 11:
                    return FontManager.findFontWithFallback(FontManager.FontFamily.NOTO_SANS.familyName, italic, bold, underline);
                case 14:
                    return FontManager.findFontWithFallback(FontManager.FontFamily.COMBINUMERALS_LTD.familyName, italic, bold, underline);
                default:
                    break;
            }
        }
        return FontManager.findFontWithFallback(FontManager.FontFamily.DEJA_VU_SANS.familyName, italic, bold, underline);
    }

    @Override
    public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController controller, WordListNavigator provider) {
        // The words menu is used only in non-landscape orientation outside twelve-words mode;
        // landscape or that mode inflates words_always.
        activity.getMenuInflater().inflate(
                activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !AppUtils.twelveWordsMode
                        ? R.menu.words : R.menu.words_always, menu);
        MenuItem directionItem = menu.findItem(R.id.direction);
        Dictionary dictionary = provider.getDictionary();
        FlagDrawableProvider flags = BrandSpecs.getInstance().createDrawableProvider();
        // both checks are evaluated on purpose
        boolean visible = ToolbarActionHelper.isDirectionSwitchVisible(activity, dictionary, controller) & flags.isCustomDrawable();
        directionItem.setVisible(visible);
        // The flag drawable replaces the direction item's icon only in REGULAR_CUSTOM_DRAWABLE
        // mode, so in other modes the item keeps its menu icon.
        if (visible && flags.getMode().equals(FlagDrawableProvider.ButtonMode.REGULAR_CUSTOM_DRAWABLE)) {
            directionItem.setIcon(flags.getFlagDrawable(dictionary, activity.getResources()));
        }
        // When the current product's source and target languages are equal, the action bar title
        // is cleared.
        if (LaunchApplication.getCurrentProduct().langFrom.equals(LaunchApplication.getCurrentProduct().langTo)) {
            activity.getSupportActionBar().setTitle("");
        }
    }

    @Override
    public String getActionBarTitle(Dictionary d, ActionBarActivity a) {
        return "";
    }

    @Override
    public String getPopupText(Dictionary dict, ActionBarActivity caller, WordItem item) {
        return "";
    }

    @Override
    public void resetTitle(View b, ActionBarActivity activity) {
        activity.getSupportActionBar().setTitle("");
    }

    @Override
    public void applyToolbarStyle(Dictionary dictionary, ActionBar bar, ActionBarActivity activity) {
        bar.setTitle("");
        bar.setSubtitle("");
    }

    @Override
    public Boolean getDefaultVisibility() {
        return true;
    }

    @Override
    public void confirmClearHistory(ActionBarActivity activity, HistoryStore historyStore) {
        // The DelayedTask built from this config and the history store is passed as the dialog's
        // Runnable. The cast requires the activity to be a FragmentActivity.
        AppUtils.showYesNoDialog((FragmentActivity) activity,
                ResourceUtils.getStringByName("history_clear_dialog_msg_header"),
                (CharSequence) ResourceUtils.getStringByName("history_clear_dialog_msg_all"),
                (Runnable) new DelayedTask(this, historyStore));
    }

    // "ge" and "du" stand for German, "sp" for Spanish
    public final String getLocalizedName(String code) {
        // Matching ignores case. Codes other than the special ones go through Language.fromCode,
        // so a code such as "en" resolves normally.
        Language language;
        if (code.equalsIgnoreCase("ge") || code.equalsIgnoreCase("du"))
            language = Language.German;
        else
            language = code.equalsIgnoreCase("sp") ? Language.Spanish : Language.fromCode(code);
        return getLanguageName(language.id);
    }

    @Override
    public String getDictionaryTitle(Dictionary d, Context a) {
        // Field 2 of the word list info, in the current UI language, is used as the subtitle.
        String subtitle = d.getCurrentWordListInfo().getField(Language.current(), 2);
        // Takes the last five characters, or the whole string when it is shorter, so "Grammar
        // en-sp" yields "en-sp". A string shorter than five characters can never match the
        // pattern.
        String pattern = subtitle.substring(Math.max(0, subtitle.length() - 5), subtitle.length());
        // Example: "en-sp" matches, so "en" becomes the English direction string and "sp" the
        // Spanish one, and the code pair is replaced by those names joined by a hyphen. replaceAll
        // rewrites every such pair in the subtitle with the same names, not only the trailing
        // pair.
        if (pattern.matches("[a-z|A-Z]{2}-[a-z|A-Z]{2}")) {
            String srcLang = getLocalizedName(pattern.substring(0, 2).toLowerCase());
            String dstLang = getLocalizedName(pattern.substring(3, 5).toLowerCase());
            subtitle = subtitle.replaceAll("[a-z|A-Z]{2}-[a-z|A-Z]{2}", srcLang.concat("-").concat(dstLang));
        }
        return subtitle;
    }

    @Override
    public EnumSet<FragmentTarget> getProductFragments() {
        // Only the first product returned is inspected. With no products both states stay null and
        // the result is an empty set.
        List<Product2> products = Catalog.getProductsOfType();
        BaseDownloadManager.BaseState grammarState = null,soundState = null;
        if (!products.isEmpty()) {
            Product2 p = products.get(0);
            // The grammar state comes from the product's primary item.
            grammarState = BaseDownloadManager.getInstance().getBaseState(p,
                    p.getPrimaryItem());
            // The first SOUND component, if there is one, supplies the sound state.
            List<ComponentItem> soundItems = p.getItemsOfType(ComponentItem.ComponentType.SOUND);
            if (!soundItems.isEmpty())
                soundState = BaseDownloadManager.getInstance().getBaseState(p,soundItems.get(0));
        }
        // Either component being downloaded is enough to expose both the settings and the product
        // fragments.
        return (grammarState==BaseDownloadManager.BaseState.DOWNLOADED || soundState==BaseDownloadManager.BaseState.DOWNLOADED)
                ? EnumSet.of(FragmentTarget.SETTINGS_FRGM, FragmentTarget.PRODUCT_FRGM) : EnumSet.noneOf(FragmentTarget.class);
    }

    @Override
    public boolean isSoundUnavailable() {
        // True when the current product has no SOUND component.
        return !LaunchApplication.getCurrentProduct().hasItemOfType(ComponentItem.ComponentType.SOUND);
    }

    @Override
    public boolean allowsMenuAction(ActionBarActivity caller, boolean fromMenu) {
        // Menu actions are refused only on the share screen; the fromMenu flag does not affect the
        // result.
        return !(caller instanceof ShareActivity);
    }

    @Override
    public Spannable buildSuperscriptLabel(Context c, CharSequence src, String dstr) {
        // Both spans are applied together, so the text is drawn at 70% of normal size and raised
        // as superscript.
        return applySpans(src,dstr,"",new CharacterStyle[]{new RelativeSizeSpan(0.7f),new SuperscriptSpan()});
    }

    @Override
    public SizeSpec computeSize(View v) {
        // Example: a 400 by 300 view gives a 300 by 150 size with the flag set to true. Math.round
        // settles fractional results, so a width of 401 gives 301.
        return new SizeSpec(true,Math.round(v.getWidth()*0.75f),Math.round(v.getHeight()*0.5f));
    }

    @Override
    public WordItem resolveItem(Dictionary dictionary, WordItem item) {
        // Looks the word up in the dictionary's list. With no match the item is returned
        // unchanged.
        JNIEngine.Span s = DictionaryController.findWordInList(dictionary, item);
        if (s!=null) {
            WordItem item2 = dictionary.getItemByIndex(s.start, s.end);
            // Only a missing part of speech or pronunciation is copied from the matched entry, and
            // values already set are kept. The passed item itself is modified and returned.
            if (item.getPartOfSpeech()==null)
                item.setPartOfSpeech(item2.getPartOfSpeech());
            if (item.getPronunciation()==null)
                item.setPronunciation(item2.getPronunciation());
        }
        return item;
    }

    @Override
    public boolean isSpanishMatch(WordItem item, DictionaryController controller) {
        // Needs the word's source language to be Spanish and a morphology match in the dictionary
        // the controller picks for the item. The morphology check is skipped when the language
        // check fails.
        return item.getDetails().first.code.equals(Language.Spanish.code) &&
                MorphoMatcher.hasMorphoMatch(controller.getDictionaryFor(item),item);
    }

    @Override
    public String getImageStyle() {
        return " style='vertical-align: -30%;' ";
    }

    /**
     * Base icon size before font scaling.
     */
    private static final int coeff=28;

    @Override
    public String getVerbIconHtml() {
        // Example: a font scale of 1.0 gives floor(1.0*28*0.8), which is floor(22.4) or 22 pixels,
        // used for both width and height.
        int size_px = (int)Math.floor(Utils.getDefaultFontScale()*coeff*0.8f);
        return "<img src='file:///android_asset/icons/verb.svg' width=\""+size_px+"\" height=\""+size_px+"\" style='vertical-align: -30%;' />";
    }

    @Override
    public boolean isPortraitOnly() {
        // True only outside twelve-words mode while the app resources report portrait orientation.
        return !AppUtils.twelveWordsMode && LaunchApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean usesHandheldBars(Configuration c) {
        return true;
    }

    @Override
    public HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> getAccentGlyphs() {
        // Adds an entry for the combining tilde U+0303 to the map from BrandSpecs, replacing any
        // entry already under that key.
        HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> s = super.getAccentGlyphs();
        // The lowercase and uppercase forms both draw a spacing tilde with a CSS :after rule
        // centered over the letter. They differ only in vertical offset: -15% for lowercase and
        // -35% for uppercase.
        s.put('\u0303',new HtmlBuilder.DotlessI.GlyphForms(
                new Pair<>("accent_0303_replace_lc",".accent_0303_replace_lc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-15%;text-align:center;}"),
                new Pair<>("accent_0303_replace_uc",".accent_0303_replace_uc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-35%;text-align:center;}")
        ));
        return s;
    }


    @Override
    public List<ComponentItem.ComponentType> getComponentTypes() {
        // The list from Arrays.asList has a fixed size, so callers cannot add or remove entries.
        return Arrays.asList(ComponentItem.ComponentType.WORDFORM,ComponentItem.ComponentType.MORPHO);
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View view) {
        return new FlashcardDrawer(activity,view);
    }

    @Override
    public int findWordIndex(Dictionary dictionary, String word) {
        return dictionary.getWordByTextExtended(word,false,1);
    }

    @Override
    public Drawable getItemBackground(WordItem itemAtPosition, Context convertView, Dictionary mDict, int mAdditionalFlags, BaseWordAdapter adapter) {
        // StateListDrawable picks the first entry whose listed states all match. The
        // half-selection entry must therefore come before the plain activated one, or it would
        // never be chosen.
        StateListDrawable myDr = new StateListDrawable();
        myDr.addState(new int[] { android.R.attr.state_pressed }, convertView.getResources().getDrawable(R.drawable.list_item_interactive));
        myDr.addState(new int[] { android.R.attr.state_activated, R.attr.state_half_selection }, convertView.getResources().getDrawable(R.color.list_item_sel_half));
        myDr.addState(new int[] { android.R.attr.state_activated }, convertView.getResources().getDrawable(R.color.list_item_sel_full));
        // WILD_CARD matches any state and gives a transparent background when no entry before it
        // applies.
        myDr.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
        myDr.addState(new int[] { android.R.attr.state_focused }, convertView.getResources().getDrawable(R.drawable.list_item_interactive));
        return myDr;
    }

    @Override
    public String getFooterText(ActionBarActivity activity) {
        return "";
    }
}
