package app.finder;

import app.article.block.BaseBlock;

/**
 * Receives the blocks of the articles the engine renders while searching.
 */
public interface BlockMatch {

    /**
     * Called with 0 when a new article starts.
     */
    void selectIndex(int index);

    boolean matches(BaseBlock block);
}
