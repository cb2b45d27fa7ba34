/*
 * Records a dictionary's current word list index and path when constructed, and renders them in
 * toString, e.g. "ListSnapshot listId:3 path:[0, 5]".
 */
package app.dictionary;

import com.evrivo.core.Dictionary;

import java.util.Arrays;
import java.util.LinkedList;

public class ListSnapshot {

    public final Dictionary dictionary;
    public final int listId;
    public final LinkedList<Integer> path;

    public ListSnapshot(Dictionary dictionary) {
        this.dictionary = dictionary;
        // Captured once, so later list switches on the dictionary do not change it.
        this.listId = dictionary.getCurrentWordlist();
        this.path = dictionary.getCurrentPath();
    }

    @Override
    public String toString() {
        return new StringBuilder(ListSnapshot.class.getSimpleName()).append(" listId:").append(listId).append(" path:").append(Arrays.toString(path.toArray())).toString();
    }
}
