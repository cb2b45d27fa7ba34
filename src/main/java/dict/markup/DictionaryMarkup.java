/*
 * Collects dictionary markup blocks and renders them into styled Android text. Callers must call
 * begin first, because it creates the nodes list. Each block then goes through process, which runs
 * the shared list, media and switch linking, decodes escapes in the block text and appends the
 * block to nodes. build2 then renders the collected chain with a SpannedTextRenderer and getText
 * exposes the result.
 */
package dict.markup;

import android.text.SpannableStringBuilder;

import app.article.block.BaseBlock;
import app.article.block.StyleBlock;
import app.html.BlockList;
import app.html2.SpannedTextRenderer;

import com.evrivo.core.Dictionary;

public class DictionaryMarkup extends MarkupProcessor {
    public Dictionary dictionary;
    public BlockList nodes;
    public SpannedTextRenderer renderer;

    public DictionaryMarkup(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public MarkupProcessor begin() {
        // A fresh list per begin call drops blocks from earlier runs; process before any begin
        // finds nodes null.
        nodes = new BlockList();
        return this;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean process(BaseBlock block) {
        // Base linking runs before decoding, so switch names recorded from managed switch text are
        // the still-escaped form.
        super.process(block);
        block.text = decodeEscapes(block.text);
        nodes.append(block);

        return true;
    }

    @Override
    public MarkupProcessor build2() {
        // Render the collected blocks into the renderer's output
        renderer = new SpannedTextRenderer(this, nodes);
        renderer.begin();
        // Only blocks whose type ordinal is 0 or 1 are rendered; a closing style block with
        // ordinal 9 adds a line break, and every other type is skipped.
        for (BaseBlock block = renderer.chain.first; block != null; block = block.nextBlock) {
            int ordinal = block.blockType.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                renderer.appendStyledBlock(block);
            } else if (ordinal == 9 && ((StyleBlock) block).closeFlag) {
                renderer.output.append("\n");
            }
        }

        BlockList chain = renderer.chain;
        if (chain != null) {
            // walks the chain without side effects
            for (BaseBlock block = chain.last; block != null; block = block.prevBlock) {}
            // Same emptying as SpanRenderer.release, done after rendering so the chain no longer
            // holds the blocks.
            chain.first = null;
            chain.last = null;
        }
        return this;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public SpannableStringBuilder getText() {
        // Null until build2 has created a renderer.
        return renderer != null ? renderer.output : null;
    }
}
