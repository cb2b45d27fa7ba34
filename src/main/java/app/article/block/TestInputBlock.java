/*
 * Test input block with input type, group, answers, initial value and close flag; toString prints
 * these fields, showing null strings as "null".
 */
package app.article.block;

public class TestInputBlock extends BaseBlock {
    public int inputType;
    public String group;
    public String answerList;
    public String initValue;
    public boolean closeFlag;

    public TestInputBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
    
    public String toString() {
        return "inputType = " + inputType + ", group = " + group
               + ",answerList.len = " + answerList 
               + ", initValue = " + initValue 
               + ", closeFlag = " + closeFlag;
    }
}
