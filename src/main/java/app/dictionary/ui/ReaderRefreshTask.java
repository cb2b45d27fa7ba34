/*
 * Runnable that shows the translation for the reader fragment.
 */
package app.dictionary.ui;

public class ReaderRefreshTask implements Runnable {
    public final WordsFragment reader;

    public ReaderRefreshTask(WordsFragment reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        // Work is delegated to a static helper of WordsFragment.
        WordsFragment.showTranslation(reader);
    }
}
