/*
 * Embedded managed-switch block; any nonzero managed argument, such as 2, becomes true, and only 0
 * becomes false.
 */
package app.article.block;

public class ManagedSwitchBlock extends BaseBlock {
    public final boolean managed;

    public ManagedSwitchBlock(int fontStyle, String controlName, int managed) {
        super(fontStyle, controlName, BlockType.EBlockTypeManagedSwitch);
        this.managed = (managed != 0);
    }
    
    @Override
    public boolean isEmbedded() {
        return true;
    }
}
