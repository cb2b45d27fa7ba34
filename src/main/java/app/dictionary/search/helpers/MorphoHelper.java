package app.dictionary.search.helpers;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dictionary.DictionaryController;
import app.dictionary.ui.ContentListener;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

/**
 * The words found through the morphology of the query: the dictionary's current list after a morphology search.
 */
public class MorphoHelper extends DictionaryResultsHelper {
    public final ContentListener contentListener;

    public MorphoHelper(ContentListener contentListener, WordsActivity activity, DictionaryController controller) {
        super(activity, controller);
        this.contentListener = contentListener;
    }

    @Override
    public Type getType() {
        return Type.MORPHOLOGY;
    }

    /** The current product's pen reader data for the language (ISO code), or null. */
    public static ComponentItem findComponent(LaunchApplication app, String lang) {
        final Product2 product = LaunchApplication.getCurrentProduct();
        if (product == null) {
            return null;
        }
        for (ComponentItem item : product.getItemsOfType(ComponentItem.ComponentType.PENREADER)) {
            if (item.getLang().equals(lang)) {
                return item;
            }
        }
        return null;
    }
}
