/*
 * Div block whose close flag is fixed at construction; it counts as collapsed only when a css
 * entry is set and the flag is false.
 */
package app.article.block;

public class DivBlock extends BaseBlock {
    public final boolean closeFlag;

    public DivBlock(int styleIndex, String text, boolean closeFlag) {
        super(styleIndex, text, BlockType.EBlockTypeDiv);
        this.closeFlag = closeFlag;
    }
    
    @Override
    public boolean isCollapsed() {
        return hasCssEntry() && !closeFlag;
    }

}
