/*
 * Paragraph block whose caption, column and row counts and flag are fields set after construction;
 * the constructor only fills the base fields.
 */
package app.article.block;

public class ParagraphBlock extends BaseBlock {

    /**
     * paragraph caption
     */
    public String caption;
    /**
     * paragraph columns
     */
    public int columns;
    /**
     * paragraph rows
     */
    public int rows;

    public boolean flag;
    
    public ParagraphBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
