/*
 * Publisher brand configuration with pronunciation, history and search turned off and selection
 * mode on. Row and label text are built as spans, and pronunciation and part of speech are added
 * only for items without a data source. Accent marks get CSS glyph overrides, and clearing history
 * goes through a yes/no dialog that runs ClearHistoryRunnable. The selection set starts holding id
 * 0.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.folder.HistoryStore;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SpanBuilder;
import app.html.HtmlBuilder.DotlessI;
import app.html.HtmlBuilder.DotlessI.GlyphForms;
import app.dictionary.search.SearchType;
import app.drawer2.FullDrawer;
import app.catalog.AppUtils;
import app.account.AccountManagerBase;
import app.login.LoginController;
import app.drawer.DrawerController;
import app.util.ResourceUtils;
import app.util.TextFormat;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PublisherBrandMode extends BrandSpecs {
    /**
     * A TreeSet keeps ids sorted and unique. getSelectedIds returns this same set, so callers
     * change it directly.
     */
    public final Set<Integer> selectedIds = new TreeSet<Integer>();

    public PublisherBrandMode() {
        selectedIds.add(0);
    }

    @Override
    public boolean hasPronunciation() {
        return false;
    }

    @Override
    public boolean hasSelectionMode() {
        return true;
    }

    /**
     * Extends the base map with entries for combining grave (U+0300) and acute (U+0301), replacing
     * any base entries for them. Each entry pairs a lowercase and an uppercase CSS class that
     * draws the mark centred above the letter. Lowercase marks sit at top -20% and uppercase marks
     * at -35%.
     */
    @Override
    public HashMap<Character, GlyphForms> getAccentGlyphs() {
        HashMap<Character, GlyphForms> styles = super.getAccentGlyphs();
        styles.put('\u0300',
                new DotlessI.GlyphForms(
                        new Pair<>("accent_0300_replace_lc",
                                ".accent_0300_replace_lc:before {content:'`';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}"),
                        new Pair<>("accent_0300_replace_uc", ".accent_0300_replace_uc:before {content:'`';position:absolute;text-indent:0;left:0;right:0;top:-35%;text-align:center;}")
                )
        );
        styles.put('\u0301',
                new DotlessI.GlyphForms(
                        new Pair<>("accent_0301_replace_lc",
                                ".accent_0301_replace_lc:after {content:'\u00B4';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}"),
                        new Pair<>("accent_0301_replace_uc", ".accent_0301_replace_uc:after {content:'\u00B4';position:absolute;text-indent:0;left:0;right:0;top:-35%;text-align:center;}")
                )
        );
        return styles;
    }

    @Override
    public String getBrandName(Context c) {
        return "BookDesk";
    }

    @Override
    public AccountManagerBase createAccountManager() {
        return new LoginController();
    }

    @Override
    public boolean isHistoryEnabled() {
        return false;
    }

    @Override
    public float getTitleSize() {
        return 14;
    }

    @Override
    public float getSubtitleSize() {
        return 26;
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public String getTopOffset() {
        return "-15%";
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View container) {
        return new FullDrawer(activity, container);
    }

    /**
     * The base bind runs first, then the text view's content is replaced. The new text comes from
     * the resolved counterpart item rather than the item passed in. textView is used without a
     * null check, so holders bound here need it.
     */
    @Override
    public void bindItem(ItemViewHolder vh, WordItem wi, Context context, DictionaryController instance, ItemActionListener listener, CharSequence prefix, CharSequence suffix) {
        super.bindItem(vh, wi, context, instance, listener, prefix, suffix);
        final TextView text = vh.textView;
        wi = resolveCounterpart(wi);
        Spannable res = new SpanBuilder().buildItemText(wi, 0);

        // Pronunciation is added before part of speech, and the part of speech gets a trailing
        // space.
        if (!wi.hasDataSource()) {
            if (!TextUtils.isEmpty(wi.getPronunciation())) {
                res = addPronunciation(context, res, wi.getPronunciation());
            }
            if (!TextUtils.isEmpty(wi.getPartOfSpeech())) {
                res = addPartOfSpeech(context, res, wi.getPartOfSpeech() + " ");
            }
        }
        text.setText(res);
    }

    @Override
    public Boolean isSortable() {
        return true;
    }

    /**
     * Builds the same text as bindItem, but from the item itself, with no counterpart resolution
     * and no base call.
     */
    @Override
    public CharSequence getWordLabel(WordItem item, Context context, Dictionary d) {
        Spannable text = new SpanBuilder().buildItemText(item, 0);
        if (!item.hasDataSource()) {
            if (!TextUtils.isEmpty(item.getPronunciation())) {
                text = addPronunciation(context, text, item.getPronunciation());
            }
            if (!TextUtils.isEmpty(item.getPartOfSpeech())) {
                text = addPartOfSpeech(context, text, item.getPartOfSpeech() + " ");
            }
        }
        return text;
    }

    @Override
    public String formatDuration(long duration) {
        return TextFormat.getDecimalUnit(duration);
    }

    @Override
    public String getSearchHint(Context context, Dictionary dic) {
        return LaunchApplication.getCurrentProduct().getSummaryWithSeparator(" ", true);
    }

    /**
     * Returns headword, full-text and wildcard in that fixed order, whatever the activity.
     */
    @Override
    public List<SearchType> getSearchTypes(WordsActivity activity) {
        return Arrays.asList(SearchType.HEADWORD, SearchType.FULLTEXT, SearchType.WILDCARD);
    }

    /**
     * The context must be a FragmentActivity. The dialog's runnable clears the whole store.
     */
    @Override
    public void confirmClearHistory(final ActionBarActivity context, final HistoryStore task) {
        AppUtils.showYesNoDialog((FragmentActivity) context,
                ResourceUtils.getStringByName("history_clear_dialog_msg_header"),
                (CharSequence) ResourceUtils.getStringByName("history_clear_dialog_msg_all"),
                new ClearHistoryRunnable(this, task));
    }

    @Override
    public Set<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public String getIsbn() {
        return "9788808268921";
    }
}
