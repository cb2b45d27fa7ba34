/*
 * Media container subclass adding no fields; it passes its arguments straight through.
 */
package app.article.block;

public class ImageContainerBlock extends MediaContainerBlock {

    public ImageContainerBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
    
}
