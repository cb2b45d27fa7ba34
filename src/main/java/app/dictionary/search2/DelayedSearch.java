/*
 * Runnable posted by CollocationsFragment.searchIfNeeded. When its delay ends, it runs the
 * undelayed search for the captured query.
 */
package app.dictionary.search2;

public class DelayedSearch implements Runnable {
    public final CollocationsFragment owner;
    public final String query;

    public DelayedSearch(CollocationsFragment fragment, String query) {
        this.owner = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        CollocationsFragment.searchNow(owner, query);
    }
}
