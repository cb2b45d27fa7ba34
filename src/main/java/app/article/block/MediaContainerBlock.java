package app.article.block;

public class MediaContainerBlock extends BaseBlock {

    public boolean closeFlag;
    public String imageUrl;
    public int rowCount;
    public int colCount;
    public int sizeHint;
    public String altText;
    public int kind;

    public MediaContainerBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
    
}
