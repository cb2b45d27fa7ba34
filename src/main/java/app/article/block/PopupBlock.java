/*
 * Popup block that counts as collapsed when a css entry is set and closeFlag is false.
 */
package app.article.block;

/**
 * Popup generic container
 */
public class PopupBlock extends BaseBlock {
    public boolean closeFlag;

    public PopupBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }

    @Override
    public boolean isCollapsed() {
        return hasCssEntry() && !closeFlag;
    }
}
