/*
 * Hide-control block whose only own state is a close flag set after construction.
 */
package app.article.block;

public class HideControlBlock extends BaseBlock {
    public boolean closeFlag;

    public HideControlBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
