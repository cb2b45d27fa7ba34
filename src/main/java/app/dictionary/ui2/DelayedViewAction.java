/*
 * Runnable that selects the listener's current selected position again, so a selection made before
 * layout is applied once more afterwards.
 */
package app.dictionary.ui2;

public class DelayedViewAction implements Runnable {
    public final PostLayoutListener listener;

    public DelayedViewAction(PostLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.selectPosition(listener.view.getSelectedPosition());
    }
}
