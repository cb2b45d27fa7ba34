/*
 * Invisible separator block with a close flag and a height, both set after construction.
 */
package app.article.block;

public class InvisibleSeparatorBlock extends BaseBlock {
    public boolean closeFlag;
    public int separatorHeight;

    public InvisibleSeparatorBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
