/*
 * On a word-list row click, clears the list selection when isInDictionary holds for the word and
 * otherwise fetches the word at that position; in both cases the word is then shown through the
 * owner fragment.
 */
package app.dictionary.ui;

import android.view.View;

import app.dictionary.view.SelectionHelper;

import com.evrivo.core.WordItem;

public class WordItemClickListener implements SelectionHelper.ItemClickListener {
  public final WordListFragment owner;

    public WordItemClickListener(WordListFragment owner) {
      this.owner = owner;
    }

    @Override
    public void onItemClick(SelectionHelper helper, View view, int position, long id) {
      WordItem wordItem = (WordItem)helper.getAdapter().getItem(position);
      if (wordItem.isInDictionary()) {
        owner.listHelper.clearSelection();
      } else {
        owner.getWordItem(position, false, true, false);
      }

      owner.showWord(wordItem, true);
    }
}
