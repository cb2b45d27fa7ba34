/*
 * Adapts a PhrasebookMode to a dictionary whose text mixes Kruti Dev, Win Innwa, Myriad Pro Cond
 * and DejaVu Sans fonts. A lazily built ArticleStyleProvider turns style keys into CSS: font-face
 * blocks for article, word item and no-match text, a body font-family rule, and per-style rules
 * built from an SldStyleInfo. bindItemView gives word list rows a typeface chosen by the item's
 * language. The other overrides set the action bar logo and titles, the drawer, picture size, the
 * language list, the break-line app name and the direction menu item's visibility, with TTS turned
 * off.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import app.dictionary.toolbar.actions.ToolbarActionHelper;
import app.catalog.StyleProvider;
import app.catalog.StyleProvider.StringKey;
import app.catalog2.Catalog;
import app.drawer.DrawerController;
import app.util.ResourceUtils;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.WordListNavigator;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.tabs.FlagDrawableProvider;
import app.drawer2.AboutDrawerGroup;

public class DictionaryDisplayDelegate extends PhrasebookMode
{
    /**
     * Style provider with no loading step. It styles nothing directly, since initialize and
     * applyTo do nothing, and only hands out CSS text for the keys in supportedKinds.
     */
    private static class ArticleStyleProvider extends StyleProvider 
    {
        /**
         * Keys for which hasResource returns true. Any other key reports no resource, even though
         * the resolve methods would simply return an empty string for it.
         */
        public final HashSet<StringKey> supportedKinds = new HashSet<StringKey>(
            Arrays.asList(new StringKey[] {
                StringKey.ARTICLE_BODY,
                StringKey.WORDS_INPUT,
                StringKey.WORD_ITEM,
                StringKey.NO_MATCH,
                StringKey.ARTICLE_STYLE_INFO
            })
        );

        /**
         * These nested interfaces only hold FontSpec constants, which are implicitly public static
         * final. bindItemView reads the Win Innwa one directly.
         */
        private interface KrutiDevFont {
            public static final FontSpec krutiDevInfo = new FontSpec(
                "Kruti Dev 010",
                "normal",
                "700",
                "normal",
                "kruti-dev-010.ttf"
            );
        }
        private interface WinInnwaFont {
            public static final FontSpec winInnwaInfo = new FontSpec(
                "Win Innwa",
                "normal",
                "700",
                "normal",
                "win-innwa.ttf"
            );
        }
        private interface MyriadProCondFont {
            public static final FontSpec myriadProCondInfo = new FontSpec(
                "Myriad Pro Cond",
                "normal",
                "700",
                "normal",
                "Myriad_Pro_Cond.otf"
            );
        }

        @Override
        public void initialize(Context context) { }

        @Override
        public void applyTo(StringKey key, TextView outObj, Object... args) { }

        @Override
        public boolean hasResource(StringKey key, Object... args) {
            return supportedKinds.contains(key);
        }

        @Override
        public String resolveString(StringKey key, Object... args) {
            // ARTICLE_BODY, WORD_ITEM and NO_MATCH get the combined font-face declarations that
            // buildFontFaces makes from all five fonts. WORDS_INPUT and ARTICLE_STYLE_INFO are
            // listed as supported but fall through to the empty string.
            String condition = "";
            if (key.isAnyOf(
                StringKey.ARTICLE_BODY,
                StringKey.WORD_ITEM,
                StringKey.NO_MATCH
            )) {
                return buildFontFaces(
                    KrutiDevFont.krutiDevInfo,
                    WinInnwaFont.winInnwaInfo,
                    MyriadProCondFont.myriadProCondInfo,
                    StyleProvider.dejaVuSans,
                    StyleProvider.augean
                );
            }
            return condition;
        }

        @Override
        public String resolveHtml(StringKey key, Object... args) {
            String condition = "";
            if (key.isAnyOf(
                StringKey.ARTICLE_BODY
            )) {
                // Builds a body rule whose font-family list starts with the DejaVu Sans family,
                // followed by Win Innwa and Myriad Pro Cond.
                StringBuilder bodyBuilder = new StringBuilder("body{");
                bodyBuilder.append("font-family:'");
                bodyBuilder.append(StyleProvider.dejaVuSans.family).append("','")
                        .append("Win Innwa").append("','");
                return bodyBuilder.append("Myriad Pro Cond")
                        .append("',' Kruti_Dev_010.FAMILY',")
                        .append("normal")
                        .append(";}")
                        .toString();
            } else if (key.isAnyOf(StringKey.ARTICLE_STYLE_INFO)) {
                // Expects args[0] to be the SldStyleInfo being styled. A call with no arguments or
                // with another type throws before any CSS is built.
                SldStyleInfo sldStyleInfo = (SldStyleInfo) args[0];
                // Each of the three branches builds the same rule shape for its own family: weight
                // is written only when it isn't "normal", and italic only when set. For example,
                // Win Innwa with weight "700" and italic gives font-family:'Win
                // Innwa';font-weight:700;font-style:italic;. Any other font name leaves the result
                // empty.
                if (SldStyleInfo.FontName.eFontName_Kruti_Dev.equals(sldStyleInfo.getFontName())) {
                    StringBuilder style = new StringBuilder(
                        "font-family:'Kruti Dev 010';"
                    );
                    style.append("normal".equals(sldStyleInfo.getFontWeight()) ? "" :
                        new StringBuilder("font-weight:")
                            .append(sldStyleInfo.getFontWeight())
                            .append(";")
                            .toString()
                    );

                    if (sldStyleInfo.isItalic()) {
                        style.append("font-style:italic;");
                    }

                    condition = style.toString();
                } else if (SldStyleInfo.FontName.eFontName_Win_Innwa.equals(sldStyleInfo.getFontName())) {
                    StringBuilder style = new StringBuilder(
                        "font-family:'Win Innwa';"
                    );
                    style.append("normal".equals(sldStyleInfo.getFontWeight()) ? "" :
                        new StringBuilder("font-weight:")
                            .append(sldStyleInfo.getFontWeight())
                            .append(";")
                            .toString()
                    );

                    if (sldStyleInfo.isItalic()) {
                        style.append("font-style:italic;");
                    }

                    condition = style.toString();
                } else if (SldStyleInfo.FontName.eFontName_Myriad_Pro_Cond.equals(sldStyleInfo.getFontName())) {
                    StringBuilder style = new StringBuilder(
                        "font-family:'Myriad Pro Cond';"
                    );
                    style.append("normal".equals(sldStyleInfo.getFontWeight()) ? "" :
                        new StringBuilder("font-weight:")
                            .append(sldStyleInfo.getFontWeight())
                            .append(";")
                            .toString()
                    );

                    if (sldStyleInfo.isItalic()) {
                        style.append("font-style:italic;");
                    }

                    condition = style.toString();
                }
            }
            return condition;
        }

        @Override
        public boolean checkLoaded() {
            return true;
        }

        @Override
        public boolean checkReady() {
            return true;
        }
    }

    /**
     * Created on the first getStyleProvider call and reused afterwards. Because the field is
     * public it can be replaced, and setting it to null makes the next call build a fresh
     * ArticleStyleProvider.
     */
    public StyleProvider styleProvider;

    @Override
    public StyleProvider getStyleProvider()
    {
        if (null == styleProvider) {
            styleProvider = new ArticleStyleProvider();
        }
        return styleProvider;
    }

    @Override
    public Drawable getActionBarLogo(ActionBarActivity activity)
    {
        // Resolves the logo resource with reference resolution on, so an alias to another drawable
        // is followed. The drawable is then loaded by the resolved resourceId, and null is
        // returned when the resolved data equals Resources.ID_NULL.
        TypedValue value = new TypedValue();
        Resources r = activity.getResources();
        r.getValue(R.drawable.action_bar_logo, value, true);
        return value.data != Resources.ID_NULL
             ? activity.getResources().getDrawable(value.resourceId)
             : null
        ;
    }

    @Override
    public boolean hasDrawerItems()
    {
        return true;
    }

    @Override
    public boolean supportsTts() {
        return false;
    }

    @Override
    public int getMaxPictureSide(
        Context context, WordItem item, BitmapFactory.Options options
    ) {
        // Items that have list ids get 0. All others are limited to the platform's launcher icon
        // size, converted to pixels for the device.
        return item.hasListIds() ? 0 : context
            .getResources()
            .getDimensionPixelSize(android.R.dimen.app_icon_size)
        ;
    }

    @Override
    public String getDrawerTitle() 
    {
        return ResourceUtils.getStringById(R.string.drawer_item_catalog);
    }

    @Override
    public DrawerController createNavDrawerState(
        MainNavDrawerActivity context, View contentView
    ) {
        return new AboutDrawerGroup(context, contentView);
    }

    @Override
    public String getActionBarTitle(
        Dictionary dict, ActionBarActivity activity
    ) {
        // Reads field 3 of the current word list info for the current language. getPopupText reads
        // field 4 the same way.
        return dict.getCurrentWordListInfo().getField(Language.current(), 3);
    }

    @Override
    public String getPopupText(
        Dictionary dict, ActionBarActivity activity, WordItem item
    ) {
        int translateFrom = Language.current();
        return dict.getCurrentWordListInfo().getField(translateFrom, 4);
    }

    @Override
    public void bindItemView(
        ItemViewHolder viewHolder, WordItem item, CursorWordAdapter adapter
    ) {
        // The base binding runs first, so the typeface set below is the one left on the row's text
        // view: Win Innwa for Burmese items and DejaVu Sans for all others.
        super.bindItemView(viewHolder, item, adapter);
        if (item.getDetails().first.equals(Language.Burmese)) {
            viewHolder.textView.setTypeface(
                ArticleStyleProvider.WinInnwaFont.winInnwaInfo.getTypeface()
            );
        } else {
            viewHolder.textView.setTypeface(StyleProvider.dejaVuSans.getTypeface());
        }
    }

    @Override
    public void setLanguages(LinkedList<String> list)
    {
        // Drops "en" from the caller's list in place. LinkedList.remove takes out only the first
        // occurrence and does nothing if "en" is absent.
        list.remove("en");
    }

    @Override
    public String getBreakLineHtml()
    {
        // Replaces every literal $BREAK_LINE$ in the app name with an HTML line break. The dollar
        // signs are escaped because in a regular expression they are anchors.
        return Catalog
            .getInstance()
            .getAppName()
            .replaceAll("\\$BREAK_LINE\\$", "<br>")
        ;
    }

    @Override
    public void buildOptionsMenu(
        WordsActivity context,
        Menu menu,
        DictionaryController ctrl,
        WordListNavigator nav
    ) {
        // Once the base menu is built, and only in standard mode, the direction item is shown only
        // when the direction can be switched for this dictionary and controller and the style
        // config reports a custom drawable. Every other item keeps the visibility the base gave
        // it.
        super.buildOptionsMenu(context, menu, ctrl, nav);
        if (isStandardMode(context)) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                int id = item.getItemId();
                if (R.id.direction == id) {
                    FlagDrawableProvider s = new RegularStyleConfig(this);
                    boolean canDisplay = ToolbarActionHelper.canSwitchDirection(
                        context, nav.getDictionary(), ctrl
                    );
                    boolean canDraw = s.isCustomDrawable();
                    item.setVisible(canDraw & canDisplay);
                }
            }
        }
    }
}
