/*
 * Runnable that shows a word in a TranslationView: with parts from the session entry when that
 * entry is checked, otherwise as a plain headword.
 */
package app.dictionary;

import app.html.AdditionalHtmlInfo;
import app.html.TranslationView;

public class LookupTask implements Runnable {
    public final DictionaryController controller;
    public final TranslationView lookup;
    public final AdditionalHtmlInfo callback;
    public final String word;

    public void run() {
        if (controller.session.entry.isChecked()) {
            // Passes both the session entry's own word and the requested word to
            // showWordWithParts.
            lookup.showWordWithParts(controller.session.entry, controller.session.entry.getWord(), word, callback);
        } else {
            lookup.showHeadword(word, callback);
        }
    }

    public LookupTask(DictionaryController controller, TranslationView lookup, String word, AdditionalHtmlInfo callback) {
        this.controller = controller;
        this.lookup = lookup;
        this.word = word;
        this.callback = callback;
    }
}
