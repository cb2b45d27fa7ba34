package app.article.block;

public class FlashCardLinkBlock extends BaseBlock {
    public int row;
    public int col;
    public int width;
    public int height;
    public boolean selected;
    
    public FlashCardLinkBlock(int row, int col, int width, int height) {
        super(0, "", BlockType.EBlockTypeFlashCardLink);
        this.selected = false;
        this.row = row;
        this.col = col;
        this.width = width;
        this.height = height;
    }

    public FlashCardLinkBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }

    @Override
    public boolean isEmbedded() {
        return true;
    }

}
