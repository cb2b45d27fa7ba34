/*
 * Wraps a toolbar controller so the back and forward listeners can reach the host's active
 * presenter.
 */
package app.dictionary.toolbar;

public class NavigationHolder implements NavigationBar.NavigationCallback {
    public final ToolbarController holder;

    public NavigationHolder(ToolbarController controller) {
        holder = controller;
    }
}
