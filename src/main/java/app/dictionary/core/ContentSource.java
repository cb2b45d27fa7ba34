package app.dictionary.core;

/**
 * Count, current index, two-int text lookup and language of a list of words.
 */
public interface ContentSource {
    int getCount();

    int getIndex();

    String getText(int i, int i2);

    /**
     * Language of the words, as the engine gives it.
     */
    int getLanguageId();
}
