/*
 * Configures how dictionary word lists look and behave by overriding the hooks of its parent
 * config: fonts, colors, sizes, search types, menus, list helpers and the rendering of words as
 * styled spans or HTML font markup. The rendering methods (bindItemView, getWordLabel,
 * formatSecondaryText, buildWordHtml, buildStringPair, getItemBackground) read list indices and
 * style infos from the running application's dictionary controller. Those values are cached in
 * fields, and resetCacheIfSourceChanged drops them whenever the current product key or open mode
 * differs from the cached pair. loadListIds and loadStyles call that check first and then refetch
 * only what is missing, so each reader calls them before touching the cache.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.StateSet;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog2.ComponentItem;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.WordsBaseFragment;
import app.text.StringUtils;
import app.dictionary.DictionaryController;
import app.dictionary.WordListNavigator;
import app.folder.HistoryStore;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.search.SearchType;
import app.dictionary.search.helper.ListHelper;
import app.html.WordPairHolder.StringPair;
import app.drawer2.ProductDrawer;
import app.dictionary.search2.SearchFragment;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Most overrides return fixed values; the rest adapt rendering to the list indices and styles
 * cached in the fields below.
 */
public class HistoryStyle extends DemoDictionaryConfig {

    /**
     * Shared by every instance and created lazily by the first expandPlaceholders call; null until
     * then.
     */
    public static DecimalFormat sizeFormat = null;

    // Detect a change in the source, so that the cached information can be reloaded.
    public LaunchApplication.OpenMode cachedSource = null;
    /**
     * Product key seen at the last cache reset; together with cachedSource it decides whether the
     * cached styles and indices still apply.
     */
    public String cachedKey = null;

    // Cached information.
    public List< SldStyleInfo > styles = null;
    /**
     * -1 means not loaded; loadListIds refetches both whenever either is negative, and a source
     * change puts both back to -1.
     */
    public int primaryIndex = -1, altIndex = -1;



    /**
     * Paired by position with colorValues. ColorStateList returns the color of the first state set
     * that matches, so activated rows get the first color, and the empty set, which matches any
     * state, gives black to all others; this order must be kept.
     */
    public final int[][] colorStates = {{android.R.attr.state_activated}, new int[]{}};
    public final int[] colorValues = {Color.rgb(48, 56, 128), Color.BLACK};


    /**
     * Holds 0 and 20, the two translation types buildWordHtml reads; getWordListTypes hands out
     * this live set rather than a copy.
     */
    public final Set<Integer> excludedTypes = new TreeSet<>();


    public HistoryStyle() {
        excludedTypes.add( 0 );
        excludedTypes.add( 20 );
    }

    /**
     * Compares the current product key (null-safe through TextUtils.equals) and the open mode (by
     * identity) with the cached pair. On any difference it clears indices and styles and records
     * the new pair, so the next load call fetches fresh values.
     */
    public final void resetCacheIfSourceChanged() {
        final String newKey = LaunchApplication.getCurrentProduct().key;
        final LaunchApplication.OpenMode newSource = LaunchApplication.openMode;
        if ( TextUtils.equals( cachedKey, newKey ) && cachedSource == newSource ) {
            return;
        }

        primaryIndex = altIndex = -1;
        styles = null;
        cachedKey = newKey;
        cachedSource = newSource;
    }

    /**
     * Must run before primaryIndex or altIndex is read. It takes the first two entries of the
     * controller's dictionary index list as the primary and alternate ids; the list needs at least
     * two entries, or List.get throws IndexOutOfBoundsException.
     */
    public final void loadListIds() {
        resetCacheIfSourceChanged();

        if ( primaryIndex < 0 || altIndex < 0 ) {
            final List< Integer > list = LaunchApplication.instance.getDictionaryController().dictionarySet.getDictionaryIndexes();
            primaryIndex = list.get( 0 );
            altIndex = list.get( 1 );
        }
    }

    /**
     * Fetches the current dictionary's style infos once per source; getWordLabel and buildWordHtml
     * index this list by translation value, so it must run before they do.
     */
    public final void loadStyles() {
        resetCacheIfSourceChanged();

        if ( styles == null ) {
            styles = LaunchApplication.instance.getDictionaryController().getCurrentDictionary().getStyleInfos();
        }
    }

    @Override
    public boolean isCompact() {
        return false;
    }

   @Override
    public boolean usesHandheldBars( final Configuration configuration ) {
        return true;
    }

    /**
     * Builds a new ColorStateList from the shared state and color arrays on each call; the item
     * and context do not affect it.
     */
    @Override
    public ColorStateList getTextColorStateList( final WordItem item, final Context context ) {
        return new ColorStateList( colorStates, colorValues );
    }


    /**
     * Selectable only when the controller has no word listener or that listener is active, the
     * item's real list id is listed, and the item is neither checked nor a phrase; the checks
     * short-circuit from left to right.
     */
    @Override
    public boolean isSelectable( final WordItem item, final Pair< WordItem, WordItem > pair, final DictionaryController controller ) {
        return ( controller.wordListener == null || controller.wordListener.isActive() ) &&
                controller.isListedId( item.getRealListId() ) &&
                !item.isChecked() && !item.phrase;
    }

    /**
     * Landscape is refused while AppUtils.twelveWordsMode is on.
     */
    @Override
    public boolean isLandscapeAllowed() {
        return !AppUtils.twelveWordsMode;
    }

    /**
     * Binds a single list item to its view.
     */
    @Override
    public void bindItemView( final ItemViewHolder viewHolder, final WordItem item, final CursorWordAdapter adapter ) {
        // Each branch first hides the views the other branch owns: entries hide the word views and
        // other items hide the folder views, while text1View and rightIcon stay hidden in both
        // cases.
        final View[] hiddenViews = { viewHolder.folderNameView, viewHolder.text1View, viewHolder.rightIcon, viewHolder.leftIcon };
        final View[] legacyViews = { viewHolder.textView, viewHolder.text1View, viewHolder.text2View, viewHolder.pathView, viewHolder.rightIcon };
        final View[] targetViews = item instanceof WordItem.WordEntry ? legacyViews : hiddenViews;

        for ( final View view : targetViews ) {
            view.setVisibility( View.GONE );
        }

        final boolean categorySet = item instanceof WordItem.WordEntry;

        // Entry items are drawn as folders: their word goes into folderNameView next to a gray
        // folder icon.
        if ( categorySet ) {
            viewHolder.folderNameView.setText( item.getWord() );
            viewHolder.folderNameView.setVisibility( View.VISIBLE );

            viewHolder.leftIcon.setImageResource( R.drawable.icn_gray_folder );
            viewHolder.leftIcon.setVisibility( View.VISIBLE );
        } else {
            /* primary text */
            viewHolder.textView.setText( getWordLabel( item, adapter.activity, null ) );
            viewHolder.textView.setVisibility( View.VISIBLE );


            /* secondary text */
            final SpannableStringBuilder builder = (SpannableStringBuilder)formatSecondaryText( item, adapter.activity );
            // formatSecondaryText here returns either null or a SpannableStringBuilder, so the
            // cast above holds; a null result counts as empty for TextUtils.isEmpty and hides
            // text2View.
            if ( !TextUtils.isEmpty( builder ) ) {
                viewHolder.text2View.setText( builder );
                viewHolder.text2View.setVisibility( View.VISIBLE );
            } else {
                viewHolder.text2View.setVisibility( View.GONE );
            }

            viewHolder.pathView.setVisibility( View.GONE );
        }
    }

    @Override
    public boolean supportsSearchHistory() {
        return false;
    }

    /**
     * Returns the face (but not the size) for a font as defined by the source.
     *
     * @param fontName  the font name
     * @param italic    if the text should be italic
     * @param bold      if the text should be bold
     * @param monospace whether the text should be monospace
     * @return the font identifier
     */
    @Override
    public FontManager.FontInfo getFontInfo( final SldStyleInfo.FontName fontName, final boolean italic, final boolean bold, final boolean monospace ) {
        // The font is chosen by enum ordinal, so reordering the enum changes the mapping: ordinals
        // 0 and 15 get the CHARIS_SIL family and every other name gets SOURCE_SANS_PRO. The style
        // flags go unchanged to the fallback lookup.
        switch ( fontName.ordinal() ) {
            case 0:
            case 15:
                return FontManager.findFontWithFallback( FontManager.FontFamily.CHARIS_SIL.familyName, italic, bold, monospace );
            default:
                return FontManager.findFontWithFallback( FontManager.FontFamily.SOURCE_SANS_PRO.familyName, italic, bold, monospace );
        }
    }

    @Override
    public int getMaxResultsFor( final WordsActivity activity, final SearchType mode ) {
        // In twelve-words mode the cap is 1000 results for every search type; otherwise the
        // inherited limit applies.
        return AppUtils.twelveWordsMode ? 1000 : super.getMaxResultsFor( activity, mode );
    }

    @Override
    public int getMaxResults() {
        return 200;
    }

    @Override
    public boolean isPreviewEnabled() {
        return false;
    }

    @Override
    public float getLineSpacing() {
        // Evaluates to 2.0 × 21 = 42.0.
        return 200 / 100.0F * 21;
    }

    @Override
    public int getMaxHistorySize() {
        return 45;
    }

    @Override
    public int getPreviewWidth() {
        return 21;
    }

    @Override
    public float getSmallTextSize() {
        // Evaluates to 0.45 × 21, about 9.45 in float.
        return 45 / 100.0F * 21;
    }

    @Override
    public List< ComponentItem.ComponentType > getComponentTypes() {
        return Arrays.asList( ComponentItem.ComponentType.WORDFORM );
    }

    /**
     * Builds the string pair used to display a word; only the first part is set.
     *
     * @param currentItem the current item
     * @param wordItem    the word item, used when {@code content} is set
     * @param content     the content flag, or {@code null}
     * @return the pair of strings
     */
    @Override
    public StringPair buildStringPair( final WordItem currentItem, final WordItem wordItem, final Boolean content ) {
        // With content null the current item is rendered, otherwise wordItem; a null chosen item
        // leaves the text empty, and that empty text is still wrapped in font markup.
        WordItem item = content == null ? currentItem : wordItem;
        String text = "";

        if ( item != null ) {
            // Refreshes primaryIndex before the comparison below.
            loadListIds();

            // Items of the primary list show field 4 only when content is null; with content set,
            // their text stays empty.
            if ( item.getRealListId() == primaryIndex ) {
                if ( content == null ) {
                    text = item.getField( 4 );
                }
            } else if ( !( currentItem != null && currentItem.getFormatting().suppressSecondary ) || content == null ) {
                // Other items show the pronunciation unless content is set and the current item's
                // formatting suppresses secondary text; for example, content TRUE with
                // suppressSecondary true leaves the text empty.
                text = item.getPronunciation();
            }
        }

        // Only the first half of the pair is filled, as bold markup with no italics and no color.
        return new StringPair( wrapWithFont(text, false, null), null );
    }

    @Override
    public DrawerController createNavDrawerState( final MainNavDrawerActivity activity, final View view ) {
        return new ProductDrawer(activity, view);
    }

    @Override
    public WordsBaseFragment createFragment( final WordsActivity activity, final Dictionary dictionary ) {
        return new SearchFragment();
    }

    @Override
    public BrandSpecs.LaunchMode getActivityLaunchMode( final AppProduct product, final Activity activity, final boolean foreground, final Class< ? > param ) {
        // Only the settings product opens as a child activity; every other product uses the
        // inherited launch mode.
        return AppProduct.SETTINGS == product ? BrandSpecs.LaunchMode.AS_CHILD_ACTIVITY : super.getActivityLaunchMode( product, activity, foreground, param );
    }

    @Override
    public int getHeaderHeight() {
        return 100;
    }

    /**
     * Builds the secondary part of the string pair used to display a word.
     *
     * @param item the word item
     * @param context the source activity
     * @return the secondary part, or {@code null} if none is applicable.
     */
    @Override
    public CharSequence formatSecondaryText( final WordItem item, final Context context ) {
        // Field 2 is always read, field 3 only for items in the dictionary, so className is null
        // for the rest.
        final String searchInfo = item.getField(2);
        final String className = item.isInDictionary() ? item.getField(3) : null;
        SpannableStringBuilder text = null;

        // Returns null, not an empty builder, when both parts are empty.
        if ( !TextUtils.isEmpty( searchInfo ) || !TextUtils.isEmpty( className ) ) {
            text = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(searchInfo)) {
                text.append(BaseWordAdapter.applyStyles(searchInfo, context, false, true));
                // The span runs from 0 to the current length, which covers just the styled search
                // info because the builder was empty before this append.
                text.setSpan( new ForegroundColorSpan( Color.rgb( 230, 96, 0 ) ), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            }
            if ( !TextUtils.isEmpty(searchInfo) && !TextUtils.isEmpty(className) ) {
                // The space goes in only between two non-empty parts and gets no color; for
                // example, search info "ab" and class "cd" give "ab cd", with the first color on
                // 0–2 and the second on 3–5.
                text.append(BaseWordAdapter.applyStyles( " ", context, false, true ) );
            }
            if ( !TextUtils.isEmpty(className) ) {
                final int start = text.length();

                text.append( className );
                text.setSpan( new ForegroundColorSpan( Color.rgb( 159, 82, 26 ) ), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            }
        }

        return text;
    }


    /**
     * Builds the styled word text, prefixed by the pronunciation for entries of the alternate list.
     *
     * @param context the source activity
     */
    @Override
    public CharSequence getWordLabel( final WordItem item, final Context context, final Dictionary dictionary ) {
        // Both loads must come before the loop, which indexes styles, and before the prefix check,
        // which reads altIndex.
        loadStyles();
        loadListIds();

        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Only translations of type 0 make up the label. Each non-null text takes italic and
        // weight from the style info its translation value selects, and null texts are skipped
        // without a style lookup.
        for ( int k = 0, count = item.getTranslationCount( 0 ); k < count; ++k ) {
            final String text = item.getTranslation( 0, k );
            if ( text != null ) {
                final SldStyleInfo styleInfo = styles.get( item.getTranslationValue( 0, k ) );
                final SpannableString spString = new SpannableString( text );

                BaseWordAdapter.applyStyles( spString, context, styleInfo.isItalic(), styleInfo.isValidWeight() );

                // OR-ing 0xff000000 forces full alpha, so a style color such as 0x336699 becomes
                // the opaque 0xff336699.
                spString.setSpan( new ForegroundColorSpan( 0xff000000 | styleInfo.getColor() ), 0, spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

                stringBuilder.append( spString );
            }
        }

        // Prefix the pronunciation for entries of the alternate list
        if ( item.getAltListId() == altIndex ) {
            final String pron = item.getPronunciation();
            if ( !TextUtils.isEmpty( pron ) ) {
                // The pronunciation passes through StringUtils.appendSeparator with a space and is
                // then styled and colored gray.
                final SpannableString spString = new SpannableString( StringUtils.appendSeparator( pron, " " ) );

                BaseWordAdapter.applyStyles( spString, context, false, true );
                spString.setSpan( new ForegroundColorSpan( Color.rgb( 165, 165, 165 ) ), 0, spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

                // Inserting at 0 puts the pronunciation in front of the word spans already built.
                stringBuilder.insert( 0, spString );
            }
        }

        return stringBuilder;
    }

    /**
     * Substitute variables, such as the font size.
     *
     * @param source the source string
     * @return the expanded string
     */
    @Override
    public String expandPlaceholders(final String source) {
        // Each placeholder becomes a point size scaled by the default font scale, formatted with
        // at most two decimals and an English dot; for example, scale 1.5 turns the normal size
        // into 24 and the H1 size into 39.
        final double scale = Utils.getDefaultFontScale();
        if ( sizeFormat == null ) {
            sizeFormat = new DecimalFormat( "#.##", new DecimalFormatSymbols( Locale.ENGLISH ) );
        }
        return source.replace( "%FONT_SIZE_NORMAL_PT%", sizeFormat.format( 16 * scale ) )
                .replace( "%FONT_SIZE_H1_PT%", sizeFormat.format( 26 * scale ) )
                .replace( "%FONT_SIZE_H2_PT%", sizeFormat.format( 18 * scale ) )
                .replace( "%FONT_SIZE_H3_PT%", sizeFormat.format( 16 * scale ) )
                .replace( "%FONT_SIZE_MENU_PT%", sizeFormat.format( 14 * scale ) );
    }

    /**
     * Builds the HTML page of the text size sample.
     *
     * @param javascriptName the name to be assumed for the JavaScript interface
     * @param scale          the scale percentage
     * @return the HTML content
     */
    @Override
    public String getFontPreviewHtml(String javascriptName, int scale) {
        final Resources resources = LaunchApplication.getAppResources();
        // The page is rebuilt on every call and also stored in cachedHtml. On load and on each
        // resize its script calls onresize on the object named by javascriptName with the content
        // div's scroll height, so that name must match a registered JavaScript interface. The
        // paragraph's font size is the scale as a percentage, and its color and sample text come
        // from string resources.
        cachedHtml = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>html{-webkit-text-size-adjust:none;} body,div{margin:0;padding:0;offset:0;outline:0;}@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n" +
                "\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n" +
                "\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}body {font-size: 21px;font-family: 'Source Sans Pro',Droid, sanserif, sans;}</style><script>window.onresize = function(e) { " + javascriptName +
                ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script></head><body><div id='c'><p style='font-size:" + Integer.toString(scale) + "%;color:" + resources.getString(R.string.colorP) + ";'>" + resources.getString(R.string.settings_example_text) + "</p></div></body></html>";

        return cachedHtml;
    }


    /**
     * Wraps the escaped text in an HTML font element whose face is the display name found for the
     * SOURCE_SANS_PRO family. The text is always bold, italic adds an inner i element, and a
     * non-empty color adds a color attribute; for example, "a<b" with italic and a color yields
     * bold-italic a&lt;b in that color.
     */
    public static String wrapWithFont( final String text, final boolean italic, final String color ) {
        final StringBuilder builder = new StringBuilder( 100 );

        // The face lookup always asks for the bold and monospace variant with the given italic
        // flag, and only its display name is written out.
        builder.append( "<font face='" ).append( FontManager.findFontWithFallback( FontManager.FontFamily.SOURCE_SANS_PRO.familyName, italic, true, true ).displayName );

        if ( !TextUtils.isEmpty( color ) ) {
            builder.append( "' color='" ).append( color );
        }

        builder.append( "'><b>" );

        if ( italic ) {
            builder.append( "<i>" );
        }

        // htmlEncode turns characters such as < and & into entities so they appear as text inside
        // the tags.
        builder.append( TextUtils.htmlEncode( text ) );

        if ( italic ) {
            builder.append( "</i>" );
        }

        builder.append( "</b></font>" );

        return builder.toString();
    }

    /**
     * Returns the factor by which a font size percentage is scaled.
     *
     * @param zoomedIn {@code true} if the view is zoomed in
     * @param sizePt the size percentage
     * @return the fraction by which the font should be scaled
     */
    @Override
    public float getScaledSize(boolean zoomedIn, int sizePt) {
        // The ternary has type float, so the division is done in float: zoomed in with 150 gives
        // 1.2 × 150 / 100 = 1.8, and not zoomed gives 1.5 rather than a truncated integer.
        return ( zoomedIn ? 1.2f : 1 ) * sizePt / 100;
    }

    @Override
    public boolean isSubtitleEnabled() {
        return false;
    }

    @Override
    public boolean isGrammatikProduct() {
        return true;
    }

    @Override
    public String[] getDrmPackageNames() {
        // Returns a new array of seven package names on each call, so a caller's changes do not
        // carry over to later calls.
        return new String[] {
                "com.oup.elt.oald9",
                "com.oxford.oald.common.gp",
                "com.oxford.oald.common.ac",
                "com.evrivo.oald",
                "jp.ne.biglobe.oald8.az",
                "jp.ne.biglobe.oald8.gp",
                "com.evrivo.reg.oald" };
    }

    @Override
    public Boolean hasBuyButton() {
        return true;
    }

    @Override
    public void loadFavourites(Context context) {
    }

    @Override
    public String buildWordHtml(WordItem item) {
        loadListIds();
        loadStyles();

        // Primary-list items read translations of type 20 and all others type 0, the two values
        // kept in excludedTypes.
        int type = item.getRealListId() == primaryIndex ? 20 : 0;
        int i = 0;
        int end = item.getTranslationCount( type );
        StringBuilder b = new StringBuilder( 100 );

        while ( i < end ) {
            String text = item.getTranslation( type, i );
            // Every translation index, even one whose text is null, must map to an existing style,
            // because the lookup comes before the text check.
            SldStyleInfo styleInfo = styles.get( item.getTranslationValue( type, i ) );
            final boolean italic = styleInfo.isItalic();
            String highlightColor = null;
            // Italic runs get the highlight color; other runs get no color attribute.
            if ( italic ) {
                highlightColor = "#303880";
            }
            if ( text != null ) {
                b.append( wrapWithFont(text, italic, highlightColor) );
            }
            i++;
        }

        return b.toString();
    }

    @Override
    public String getBackgroundColor(boolean z) {
        // true selects the orange hex color, false the CSS color name black.
        return z ? "#E66000" : "black";
    }

    @Override
    public Set< Integer > getWordListTypes() {
        return excludedTypes;
    }

    @Override
    public String getHighlightColor() {
        return "#e4e4dd";
    }

    @Override
    public boolean isWordVisible( final WordItem item ) {
        return true;
    }

    @Override
    public String getDisplayWord( final WordItem item ) {
        return item.getWord();
    }

    /**
     * Determines a search index.
     *
     * @param dictionary the dictionary in which the word will be sought
     * @param inputText  the input string
     * @return the search index
     */
    @Override
    public int findWordIndex( final Dictionary dictionary, final String inputText ) {
        // Delegates to the dictionary's extended text lookup with the fixed arguments false and 1
        // and returns its result unchanged.
        return dictionary.getWordByTextExtended( inputText, false, 1 );
    }

    @Override
    public int[] getDefaultHighlightIndices() {
        return new int[] { 0 };
    }

    @Override
    public int getFooterHeight() {
        // 1.0 × 21 = 21.0, cast to the int 21.
        return (int)(100 / 100.0F * 21);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public Drawable getItemBackground( final WordItem item, final Context context, final Dictionary dictionary, final int dictionaryType, final BaseWordAdapter adapter ) {
        Drawable drawable;
        loadListIds();

        // Alternate-list items without a pronunciation get a flat fill with no pressed feedback;
        // everything else gets a state list.
        if ( item.getAltListId() == altIndex && TextUtils.isEmpty( item.getPronunciation() ) ) {
            drawable = new ColorDrawable( Color.rgb( 228, 228, 221 ) );
        }
        else {
            final StateListDrawable stateListDrawable = new StateListDrawable();

            // StateListDrawable uses the first state that matches, so the pressed state must be
            // added before the wildcard, which matches every state and shows transparent.
            stateListDrawable.addState( new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable( R.drawable.list_item_interactive ) );
            stateListDrawable.addState( StateSet.WILD_CARD, new ColorDrawable( Color.TRANSPARENT ) );

            drawable = stateListDrawable;
        }

        return drawable;
    }

    /**
     * Returns the inherited list helpers without the buffer one.
     */
    @Override
    public Collection< ListHelper > getListHelpers( final WordsActivity activity, final DictionaryController controller, final ContentListener contentsListener ) {
        // Copies the inherited helpers in iteration order and skips only those of type BUFFER; the
        // inherited collection itself is left unchanged.
        final Collection< ? extends ListHelper > installed = super.getListHelpers( activity, controller, contentsListener );

        final Collection< ListHelper > customSet = new ArrayList<>( installed.size() );

        for ( final ListHelper helper : installed ) {
            switch ( helper.getType() ) {
                case BUFFER:
                    break;
                default:
                    customSet.add( helper );
                    break;
            }
        }

        return customSet;
    }


    @Override
    public List< SearchType > getSearchTypes( final WordsActivity activity ) {
        // Only headword and contents search are offered, in that order.
        return Arrays.asList( SearchType.HEADWORD, SearchType.CONTENTS );
    }

    @Override
    public boolean isHeadwordSearchEnabled() {
        return true;
    }

    @Override
    public void confirmClearHistory( final ActionBarActivity activity, final HistoryStore store ) {
        // The activity must be a FragmentActivity because of the cast. The dialog texts are looked
        // up by resource name, and confirming runs ClearHistoryAction, which empties the whole
        // store.
        AppUtils.showYesNoDialog( (FragmentActivity)activity, ResourceUtils.getStringByName("history_clear_dialog_msg_header"), ResourceUtils.getStringByName("history_clear_dialog_msg_all"), new ClearHistoryAction( this, store ) );
    }

    @Override
    public FavoritesActivity.SortOrder getFavoritesSortOrder() {
        return FavoritesActivity.SortOrder.ALPHABET_SORT_ASC;
    }


    @Override
    public void buildOptionsMenu( final WordsActivity activity, final Menu menu, final DictionaryController controller, final WordListNavigator navigator ) {
        // The inherited menu must be built first because the direction item hidden next comes from
        // it; this line needs that item to exist.
        super.buildOptionsMenu( activity, menu, controller, navigator );

        menu.findItem( R.id.direction ).setVisible( false );
    }

    @Override
    public Map< String, Integer > getPenHelpIcons( final Context context ) {
        // A TreeMap keeps the placeholders sorted by key, each bracketed token mapping to a
        // drawable resource.
        final Map< String, Integer > map = new TreeMap< String, Integer >();
        map.put( "[icon_abc]", R.drawable.contents );
        map.put( "[icon_contents]", R.drawable.icn_search_headword );
        map.put( "[icon_history]", R.drawable.drawer_history );
        return map;
    }

    @Override
    public boolean isEnabledForList() {
        return true;
    }

    @Override
    public boolean hasHistoryFooter() {
        return false;
    }
}
