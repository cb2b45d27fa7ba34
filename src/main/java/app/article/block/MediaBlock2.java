package app.article.block;

/**
 * A media container: a box with its own colours, size, margins and alignment around the blocks it holds.
 * An opening block and its closing one ({@link #flag}) are linked through {@link #linkedContainer}.
 */
public class MediaBlock2 extends BaseBlock {
    public boolean flag;
    public MediaBlock2 linkedContainer;

    public int type;
    public int colour;
    public int background;
    public int tiling;
    public int flow;
    public String width;
    public String height;
    public int expansion;
    public int alignVertical;
    public int alignHorizontal;
    public String marginTop;
    public String marginRight;
    public String marginBottom;
    public String marginLeft;
    public String paddingTop;
    public String paddingRight;
    public String paddingBottom;
    public String paddingLeft;
    public int colourBegin;
    public int colourEnd;
    public int gradient;
    public int display;
    public int floatMode;
    public int clearType;

    public MediaBlock2(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
