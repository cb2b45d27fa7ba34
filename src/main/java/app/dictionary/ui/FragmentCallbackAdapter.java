package app.dictionary.ui;

public class FragmentCallbackAdapter implements WordListFragment.WordRowHolder.RowListener {

    public final WordListFragment owner;

    public FragmentCallbackAdapter(WordListFragment owner) {
      this.owner = owner;
    }

}
