/*
 * Fallback that applies the captured word when the delay elapses, as long as the owner is still
 * active and the word is still current; applyWord ignores repeat calls for the same page.
 */
package app.dictionary.ui;

public class DelayedTranslationCheck implements Runnable {
    public final TranslationLoadState owner;

    public DelayedTranslationCheck(TranslationLoadState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isActive()) return;
        if (owner.word == owner.fragment.getActivePresenter().currentWord) {
            owner.applyWord();
        }
    }
}
