/*
 * Runnable that passes a word item to the owning fragment's activity controller as a word click.
 * WordsBaseFragment.onAction posts it to its handler, so the click runs later on that handler's
 * looper.
 */
package app.dictionary.ui;

import com.evrivo.core.WordItem;

public class ShowWordRunnable implements Runnable {
    public final WordsBaseFragment owner;
    public final WordItem item;

    public ShowWordRunnable(final WordsBaseFragment owner, final WordItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.activity.product.handleWordClick(this.item);
    }
}
