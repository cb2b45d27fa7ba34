/*
 * Block with up to three text strings, margins, a link URL, page index, offsets, size and font/css
 * details, all public fields set after construction; it counts as collapsed when a css entry
 * exists and closeFlag is false.
 */
package app.article.block;

public class ArticleBlock extends BaseBlock {
    public boolean closeFlag;
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;
    public int leftMargin = 0;
    public int rightMargin = 0;
    public String linkUrl;
    public int pageIndex;
    public int startOffset;
    public int endOffset;
    public int width;
    public int height;
    public String fontName;
    public int fontSize;
    public String cssClass;

    public ArticleBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }

    @Override
    public boolean isCollapsed() {
        return hasCssEntry() && !closeFlag;
    }
}
