/*
 * Posted to the main thread by FavouritesInitializer, it sends the current update count and
 * progress to each registered listener.
 */
package app.favourites;

public class ProgressNotifier implements Runnable
    {
        public final FavouritesInitializer owner;

        public ProgressNotifier(FavouritesInitializer owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            FavouritesInitializer owner = this.owner;
            ProgressDispatcher listeners = owner.listeners;
            // Both values are read when the runnable runs, not when it was posted.
            int i = owner.updateCount;
            int j = owner.progress;
            // dispatching is lowered during the loop; afterwards it is raised and listeners held
            // in removedListeners are dropped.
            listeners.dispatching = false;
            for (ProgressListener listener : listeners.listeners) {
                listener.updateProgress(i, j);
            }
            listeners.dispatching = true;
            listeners.listeners.removeAll(listeners.removedListeners);
        }
    }
