/*
 * Runs a headword search on the words fragment each time it is run.
 */
package app.dictionary.ui;

import app.dictionary.search.SearchType;

public class HeadwordSearchRunnable implements Runnable {
  public final WordsFragment fragment;
  public HeadwordSearchRunnable(WordsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.search(SearchType.HEADWORD);
  }
}
