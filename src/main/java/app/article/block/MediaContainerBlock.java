/*
 * Container block with image URL, row and column counts, alt text and a link target given by list,
 * word and anchor indices plus a dictionary id; all fields are set after construction, and
 * ImageContainerBlock extends it.
 */
package app.article.block;

public class MediaContainerBlock extends BaseBlock {

    public boolean closeFlag;
    public String imageUrl;
    public int rowCount;
    public int colCount;
    public int sizeHint;
    public String altText;
    public int kind;
    /**
     * A link into this dictionary; else {@link #dictionaryId} names the other one.
     */
    public boolean local;
    public int listIndex;
    public int wordIndex;
    public int anchorIndex;
    public String label;
    public String dictionaryId;
    public int target;

    public MediaContainerBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
    
}
