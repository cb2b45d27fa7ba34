/*
 * Special-cases the product whose key is "9113". That product gets the GRAMMATIK product type, its
 * own pair of list helpers and the grammar flag, while every other product falls back to
 * BrandSpecs and counts as generic.
 */
package app.dictionary.ui2;

import app.catalog2.Product2;
import app.dictionary.ui.ContentListener;
import app.dictionary.DictionaryController;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.util.Collection;
import java.util.LinkedList;

public class GrammarDictionaryConfig extends BrandSpecs {
    @Override
    public DictionaryController.ProductType getProductType(Product2 p) {
        // Decides from the product passed in, whereas the other overrides read the current product
        // from LaunchApplication.
        return p.key.equals("9113") ? DictionaryController.ProductType.GRAMMATIK : super.getProductType(p);
    }

    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener listener) {
        if (LaunchApplication.getCurrentProduct().key.equals("9113")) {
            // Dictionary results come first and morphology results second, in a new list built on
            // each call.
            LinkedList<ListHelper> helpers = new LinkedList<>();
            helpers.add(new DictionaryResultsHelper(activity,controller));
            helpers.add(new MorphoHelper(listener,activity,controller));
            return helpers;
        }
        return super.getListHelpers(activity,controller,listener);
    }

    @Override
    public boolean isGrammarDictionary() {
        // For the same current product this flag and isGenericDictionary are always opposite.
        return LaunchApplication.getCurrentProduct().key.equals("9113");
    }

    @Override
    public boolean isGenericDictionary() {
        return !LaunchApplication.getCurrentProduct().key.equals("9113");
    }
}
