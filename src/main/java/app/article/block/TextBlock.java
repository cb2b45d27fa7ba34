/*
 * Text block with a second text, a label and a hint; it counts as collapsed when a css entry
 * exists and closeFlag is false.
 */
package app.article.block;

public class TextBlock extends BaseBlock {

    public boolean closeFlag;
    public String text2;
    public String label;
    public String hint;
    
    public TextBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }

    @Override
    public boolean isCollapsed() {
        return hasCssEntry() && !closeFlag;
    }
}
