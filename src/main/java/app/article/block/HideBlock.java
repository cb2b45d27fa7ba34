/*
 * Hide block carrying a close flag and hide text, both set after construction.
 */
package app.article.block;

public class HideBlock extends BaseBlock {
    public boolean closeFlag;
    public String hideText;

    public enum State {
        Open, Close
    }

    public HideBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
