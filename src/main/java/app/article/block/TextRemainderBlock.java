package app.article.block;

public class TextRemainderBlock extends BaseBlock {
    /**
     * offset of the remaining text
     */
    public int offset;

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
        this.offset = block.offset;

        this.length -= offset;
        this.text = block.text.substring(offset);
    }

    public TextRemainderBlock() {
    }

    public TextRemainderBlock(int fontIndex, String text, BlockType type,
            int offset) {
        super(fontIndex, text, type);
        this.offset = offset;
    }

}
