/*
 * Runs a full-text search on the words fragment each time it is run, like HeadwordSearchRunnable
 * does for the headword mode.
 */
package app.dictionary.ui;

import app.dictionary.search.SearchType;

public class SearchFulltextTask implements Runnable {
  public final WordsFragment fragment;
  public SearchFulltextTask(WordsFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void run() {
    fragment.search(SearchType.FULLTEXT);
  }
}
