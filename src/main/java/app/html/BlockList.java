/*
 * Chains blocks into a doubly linked list by setting each block's prev and next links, and tracks
 * the first block, the last block and the summed block length; a null block is skipped and
 * returned as is.
 */
package app.html;

import app.article.block.BaseBlock;

/**
 * Utility class for encapsulating generated blocks.
 */
public class BlockList {

    public int totalSize = 0;
    public BaseBlock last;
    public BaseBlock first;

    public BaseBlock append(final BaseBlock block) {
        if (block != null) {
            if (first == null) {
                first = block;
            }
            if (last != null) {
                last.nextBlock = block;
            }
            block.prevBlock = last;
            last = block;
            totalSize += block.length;
        }
        return block;
    }

    public void remove(final BaseBlock block) {

    }
}
