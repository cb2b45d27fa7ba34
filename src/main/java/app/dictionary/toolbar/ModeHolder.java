/*
 * Holds the toolbar controller for state callbacks and records whether the current product is a
 * dictionary.
 */
package app.dictionary.toolbar;

import app.dictionary.DictionaryController;

public class ModeHolder implements ToolbarHost.ToolbarStateCallback {
    public final ToolbarController holder;
    public final boolean dictionaryMode;

    public ModeHolder(ToolbarController controller) {
        holder = controller;
        // Read once, at construction; a later change of the current product type is not reflected.
        dictionaryMode = DictionaryController.ProductType.current() == DictionaryController.ProductType.DICTIONARY;
    }
}
