package app.article.block;

public class HblockBlock extends BaseBlock {
    /**
     * Defines the state of hindged block
     * 0 - open, 1 - close
     */
    public enum OpenCloseState {
        Open, 
        Close
    }

    public enum HblockKind {
        /**
         * Non-controllable hinged block
         */
        SimpleHblock,
        /**
         * Controllable hinged block
         */
        ControllableHblock,
    }
    
    /**
     * These are plain fields. Nothing in this class uses the OpenCloseState or HblockKind enums.
     */
    public boolean closeFlag;
    public int level;
    public String styleName;
    public boolean controllable;

    public HblockBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
