/*
 * Runnable that asks the lookup target for the flag at the stored index when run; the returned
 * value is not used.
 */
package app.dictionary;

import app.lookup.DictionaryLookup;

public class CallbackTask implements Runnable {
    public final DictionaryLookup target;
    public final int index;

    public void run() {
        target.getFlag(index);
    }

    public CallbackTask(DictionaryController controller, DictionaryLookup target, int index) {
        this.target = target;
        this.index = index;
    }
}
