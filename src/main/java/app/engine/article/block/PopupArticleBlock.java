package app.engine.article.block;

import app.article.block.MediaContainerBlock;

/**
 * A link to an entry that is shown in a popup over the article.
 */
public class PopupArticleBlock extends MediaContainerBlock {

    public PopupArticleBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
