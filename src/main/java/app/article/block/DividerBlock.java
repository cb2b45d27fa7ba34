/*
 * Horizontal divider block with style 0 and empty text, so its length is 0.
 */
package app.article.block;

public class DividerBlock extends BaseBlock { 
    public DividerBlock() {
        super(0, "", BlockType.EBlockTypeDividerHorizontal);
    }

}
