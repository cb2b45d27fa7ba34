/*
 * Orders FlashCardLinkBlock items by ascending frontIndex; the dictionary given to the constructor
 * is not used.
 */
package app.dictionary;

import app.article.block.FlashCardLinkBlock;

import com.evrivo.core.Dictionary;

import java.util.Comparator;

public class IndexComparator implements Comparator {

    public IndexComparator(Dictionary dictionary) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return (((FlashCardLinkBlock) lhs).frontIndex - ((FlashCardLinkBlock) rhs).frontIndex);
    }

}
