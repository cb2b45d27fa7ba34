package app.dictionary.search2;

public class ListLayoutTask implements Runnable {
    public final PreDrawListener parent;

    @Override
    public void run() {
        WordListFragment.getListView(this.parent.owner)
                .setAdapter(WordListFragment.getAdapter(this.parent.owner));
    }

    public ListLayoutTask(PreDrawListener owner) {
        this.parent = owner;
    }
}
