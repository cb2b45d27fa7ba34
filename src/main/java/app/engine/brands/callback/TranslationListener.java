package app.engine.brands.callback;

/**
 * Told when the engine starts (0) and ends an article.
 */
public interface TranslationListener {

    void onTranslationFlag(int result);
}
