package app.article.block;

/**
 * The link target fields start at 0 or null and are filled in after construction.
 */
public class LinkBlock extends BaseBlock {

    public String url;
    /**
     * Link type
     */
    public int linkType;
    public int targetIndex;
    public int pageIndex;
    /**
     * Defines the close flag for this entry
     */
    public boolean flag;

    public LinkBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
    
}
