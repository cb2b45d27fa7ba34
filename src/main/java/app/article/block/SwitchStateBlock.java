/*
 * Switch state block: a nonzero seed makes initialState true, and switchControl starts null.
 */
package app.article.block;

public class SwitchStateBlock extends BaseBlock {

    public final boolean initialState;
    public SwitchBaseBlock switchControl;
    
    public SwitchStateBlock(int styleIndex, int seed) {
        super(styleIndex, null, BlockType.EBlockTypeSwitchState);
        this.initialState = (seed != 0);
    }

}
