/*
 * Text block that can be cut from another one, keeping its style and flags but only the text after
 * a given offset.
 */
package app.article.block;

public class TextRemainderBlock extends BaseBlock {
    /**
     * the engine's display format flags of the text (1 for a phonetic block)
     */
    public int displayFormatFlags;

    /**
     * Css and neighbour fields are not copied and stay default; text must be non-null and offset
     * must lie within its length, or substring throws.
     */
    public TextRemainderBlock(TextRemainderBlock block, int offset) {

        this.styleIndex = block.styleIndex;
        this.text = block.text;
        this.blockType = block.blockType;
        this.textFlag = block.textFlag;
        this.allowLink = block.allowLink;
        this.wwwLink = block.wwwLink;
        this.length = block.length;
        this.language = block.language;
        this.highlighted = block.highlighted;
        this.displayFormatFlags = block.displayFormatFlags;

        // Length is reduced from the source length: "hello world" with offset 6 gives "world" and
        // length 5.
        this.length -= offset;
        this.text = block.text.substring(offset);
    }

    public TextRemainderBlock() {
    }

    public TextRemainderBlock(int fontIndex, String text, BlockType type,
            int displayFormatFlags) {
        super(fontIndex, text, type);
        this.displayFormatFlags = displayFormatFlags;
    }

}
