/*
 * Abstract base for renderers that consume a BlockList chain of blocks: subclasses implement
 * begin, renderWords, emit and end, while release empties the chain when rendering is done.
 */
package app.html2;

import app.article.block.BaseBlock;
import app.html.BlockList;

import java.util.List;

public abstract class SpanRenderer {
    public BlockList chain;

    public abstract void begin();

    public abstract void renderWords(List<String> words);

    public abstract void emit();

    public abstract void end();

    public void release() {
        BlockList chain = this.chain;
        if (chain != null) {
            // walks the chain without side effects
            for (BaseBlock block = chain.last; block != null; block = block.prevBlock) {}
            // Clearing first and last leaves the shared BlockList empty for every holder of it,
            // though this.chain itself still points at that list.
            chain.first = null;
            chain.last = null;
        }
    }

    public SpanRenderer(BlockList chain) {
        this.chain = chain;
    }
}
