/*
 * Runnable that calls the owning task's perform only if the task has not been cancelled by the
 * time it runs.
 */
package app.dictionary;

public class TaskCanceller implements Runnable {

    public final AsyncTaskQueue.TaskListener owner;

    public TaskCanceller(AsyncTaskQueue.TaskListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.task.isCancelled()) {
            this.owner.task.perform();
        }
    }

}
