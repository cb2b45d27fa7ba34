/*
 * Checks whether an entry's word has morphological forms for any tag of its search matches, and
 * writes text into an HTML buffer. Line breaks become break tags, and characters outside the kept
 * ranges go through an entity prefix. hasMorphoMatch is static and reads the dictionary's
 * morphology cache slot. appendEscaped appends to a StringBuilder owned by the caller.
 */
package app.html;

import app.dictionary.Language;
import app.dictionary.SearchEngine;
import app.dictionary.SearchResult;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.morphology.lexicon.LexemeInfo;
import app.text.StringUtils;
import app.util.DictionaryUtils;
import app.util.TextFormat;
import app.wordlist2.WordRecord;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.morphology.MorphoForm;

import java.util.Collections;
import java.util.HashSet;

/**
 * Checks a word entry for morphological forms and escapes text for HTML output.
 */
public class MorphoMatcher {
    public int count;

    /**
     * Each character is handled on its own. The two characters that isNotCombining rejects are
     * dropped. ' ' through ';' and '?' through '}' are copied as they are. Everything else goes
     * through StringUtils.concat with "&#", including '<', '=', '>', '~', control characters and
     * non-ASCII. For example, "a<b" gives 'a', then concat("&#", '<'), then 'b'.
     */
    public final void appendEscaped(StringBuilder out, String str) {
        final char[] chars = str.toCharArray();
        for (final char ch : chars) {
            if (ch == '\n') {
                out.append("<br/>");
            } else if (isNotCombining(ch)) {
                if (ch >= ' ' && ch < '<' || ch > '>' && ch <= '}') {
                    out.append(ch);
                } else {
                    out.append(StringUtils.concat("&#", ch));
                }
            }
        }
    }

    public final boolean isNotCombining(char ch) {
        return ch != 0x032d && ch != 0x032c;
    }

    public static boolean hasMorphoMatch(Dictionary dictionary, final WordItem item) {
        SearchEngine.CacheSlot slot = dictionary.getContentSourceSlot(BrandSpecs.getInstance().getMorphoScope());

        // Requires both a morphology slot for the scope and a plain entry for the word. Only then
        // is the item's data source replaced by the scoped search result, which the loop below
        // reads.
        if (slot != null && dictionary.searchWordEntry(item.getWord(), false, false) != null) {
            item.setDataSource(dictionary.searchWordEntry(item.getWord(), BrandSpecs.getInstance().getMorphoScope(), false));

            LexemeInfo morphoApi = slot.cache;
            // The language id is byte-reversed before it is mapped to a Language. Its ordinal then
            // decides whether forms are checked.
            int srcLang = Language.fromId(DictionaryUtils.reverseBytes(morphoApi.getContentSource().getLanguageId())).ordinal();
            // Some source languages are not expanded to their forms.
            if (srcLang != 14 && srcLang != 22 && srcLang != 30) {
                // A set gathers the tags of every match, so each distinct tag is queried only
                // once.
                HashSet<String> tags = new HashSet<String>();
                SearchResult result = item.getDataSource();
                if (result != null) {
                    for (WordRecord wr : result.matches) {
                        Collections.addAll(tags, wr.tags);
                    }
                    for (String key : tags) {
                        String text = TextFormat.addSpecialSpans(item.getWord(), false);
                        // Returns true on the first tag with a non-empty morphoform result. It
                        // falls through to false when no data source is set or no tag yields
                        // forms.
                        if (!morphoApi.engine.morphoformsGetInfo(text, key, MorphoForm.class, MorphoForm.MorphoFormItem.class).isEmpty()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
