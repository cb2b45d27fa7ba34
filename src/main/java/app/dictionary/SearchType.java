/*
 * Kinds of search the dictionary supports, with Undefined for no specific kind.
 */
package app.dictionary;

public enum SearchType {
    FulltextSearch,
    FuzzySearch,
    AnagramSearch,
    WildCardSearch,
    SpellingSearch,
    Undefined
}
