package app.dictionary.toolbar;

import com.evrivo.widget.SimpleEditText;

public class SearchTextListener implements SimpleEditText.Listener {
    public final SearchBar owner;

    public SearchTextListener(final SearchBar searchBar) {
        owner = searchBar;
    }

}
