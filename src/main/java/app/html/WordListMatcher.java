/*
 * Searches a linked chain of article blocks for text blocks equal to given word variants and
 * highlights them. markMatches chooses where to start: after the entry's title hide block, at the
 * run matching the transcription (found by findMatchingNode), or at the given block. It scans up
 * to lastMatch, marks equal blocks through the HtmlRenderer, then recurses from lastMatch to cover
 * the next section. nextItem steps between text blocks, and findByKey finds hide blocks by their
 * text. lastMatch is shared state: findMatchingNode overwrites it, and markMatches uses it as the
 * exclusive end of its scan.
 */
package app.html;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import app.article.block.BaseBlock;
import app.article.block.HideBlock;
import app.article.block.TextRemainderBlock;
import app.dictionary.ui2.BrandSpecs;
import app.html2.HtmlRenderer;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlights the text blocks of an article that match one of the given variants.
 */
public class WordListMatcher {
    public BaseBlock lastMatch;
    public final HtmlBuilder engine;
    public final HtmlRenderer extractor;

    /**
     * containsMatch records whether any block was highlighted in earlier passes. wrapAround is
     * true only on recursive passes.
     */
    public final void markMatches(final List<String> variants, final BaseBlock from, final boolean wrapAround, boolean containsMatch) {
        Dictionary dict = engine.getDictionary();

        final BrandSpecs.ScopeMode mode = BrandSpecs.getInstance().getScopeMode();

        // In the ALL scope, title and transcription stay null. No anchor is looked up, and the
        // scan starts at from, filtered by style below.
        String title = BrandSpecs.ScopeMode.ALL.equals(mode) ? null : engine.entry.getTitle();
        String transcription = BrandSpecs.ScopeMode.ALL.equals(mode) ? null : engine.entry.getTransliteration();

        // The anchor is the first hide block at or after from whose text equals the entry title.
        BaseBlock anchor = title != null ? findByKey(from, title) : null;
        BaseBlock startSearchAt = null;

        if (!TextUtils.isEmpty(transcription)) {
            // Try to find by transcription.
            if (anchor != null) {
                // The transcription is first searched after the title anchor, then from the start.
                // A successful search also sets lastMatch to the block after the matched run.
                startSearchAt = findMatchingNode(anchor, transcription);
            }

            if (startSearchAt == null) {
                // Try to find by transcription, unspeced search.
                startSearchAt = findMatchingNode(from, transcription);
            }
        } else {
            if (anchor != null) {
                // Without a transcription, the scan begins at the first text block after the title
                // block.
                anchor = nextItem(anchor);
            }
        }

        if (startSearchAt == null) {
            if (anchor != null) {
                // The end is the last block before the next hide block. For A, B, Hide, the loop
                // leaves lastMatch at B. If no hide block follows, lastMatch becomes null and the
                // scan runs to the end of the chain.
                startSearchAt = anchor;
                // The search stops at the next hide block.
                BaseBlock currentBackbone = startSearchAt.nextBlock;
                do {
                    lastMatch = currentBackbone;
                    if (lastMatch == null) {
                        break;
                    }

                    currentBackbone = lastMatch.nextBlock;
                }
                while (!(currentBackbone instanceof HideBlock));
            } else if (wrapAround && (!BrandSpecs.getInstance().isFallbackSearchEnabled() || containsMatch)) {
                // A recursive pass that finds no title anchor stops here when fallback search is
                // off or something has already matched.
                return;
            } else {
                lastMatch = null;
                startSearchAt = from;
            }
        }

        // Two fixed sets of style usage codes. The word list type or the flagged state chooses the
        // set, and it is consulted only in the ALL scope.
        SparseBooleanArray matchingStyles = new SparseBooleanArray();

        final WordItem item = engine.entry;

        if (item.getWordListType() == JNIEngine.eWordListType.REGULAR_SEARCH
                || item.getWordListType() == JNIEngine.eWordListType.FULL_TEXT_AUXILIARY
                || item.isFlagged()) {
            matchingStyles.put(5, true);
            matchingStyles.put(6, true);
            matchingStyles.put(11, true);
            matchingStyles.put(12, true);
            matchingStyles.put(13, true);
            matchingStyles.put(14, true);
            matchingStyles.put(33, true);
            matchingStyles.put(34, true);
            matchingStyles.put(42, true);
            matchingStyles.put(43, true);
        } else {
            matchingStyles.put(1, true);
            matchingStyles.put(2, true);
            matchingStyles.put(3, true);
            matchingStyles.put(4, true);
        }

        // lastMatch is excluded from the scan and becomes the starting block of the next pass.
        for (BaseBlock block = startSearchAt; block != null && !block.equals(lastMatch); block = block.nextBlock) {

            if (block.textFlag) {
                // In the ALL scope only blocks with one of the matching styles are checked.
                if (BrandSpecs.ScopeMode.ALL.equals(mode)) {
                    final int blockStyle = engine.styles.get(block.styleIndex).getStyleUsage();

                    if (!matchingStyles.get(blockStyle, false)) {
                        continue;
                    }
                }


                for (final String variant : variants) {
                    // Blocks with textFlag set are assumed to be TextRemainderBlock instances.
                    final TextRemainderBlock textBlock = (TextRemainderBlock) block;
                    String text = extractor.collectText(textBlock, false);

                    if (!TextUtils.isEmpty(text)) {

                        // When the variant compares equal to the empty string ignoring case, a
                        // case-sensitive comparison with the block text decides. Otherwise the
                        // comparison ignores case.
                        int target = dict.compareIgnoreCase(variant, "");

                        if (target == 0) {
                            target = dict.compareCaseSensitive(variant, text);
                        } else {
                            target = dict.compareIgnoreCase(variant, text);
                        }

                        if (target == 0) {
                            block.highlighted = true;

                            extractor.markTextRun(block, true);

                            // In a wrap-around pass with fallback search on and no earlier match,
                            // the pass stops after the first highlighted block.
                            if (wrapAround && BrandSpecs.getInstance().isFallbackSearchEnabled() && !containsMatch) {
                                return;
                            }
                            containsMatch = true;
                        }
                    }
                }
            }
        }

        if (lastMatch != null) {
            // The next pass starts at the end found above. It ends when no further title anchor
            // exists, or when lastMatch stays null.
            markMatches(variants, lastMatch, true, containsMatch);
        }
    }

    /**
     * Finds the first text block from which the following text blocks match the words of the pattern in order.
     * The block after the matched run is kept in lastMatch.
     *
     * @param pattern - a string containing words to find
     * @return the first block of the match, or null
     */
    public final BaseBlock findMatchingNode(final BaseBlock from, final String pattern) {
        // Quick reject.
        this.lastMatch = null;

        // Clearing lastMatch first means a failed or empty search leaves it null for markMatches.
        if (TextUtils.isEmpty(pattern)) {
            return null;
        }

        final Dictionary dict = engine.getDictionary();
        List<String> tokens = new ArrayList<>();
        int startAt = 0;
        int patternLength = pattern.length();
        // Splits on the builder's break characters and skips empty pieces. For example, "a  b"
        // gives ["a", "b"]. A pattern made only of break characters yields no tokens, so the first
        // text block matches at once and lastMatch equals that block.
        for (int i = 0; i < patternLength; i++) {
            if (engine.isBreakChar(pattern.charAt(i))) {
                if (startAt != i) {
                    String token = pattern.substring(startAt, i);
                    tokens.add(token);
                }
                startAt = i + 1;
            }
        }

        if (startAt < patternLength) {
            String token = pattern.substring(startAt, patternLength);
            tokens.add(token);
        }

        // Scan from the backbone node.
        BaseBlock startingNode = from.textFlag ? from : nextItem(from);
        BaseBlock candidate = startingNode;

        while (candidate != null) {
            boolean allMatched = true;
            BaseBlock node = candidate;

            for (String token : tokens) {
                if (node == null) {
                    allMatched = false;
                    break;
                }

                String text = extractor.collectText((TextRemainderBlock) node, false);

                if (dict.compareIgnoreCase(token, text) != 0) {
                    allMatched = false;
                    break;
                }

                // Fetch next node.
                node = extractor.markTextRun(node, false);
                node = nextItem(node);
            }

            if (allMatched) {
                // lastMatch becomes the text block after the last matched token, or null if the
                // chain ended exactly there.
                lastMatch = node;
                return candidate;
            }

            // Candidates advance one text block at a time, so overlapping starting points are each
            // tried. The cost grows with the number of blocks times the number of tokens.
            candidate = nextItem(candidate);
        }

        return null;
    }

    public WordListMatcher(HtmlBuilder builder, HtmlRenderer extractor) {
        this.engine = builder;
        this.extractor = extractor;
    }

    /**
     * Returns the first text block strictly after from. It returns null for a null input or when
     * no text block follows.
     */
    public final BaseBlock nextItem(BaseBlock from) {
        if (from == null) {
            return null;
        }

        BaseBlock candidate = from;
        do {
            candidate = candidate.nextBlock;
        }
        while (candidate != null && !candidate.textFlag);
        return candidate;
    }

    /**
     * Returns the first hide block at or after from whose hideText equals key, from itself
     * included. It returns null when the chain ends without one.
     */
    public final BaseBlock findByKey(BaseBlock from, String key) {
        BaseBlock candidate = from;
        while (candidate != null) {
            if (candidate instanceof HideBlock) {
                String hideText = ((HideBlock) candidate).hideText;
                if (hideText != null && hideText.equals(key)) {
                    break;
                }
            }
            candidate = candidate.nextBlock;
        }
        return candidate;
    }
}
