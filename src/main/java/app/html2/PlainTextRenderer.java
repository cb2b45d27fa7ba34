/*
 * Writes the blocks of the chain in order through HtmlRenderer.appendBlock, with no word matching
 * or highlighting. renderWords and emit do nothing, so end does all the work.
 */
package app.html2;

import app.article.block.BaseBlock;
import app.html.BlockList;
import app.html.HtmlBuilder;

import java.util.List;

public class PlainTextRenderer extends SpanRenderer {

    public final HtmlRenderer context;

    public PlainTextRenderer(HtmlBuilder session, BlockList blocks) {
        super(blocks);
        context = new HtmlRenderer(session, blocks);
    }

    @Override
    public void begin() {
        context.begin();
    }

    @Override
    public void renderWords(List<String> words) {
    }

    @Override
    public void emit() {
    }

    @Override
    public void end() {
        // Starts the context before the blocks are appended.
        begin();
        BaseBlock block = chain.first;
        while (block != null) {
            context.appendBlock(block);
            block = block.nextBlock;
        }
    }
}
