/*
 * Builds a complete HTML page for one dictionary entry from the markup blocks that reach process.
 * begin must run first: it clears the per-page state and installs a fresh TemplateEditor as
 * consumer, and the append helpers write all output into that editor's buffer. process filters
 * each block and collects it into blockSink, recording the style indices it uses, dynamic CSS,
 * flash-card links and event handlers along the way. After startEntry or loadEntry has set the
 * entry and its neighbours, build2 writes the head styles and scripts, then the body with running
 * heads and the blocks rendered through a SpanRenderer. Marker comment pairs let sections be
 * replaced or cut out afterwards, and getTitle returns the finished page.
 */
package app.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.dictionary.ui2.BrandSpecs;
import app.license.activation.Base64Encoder;
import app.dictionary.DictionaryController;
import app.dictionary.TranslateArgs;
import app.dictionary.Language;
import app.dictionary.WordListRegistry;
import app.folder.FavoritesStore;
import app.dictionary.view.FavoritesAdapter2;
import app.article.block.BaseBlock;
import app.article.block.EventHandlerBlock;
import app.article.block.FlashCardLinkBlock;
import app.article.block.LinkBlock;
import dict.markup.MarkupProcessor;
import app.html2.HtmlTextRenderer;
import app.html2.SpanRenderer;
import app.dictionary.engine.info.DictionaryInfo;
import app.dictionary.engine.info.DictionaryInfoImpl;
import app.catalog.AppUtils;
import app.catalog.StyleProvider;
import app.util.FontManager;
import app.util.DictionaryUtils;
import app.util.TextFormat;
import app.text.StringUtils;
import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class HtmlBuilder extends MarkupProcessor {

    /**
     * Process-wide cache for the raw functions script, filled on the first successful
     * loadFunctionsScript call and shared by every builder.
     */
    public static String scriptCache = null;
    /**
     * Arrow size in density-independent pixels, taken once from the "previous" arrow drawable and
     * used for both arrow images and the placeholder spacer.
     */
    public static final int arrowWidth, arrowHeight;
    /**
     * Characters that always count as word breaks: hyphen, newline and four Arabic punctuation
     * code points; isBreakChar consults the dictionary only after these.
     */
    public static final char[] breakChars = new char[]{'-', '\n', '\u060C', '\u061B', '\u061E', '\u061F'};

    static {
        // initialize statics:
        final BitmapDrawable arrow = (BitmapDrawable) LaunchApplication.getAppResources().getDrawable(R.drawable.running_heads_arrow_previous);
        // Example: an arrow 48 px wide at density 2.0 gives Math.round(24.0) = 24.
        arrowWidth = Math.round(arrow.getIntrinsicWidth() / LaunchApplication.getAppResources().getDisplayMetrics().density);
        arrowHeight = Math.round(arrow.getIntrinsicHeight() / LaunchApplication.getAppResources().getDisplayMetrics().density);
    }

    /**
     * Favourites database, opened on demand by loadEntry to find an entry's neighbours inside a
     * favourites folder.
     */
    public final FavoritesStore dbHelper;
    public Context context;
    public Dictionary dictionary;
    /**
     * Output sink; every append helper casts it to TemplateEditor, so any other implementation
     * fails on the first write. It is null until begin runs.
     */
    public SearchApi consumer;
    public List<SldStyleInfo> styles;
    public DictionaryController settings;
    public WordItem entry;
    /**
     * Article JavaScript supplied by the dictionary, fetched once per builder; an empty string
     * means the dictionary has none and stops later fetches.
     */
    public String sdcScript = null;
    /**
     * Dictionary whose delimiter set isBreakChar falls back to; set by begin.
     */
    public Dictionary activeDictionary;
    /**
     * Previous and next entries for the running heads, filled by loadEntry; either side may be
     * null.
     */
    public Pair<WordItem, WordItem> headsPair;
    /**
     * Blocks accepted by process for the current page, handed to the renderer in build2.
     */
    public BlockList blockSink;

    public HtmlBuilder(Context c) {
        context = c;
        settings = LaunchApplication.instance.getDictionaryController();
        dbHelper = new FavoritesStore(c);
    }

    /**
     * Reads the raw functions resource as text once and returns the cached copy afterwards.
     */
    public static String loadFunctionsScript() {
        if (scriptCache != null) {
            return scriptCache;
        }
        try {
            String script = AppUtils.readStream(true, LaunchApplication.instance.getResources().openRawResource(R.raw.functions));
            scriptCache = script;
            return script;
        } catch (IOException ioException) {
            // A failed read is rethrown unchecked and leaves scriptCache null, so the next call
            // tries again.
            throw new ExceptionInInitializerError(ioException);
        }
    }

    @Override
    public boolean process(BaseBlock block) {
        // The base class sees every block first, including collapsed and skipped ones.
        super.process(block);
        // Unselected flash-card links are collected even when the block is collapsed, because this
        // check runs before the collapse check.
        if (block.blockType == BaseBlock.BlockType.EBlockTypeFlashCardLink) {
            final FlashCardLinkBlock flashCardLinkBlock = (FlashCardLinkBlock) block;
            if (!flashCardLinkBlock.selected) {
                // The list is read, extended and stored back through the setter rather than
                // changed in place only.
                final List<FlashCardLinkBlock> oldLinkBlocks = linkState.getFlashCardsLinks();
                oldLinkBlocks.add(flashCardLinkBlock);
                linkState.setFlashCardsLinks(oldLinkBlocks);
            }
        }
        // Inactive handler blocks register their handler name under their id; build2 later writes
        // eventHandlers as BODY attributes.
        if (block.blockType == BaseBlock.BlockType.EBlockTypeArticleEventHandler) {
            final EventHandlerBlock eventHandlerBlock = (EventHandlerBlock) block;
            if (!eventHandlerBlock.isActive) {
                eventHandlers.put(eventHandlerBlock.handlerId, eventHandlerBlock.handlerName);
            }
        }
        // Collapsed blocks end here: they are never decoded, never mark styles and never reach
        // blockSink.
        if (block.isCollapsed()) {
            return true;
        }
        boolean skip = false;
        // A block holding exactly one dotless-i glyph is merged into the text of the last
        // collected block, so this relies on blockSink already holding one.
        if (block.text != null && block.text.length() == 1 && DotlessI.hasGlyph(block.text.charAt(0))) {
            // a lone dotless i glyph is appended to the previous block
            final BaseBlock prev = blockSink.last;
            prev.text += block.text;
            skip = true;
        }
        if (skip) {
            return true;
        }
        // Escapes are decoded only for blocks that will actually be collected.
        block.text = decodeEscapes(block.text);
        final int styleIndex = block.styleIndex;
        // styleIndex must be a valid index into styles, which begin guarantees is loaded.
        final SldStyleInfo styleInfo = styles.get(styleIndex);
        block.language = DictionaryUtils.reverseBytes(styleInfo.getLanguage());
        // Marks the style as used so build2 emits only the .S rules that some block on the page
        // needs.
        usedStyles.put(block.styleIndex, true);
        // List blocks are cast to LinkBlock, and their pageIndex is marked as a used style as
        // well.
        if (block.blockType == BaseBlock.BlockType.EBlockList) {
            final LinkBlock lb = (LinkBlock) block;
            usedStyles.put(lb.pageIndex, true);
        }
        // The first CSS entry seen for a cssId wins; later blocks with the same id keep that rule,
        // which build2 emits as class C followed by the id.
        if (block.hasCssEntry() && dynamicStyles.get(block.cssId) == null) {
            dynamicStyles.put(block.cssId, block.cssEntry);
        }
        // Every block that is kept reaches this point, so process returns true for all input.
        blockSink.append(block);
        return true;
    }

    /**
     * Wraps text in a centered 16pt span using the brand text colour; the text itself is appended
     * without escaping.
     */
    public final void appendStyledText(String text) {
        appendText("<span style='color:" + BrandSpecs.getInstance().getTextColor(false) + "; font-style:normal; line-height: 105%; font-size: 16pt; -webkit-text-size-adjust : 100%;' align='center' valign='center' >");
        ((TemplateEditor) consumer).buffer.append(text);
        ((TemplateEditor) consumer).buffer.append("</span>");
    }

    public HtmlBuilder appendInt(int i) {
        ((TemplateEditor) consumer).buffer.append(i);
        return this;
    }

    public final TranslationView getFormatter() {
        return settings.resultView;
    }

    /**
     * Raw append to the page buffer with no escaping; callers pass ready-made HTML or CSS.
     */
    public HtmlBuilder appendText(final String str) {
        ((TemplateEditor) consumer).buffer.append(str);
        return this;
    }

    @Override
    public String getTitle() {
        // Returns the whole page built so far after special spans and brand transforms are
        // applied, or null once reset has dropped the consumer.
        return consumer == null ? null : BrandSpecs.getInstance().transformHtml(TextFormat.addSpecialSpans(((TemplateEditor) consumer).buffer.toString(), true));
    }

    /**
     * Reads the int as red, green and blue in the top three bytes and alpha in the lowest byte. An
     * alpha of 0 gives transparent; 0x112233FF gives #112233; 0x11223380 gives
     * rgba(17,34,51,0.5019608).
     */
    public HtmlBuilder appendColor(int argbColor) {
        if ((argbColor & 0xFF) == 0) {
            ((TemplateEditor) consumer).buffer.append("transparent");
            return this;
        }
        if ((argbColor & 0xFF) == 0xFF) {
            appendChar('#');
            appendText(String.format("%06X", (0xFFFFFF & (argbColor >> 8))));
            return this;
        }
        ((TemplateEditor) consumer).buffer.append("rgba(");
        appendInt((argbColor >> 24) & 0xFF);
        appendChar(',');
        appendInt((argbColor >> 16) & 0xFF);
        appendChar(',');
        appendInt((argbColor >> 8) & 0xFF);
        appendChar(',');
        ((TemplateEditor) consumer).buffer.append((float) (argbColor & 0xFF) / (float) 0xFF);
        appendChar(')');
        return this;
    }

    /**
     * Writes the running-heads table and returns whether it counts as added. When a dictionary set
     * exists, the brand can veto the table before anything is written.
     */
    public final boolean appendRunningHeads(WordItem newEntry, Pair<WordItem, WordItem> headwordPair) {
        final WordListRegistry ds = settings.dictionarySet;
        if ((ds != null) && !BrandSpecs.getInstance().allowRunningHeads(newEntry, headwordPair, settings)) {
            return false;
        }

        // The table sits between BEGIN/END_RUNNING_HEADS comments so that replaceSection can cut
        // it out later, as build2 does for cross-references.
        final String background = BrandSpecs.getInstance().getRunningHeadsColor();
        ((TemplateEditor) consumer).buffer.append("<!-- BEGIN_RUNNING_HEADS -->");
        ((TemplateEditor) consumer).buffer.append("<table");
        // Floating heads get an id and fixed positioning at the top or bottom edge, stacked above
        // the page content with z-index 100.
        if (BrandSpecs.getInstance().isRunningHeadsFloating()) {
            ((TemplateEditor) consumer).buffer.append(" id='running_heads_floating_cntnr'");
        }
        ((TemplateEditor) consumer).buffer.append(" width='100%'");
        ((TemplateEditor) consumer).buffer.append(" style='");
        appendText(" background-color: " + background + ";");
        if (BrandSpecs.getInstance().isRunningHeadsFloating()) {
            ((TemplateEditor) consumer).buffer.append(" z-index: 100;");
            ((TemplateEditor) consumer).buffer.append(" position: fixed;");
            appendText(BrandSpecs.getInstance().isRunningHeadsAtBottom() ? "bottom: 0;" : "top: 0;");
            ((TemplateEditor) consumer).buffer.append(" left: 0;");
            ((TemplateEditor) consumer).buffer.append(" width: 100%;");
        }
        ((TemplateEditor) consumer).buffer.append("'");
        ((TemplateEditor) consumer).buffer.append(">\n");
        ((TemplateEditor) consumer).buffer.append("<tr>");

        // Neighbour links are used only when the entry's formatting asks for running heads and the
        // brand uses head pairs; otherwise both outer cells become placeholders.
        final Pair<WordItem, WordItem> realHeads = newEntry.getFormatting().showRunningHeads ? headwordPair : null;
        int nCells = BrandSpecs.getInstance().getRunningHeadsColumnCount();
        // Only two or three columns have a layout; any other brand value stops page building with
        // an exception.
        if (nCells < 2 || nCells > 3) {
            throw new IllegalStateException("Running heads column count unsupported.");
        }
        // Each column gets an equal share: 50% for two columns, 33% for three.
        int width = nCells == 2 ? 50 : 33;
        int n = 0;
        // n counts the td cells written: the back cell, an optional centered middle cell with no
        // link, then the forward cell.
        n += appendHeadCell((BrandSpecs.getInstance().useRunningHeadPairs() && realHeads != null) ? realHeads.first : null, true, width);
        if (nCells > 2) {
            n += appendHeadLink2(null, null, width);
        }
        n += appendHeadCell((BrandSpecs.getInstance().useRunningHeadPairs() && realHeads != null) ? realHeads.second : null, false, width);
        // The heads pair is stored in linkState together with the favourites folder when the entry
        // was opened from favourites.
        if (n > 0) {
            final TranslateArgs formatting = newEntry.getFormatting();
            final WordPairHolder word = !formatting.fromFavourites ? new WordPairHolder(headwordPair) : new WordPairHolder(headwordPair, formatting.favouriteFolder);
            linkState.runningHeads = word;
        }

        ((TemplateEditor) consumer).buffer.append("</tr>");
        // The subtitle row spans every cell counted in n. Example: two placeholders give 2 + 2 =
        // 4, so colspan is 4; a third, middle column makes it 5.
        final String subtitle = BrandSpecs.getInstance().getRunningHeadsSubtitle(newEntry);
        if (subtitle != null) {
            final StringBuilder sb = StringUtils.newBuilder("<tr><td align='center' colspan='");
            sb.append(Integer.toString(n));
            sb.append("'>");
            appendText(sb.toString());
            appendStyledText(subtitle);
            ((TemplateEditor) consumer).buffer.append("</td></tr>");
        }
        ((TemplateEditor) consumer).buffer.append("</table>");
        // A hidden copy of the subtitle keeps its space in the flow, so content is not covered by
        // a floating table fixed at the top.
        if (!BrandSpecs.getInstance().isRunningHeadsAtBottom() && BrandSpecs.getInstance().isRunningHeadsFloating() && subtitle != null) {
            ((TemplateEditor) consumer).buffer.append("<center style='visibility: hidden;'>");
            appendStyledText(subtitle);
            ((TemplateEditor) consumer).buffer.append("</center>");
        }
        ((TemplateEditor) consumer).buffer.append("<!-- END_RUNNING_HEADS -->");

        if (n <= 0) {
            ((TemplateEditor) consumer).replaceSection("<!-- BEGIN_RUNNING_HEADS -->", "<!-- END_RUNNING_HEADS -->", "");
        }
        return n > 0;
    }

    /**
     * An item with no translations is treated like a missing one. Returns the number of td cells
     * written.
     */
    public final int appendHeadCell(WordItem item, final boolean back, final int width) {
        final boolean hasItem = item != null;
        final boolean validItem = hasItem && (item.getTranslationCount() > 0);

        // if this is no active link, display a placeholder
        if (!validItem) {
            ((TemplateEditor) consumer).buffer.append("<td width='1%'><span style='display: inline-block; width: ");
            appendInt(arrowWidth + 2);
            ((TemplateEditor) consumer).buffer.append("px;'>&nbsp;</span></td>");
            ((TemplateEditor) consumer).buffer.append("<td width='");
            appendInt(width - 1);
            ((TemplateEditor) consumer).buffer.append("%'>&nbsp;</td>");
            // Placeholder: a 1% cell as wide as the arrow plus 2 px, then a width-minus-one
            // filler, so the layout matches a real link; this always counts as two cells.
            return 2;
        }

        return appendHeadLink2(item, back, width);
    }

    public HtmlBuilder appendChar(char c) {
        ((TemplateEditor) consumer).buffer.append(c);
        return this;
    }

    /**
     * back is tri-state: true or false writes an arrow link toward that neighbour, and null writes
     * a centered cell without a link. Returns 1 or 2 cells.
     */
    public final int appendHeadLink2(WordItem item, final Boolean back, int width) {
        String url = null;
        int n = 0;
        Uri.Builder uriBuilder;
        Uri url2 = null;
        String sb = null;
        final boolean hasItem = item != null;
        String align = null;
        // Links are built only when there is an item and a direction.
        if (hasItem && back != null) {
            final int listId = item.getRealListId();

            uriBuilder = new Uri.Builder();
            // The target is a link-scheme URI whose path is the item's real list id and whose
            // swipe parameter is backward or forward.
            uriBuilder.scheme("link").appendPath(String.valueOf(listId)).appendQueryParameter("swipe", back ? "backward" : "forward");
            url2 = uriBuilder.build();
            url = url2.toString();

            final int arrow = back ? R.drawable.running_heads_arrow_previous : R.drawable.running_heads_arrow_next;
            // The image source is a data:image/png;base64,... value.
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), arrow);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The arrow bitmap is inlined as a base64 PNG data URI; PNG is lossless, so the
            // quality argument of 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            StringBuilder sb2 = StringUtils.newBuilder("data:image/png;base64,");
            sb2.append(Base64Encoder.encode(byteArrayOutputStream.toByteArray()));

            sb = sb2.toString();
            align = back ? "left" : "right";
            // One percent is taken from the text cell to make room for the 1% arrow cell.
            width--;
        } else {
            align = "center";
        }

        // The back arrow goes before the text cell, so it sits on the left.
        if (hasItem && back != null && back) {
            appendText("<td width='1%'>\n<a shdd-onclick=\"window.location='" + url + "'\">\n<img src='" + sb + "' border='0' style='-webkit-user-select:none;align:right;float:right;' width='" + arrowWidth + "' height='" + arrowHeight + "'/>\n</a>\n</td>");
            n = 1;
        }

        appendText("<td align='" + align + "' width='");
        appendInt(width);
        ((TemplateEditor) consumer).buffer.append("%'>\n");
        // The text cell is wrapped in a plain anchor to the same URI as the arrow.
        if (hasItem && back != null) {
            appendText("<a href ='" + url + "'>");
        }

        // Cell content comes from the brand; the middle column passes a null item and a null
        // direction.
        appendText(BrandSpecs.getInstance().getRunningHeadsCell(this.entry, item, back, align));

        if (hasItem && back != null) {
            ((TemplateEditor) consumer).buffer.append("</a>");
        }
        ((TemplateEditor) consumer).buffer.append("</td>");
        // Counts the text cell, which is always written.
        n++;

        // The forward arrow goes after the text cell, mirroring the back arrow.
        if (hasItem && back != null && !back) {
            ((TemplateEditor) consumer).buffer.append("<td width='1%'>\n<a shdd-onclick=\"window.location='");
            appendText(url);
            ((TemplateEditor) consumer).buffer.append("'\">\n<img src='");
            appendText(sb);
            ((TemplateEditor) consumer).buffer.append("' border='0' style='-webkit-user-select:none;align:right;float:right;' width='");
            appendInt(arrowWidth);
            ((TemplateEditor) consumer).buffer.append("' height='");
            appendInt(arrowHeight);
            ((TemplateEditor) consumer).buffer.append("'/>\n");
            ((TemplateEditor) consumer).buffer.append("</a>\n</td>");

            n++;
        }

        return n;
    }

    /**
     * Sets the entry and finds its running-heads neighbours; build2 reads both, so this must run
     * before it.
     */
    public void loadEntry(Dictionary dictionary, WordItem item) {
        entry = item;
        // The dictionary's article script is fetched only on the first call; a null result is
        // stored as an empty string.
        if (sdcScript == null) {
            sdcScript = dictionary.getArticlesJavaScript();
            if (sdcScript == null) {
                sdcScript = "";
            }
        }
        // For normal entries the dictionary supplies the neighbours, except for starred entries,
        // which get an empty pair.
        if (!this.entry.getFormatting().fromFavourites) {
            headsPair = !this.entry.isStarred() ? dictionary.getNeighbours(this.entry) : new Pair<WordItem, WordItem>(null, null);
        } else {
            // Favourites lookups open the database only when it is closed and release it
            // afterwards only in that case, leaving an already open connection as it was.
            final boolean dbWasClosed = dbHelper.db == null ? true : !dbHelper.db.isOpen();
            if (dbWasClosed) {
                dbHelper.open();
            }
            try {
                final List<String> favouriteFolderPaths = this.entry.getFormatting().favouriteFolder;
                // Neighbours are searched within the entry's favourites folder path.
                headsPair = FavoritesAdapter2.findAdjacentItems(dictionary, dbHelper, favouriteFolderPaths, this.entry);
            } catch (Exception e) {
                // Any failure in the lookup leaves both neighbours null, so the page is still
                // built, without linked heads.
                headsPair = new Pair<WordItem, WordItem>(null, null);
            }
            if (dbWasClosed) {
                dbHelper.releaseDb();
            }
        }
    }

    /**
     * Rebuilds the class styles using the current dictionary set from settings.
     */
    public void setStyleList(List<SldStyleInfo> styles) {
        applyStyles(styles, settings.dictionarySet);
    }

    @Override
    public void reset() {
        // The base state is cleared first; then the renderer is released and the consumer dropped.
        super.reset();
        if (heads != null) {
            heads.release();
            heads = null;
        }
        // After this block consumer is null, so getTitle returns null and build2 only logs until
        // begin installs a new editor.
        if (consumer != null) {
            consumer = new TemplateEditor();
            consumer = null;
        }
    }

    /**
     * A null argument is ignored, so the previous dictionary, or the main one through
     * getDictionary, stays in effect.
     */
    public void setDictionary(Dictionary dictionary) {
        if (dictionary != null) {
            this.dictionary = dictionary;
        }
    }

    public void startEntry(WordItem item) {
        Dictionary dictionary = getDictionary();
        loadEntry(dictionary, item);
    }

    /**
     * Stores the style list and precomputes one CSS rule per style. Each rule is keyed by its list
     * index and emitted later only if usedStyles marks it.
     */
    public void applyStyles(List<SldStyleInfo> styleList, WordListRegistry wlr) {
        styles = styleList;
        final int styleCount = styles.size();
        final String styleColors = BrandSpecs.getInstance().getStyleColors(wlr);
        classStyles.clear();
        for (int i = 0; i < styleCount; ++i) {
            SldStyleInfo cur = styles.get(i);
            cur.setExtraStyle(styleColors);
            // Style index 3 becomes a rule starting ".S3 " followed by the style's text; the
            // English locale keeps the digits ASCII.
            String style = String.format(Locale.ENGLISH, ".S%d %s\n", i, cur.toString());
            classStyles.put(i, style);
        }
    }

    /**
     * Substitutes template variables and the font family in the page buffer; it needs a live
     * consumer.
     */
    public void setVariables(Map<String, String> map, String fontFamily) {
        ((TemplateEditor) consumer).replaceAll(map, fontFamily);
    }

    /**
     * Checks the fixed break characters first; only other characters are passed to
     * activeDictionary, which begin must have set.
     */
    public boolean isBreakChar(char delim) {
        for (char c : breakChars) {
            if (c == delim)
                return true;
        }

        return activeDictionary.isDelimiter(delim);
    }

    /**
     * A piece of text split off a block may carry the block's link when it starts a word.
     */
    public boolean allowsLink(BaseBlock block) {
        // block.length must be positive before the first character is read.
        return block.allowLink && block.length > 0 && !isBreakChar(block.text.charAt(0));
    }

    /**
     * Only embedded, non-collapsed text blocks qualify, and only when the current entry is loaded.
     */
    public boolean shouldRender(BaseBlock parentBlock) {
        final boolean embeddedText = parentBlock.isEmbedded() && parentBlock.blockType == BaseBlock.BlockType.BlockTypeText && entry.isLoaded();
        return embeddedText && !parentBlock.isCollapsed();
    }

    @Override
    public SpannableStringBuilder getText() {
        // This builder produces an HTML string through getTitle, not spannable text.
        return null;
    }

    /**
     * Builds the class name shared with the dynamic rules in build2; id 7 gives "C7".
     */
    public String dynamicClassName(int id) {
        StringBuilder sb = StringUtils.newBuilder("C");
        sb.append(Integer.toString(id));
        return sb.toString();
    }

    /**
     * Dotless-i support: lone glyph blocks are merged in process, and the CSS built here draws an
     * accented i over them.
     */
    public static class DotlessI {
        /**
         * Brand-supplied map from glyph character to its lower and upper forms, each a pair whose
         * first item is what glyphFor returns and whose second item is a CSS rule.
         */
        public static final HashMap<Character, DotlessI.GlyphForms> glyphs = BrandSpecs.getInstance().getGlyphMap();
        /**
         * Letters that take the upper glyph form even in lower case.
         */
        public static final Set<Character> ascenderLetters = new TreeSet<Character>();
        /**
         * Maps combining accents to precomposed i letters; both sets are sorted, so the CSS comes
         * out in a fixed order.
         */
        public static final Map<Character, Character> accents = new TreeMap<Character, Character>();

        static {
            ascenderLetters.add('d');
            ascenderLetters.add('f');
            ascenderLetters.add('h');
            ascenderLetters.add('k');
            ascenderLetters.add('l');
            ascenderLetters.add('t');

            accents.put('\u0300', '\u00EC'); // COMBINING GRAVE ACCENT, MINUSCULA LETRA I GRAVE
            accents.put('\u0301', '\u00ED'); // COMBINING ACUTE ACCENT, MINUSCULA LETRA I ACUTA
            accents.put('\u0302', '\u00EE'); // COMBINING CIRCUMFLEX ACCENT, MINUSCULA LETRA I CIRCUMFLEX
            accents.put('\u0304', '\u012B'); // COMBINING MACRON, MINUSCULA LETAR I LATIN MACRON
            accents.put('\u0308', '\u00EF'); // COMBINING DIAERESIS, MINUSCULA LETRA I DIAERESIS
            accents.put('\u030C', '\u01D0'); // COMBINING CARON, MINUSCULA LETRA I LATIN CARON
        }

        /**
         * Glyph-form CSS is emitted only up to the brand's maximum SDK level; the accent overlay
         * rules are emitted on every level.
         */
        public static String buildCss() {
            final StringBuilder sb = new StringBuilder();
            if (Build.VERSION.SDK_INT <= BrandSpecs.getInstance().getDotlessMaxSdk()) {
                for (DotlessI.GlyphForms glyphForms : DotlessI.glyphs.values()) {
                    sb.append(glyphForms.lowerForm.second).append('\n');
                    sb.append(glyphForms.upperForm.second).append('\n');
                }
            }
            // Example: accent U+0301 yields ".dotlessI_301:before" whose content is í, centered
            // over the base letter at the brand's top offset.
            for (Map.Entry<Character, Character> accent : DotlessI.accents.entrySet()) {
                sb.append(".dotlessI_").append(Integer.toHexString(accent.getKey())).append(":before");
                sb.append(" {");
                sb.append("content:'").append(accent.getValue()).append("';");
                sb.append("position:absolute;text-indent:0;");
                sb.append("left:0;right:0;");
                sb.append("top:").append(BrandSpecs.getInstance().getDotlessTop()).append(";");
                sb.append("text-align:center;");
                sb.append("}\n");
            }
            return sb.toString();
        }

        public static String cssClassName(char dotlessCodePoint) {
            StringBuilder sb = StringUtils.newBuilder("dotlessI_");
            sb.append(Integer.toHexString(dotlessCodePoint));
            return sb.toString();
        }

        public static String glyphFor(Character pairedAccent, Character c) {
            final DotlessI.GlyphForms glyph = DotlessI.glyphs.get(pairedAccent);
            // pairedAccent must be a key of glyphs. An upper-case c or an ascender letter such as
            // 'l' picks the upper form.
            return (Character.isUpperCase(c) || DotlessI.ascenderLetters.contains(c)) ? glyph.upperForm.first : glyph.lowerForm.first;
        }

        /**
         * Check if character is a "dotless" i character:
         */
        public static boolean hasGlyph(Character character) {
            return DotlessI.glyphs.containsKey(character);
        }

        /**
         * Tells whether a character is one of the combining accents with an overlay rule.
         */
        public static boolean hasAccent(Character accent) {
            return DotlessI.accents.containsKey(accent);
        }

        /**
         * Holds the lower and upper variants of one glyph, each as a pair of output text and CSS
         * rule.
         */
        public static class GlyphForms {
            public final Pair<String, String> lowerForm;
            public final Pair<String, String> upperForm;

            public GlyphForms(Pair<String, String> lowerForm, Pair<String, String> upperForm) {
                this.lowerForm = lowerForm;
                this.upperForm = upperForm;
            }
        }
    }

    /**
     * Renderer created by build2 when no cached renderer is set; reset releases it.
     */
    public SpanRenderer heads;

    /**
     * Precomputed .S rules keyed by style index, filled by applyStyles and left in place by begin.
     */
    public final SparseArray<String> classStyles = new SparseArray<>();
    /**
     * CSS text keyed by cssId, collected by process and emitted as C classes.
     */
    public final SparseArray<String> dynamicStyles = new SparseArray<>();
    /**
     * Style indices that some collected block uses; its keys are kept in ascending order.
     */
    public final SparseBooleanArray usedStyles = new SparseBooleanArray();
    /**
     * Extra CSS that build2 puts between the GEN_STYLES markers when it is not empty.
     */
    public StringBuilder styleBuffer = new StringBuilder();
    /**
     * Renderer supplied in advance; when set, build2 reuses it with the current blockSink instead
     * of creating a new one.
     */
    public SpanRenderer cachedHeads;

    /**
     * Handler scripts keyed by id, written as BODY attributes through their string form.
     */
    public final Map<Integer, String> eventHandlers = new EventAttributes(this);
    /**
     * Per-page link data such as flash-card links and the running-heads pair; replaced on each
     * begin.
     */
    public AdditionalHtmlInfo linkState;

    /**
     * Writes the whole page in order: head meta, styles, scripts, then body, running heads,
     * rendered blocks and footer. It needs begin and loadEntry first; without a consumer it only
     * logs and returns.
     */
    @Override
    public MarkupProcessor build2() {
        if (consumer == null) {
            Log.e("shdd", hashCode() + "|\tHTMLBuilder.endBuilding; Illegal state: htmlConsumer == null");
            return this;
        }

        ((TemplateEditor) consumer).buffer.append("<HTML>\n<HEAD>\n");

        ((TemplateEditor) consumer).buffer.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>\n");
        // reflow: if magnify gesture is enabled, define a maximum scale larger than 1.0
        final boolean magnifyGestureEnabled = BrandSpecs.getInstance().getReflowMode() != BrandSpecs.ReflowMode.OFF;
        // With reflow enabled the page can zoom from 0.1 to 3.0; otherwise scale is fixed at 1.0.
        appendText(String.format(
                "<meta name='viewport' content='initial-scale=1.0, maximum-scale=%s, minimum-scale=%s'>\n",
                magnifyGestureEnabled ? "3.0" : "1.0",
                                         magnifyGestureEnabled ? "0.1" : "1.0"));

        ((TemplateEditor) consumer).buffer.append("<STYLE type=\"text/css\" media=\"screen\">\n");
        // A brand ARTICLE_BODY string replaces the generated font-face CSS, and its HTML form is
        // added after it.
        appendText(StyleProvider.hasKey(StyleProvider.StringKey.ARTICLE_BODY) ?
                           StyleProvider.getString(StyleProvider.StringKey.ARTICLE_BODY) :
                           FontManager.buildFontFaceCss(SldStyleInfo.FontName.values()));

        if (StyleProvider.hasKey(StyleProvider.StringKey.ARTICLE_BODY))
            appendText(StringUtils.newBuilder("\n")
                               .append(StyleProvider.getHtml(StyleProvider.StringKey.ARTICLE_BODY)).append("\n").toString());

        // The brand's body font size is applied in px.
        appendText(StringUtils.newBuilder("\nbody{font-size:")
                           .append(BrandSpecs.getInstance().getBodyFontSize()).append("px;}\n").toString());
        ((TemplateEditor) consumer).buffer.append("\n");

        // Only rules for used style indices are written, in ascending index order.
        for (int i = 0, nStyles = this.usedStyles.size(); i < nStyles; ++i) {
            String s = classStyles.get(this.usedStyles.keyAt(i));
            appendText(s);
        }

        // Each dynamic entry becomes a rule such as ".C7 {...}".
        for (int i = 0, nDynamicStyles = this.dynamicStyles.size(); i < nDynamicStyles; ++i) {
            appendText(StringUtils.newBuilder(".").append(dynamicClassName(this.dynamicStyles.keyAt(i)))
                               .append(" {").append(this.dynamicStyles.valueAt(i)).append("}\n").toString());
        }
        ((TemplateEditor) consumer).buffer.append("\n");

        ((TemplateEditor) consumer).buffer.append(".INPUT {\r\n color: green;\r\n background-color: #ff0000;        \r\n}");

        ((TemplateEditor) consumer).buffer.append("<!-- BEGIN_GEN_STYLES -->");
        ((TemplateEditor) consumer).buffer.append("<!-- END_GEN_STYLES -->");

        final WordItem item = this.entry;
        ((TemplateEditor) consumer).buffer.append("SPAN.fs{font-size: 0px;}\n");
        // For loaded entries the highlight colour goes to descendants of highlighted elements;
        // otherwise to the element itself.
        if (item.isLoaded()) {
            ((TemplateEditor) consumer).buffer.append("*[shdd-hl] * {background-color:");
        } else {
            ((TemplateEditor) consumer).buffer.append("*[shdd-hl] {background-color:");
        }
        appendText(BrandSpecs.getInstance().getHighlightColor());
        ((TemplateEditor) consumer).buffer.append(";}\n");

        ((TemplateEditor) consumer).buffer.append("#table_in td {\n");
        ((TemplateEditor) consumer).buffer.append("\tborder:#000 thin solid;\n");
        ((TemplateEditor) consumer).buffer.append("}\n");

        ((TemplateEditor) consumer).buffer.append("html{-webkit-text-size-adjust: none;}\n");
        // Line breaks get the default resolved font size, so empty lines are not sized by the
        // surrounding span.
        appendText("br { font-size: " + SldStyleInfo.formatSize(SldStyleInfo.resolveFontSize(null, 0, true)) + "; }\n");

        ((TemplateEditor) consumer).buffer.append("div.line {\n   display: inline;\n   border-width: 6px 6px 6px 6px;\n  position: relative;\n  max-width: 100%\n}\n\n");

        // These table rules exist only when the brand renders lists as HTML tables.
        if (BrandSpecs.getInstance().getListFormat().equals(BrandSpecs.ListFormat.AsHtmlTable)) {
            // Space the bullets to the left of a list item:
            ((TemplateEditor) consumer).buffer.append("table.list {");
            ((TemplateEditor) consumer).buffer.append("border: 0; ");
            ((TemplateEditor) consumer).buffer.append("border-spacing: 0;");
            ((TemplateEditor) consumer).buffer.append("}\n");
            // Bullet column:
            ((TemplateEditor) consumer).buffer.append("td.bullet {");
            ((TemplateEditor) consumer).buffer.append("text-align: left; ");
            ((TemplateEditor) consumer).buffer.append("vertical-align: baseline; ");
            ((TemplateEditor) consumer).buffer.append("padding: 0 0.5em 0 0; ");
            ((TemplateEditor) consumer).buffer.append("margin: 0; ");
            ((TemplateEditor) consumer).buffer.append("border: 0;");
            ((TemplateEditor) consumer).buffer.append("}\n");
            // List item:
            ((TemplateEditor) consumer).buffer.append("td.listitem {");
            ((TemplateEditor) consumer).buffer.append("text-align: left; ");
            ((TemplateEditor) consumer).buffer.append("vertical-align: baseline; ");
            ((TemplateEditor) consumer).buffer.append("padding: 0; ");
            ((TemplateEditor) consumer).buffer.append("margin: 0; ");
            ((TemplateEditor) consumer).buffer.append("border: 0;");
            ((TemplateEditor) consumer).buffer.append("}\n");
        }

        ((TemplateEditor) consumer).buffer.append("span.small_space {font-size:2pt;}\n\n");
        ((TemplateEditor) consumer).buffer.append(".pr {position:relative;}\n");
        ((TemplateEditor) consumer).buffer.append("a {text-decoration:none;}\n");

        // Dotless-i CSS goes in every page; the glyph part depends on the SDK level.
        appendText(DotlessI.buildCss());

        // The brand may add its own styles through this builder before the style block closes.
        BrandSpecs.getInstance().injectStyles(this);
        ((TemplateEditor) consumer).buffer.append("</style>\n");
        // The SDC script is injected only for non-phrase entries that have a non-empty script.
        final boolean hasSdc = !item.phrase && !TextUtils.isEmpty(this.sdcScript);

        // Phrase entries get neither script block.
        if (!item.phrase) {
            ((TemplateEditor) consumer).buffer.append("<script language='javascript'>\n");
            ((TemplateEditor) consumer).buffer.append("  function g(w,l){window.location='dict:/' + ");
            // g(w,l) navigates to a dict URI built from this entry's alternate list id, the
            // language and the word as fragment.
            appendText(String.valueOf(item.getAltListId()));
            ((TemplateEditor) consumer).buffer.append(" + '?lang=' + l + '#' + w;}\n");
            ((TemplateEditor) consumer).buffer.append("  ");
            appendText(BrandSpecs.getInstance().getScriptSnippet());
            ((TemplateEditor) consumer).buffer.append("\n");
            ((TemplateEditor) consumer).buffer.append("</script>\n");
        }

        if (!item.phrase) {
            ((TemplateEditor) consumer).buffer.append("<script language='javascript'>\n");

            // The scroll call is queued as handler 1, appended to any text already there, and
            // written later into BODY; otherwise the page scrolls to the top at once.
            if (item.getFormatting().highlighted) {
                // scroll to the first highlight once the body has loaded
                final StringBuilder link = StringUtils.newBuilder(" Android.scrollToFirstHighLight(");
                link.append(item.getAltListId()).append(", ");
                link.append(item.getGlobalId()).append(");");
                // This must happen before eventHandlers is written into the BODY tag further down,
                // or the call would be lost.
                String prev = eventHandlers.get(1);
                if (prev == null) {
                    prev = "";
                }
                eventHandlers.put(1, prev + link.toString());
            } else {
                ((TemplateEditor) consumer).buffer.append("  window.scrollTo(0,0);\n");
            }
            // The dictionary script is spliced in right after the marker comment, which stays in
            // place.
            String template = loadFunctionsScript();
            if (hasSdc) {
                // The capacity is exact: the 23-character marker, two newlines and the script.
                final int estimatedLength = sdcScript.length() + 24 + 1;
                template = template.replace("///// JS FROM SDC /////",
                                            new StringBuilder(estimatedLength)
                                                    .append("///// JS FROM SDC /////").append('\n').append(sdcScript).append('\n')
                                                    .toString());
            }

            appendText(template);
            ((TemplateEditor) consumer).buffer.append("</script>\n");
        }

        ((TemplateEditor) consumer).buffer.append("</HEAD>\n<BODY");
        // Collected handlers are written as attributes of the BODY tag.
        appendText(eventHandlers.toString());

        // The entry title is URL-encoded into a custom attribute.
        if (!TextUtils.isEmpty(item.getTitle())) {
            final StringBuilder sb = StringUtils.newBuilder(" shdd-entry_label=\"").append(URLEncoder.encode(item.getTitle())).append("\"");
            appendText(sb.toString());
        }

        // Closes the BODY tag with the brand background colour.
        appendText(" style='background-color: " + BrandSpecs.getInstance().getBodyBackground() + "'>\n\n");

        // Top running heads are written only when the brand logging flag is on, and the result is
        // logged.
        if (BrandSpecs.getInstance().isRunningHeadsLogging() && !BrandSpecs.getInstance().isRunningHeadsAtBottom()) {
            Log.w("shdd", StringUtils.newBuilder("running heads added: ").append(appendRunningHeads(this.entry, headsPair)).toString());
        }

        // Reversed entries with at least one used style get a bold centered dictionary title above
        // the article.
        if (item.isReversed() && usedStyles.size() > 0) {
            final DictionaryInfo dictionaryInfo = getDictionary().getDictionaryInfo();
            Context context = this.context;
            String label = ((DictionaryInfoImpl) dictionaryInfo).formatTitle(Language.getCurrentCode(), 3);
            ((TemplateEditor) consumer).buffer.append("<table style='float:center; text-align:center; padding:6px;' width='100%' cellpadding='0' cellspacing='0'>\n");
            ((TemplateEditor) consumer).buffer.append("<tr>\n");
            ((TemplateEditor) consumer).buffer.append("<td>\n");
            ((TemplateEditor) consumer).buffer.append("<div align='center' style='font-weight:bold;'>").append(label).append("</div>\n");
            ((TemplateEditor) consumer).buffer.append("</td>\n");
            ((TemplateEditor) consumer).buffer.append("</tr>\n");
            ((TemplateEditor) consumer).buffer.append("</table>\n");
            ((TemplateEditor) consumer).buffer.append("<span class=\"small_space\"><BR></span>\n");
        }

        final SpanRenderer finalHeads;
        // reuse a renderer assigned beforehand, otherwise create one for the collected blocks
        if (cachedHeads == null) {
            // A new renderer emits the collected blocks; starred entries with variants and
            // favourites entries with media add a word list.
            heads = new HtmlTextRenderer(this, blockSink);
            heads.emit();
            if (item.isStarred() && item.getVariants() != null) {
                heads.renderWords(new ArrayList<>(item.getVariants()));
            } else if (this.entry.getFormatting().fromFavourites && !TextUtils.isEmpty(item.getMediaPath())) {
                heads.renderWords(new ArrayList<>());
            }
            finalHeads = heads;
        } else {
            // The cached renderer is pointed at this page's blocks before emitting.
            cachedHeads.chain = blockSink;
            cachedHeads.emit();
            finalHeads = cachedHeads;
        }

        // Rendering is finished before anything follows the article.
        finalHeads.end();
        // Bottom heads get a spacer after a floating table, so the last lines are not hidden
        // behind it.
        if (BrandSpecs.getInstance().isRunningHeadsLogging() && BrandSpecs.getInstance().isRunningHeadsAtBottom()) {
            if (appendRunningHeads(this.entry, headsPair) && BrandSpecs.getInstance().isRunningHeadsFloating()) {
                appendText(StringUtils.newBuilder("<br/><div style='-webkit-user-select:none; height:")
                        .append(BrandSpecs.getInstance().getSpacerHeight())
                        .append(";'></div>").toString());
            }
        }
        // Cross-reference pages drop the running-heads section by its markers, wherever it was
        // placed.
        if (item.isCrossReference()) {
            ((TemplateEditor) consumer).replaceSection("<!-- BEGIN_RUNNING_HEADS -->", "<!-- END_RUNNING_HEADS -->", "");
        }

        // Only styled entries get the brand footer.
        if (item.isStyled()) {
            appendText(BrandSpecs.getInstance().getFooterHtml(this.entry));
        }
        // Runs after the body is rendered, so whatever styleBuffer holds by now replaces the empty
        // GEN_STYLES placeholder in the head.
        if (styleBuffer.length() > 0) {
            ((TemplateEditor) consumer).replaceSection("<!-- BEGIN_GEN_STYLES -->", "<!-- END_GEN_STYLES -->", styleBuffer.toString());
        }
        ((TemplateEditor) consumer).buffer.append("</BODY>\n</HTML>");

        return this;
    }

    @Override
    public MarkupProcessor begin() {
        // Starts a new page: every per-page collection and sink is replaced, while styles and
        // classStyles carry over.
        reset();
        this.usedStyles.clear();
        this.dynamicStyles.clear();
        this.consumer = new TemplateEditor();
        this.blockSink = new BlockList();
        this.activeDictionary = getDictionary();
        this.linkState = new AdditionalHtmlInfo();
        this.styleBuffer = new StringBuilder();
        this.eventHandlers.clear();
        // Styles are loaded from the dictionary only when none are set yet, so later begin calls
        // keep the existing list.
        if (styles == null) {
            loadStyles();
        }
        return this;
    }

    /**
     * Falls back to the main dictionary when none was set.
     */
    public Dictionary getDictionary() {
        return (dictionary == null) ? settings.getMainDictionary() : dictionary;
    }

    /**
     * Copies the dictionary's style infos into a new list before applying them.
     */
    public void loadStyles() {
        final Dictionary dictionary = getDictionary();
        setStyleList(new ArrayList(dictionary.getStyleInfos()));
    }
}
