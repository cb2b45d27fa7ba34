/*
 * Thread factory that names each thread "AsyncTask #n". n starts at 1 and rises by one per thread,
 * and the atomic counter keeps the numbers distinct across concurrent calls.
 */
package app.dictionary.ui;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NumberedThreadFactory implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(runnable, new StringBuilder("AsyncTask #").append(this.counter.getAndIncrement()).toString());
    }
}
