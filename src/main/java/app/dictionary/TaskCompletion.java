/*
 * Handler-thread step after a search returned 0. Unless the task was cancelled, it shows results
 * when the dictionary has words, else runs the request's fallback, else resets and shows the empty
 * state. It always clears the queue's current task and promotes the pending one, so cancelled
 * tasks still let the queue move on.
 */
package app.dictionary;

import app.dictionary.ui.SearchTask;
import app.dictionary.ui.WordsFragment;

public class TaskCompletion implements Runnable {

    public final AsyncTaskQueue.TaskListener owner;

    public TaskCompletion(AsyncTaskQueue.TaskListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.task.isCancelled()) {
            SearchTask task = (SearchTask) owner.task;
            WordsFragment.setSearchTask(task.owner.fragment, (DictionaryTask) null);
            if (task.dictionary.getWordCount() > 0) {
                task.owner.fragment.applySearchType(task.searchMode, task.dictionary);
                task.owner.fragment.showResultsList();
            } else if (WordsFragment.SearchRequest.getFallback(task.owner) != null) {
                WordsFragment.SearchRequest.getFallback(task.owner).run();
            } else {
                task.dictionary.resetSearch();
                task.owner.fragment.showEmptyState(task.query);
            }
        }
        AsyncTaskQueue.setCurrentTask(owner.queue, null);
        AsyncTaskQueue.promotePendingTask(owner.queue);
    }

}
