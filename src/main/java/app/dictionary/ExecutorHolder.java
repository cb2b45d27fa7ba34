/*
 * Pairs an executor with a tag that ScopedRunnable sets while one of its tasks runs.
 */
package app.dictionary;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {
    public final ExecutorService executor;
    public Object currentTag;

    public ExecutorHolder(ExecutorService executor) {
        this.executor = executor;
    }
}
