/*
 * Style block carrying font face, colour, shadow, background, level and text direction, all set
 * after construction; styleLevel starts at 0.
 */
package app.article.block;

import com.evrivo.translation.SldStyleInfo;

public class StyleBlock extends BaseBlock {
    public boolean closeFlag;
    public String fontFace;
    public String colorName;
    public String textShadow;
    public String backgroundName;
    public int styleLevel = 0;
    public SldStyleInfo.TextDirection styleInfo;

    public StyleBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
