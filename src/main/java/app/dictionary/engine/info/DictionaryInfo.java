package app.dictionary.engine.info;

/**
 * The names a dictionary base gives itself, in each of its localizations.
 */
public interface DictionaryInfo {

    /**
     * A header string of the base in the localization of the given language (the first one if the base
     * has none in it).
     */
    String formatTitle(String languageCode, int field);
}
