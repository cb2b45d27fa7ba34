/*
 * Common base for every article block: it stores style index, text and type, derives length from
 * the text, and gives default answers (not embedded, not collapsed) that subclasses override.
 * isSameStyle tells whether two blocks share type, style index and link flags, and the BlockType
 * enum names every kind of block.
 */
package app.article.block;

import android.text.TextUtils;

public abstract class BaseBlock {
    public enum BlockType {
        BlockTypeText,
        BlockTypePhonetic,
        EBlockTypeLink,
        EBlockTypeFlashCardLink,
        EBlockTypeImage,
        EBlockTypeSound,
        EBlockTypeTable,
        EBlockTypeTableRow,
        EBlockTypeTableColumn,
        EBlockTypeParagraph,
        EBlockTypeLabel,
        EBlockTypeHide,
        EBlockTypeHideControl,
        EBlockTypeInvisibleSeparator,
        EBlockTypeTest,
        EBlockTypeTestInput,
        EBlockTypeTestToken,
        EBlockPopupImage,
        EBlockUrl,
        EUiElement,
        EBlockPopupArticle,
        EInfoBlock,
        EBlockNoBr,
        EBlockList,
        EBlockLi,
        EBlockMediaContainer,
        EBlockTypeDividerHorizontal,
        EBlockTypeSwitch,
        EBlockTypeSwitchControl,
        EBlockTypeSwitchState,
        EBlockTypeManagedSwitch,
        EBlockTypeDiv,
        EBlockTypeArticleEventHandler,
    }

   /**
    * Subclass constructors pass their fontIndex, fontStyle or styleIndex argument into this field.
    */
   public int styleIndex;
   /**
    * Block text
    */
   public String text;
   /**
    * Block type
    */
   public BlockType blockType;
   /**
    * Length of the brute text
    */
   public int length;
   /**
    * Language of this block
    */
   public int language;
   /**
    * is WWW link
    */
   public boolean wwwLink;
   /**
    * Is text flag
    */
   public boolean textFlag;
   /**
    * Text flag of the engine's block this one was made from
    */
   public boolean sourceTextFlag;
   /**
    * allow link block property
    */
   public boolean allowLink;
   
   public boolean inHideControl;
   
   public boolean highlighted;

   public int cssId;
   /**
    * References to neighbouring blocks; no constructor sets them, so both start null.
    */
   public BaseBlock nextBlock;
   public BaseBlock prevBlock;
   /**
    * Null until set, so hasCssEntry, and with it each isCollapsed override built on it, is false
    * by default.
    */
   public String cssEntry = null;
   public int highlightedLabel = 0;

   public BaseBlock(int styleIndex, String text, BlockType type) {
       this.styleIndex = styleIndex;
       this.text = text;
       this.blockType = type;
       // Null and empty text both give length 0, so a block built without text does not throw
       // here; "abc" gives 3.
       this.length = (!TextUtils.isEmpty(text)) ? text.length() : 0;
   }
   
   /**
    * Leaves every field at its default; TextRemainderBlock uses it and copies the fields itself.
    */
   public BaseBlock() {
   }
   
   /**
    * Defines that a view for the separate block should be constructed (not mixed within a textview).
    */
   public boolean isEmbedded() {
       return false;
   }
   
   /**
    * Text, language, highlight and css fields are ignored, so blocks with different text still
    * match; b must not be null.
    */
   public boolean isSameStyle(BaseBlock b) {
       return  this.blockType == b.blockType 
            && this.styleIndex  == b.styleIndex
            && this.wwwLink     == b.wwwLink
            && this.allowLink   == b.allowLink;
   }
   
   /**
    * True, if this block is collapsed in the content.
    */
   public boolean isCollapsed() {
       return false;
   }
   
   /**
    * TextUtils.isEmpty treats null and "" alike, so an empty css entry counts as absent.
    */
   public final boolean hasCssEntry() {
       return !TextUtils.isEmpty(cssEntry);
   }

    /**
     * Hashes by identity, matching the inherited equals, so hash collections treat each block
     * instance as distinct.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * ((text != null) ? text.hashCode() : 0)  + styleIndex + (textFlag?1:0) + (allowLink?1:0);
        // the computed value is not used; the identity hash is returned
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Prints only base fields under a fixed label, so subclasses that don't override it show
        // neither their own fields nor their class name.
        final StringBuilder sb = new StringBuilder("BaseBlockAbstract{");
        sb.append("styleIndex=").append(styleIndex);
        sb.append(", text='").append(text).append('\'');
        sb.append(", type=").append(blockType);
        sb.append(", mLength=").append(length);
        sb.append(", mLanguage=").append(language);
        sb.append(", isWWWLink=").append(wwwLink);
        sb.append(", isText=").append(textFlag);
        sb.append(", allowLink=").append(allowLink);
        sb.append(", inHideControl=").append(inHideControl);
        sb.append(", isHighlighted=").append(highlighted);
        sb.append(", cssId=").append(cssId);
        sb.append(", cssEntry='").append(cssEntry).append('\'');
        sb.append(", isHighlightedLabel=").append(highlightedLabel);
        sb.append('}');
        return sb.toString();
    }
}
