/*
 * Runnable given to the demo purchase message in CollocationsFragment.onProductChanged. When run,
 * it opens the captured product in the fragment's activity through Utils.openDictionary.
 */
package app.dictionary.search2;

import app.catalog2.Product2;

import com.torvibex.container.Utils;

public class ShowEntryTask implements Runnable {
    public final Product2 entry;
    public final CollocationsFragment owner;

    public ShowEntryTask(CollocationsFragment fragment, Product2 entry2) {
        this.owner = fragment;
        this.entry = entry2;
    }

    @Override
    public void run() {
        Utils.openDictionary(CollocationsFragment.activityOf(owner), entry);
    }
}
