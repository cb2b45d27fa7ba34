package app.dictionary.lists.access;

import app.dictionary.WordListNavigator;

import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Navigation over the catalog lists of the registry that the engine belongs to.
 */
public class CatalogNavigatorImpl extends WordListNavigator.CatalogNavigator {

    public final JNIEngine engine;

    public CatalogNavigatorImpl(JNIEngine engine) {
        super(LaunchApplication.instance.getDictionaryController().dictionarySet);
        this.engine = engine;
    }
}
