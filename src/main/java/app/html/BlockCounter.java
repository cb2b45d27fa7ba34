package app.html;

import app.article.block.TestTokenBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds token blocks together with a count.
 */
public class BlockCounter {

    public final List<TestTokenBlock> items = new ArrayList<>(3);
    /**
     * Set by callers and kept apart from items.size().
     */
    public int count;

    public int getCount() {
        return count;
    }
}
