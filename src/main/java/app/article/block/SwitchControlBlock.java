/*
 * Switch control block whose hasTab is always false; the raw value string goes into valueText.
 */
package app.article.block;

import java.util.Set;
import java.util.TreeSet;

public class SwitchControlBlock extends SwitchBaseBlock {

    /**
     * Sorted set that starts empty; the constructor does not fill it.
     */
    public final Set<String> values = new TreeSet<String>();

    public SwitchControlBlock(int styleIndex, int enabled, int theme,
            int themeIndex, String values) {
        super(styleIndex, BlockType.EBlockTypeSwitchControl, enabled, 0, theme, themeIndex);
        this.valueText = values;
    }

}
