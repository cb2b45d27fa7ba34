/*
 * Delayed task posted by ActionClickListener3 that re-enables the owning fragment's search button,
 * ending the pause begun by the click.
 */
package app.dictionary.ui;

public class EnableButtonRunnable implements Runnable {

    public final ActionClickListener3 parent;

    public EnableButtonRunnable(ActionClickListener3 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ActionClickListener3 listener = parent;
        WordsFragment fragment = listener.owner;
        fragment.searchButton.setEnabled(true);
    }
}
