/*
 * Runnable that makes a word item the current entry and translates it. It loads the item into the
 * session, switches to the item's real word list and resets the catalog, then picks which index to
 * translate: the item's own index, or the enabled match index kept in the item's SearchResult.
 */
package app.dictionary;

import app.html.TranslationView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.LinkedList;

public class ShowWordTask implements Runnable {
    public final DictionaryController controller;
    public final TranslationView host;
    public final WordItem item;
    public final Dictionary dictionary;

    public void run() {
        SearchResult info = item.getDataSource();

        controller.session.loadEntry(dictionary, item);
        dictionary.setCurrentWordlist(item.getRealListId());
        dictionary.resetCatalog();

        int i;
        LinkedList<Integer> paths;
        // The item's own index is used when the item is checked, has no SearchResult, the result
        // has no enabled match, or the query word exists; otherwise i keeps info.index from the
        // assignment in this condition.
        if (item.isChecked() || info == null || (i = info.index) == -1 || info.hasMatch) {
            i = item.getIndex();
            paths = dictionary.getPathsByGlobalIndex(item.getGlobalId());
            // The catalog path excludes the last path element: paths 3, 8, 15 set the path to 3,
            // 8.
            if (paths.size() > 1) dictionary.setCatalogPath(paths.subList(0, paths.size() - 1));
        }
        try {
            dictionary.translateWord(i);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed translation clears the view's busy flag so it does not stay marked busy.
            host.busy = false;
        }
    }

    public ShowWordTask(DictionaryController controller, WordItem item, Dictionary dictionary, TranslationView host) {
        this.controller = controller;
        this.item = item;
        this.dictionary = dictionary;
        this.host = host;
    }
}
