/*
 * A Runnable that, when run, asks its DictionaryController to show the word at the from and target
 * positions fixed at construction.
 */
package app.html;

import app.dictionary.DictionaryController;

public final class IntRangeTask implements Runnable {
    public final DictionaryController host;
    public final int from;
    public final int target;

    public IntRangeTask(DictionaryController host, int start, int end) {
        this.host = host;
        this.from = start;
        this.target = end;
    }

    @Override
    public void run() {
        this.host.showWordAt(from, target);
    }
}
