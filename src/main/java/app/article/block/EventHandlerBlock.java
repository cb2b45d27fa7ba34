/*
 * Event handler block holding a fixed id, name and active flag; since it is embedded, it gets its
 * own view rather than sharing a text view.
 */
package app.article.block;

public class EventHandlerBlock extends BaseBlock {
    public final int handlerId;
    public final String handlerName;
    public final boolean isActive;

    public EventHandlerBlock(int styleIndex, String text, boolean isActive, int handlerId, String eventName) {
        super(styleIndex, text, BlockType.EBlockTypeArticleEventHandler);
        this.handlerId = handlerId;
        this.handlerName = eventName;
        this.isActive = isActive;
   }

    @Override
    public boolean isEmbedded() {
        return true;
    }
}
