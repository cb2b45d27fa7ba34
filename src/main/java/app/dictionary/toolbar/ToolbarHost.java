/*
 * Contract for a toolbar that owns a search field and can be shown, expanded, collapsed, reset and
 * reconfigured, plus two nested callback types the toolbars use.
 */
package app.dictionary.toolbar;

import android.content.res.Configuration;
import android.view.View;

import com.evrivo.widget.SimpleEditText;

public interface ToolbarHost {

    /**
     * Receives the new state when search is toggled; TabletToolbar passes null for it to its
     * search bar.
     */
    public interface ToolbarCallback {
        void onSearchToggled(boolean expanded);
    }

    /**
     * Marker interface with no methods; ModeHolder implements it, and TabletToolbar hands it to
     * its search bar.
     */
    public interface ToolbarStateCallback {}

    /**
     * @return Current search input field
     */
    SimpleEditText getSearchField();

    void setFlashcardEnabled(boolean value);

    void onConfigurationChanged(Configuration conf);

    void reset();

    void setVisible(boolean value);

    void setSearchEnabled(boolean value);

    View getToolbarView();

    boolean isExpanded();

    void setExpanded(boolean value);

    void setCollapsed(boolean value);

}
