/*
 * Base for switch blocks: it turns int flags into booleans, keeps a theme only within 0 to 16 and
 * stores null text, so length is 0.
 */
package app.article.block;

import android.util.Log;

public abstract class SwitchBaseBlock extends BaseBlock {

    public final boolean enabled;
    public final boolean hasTab;
    public final int thematic;
    public final int themeIndex;
    public int controlIndex;
    public String valueText = null;

    public SwitchBaseBlock(int styleIndex, BlockType type, int enabled,
            int hasTab, int theme, int themeIndex) {
        super(styleIndex, null, type);
        // Any nonzero value means true.
        this.enabled = (enabled != 0);
        this.hasTab = (hasTab != 0);
        // theme value validation
        switch (theme) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
            this.thematic = theme;
            break;
        default:
            this.thematic = 0;
            Log.w(getClass().getName(), "Unknown switch thematic: " + theme);

        }
        this.themeIndex = themeIndex;
    }

}
