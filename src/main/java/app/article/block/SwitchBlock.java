/*
 * Switch block adding a control name and a managed mode, with the mode forced to 0 or 1.
 */
package app.article.block;

import android.util.Log;

public class SwitchBlock extends SwitchBaseBlock {
    public final String controlName;
    public final int managedMode;

    public SwitchBlock(int styleIndex, int enabled, int hasTab, int managedMode,
            String key, int theme, int themeIndex) {
        super(styleIndex, BlockType.EBlockTypeSwitch, enabled, hasTab, theme, themeIndex);
        this.controlName = key;
        // Any other mode, such as 5, is logged and replaced by 1 before it is stored.
        if (managedMode != 0 && managedMode != 1) {
            Log.w(SwitchBlock.class.getName(), "Unknown switch managed type: " + managedMode);
            managedMode = 1;
        }
        this.managedMode = managedMode;
    }
}
