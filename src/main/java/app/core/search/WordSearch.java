package app.core.search;

/**
 * The search a brand's word list starts with (see BrandSpecs.createWordSearch).
 */
public class WordSearch {
}
