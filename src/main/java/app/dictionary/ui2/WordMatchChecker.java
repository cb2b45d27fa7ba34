/*
 * Replaces saving with a lookup: saveItem reports whether the pending favourite is already in the
 * favourites store rather than writing it.
 */
package app.dictionary.ui2;

import android.content.Context;

import app.favourites.FavouritesInitializer;

import com.evrivo.core.Dictionary;

public class WordMatchChecker extends FavouritesInitializer{

    public WordMatchChecker(DictionaryAppConfig2 dictionaryAppConfig2, Context applicationContext, Dictionary dictionary) {
        super(applicationContext, dictionary);
    }

    @Override
    public boolean saveItem(FavouritesInitializer.PendingItem item){
        boolean result = false;
        try{
            if(item.wordItem != null){
                result = favouritesStore.containsItemIn(item.wordItem, item.folderItems);
            } else {
                String key = item.folderName;
                result = favouritesStore.containsFolder(key, item.folderItems);
                if(!result){
                    result = favouritesStore.containsWord(item.folderName, item.folderItems);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            // Any exception from the store lookups counts as "not present".
            result = false;
        }
        return result;
    }

}
