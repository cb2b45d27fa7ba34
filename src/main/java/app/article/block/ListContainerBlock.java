/*
 * List container block with a flag, a nested link block, a level and a count, all set after
 * construction.
 */
package app.article.block;

public class ListContainerBlock extends BaseBlock {

    public boolean flag;
    public LinkBlock nestedBlock;
    public int level;
    public int count;

    public ListContainerBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
