/*
 * Label block holding one label string set after construction.
 */
package app.article.block;

public class LabelBlock extends BaseBlock {

    public String labelText;
    
    public LabelBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
