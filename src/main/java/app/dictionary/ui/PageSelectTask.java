/*
 * Runnable that asks the search host to load a word item by page id, passing true for all three
 * flags.
 */
package app.dictionary.ui;

public class PageSelectTask implements Runnable {
    public final SearchResultHandler holder;
    public final Integer page;
    public final int pageIndex;

    public PageSelectTask(SearchResultHandler holder, Integer page, int pageIndex) {
        this.holder = holder;
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        // A null page falls back to pageIndex, e.g. page null and pageIndex 3 gives 3.
        Integer pageId = page != null ? page : pageIndex;
        holder.searchHost.getWordItem(pageId, true, true, true);
    }
}
