/*
 * Runnable that only runs the wrapped task; both constructors ignore their activity argument.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.NotesActivity;

public class RunnableWrapper implements Runnable {
    public final Runnable task;

    public RunnableWrapper(NotesActivity activity, Runnable task) {
        this.task = task;
    }

    public RunnableWrapper(FavoritesActivity activity, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The task runs on whatever thread calls run; a null task throws here.
        task.run();
    }
}
