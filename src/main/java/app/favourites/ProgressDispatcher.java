/*
 * Passes each progress and completion event to every registered listener, in the order they were
 * added. Listeners that leave are queued in removedListeners, and after each loop they are dropped
 * from the list, so nothing is removed while iterating.
 */
package app.favourites;

import java.util.ArrayList;
import java.util.List;

public class ProgressDispatcher implements ProgressListener {
    public final List<ProgressListener> listeners = new ArrayList<>();
    public final List<ProgressListener> removedListeners = new ArrayList<>();
    public boolean dispatching = false;

    @Override
    public void updateProgress(final int value, final int total) {
        // Stays false for the whole loop; DismissHandler reads it to choose between a queued and a
        // direct removal.
        dispatching = false;
        for (ProgressListener listener: listeners) {
            listener.updateProgress(value, total);
        }
        dispatching = true;
        listeners.removeAll(removedListeners);
    }

    public void addListener(ProgressListener progressListener){
        listeners.add(progressListener);
    }

    @Override
    public void setComplete(final boolean result) {
        dispatching = false;
        for (ProgressListener listener: listeners) {
            listener.setComplete(result);
        }
        dispatching = true;
        listeners.removeAll(removedListeners);
    }
}
