/*
 * Runs dictionary searches one at a time on a single background thread and hands each outcome back
 * through a Handler. enqueueTask starts a task at once when none is current. Otherwise it cancels
 * the current task and parks the new one in the single pending slot. run calls executeTask on the
 * worker, then posts a TaskCompletion or a TaskResultPoster. Each of those clears currentTask and
 * calls promotePendingTask, which starts the parked task. currentTask and pendingTask are read on
 * the worker and changed on the handler's thread without locking.
 */
package app.dictionary;

import android.os.Handler;

import app.util.DictionaryUtils;
import app.wordlist.WordListInfo;
import app.dictionary.brands.BrandMarker;
import app.dictionary.search.SearchType;

import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AsyncTaskQueue implements Runnable {

    public final Dictionary dictionary;
    public final Handler handler;
    /**
     * Single slot: a later enqueueTask overwrites it, so only the newest waiting request survives.
     */
    public DictionaryTask pendingTask;
    /**
     * Set from submission until a posted result runnable clears it; while it is set, new tasks
     * wait in pendingTask.
     */
    public DictionaryTask currentTask;
    public final ExecutorService executor;

    public AsyncTaskQueue(Dictionary dictionary, IndexComparator comparator) {
        this.dictionary = dictionary;
        // The no-argument Handler binds to the Looper of the constructing thread, so results are
        // delivered on that thread.
        this.handler = new Handler();
        // One worker thread, so at most one executeTask runs at any time.
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static void shutdown(AsyncTaskQueue owner) {
        if (owner.currentTask != null) {
            owner.currentTask.cancel();
        }
        if (owner.pendingTask != null) {
            owner.pendingTask.cancel();
        }
        if (owner.executor != null) {
            try {
                // shutdown does not interrupt a search that is already running. The loop polls
                // every 50 ms until the worker ends, blocking the caller. Exceptions, including
                // interruption, are only printed.
                owner.executor.shutdown();
                while (!owner.executor.awaitTermination( 50, TimeUnit.MILLISECONDS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the previous search and switches to the task's list, then dispatches on the search
     * type's ordinal. The list-switching cases return 0 for success and -1 for failure. The first
     * three cases return the dictionary call's own value, and run treats only 0 as a completion.
     */
    public final int executeTask() {
        this.dictionary.resetSearch();
        this.dictionary.setCurrentWordlist(this.currentTask.index);

        // cases are ordinals of SearchType
        switch (this.currentTask.type.ordinal()) {
            // Wildcard search capped at 200 results; the fuzzy search below uses the same cap with
            // 3 as its last argument.
            case 2:
                return this.dictionary.doWildCardSearch(this.currentTask.index, this.currentTask.query, 200, true);
            case 3:
                return this.dictionary.doFuzzySearch(this.currentTask.query, 200, 3);
            case 4:
                return this.dictionary.doAnagramSearch(this.currentTask.query);
            case 6:
            case 7:
                // Holding the engine lock keeps the read, switch and restore of the current list
                // from interleaving with other code that synchronizes on this engine.
                synchronized (this.dictionary.engine) {
                    WordListInfo main = this.dictionary.getCurrentWordListInfo();

                    // Auxiliary searches start only from a DICTIONARY or CATALOG list, whose key
                    // is passed on to the search.
                    if (!((main.getType() == JNIEngine.eWordListType.DICTIONARY) || (main.getType() == JNIEngine.eWordListType.CATALOG))) {
                        return -1;
                    }

                    int key = main.getKey();

                    // The stored localization code is byte-reversed so it can be compared with the
                    // auxiliary lists' source language.
                    int languageCode = DictionaryUtils.reverseBytes(PreferencesStore.localizationCode);

                    int count = this.dictionary.getWordListInfoCount();
                    WordListInfo current;
                    int index = 0;

                    // Stops at the first AUXILIARY_SEARCH list for that language; if the loop
                    // reaches count, no such list exists and the search fails.
                    for (index = 0; index < count; ++index) {
                        current = this.dictionary.getWordListInfo(index);
                        if ((current.getType() == JNIEngine.eWordListType.AUXILIARY_SEARCH) && (current.getLanguageFrom() == languageCode)) {
                            break;
                        }
                    }
                    if (index >= count) {
                        return -1;
                    }
                    // This is already the task's list, set at the top, and is restored when the
                    // search fails.
                    int current_index = this.dictionary.getCurrentWordlist();
                    this.dictionary.setCurrentWordlist(index);
                    // PICTURE_DICTIONARY_FROM searches by the starting list's key; the other type
                    // searches by the language code.
                    int searchKey = (this.currentTask.type == SearchType.PICTURE_DICTIONARY_FROM) ? key : languageCode;
                    int articleIndex = this.dictionary.searchByAuxiliarySearchList(this.currentTask.query, searchKey, key);
                    // The result counts only if it is a valid list index. E.g. with 10 lists, 4
                    // switches to list 4, while -1 or 10 restores the saved list.
                    boolean success = (articleIndex >= 0) && (articleIndex < this.dictionary.getWordListInfoCount());
                    this.dictionary.setCurrentWordlist(success ? articleIndex : current_index);
                    return (int) (success ? 0 : -1);
                }
            case 8:
                synchronized (this.dictionary.engine) {
                    int currentIndex = this.dictionary.getCurrentWordlist();
                    int index = this.dictionary.searchByDictionaryForSearchList(this.currentTask.query);
                    // Only 0, 1 or 2 count as success; any other value restores the saved list. On
                    // success this method does not switch lists itself.
                    if (index < 0 || index > 2) {
                        this.dictionary.setCurrentWordlist(currentIndex);
                        return -1;
                    }
                    return 0;
                }
            case 9:
                synchronized (this.dictionary.engine) {
                    WordListInfo main = this.dictionary.getCurrentWordListInfo();
                    // From any list other than DICTIONARY or CATALOG, this returns -1 without
                    // searching.
                    if ((main.getType() == JNIEngine.eWordListType.DICTIONARY) || (main.getType() == JNIEngine.eWordListType.CATALOG)) {
                        int key = main.getKey();
                        int index = this.dictionary.advancedHeadwordSearch(this.currentTask.query, key);
                        boolean success = ((index >= 0) && (index < this.dictionary.getWordListInfoCount()));
                        if (success) {
                            this.dictionary.setCurrentWordlist(index);
                            return 0;
                        }
                    }
                    return -1;
                }
            case 10:
                synchronized (this.dictionary.engine) {
                    // The current language code is byte-reversed before it is used as the
                    // collocation key.
                    int key = DictionaryUtils.reverseBytes(this.dictionary.getCurrentLanguageCode());
                    int index = this.dictionary.collocationsSearch(this.currentTask.query, key);
                    boolean success = (index >= 0) && (index < this.dictionary.getWordListInfoCount());
                    if (success) {
                        this.dictionary.setCurrentWordlist(index);
                        return 0;
                    }
                    return -1;
                }
        }  
        // Reached for every ordinal without a case, such as 0, 1 or 5.
        throw new IllegalArgumentException();
    }

    @Override
    public void run() {
        final DictionaryTask task = this.currentTask;
        if ((task == null) || task.isCancelled()) {
            return;
        }
        try {
            // The engine marker points at this task's listener only while executeTask runs; the
            // finally block clears it even if the search throws.
            this.dictionary.engine.settings.marker = this.currentTask.listener;
            int result = this.executeTask();
            // Detached tasks post nothing back. A zero result with a TaskListener goes to
            // TaskCompletion; every other result goes to TaskResultPoster, which calls onResult.
            if (!task.detached) {
                this.handler.post(result == 0 && task.listener instanceof TaskListener ? new TaskCompletion((TaskListener) task.listener) : new TaskResultPoster(this, result));
            }
        } finally {
            this.dictionary.engine.settings.marker = null;
        }
    }

    public final void submit() {
        // A fresh TaskListener is attached on every submission, so tasks started here always pass
        // the instanceof check in run. After shutdown the task stays current but never runs.
        this.currentTask.listener = new TaskListener(this.currentTask, null);
        if (this.executor.isShutdown()) {
            return;
        }
        this.executor.execute(this);
    }

    /**
     * Ties a task to its queue so the posted runnables can reach both. As a BrandMarker it can be
     * stored in DictionaryTask.listener and in the engine's marker.
     */
    public class TaskListener implements BrandMarker {

        public final DictionaryTask task;
        final AsyncTaskQueue queue;
    
        public TaskListener(DictionaryTask task, IndexComparator comparator) {
            this.task = task;
            this.queue = AsyncTaskQueue.this;
        }

    }

    /**
     * Starts the parked task only when nothing is current. A cancelled parked task is dropped, and
     * the slot is emptied in either case.
     */
    public static void promotePendingTask(AsyncTaskQueue owner) {
        if (owner.currentTask == null) {
            if (owner.pendingTask != null) {
                if (!owner.pendingTask.isCancelled()) {
                    owner.currentTask = owner.pendingTask;
                    owner.submit();
                }
                owner.pendingTask = null;
            }
        }
    }

    public final void enqueueTask(DictionaryTask task) {
        if ((task == null) || task.isCancelled()) {
            return;
        }
        // With no task current, the new one starts immediately. Otherwise the running task is
        // cancelled so its result is discarded, and the new task waits until the handler promotes
        // it.
        if (this.currentTask == null) {
            this.currentTask = task;
            this.pendingTask = null;
            this.submit();
        } else {
            this.currentTask.cancel();
            this.pendingTask = task;
        }
    }

    public static void enqueue(AsyncTaskQueue owner, DictionaryTask task) {
        owner.enqueueTask(task);
    }

    public static Handler getHandler(AsyncTaskQueue owner) {
        return owner.handler;
    }

    public static DictionaryTask setCurrentTask(AsyncTaskQueue owner, DictionaryTask task) {
        owner.currentTask = task;
        return task;
    }

    public static DictionaryTask getCurrentTask(AsyncTaskQueue owner) {
        return owner.currentTask;
    }

}
