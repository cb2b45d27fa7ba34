/*
 * Describes one search request for AsyncTaskQueue: a search type, a word list index and a query.
 * It carries an atomic cancellation flag that both the worker and the handler thread check.
 * perform is run by TaskCanceller, and onResult receives the queue's result code when the search
 * is not a completion.
 */
package app.dictionary;

import app.dictionary.brands.BrandMarker;
import app.dictionary.search.SearchType;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DictionaryTask {

    public boolean detached;
    public final SearchType type;
    public final int index;
    public final String query;
    public final AtomicBoolean cancelled;
    public BrandMarker listener;

    public DictionaryTask(SearchType type, int index, String query) {
        this.type = type;
        this.index = index;
        this.query = query;
        this.cancelled = new AtomicBoolean();
    }

    public void cancel() {
        this.cancelled.compareAndSet(false, true);
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }

    public static boolean isDetached(DictionaryTask task) {
        return task.detached;
    }

    public abstract void perform();

    public abstract void onResult(int result);

}
