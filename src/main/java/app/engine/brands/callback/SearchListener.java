package app.engine.brands.callback;

/**
 * Told of the progress of a long engine search.
 */
public interface SearchListener {

    /**
     * @return false to stop the search
     */
    boolean onSearchUpdate(int progress);
}
