/*
 * Turns a linked chain of article blocks into HTML, with per-word highlight spans for text.
 * renderWords is a preparation pass. It merges or splits text blocks, sets link permission, and
 * marks blocks that match the search words or favourite label ranges. It also records in the
 * context's maps which switch state encloses each highlighted block. end is the writing pass: text
 * goes through HtmlSpanWriter and appendEscaped, and the other blocks are handed to
 * HtmlRenderer.appendBlock. The highlighting flag and the context's maps carry results from the
 * first pass to the second, so renderWords must run before end for highlighting to take effect.
 */
package app.html2;

import android.text.TextUtils;
import android.util.Pair;

import app.article.block.BaseBlock;
import app.article.block.LabelBlock;
import app.article.block.ListContainerBlock;
import app.article.block.SwitchBaseBlock;
import app.article.block.SwitchBlock;
import app.article.block.SwitchControlBlock;
import app.article.block.SwitchStateBlock;
import app.article.block.TextRemainderBlock;
import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;
import app.favourites.FavouriteExtras;
import app.html.BlockList;
import app.html.HtmlBuilder;
import app.html.TemplateEditor;
import app.html.WordListMatcher;
import app.util.DeviceWorkarounds;

import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class HtmlTextRenderer extends SpanRenderer {

    public final HtmlBuilder session;
    public final HtmlRenderer context;
    /**
     * Field initializers run before the constructor body, so session and context are still null
     * when this object passes itself to BrandSpecs here. appendEscaped checks this map before its
     * built-in cases, so a mapped character overrides them.
     */
    public final Map<Character, String> escapeMap = BrandSpecs.getInstance().getCharacterReplacements(this);
    /**
     * Set only by renderWords; end reads it to decide which text blocks go to renderBlock.
     */
    public boolean highlighting;

    public HtmlTextRenderer(HtmlBuilder session, BlockList blocks) {
        super(blocks);
        this.session = session;
        // The context shares this session and block list. Both passes keep their switch maps,
        // stacks and link state in it.
        this.context = new HtmlRenderer(session, blocks);
    }

    @Override
    public void begin() {
        context.begin();
    }

    @Override
    public void renderWords(List<String> words) {
        // Recorded for end, which handles runs of break characters differently once this pass has
        // run.
        this.highlighting = true;
        // Cleared first so indices from an earlier render cannot leak into this one.
        context.switchIndexById.clear();
        context.switchIndexByLabel.clear();
        context.controlIndexById.clear();
        BaseBlock block = context.chain.first;
        boolean mergeText = context.session.entry.shouldMergeTextBlocks();
        for (; block != null; block = block.nextBlock) {
            // Empty blocks are neither merged nor split, but still get their link permission
            // below.
            if (block.length > 0) {
                BaseBlock.BlockType type = block.blockType;
                if (type == BaseBlock.BlockType.BlockTypeText || type == BaseBlock.BlockType.BlockTypePhonetic) {
                    // With merging on, a text block absorbs a non-empty predecessor of the same
                    // style into a new block. The new block takes the later block's type, link,
                    // flag and style. The loop goes on from the merged block, so a run of
                    // same-style blocks collapses step by step: A, B, C become AB, then ABC.
                    if (mergeText && block.blockType == BaseBlock.BlockType.BlockTypeText) {
                        // Join this text block with the adjacent one when they can be merged
                        BaseBlock adjacent = block.prevBlock;
                        if (adjacent != null && adjacent.length > 0 && block.isSameStyle(adjacent)) {
                            BaseBlock merged = new TextRemainderBlock();
                            merged.length = adjacent.length + block.length;
                            // Example: "foo" and "bar" give "foobar" with length 6.
                            merged.text = adjacent.text.concat(block.text);
                            merged.blockType = block.blockType;
                            merged.allowLink = block.allowLink;
                            merged.sourceTextFlag = block.sourceTextFlag;
                            merged.styleIndex = block.styleIndex;
                            // The new block is spliced in by relinking both neighbours to it, then
                            // both originals are removed from the chain.
                            merged.prevBlock = adjacent.prevBlock;
                            merged.nextBlock = block.nextBlock;
                            if (merged.prevBlock != null) {
                                merged.prevBlock.nextBlock = merged;
                            }
                            if (merged.nextBlock != null) {
                                merged.nextBlock.prevBlock = merged;
                            }
                            context.chain.remove(adjacent);
                            context.chain.remove(block);
                            block = merged;
                        }
                        block.textFlag = block.sourceTextFlag;
                        // continue jumps straight to the next block, so merged text blocks skip
                        // the allowLink update at the end of the loop body.
                        continue;
                    }
                    // Split the block where break characters and word characters meet
                    boolean startsWithBreak = context.session.isBreakChar(block.text.charAt(0));
                    // textFlag marks word runs and is false for runs of break characters.
                    block.textFlag = !startsWithBreak;
                    for (int i = 0; i < block.text.length(); i++) {
                        if (startsWithBreak != context.session.isBreakChar(block.text.charAt(i))) {
                            TextRemainderBlock head = (TextRemainderBlock) block;
                            // A change found past the block's declared length is not split on.
                            if (i >= head.length) {
                                break;
                            }
                            // The remainder is built before head is trimmed, so its constructor
                            // still sees the full text.
                            BaseBlock rest = new TextRemainderBlock(head, i);
                            head.length = i;
                            head.text = head.text.substring(0, i);
                            BaseBlock following = head.nextBlock;
                            if (following != null) {
                                following.prevBlock = rest;
                            }
                            rest.nextBlock = head.nextBlock;
                            head.nextBlock = rest;
                            rest.prevBlock = head;
                            if (head.length > 0) {
                                head.textFlag = !context.session.isBreakChar(head.text.charAt(0));
                            }
                            break;
                        }
                    }
                }
            }
            // Link permission for each remainder block is decided by the session.
            if (block instanceof TextRemainderBlock) {
                block.allowLink = context.session.allowsLink(block);
            }
        }
        BaseBlock firstBlock = context.chain.first;
        WordListMatcher matcher = new WordListMatcher(context.session, context);
        // Search-word marking runs unless the key_highlight preference is off, and only when there
        // is at least one word.
        if (AppUtils.getPrefBoolean("key_highlight", true) && !words.isEmpty()) {
            matcher.markMatches(words, firstBlock, false, false);
        }

        WordItem entry = context.session.entry;
        // Favourite extras parsed from the media path carry label pairs. Each pair gives keys for
        // the start block and end block of a range to mark.
        if (!TextUtils.isEmpty(entry.getMediaPath())) {
            FavouriteExtras fav = FavouriteExtras.parse(entry.getMediaPath());
            if (fav != null && !fav.highlightLabels.isEmpty()) {
                List<Pair<String, String>> pairs = fav.highlightLabels;
                if (AppUtils.getPrefBoolean("key_highlight", true)) {
                    for (Pair<String, String> pair : pairs) {
                        BaseBlock minStart = matcher.findByKey(firstBlock, pair.first);
                        BaseBlock maxEnd = matcher.findByKey(firstBlock, pair.second);
                        if (minStart != null && maxEnd != null) {
                            boolean coversListItems = false;
                            // Only in the HTML-table list format: if the first non-label block
                            // from the start toward the end block is a list item, the range is
                            // treated as a list. If only labels lie between them, coversListItems
                            // stays false.
                            if (BrandSpecs.ListFormat.AsHtmlTable.equals(BrandSpecs.getInstance().getListFormat())) {
                                // The first block that is not a label decides whether the range covers list items
                                BaseBlock tmp = minStart;
                                while (tmp != null && !tmp.equals(maxEnd)) {
                                    if (!tmp.blockType.equals(BaseBlock.BlockType.EBlockTypeLabel)) {
                                        coversListItems = tmp.blockType.equals(BaseBlock.BlockType.EBlockLi);
                                        break;
                                    }
                                    tmp = tmp.nextBlock;
                                }
                            }
                            // For a list range, each list item before the end block whose flag is
                            // false is marked 1, and continue skips the start/end marks. Otherwise
                            // the start gets 1 and the end gets 2.
                            if (coversListItems) {
                                while (minStart != null && !minStart.equals(maxEnd)) {
                                    if (minStart.blockType.equals(BaseBlock.BlockType.EBlockLi) && !((ListContainerBlock) minStart).flag) {
                                        minStart.highlightedLabel = 1;
                                    }
                                    minStart = minStart.nextBlock;
                                }
                                continue;
                            }
                            minStart.highlightedLabel = 1;
                            maxEnd.highlightedLabel = 2;
                        }
                    }
                }
            }
        }
        // Second pass: the switch structures are reset, then rebuilt while walking the chain,
        // tracking which switch states enclose each block.
        context.inQuizInput = false;
        context.switchIndexById.clear();
        context.switchIndexByLabel.clear();
        context.controlIndexById.clear();
        context.stateStack.clear();
        context.switchCounts.clear();
        for (BaseBlock currentBlock = firstBlock; currentBlock != null; currentBlock = currentBlock.nextBlock) {
            // A Switch or SwitchControl that is not enabled pushes a counter of 0, and an enabled
            // one pops it. A non-initial switch state pushes itself and bumps the top counter; an
            // initial one pops the state stack. The counter thus reads 1 after a switch's first
            // non-initial state and 2 after its second.
            if (!(currentBlock.blockType == BaseBlock.BlockType.EBlockTypeSwitch
                    || currentBlock.blockType == BaseBlock.BlockType.EBlockTypeSwitchControl)) {
                if (currentBlock.blockType == BaseBlock.BlockType.EBlockTypeSwitchState) {
                    SwitchStateBlock switchState = (SwitchStateBlock) currentBlock;
                    if (switchState.initialState) {
                        if (context.stateStack.size() > 0) {
                            context.stateStack.pop();
                        }
                    } else {
                        context.stateStack.push(switchState);
                        if (context.switchCounts.size() > 0) {
                            int topCount = context.switchCounts.pop();
                            context.switchCounts.push(topCount + 1);
                        }
                    }
                }
            } else {
                SwitchBaseBlock switchBase = (SwitchBaseBlock) currentBlock;
                if (switchBase.enabled) {
                    if (context.switchCounts.size() > 0) {
                        context.switchCounts.pop();
                    }
                } else {
                    context.switchCounts.push(0);
                }
            }
            // For a highlighted block, state/counter pairs are popped from innermost outward, in
            // lockstep, until either stack is empty. Each enclosing switch is recorded with index
            // counter minus 1, so a counter of 2 gives index 1. An index already stored is kept,
            // so the first highlighted block inside a switch decides it.
            if (currentBlock.highlighted) {
                Stack<SwitchStateBlock> tmpStates = new Stack<>();
                Stack<Integer> tmpCounts = new Stack<>();
                while (context.stateStack.size() > 0 && context.switchCounts.size() > 0) {
                    tmpStates.push(context.stateStack.pop());
                    tmpCounts.push(context.switchCounts.pop());
                    SwitchStateBlock s = tmpStates.peek();
                    BaseBlock bBlock = s.switchControl;
                    int brokenCount = tmpCounts.peek() - 1;

                    if (bBlock.blockType == BaseBlock.BlockType.EBlockTypeSwitch) {
                        SwitchBlock sBlock = (SwitchBlock) bBlock;
                        // managedMode 1 keys the index by thematic, and mode 0 keys it by
                        // controlName; other modes record nothing.
                        if (sBlock.managedMode == 1) {
                            int idx = sBlock.thematic;
                            if (context.switchIndexById.containsKey(idx)) {
                                continue;
                            }
                            context.switchIndexById.put(idx, brokenCount);
                            continue;
                        }
                        if (sBlock.managedMode != 0) {
                            continue;
                        }
                        String labelKey = sBlock.controlName;
                        if (context.switchIndexByLabel.containsKey(labelKey)) {
                            continue;
                        }
                        context.switchIndexByLabel.put(labelKey, brokenCount);
                    } else if (bBlock.blockType == BaseBlock.BlockType.EBlockTypeSwitchControl) {
                        // A control stores its index under controlIndex and under each of its
                        // values, without overwriting entries already there.
                        SwitchControlBlock sCtrl = (SwitchControlBlock) bBlock;
                        int ctrlIdx = sCtrl.controlIndex;
                        if (!context.controlIndexById.containsKey(ctrlIdx)) {
                            context.controlIndexById.put(ctrlIdx, brokenCount);
                        }
                        for (String val : sCtrl.values) {
                            if (!context.switchIndexByLabel.containsKey(val)) {
                                context.switchIndexByLabel.put(val, brokenCount);
                            }
                        }
                    }
                }
                // Put the states back in their original order
                while (tmpStates.size() > 0) {
                    context.stateStack.push(tmpStates.pop());
                }
                while (tmpCounts.size() > 0) {
                    context.switchCounts.push(tmpCounts.pop());
                }
            }
            // Each control block picks up an index stored under any of its values. The break
            // leaves only the inner loop, so when several map entries match, the last one visited
            // wins. That index then overwrites the control's entry and all of its value entries.
            if (currentBlock.blockType == BaseBlock.BlockType.EBlockTypeSwitchControl) {
                SwitchControlBlock switchControl = (SwitchControlBlock) currentBlock;
                Integer foundVal = null;
                for (Map.Entry<String, Integer> entry2 : context.switchIndexByLabel.entrySet()) {
                    for (String val : switchControl.values) {
                        if (val.equals(entry2.getKey())) {
                            foundVal = entry2.getValue();
                            break;
                        }
                    }
                }
                if (foundVal != null) {
                    int ctrlIdx = switchControl.controlIndex;
                    context.controlIndexById.put(ctrlIdx, foundVal);
                    for (String val : switchControl.values) {
                        context.switchIndexByLabel.put(val, foundVal);
                    }
                }
            }
        }
        // Only the stacks are cleared; the three maps keep this pass's results.
        context.stateStack.clear();
        context.switchCounts.clear();
    }

    @Override
    public void emit() {
    }

    @Override
    public void end() {
        context.begin();
        BaseBlock firstBlock = chain.first;
        HtmlSpanWriter writer = new HtmlSpanWriter(session, false, false);
        writer.setBlock(firstBlock);

        boolean more;
        // Morphology article lists take a plain path with no highlighting. Each ordinal-0 block
        // gets its own span of escaped text, and other blocks go to renderBlock.
        if (session.entry.getWordListType() == JNIEngine.eWordListType.MORPHOLOGY_ARTICLES) {
            do {
                if (writer.block.blockType.ordinal() != 0) {
                    renderBlock(writer);
                } else {
                    writer.openSpan();
                    appendEscaped(writer.block.text, 0, writer.block.text.length());
                    writer.closeSpan();
                }
                // prev here is the block after the current one; the loop ends after the last
                // block.
                BaseBlock prev = writer.block.nextBlock;
                if (prev != null) {
                    writer.setBlock(prev);
                    more = true;
                } else {
                    more = false;
                }
            } while (more);
            return;
        }
        do {
            boolean asText;
            // For ordinal-0 blocks the test is crossReference || (!(highlighting && !textFlag &&
            // !inHideControl) && (isCrefHidden || !highlighted)). After renderWords, a
            // break-character run (textFlag false) outside a hide control therefore goes to
            // renderBlock, unless the entry is a cross reference.
            if (writer.block.blockType.ordinal() == 0) {
                boolean crossReference = session.entry.isCrossReference();
                BaseBlock blk = writer.block;
                asText = crossReference || !(highlighting && !blk.textFlag && !blk.inHideControl)
                        && (writer.isCrefHidden() || !blk.highlighted);
            } else {
                asText = false;
            }
            if (!asText) {
                renderBlock(writer);
                BaseBlock prev = writer.block.nextBlock;
                if (prev != null) {
                    writer.setBlock(prev);
                    more = true;
                } else {
                    more = false;
                }
            } else {
                // Any open link is ended before text is written.
                context.endLink(writer);
                BaseBlock current = writer.block;
                String text = current.text;
                // A block that is exactly one newline or carriage return becomes <br/>. The
                // exception is when the two blocks before it are labels and the earlier label's
                // text passes containsInApp.
                boolean isBreak = text.length() == 1 && (text.charAt(0) == '\n' || text.charAt(0) == '\r');
                if (isBreak) {
                    BaseBlock next = current.prevBlock;
                    if (!(next instanceof LabelBlock) || !(next.prevBlock instanceof LabelBlock)
                            || !HtmlRenderer.containsInApp(((LabelBlock) next.prevBlock).labelText)) {
                        ((TemplateEditor) session.consumer).buffer.append("<br/>");
                    }
                } else {
                    // Word-highlight path: the text is written in spans, and highlight wrappers
                    // are opened and closed around each word run.
                    if (writer.isCrefHidden()) {
                        BaseBlock bltEndsStr = writer.block;
                        String textStr = bltEndsStr.text;
                        int len = textStr.length();
                        BaseBlock next = bltEndsStr.prevBlock;
                        // When the previous block is also text, any open span is closed. A running
                        // highlight is then ended if the two style levels differ, this text starts
                        // with a break character, or the previous text ends with one.
                        if (next != null && next.blockType == BaseBlock.BlockType.BlockTypeText) {
                            boolean sameLevel;
                            if (writer.spanOpen) {
                                writer.closeSpan();
                            }
                            HtmlBuilder builder = session;
                            BaseBlock b1 = bltEndsStr;
                            int s1 = b1.styleIndex;
                            BaseBlock b2 = b1.prevBlock;
                            int s2 = b2.styleIndex;
                            // Both style indices must be valid positions in the session's style
                            // list.
                            int level1 = builder.styles.get(s1).getLevel();
                            int level2 = builder.styles.get(s2).getLevel();
                            sameLevel = level1 == level2;
                            String nxtEndsStr = bltEndsStr.prevBlock.text;
                            if (writer.inHighlight && (!sameLevel
                                    || builder.isBreakChar(textStr.charAt(0))
                                    || (!TextUtils.isEmpty(nxtEndsStr)
                                    && builder.isBreakChar(nxtEndsStr.charAt(nxtEndsStr.length() - 1))))) {
                                writer.endHighlight();
                            }
                        }
                        // A highlight starts only on a word character.
                        if (!writer.inHighlight && !session.isBreakChar(textStr.charAt(0))) {
                            writer.startHighlight(bltEndsStr);
                        }
                        writer.openSpan();
                        int textStart = 0;
                        int textEnd = 0;
                        // Inside a highlight, reaching a break character just clears inHighlight.
                        // The next word character then flushes [textStart, textEnd): findTextStart
                        // splits it into the word part, written inside the highlight, and its
                        // trailing break characters, written in a separate span after the
                        // highlight ends. A new highlight and span then begin at that word
                        // character.
                        while (textEnd < len) {
                            if (writer.inHighlight) {
                                if (session.isBreakChar(textStr.charAt(textEnd))) {
                                    writer.inHighlight = false;
                                }
                            } else {
                                if (!session.isBreakChar(textStr.charAt(textEnd))) {
                                    // If space is a break character, in "ab cd" the space clears
                                    // inHighlight. At 'c' (textEnd 3) findTextStart gives 2, so
                                    // "ab" is written and closed with its highlight, " " gets its
                                    // own span, a new highlight opens, and textStart becomes 3. At
                                    // the end, "cd" is written from 3 to 5.
                                    int actualStart = findTextStart(textStr, textStart, textEnd);
                                    // Equal values mean the pending range holds only break
                                    // characters, so it is written whole in the current span.
                                    if (actualStart == textStart) {
                                        if (!writer.spanOpen) {
                                            writer.openSpan();
                                        }
                                        appendEscaped(textStr, textStart, textEnd);
                                    } else {
                                        appendEscaped(textStr, textStart, actualStart);
                                        writer.closeSpan();
                                        writer.endHighlight();
                                        if (!writer.spanOpen) {
                                            writer.openSpan();
                                        }
                                        appendEscaped(textStr, actualStart, textEnd);
                                    }
                                    writer.closeSpan();
                                    writer.startHighlight(bltEndsStr);
                                    writer.openSpan();
                                    textStart = textEnd;
                                }
                            }
                            textEnd++;
                        }
                        // Break characters at the end of the text are split off the last word and
                        // written in a span after the highlight is closed.
                        int finalStart = findTextStart(textStr, textStart, textEnd);
                        if (session.isBreakChar(textStr.charAt(len - 1))) {
                            if (finalStart > textStart) {
                                appendEscaped(textStr, textStart, finalStart);
                                writer.closeSpan();
                                writer.endHighlight();
                            }
                            if (!writer.spanOpen) {
                                writer.openSpan();
                            }
                            appendEscaped(textStr, finalStart, len);
                            writer.closeSpan();
                        } else {
                            appendEscaped(textStr, textStart, len);
                            // Otherwise the highlight stays open into the following block. It is
                            // closed when that block is not text, or when this block is
                            // highlighted and that one is not.
                            BaseBlock prev = bltEndsStr.nextBlock;
                            if (prev != null && (prev.blockType != BaseBlock.BlockType.BlockTypeText
                                    || (bltEndsStr.highlighted && !prev.highlighted))) {
                                writer.closeSpan();
                                writer.endHighlight();
                            }
                        }
                    } else {
                        // When the check fails, any span or highlight still open is closed and the
                        // whole text goes in one plain span.
                        if (writer.spanOpen) {
                            writer.closeSpan();
                        }
                        if (writer.inHighlight) {
                            writer.endHighlight();
                        }
                        writer.openSpan();
                        appendEscaped(writer.block.text, 0, writer.block.text.length());
                        writer.closeSpan();
                    }
                }
                BaseBlock prev = writer.block.nextBlock;
                if (prev != null) {
                    writer.setBlock(prev);
                    more = true;
                } else {
                    more = false;
                }
            }
        } while (more);
        // If the walk ends on a text block, its open span and highlight are closed.
        if (writer.block.blockType == BaseBlock.BlockType.BlockTypeText) {
            if (writer.spanOpen) {
                writer.closeSpan();
            }
            if (writer.inHighlight) {
                writer.endHighlight();
            }
        }
        // A link still open after the last block is closed.
        if (context.openLink != null) {
            context.closeLink();
        }
    }

    /**
     * Closes the writer's span and highlight first, so the block's own HTML is not nested inside
     * them.
     */
    public final void renderBlock(HtmlSpanWriter currentWriter) {
        if (currentWriter.spanOpen) {
            currentWriter.closeSpan();
        }
        if (currentWriter.inHighlight) {
            currentWriter.endHighlight();
        }
        context.appendBlock(currentWriter.block);
    }

    /**
     * Writes input[start, end) to the buffer with escaping. lastEmit is the offset from start of
     * the first character not yet copied. A special character flushes the pending text, writes its
     * replacement and moves lastEmit past itself. Ordinary characters hit continue and stay
     * pending, to be copied in bulk. Example: "a<b" writes "a", then "&lt;", then the tail "b".
     */
    public final void appendEscaped(String input, int start, int end) {
        int length = end - start;
        if (length <= 0) {
            return;
        }
        int lastEmit = 0;
        for (int i = 0; i < length; i++) {
            int charIdx = start + i;
            char ch = input.charAt(charIdx);
            if (escapeMap.containsKey(ch)) {
                ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                session.appendText(escapeMap.get(ch));
            } else {
                switch (ch) {
                    // A slash is kept and followed by <wbr/> so the line may break after it,
                    // except inside a no-break region.
                    case '/':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("/");
                        if (!context.isInNoBreak()) {
                            ((TemplateEditor) session.consumer).buffer.append("<wbr/>");
                        }
                        break;
                    case '<':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("&lt;");
                        break;
                    case '>':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("&gt;");
                        break;
                    case '\n':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("<br/>");
                        break;
                    case '\r':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("<br/>");
                        break;
                    // A combining dot below is dropped when it directly follows Ä or Ö, which are
                    // flushed first. Otherwise it stays in the text, including at the start of the
                    // range or right after a replaced character.
                    case '\u0323':
                        if (lastEmit >= i) {
                            continue;
                        } else {
                            char prev = input.charAt(charIdx - 1);
                            if (prev == 'Ä' || prev == 'Ö') {
                                ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                                break;
                            } else {
                                continue;
                            }
                        }
                    // These characters are copied themselves (through charIdx + 1) and followed by
                    // a <wbr/> break point, unless inside a no-break region.
                    case '\u060C':
                    case '\u061B':
                    case '\u061E':
                    case '\u061F':
                    case '\uE001':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx + 1);
                        if (!context.isInNoBreak()) {
                            ((TemplateEditor) session.consumer).buffer.append("<wbr/>");
                        }
                        break;
                    // A zero-width space is kept and given an explicit <wbr/>.
                    case '\u200B':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("\u200b<wbr/>");
                        break;
                    // Wide spaces become runs of non-breaking spaces: three for the en quad and en
                    // space, four for the em quad and em space.
                    case '\u2000':
                    case '\u2002':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("&nbsp;&nbsp;&nbsp;");
                        break;
                    case '\u2001':
                    case '\u2003':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                        break;
                    // The three-per-em space becomes one &nbsp; only when DeviceWorkarounds asks
                    // for it; otherwise it stays as it is.
                    case '\u2004':
                        if (!DeviceWorkarounds.needsWorkaround()) {
                            continue;
                        } else {
                            ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                            ((TemplateEditor) session.consumer).buffer.append("&nbsp;");
                            break;
                        }
                    case '\u2005':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("&nbsp;");
                        break;
                    // The thin space becomes a narrow no-break space, U+202F.
                    case '\u2009':
                        ((TemplateEditor) session.consumer).buffer.append(input, start + lastEmit, charIdx);
                        ((TemplateEditor) session.consumer).buffer.append("\u202f");
                        break;
                    default:
                        continue;
                }
            }
            lastEmit = i + 1;
        }
        int tailStart = start + lastEmit;
        // When tailStart equals end, nothing is left and the append adds no characters.
        if (tailStart <= end) {
            ((TemplateEditor) session.consumer).buffer.append(input, tailStart, end);
        }
    }

    /**
     * Returns the index just past the last non-break character in [start, end), or start if the
     * range holds only break characters. If space is a break character, "ab  " with start 0 and
     * end 4 gives 2.
     */
    public final int findTextStart(String s, int start, int end) {
        for (int i = end - 1; i >= start; i--) {
            if (!session.isBreakChar(s.charAt(i))) {
                return i + 1;
            }
        }
        return start;
    }
}
