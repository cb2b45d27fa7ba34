/*
 * URL block with a target, kind, index, text, flag and title, all set after construction.
 */
package app.article.block;

public class UrlBlock extends BaseBlock {

    public String targetUrl;
    public int kind;
    public int index;
    public String urlText;
    public boolean flag;
    public String title;

    public UrlBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
    
}
