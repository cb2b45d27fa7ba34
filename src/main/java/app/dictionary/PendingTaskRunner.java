/*
 * Runs only the oldest queued task of the controller and discards the rest, taking them under the
 * queue's lock and running outside it.
 */
package app.dictionary;

public class PendingTaskRunner implements Runnable {
    public final DictionaryController controller;

    public void run() {
        Runnable runnable;
        synchronized (controller.pendingTasks) {
            runnable = controller.pendingTasks.pollFirst();
            controller.pendingTasks.clear();
        }
        // Running after the lock is released keeps the queue free for other threads while the task
        // works.
        if (runnable != null) runnable.run();
    }

    public PendingTaskRunner(DictionaryController controller) {
        this.controller = controller;
    }
}
