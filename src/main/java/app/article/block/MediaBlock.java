/*
 * Media block holding a flag and a label, both set after construction.
 */
package app.article.block;

public class MediaBlock extends BaseBlock {
    public boolean flag;
    public String label;
    
    public MediaBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
