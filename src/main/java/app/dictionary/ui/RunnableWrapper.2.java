/*
 * Runnable that forwards run() to the runnable it was constructed with.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.FavoritesActivity;

public class RunnableWrapper implements Runnable {
    public RunnableWrapper(FavoritesActivity favoritesActivity, Runnable runnable) {
        this.runnable = runnable;
    }
    public final Runnable runnable;

    @Override
    public void run() {
        runnable.run();
    }
}
