/*
 * List item block with an order number and a hidden flag.
 */
package app.article.block;

public class ListItemBlock extends BaseBlock {
    public int order;
    public boolean hidden;

    public ListItemBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
