/*
 * Embedded flash-card link block naming a front and a back entry, each by list and index.
 */
package app.article.block;

public class FlashCardLinkBlock extends BaseBlock {
    public int frontList;
    public int frontIndex;
    public int backList;
    public int backIndex;
    public boolean selected;
    
    /**
     * Fixes the type, style 0 and empty text; selected starts false.
     */
    public FlashCardLinkBlock(int frontList, int frontIndex, int backList, int backIndex) {
        super(0, "", BlockType.EBlockTypeFlashCardLink);
        this.selected = false;
        this.frontList = frontList;
        this.frontIndex = frontIndex;
        this.backList = backList;
        this.backIndex = backIndex;
    }

    /**
     * The caller picks the type; the four list and index fields stay 0 until assigned.
     */
    public FlashCardLinkBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }

    @Override
    public boolean isEmbedded() {
        return true;
    }

}
