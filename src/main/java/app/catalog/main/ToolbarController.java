package app.catalog.main;

import android.view.View;

/**
 * A brand's toolbar drawn inside a screen's own layout (BrandSpecs.getToolbarController).
 */
public interface ToolbarController {
    void setToolbarVisible(boolean visible, View rootView);
}
