/*
 * Test token block with order, group, token text and close flag; toString lists these fields,
 * showing null strings as "null".
 */
package app.article.block;

public class TestTokenBlock extends BaseBlock {
    public int order;
    public String group;
    public String tokenText;
    public boolean closeFlag;

    public TestTokenBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
    
    public String toString() {
        return "order = " + order + ", group = " + group
               + ",tokenText = " + tokenText 
               + ", closeFlag = " + closeFlag;
    }
}
