/*
 * Runnable that hides the soft keyboard of the reader fragment.
 */
package app.dictionary.ui;

public class TranslationRefreshTask implements Runnable {
    public final WordsFragment reader;

    public TranslationRefreshTask(WordsFragment reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.hideKeyboard();
    }
}
