package app.html2;

import app.article.block.BaseBlock;
import app.article.block.HideControlBlock;
import app.article.block.SwitchStateBlock;
import app.article.block.TestInputBlock;
import app.article.block.TextRemainderBlock;
import app.html.BlockList;
import app.html.HtmlBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * State of one HTML rendering pass over the blocks of an article: the switch (expandable part) numbering,
 * and whether the output is inside a no-break run or a quiz input.
 */
public class HtmlRenderer {

    public final HtmlBuilder session;
    public final BlockList chain;
    public final Map<Integer, Integer> switchIndexById = new HashMap<>();
    public final Map<String, Integer> switchIndexByLabel = new HashMap<>();
    public final Map<Integer, Integer> controlIndexById = new HashMap<>();
    public final Stack<SwitchStateBlock> stateStack = new Stack<>();
    public final Stack<Integer> switchCounts = new Stack<>();
    public boolean inQuizInput;
    public int noBreakDepth;

    public HtmlRenderer(HtmlBuilder session, BlockList chain) {
        this.session = session;
        this.chain = chain;
    }

    /**
     * Labels that point to content sold in the app (in-app purchases) instead of to the article.
     */
    public static boolean containsInApp(String key) {
        return key != null && key.toLowerCase(Locale.US).contains("inapp");
    }

    public void begin() {
        switchIndexById.clear();
        switchIndexByLabel.clear();
        controlIndexById.clear();
        stateStack.clear();
        switchCounts.clear();
        inQuizInput = false;
        noBreakDepth = 0;
    }

    /**
     * Notes a block just written to the output.
     */
    public void appendBlock(BaseBlock block) {
        if (block == null) {
            return;
        }
        if (block.blockType == BaseBlock.BlockType.EBlockNoBr) {
            if (((HideControlBlock) block).closeFlag) {
                noBreakDepth = Math.max(0, noBreakDepth - 1);
            } else {
                noBreakDepth++;
            }
        } else if (block.blockType == BaseBlock.BlockType.EBlockTypeTestInput) {
            inQuizInput = !((TestInputBlock) block).closeFlag;
        }
    }

    public boolean isInNoBreak() {
        return noBreakDepth > 0;
    }

    /**
     * The text of a run of text blocks of one style, starting at the given block.
     */
    public String collectText(TextRemainderBlock block, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        BaseBlock current = block;
        while (current != null && current.blockType == block.blockType && current.styleIndex == block.styleIndex) {
            if (current.text != null && !(skipEmpty && current.text.trim().isEmpty())) {
                sb.append(current.text);
            }
            current = current.prevBlock;
        }
        return sb.toString();
    }

    /**
     * Marks (or unmarks) the blocks of the run starting at the given block as highlighted.
     *
     * @return the last block of the run
     */
    public BaseBlock markTextRun(BaseBlock block, boolean highlighted) {
        BaseBlock last = block;
        BaseBlock current = block;
        while (current != null && current.blockType == block.blockType && current.styleIndex == block.styleIndex) {
            current.highlighted = highlighted;
            last = current;
            current = current.prevBlock;
        }
        return last;
    }
}
