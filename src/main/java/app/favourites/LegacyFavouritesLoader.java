/*
 * Reads the older favourites plist layout with the parsing inherited from XmlFavouritesLoader,
 * changing only how nodes are built and how articles are matched. Its nodes count as articles with
 * just text and a speech part, with no sort key needed. Lookup matches on text and speech part,
 * and on numeration too when present. Unlike the base lookup, it attaches no highlight extras to
 * the word it finds.
 */
package app.favourites;

import app.dictionary.ui2.BrandSpecs;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class LegacyFavouritesLoader extends XmlFavouritesLoader {
    public LegacyFavouritesLoader(BrandSpecs.DictionaryHost callback, Dictionary dictionary) {
        super(callback, dictionary);
    }

    protected class LegacyArticleNode extends FavouriteNode {
        public LegacyArticleNode(FavouriteNode parent) {
            super(parent);
        }

        @Override
        public boolean isArticle() {
            return attributes.containsKey(textKey) && attributes.containsKey(speechPartKey);
        }
    }

    /**
     * Follows the same nesting rule as the base class, but creates LegacyArticleNode everywhere,
     * so the looser article test applies to every node, folders included.
     */
    @Override
    public void pushFolder() {
        switch (tagStack.size()) {
            // a dict right inside the root array starts a top-level node
            case 2:
                rootNodes.add(currentNode = new LegacyArticleNode(null));
                break;
            default:
                // Smaller stacks create nothing here, and a dict at that depth is then rejected by
                // the allowedChildren check that startElement runs right after this call.
                if (tagStack.size() > 2) {
                    currentNode.currentChildren().add(currentNode = new LegacyArticleNode(currentNode));
                }
                break;
        }
    }

    /**
     * Picks the wordlist that resolveItems cached for the node's language; resolveItems fills that
     * cache before it calls this method.
     */
    @Override
    public List<WordItem> lookupItems(FavouriteNode node) throws SAXException {
        final List<WordItem> ret = new ArrayList<WordItem>(1);
        dictionary.setCurrentWordlist(languageIndexes.get(node.attributes.get(languageKey)));
        // variant property ids paired with the values below
        int[] dictIds = new int[]{0, 3};
        String[] variants = new String[]{node.attributes.get(textKey), node.attributes.get(speechPartKey)};
        // With a numeration present, the lookup adds property 11 and matches all three values
        // instead of two.
        if(node.attributes.get(numerationKey) != null) {
            dictIds = new int[]{0, 3, 11};
            variants = new String[]{node.attributes.get(textKey), node.attributes.get(speechPartKey), node.attributes.get(numerationKey)};
        }
        int index = dictionary.getWordByVariantArrays(dictIds, variants, true);
        // A negative index means no match and gives an empty list, which emit treats as nothing to
        // add. A match whose item cannot be loaded aborts with a SAXException.
        if (index >= 0) {
            final WordItem item = dictionary.getWordItem(null, index, false, false);
            if (item == null) throw error();
            ret.add(item);
        }

        return ret;
    }
}
