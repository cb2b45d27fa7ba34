/*
 * Deferred action that opens the given product through Utils.openDictionary, using the fragment's
 * activity as read when run() executes.
 */
package app.dictionary.ui;

import app.catalog2.Product2;

import com.torvibex.container.Utils;

public class OpenDictionaryRunnable implements Runnable {
    public OpenDictionaryRunnable(WordsFragment fragment, Product2 source) {
        this.fragment = fragment;
        this.source = source;
    }
    public final WordsFragment fragment;
    public final Product2 source;

    @Override
    public void run() {
        Utils.openDictionary(fragment.activity, source);
    }
}
