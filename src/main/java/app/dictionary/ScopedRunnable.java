/*
 * Wraps a task so that the holder's currentTag names the task's tag while it runs and is set back
 * to null afterwards.
 */
package app.dictionary;

public class ScopedRunnable implements Runnable {
    public final Object tag;
    public final ExecutorHolder queue;
    public final Runnable task;

    public ScopedRunnable(ExecutorHolder queue, Object tag, Runnable task) {
        this.queue = queue;
        this.tag = tag;
        this.task = task;
    }

    @Override
    public void run() {
        queue.currentTag = tag;
        task.run();
        queue.currentTag = null;
    }
}
