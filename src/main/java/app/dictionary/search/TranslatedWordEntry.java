/*
 * Word entry that also carries two extra word forms and a list of translations, filled from the
 * variants of a word without hierarchy.
 */
package app.dictionary.search;

import java.util.List;

public class TranslatedWordEntry extends WordEntry {
    public final List<String> translations;
    public final String secondaryWord;
    public final String tertiaryWord;

    public TranslatedWordEntry(String word, boolean locked, List<String> translations, String secondaryWord, String tertiaryWord, int globalIndex, String index, String nestedIndex) {
        super(word, locked, globalIndex, index, nestedIndex);
        this.translations = translations;
        this.secondaryWord = secondaryWord;
        this.tertiaryWord = tertiaryWord;
    }

    /**
     * Lets WordEntry.toJson cast to this class and export the translations.
     */
    @Override
    public boolean hasTranslations() {
        return true;
    }
}
