/*
 * Handler-thread step for non-completion results: it passes the code to the current task's
 * onResult unless the task was cancelled. It then clears the current task and starts any pending
 * one.
 */
package app.dictionary;

public class TaskResultPoster implements Runnable {

    public final AsyncTaskQueue owner;
    public final int result;

    public TaskResultPoster(AsyncTaskQueue owner, int result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (!(AsyncTaskQueue.getCurrentTask(this.owner).isCancelled())) {
            AsyncTaskQueue.getCurrentTask(this.owner).onResult(this.result);
        }
        AsyncTaskQueue.setCurrentTask(this.owner, null);
        AsyncTaskQueue.promotePendingTask(this.owner);
    }

}
