package app.dictionary.ui;

/**
 * Gives the search field the focus and the keyboard.
 */
public class InputFocusRunnable implements Runnable {
    public final WordsFragment fragment;

    public InputFocusRunnable(WordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActive()) {
            fragment.requestInputFocus();
        }
    }
}
