/*
 * Bulk-loads word items into folders inside one store transaction, on behalf of a host-driven
 * import. prepare opens the store, begins the transaction and builds the cache, unless brand
 * settings skip initialisation. Between prepare and finish, each addItem call goes to
 * addItemToFolder. finish drops the cache, ends the transaction and releases the store. On commit
 * it also sets a per-dictionary preference flag recording that favourites were initialised.
 */
package app.folder;

import android.content.Context;

import app.dictionary.ui2.BrandSpecs;

import app.text.StringUtils;

import app.util.DictionaryUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.List;

public class DictionaryTransactionHelper extends FavoritesStore implements BrandSpecs.DictionaryHost {

    public final Dictionary dictionary;

    public DictionaryTransactionHelper(Context context, Dictionary dictionary) {
        super(context);
        this.dictionary = dictionary;
    }

    @Override public Context getContext() {
        return this.context;
    }

    @Override public Dictionary getDictionary() {
        return this.dictionary;
    }

    @Override public boolean addItem(WordItem item, List<String> parent) {
        return addItemToFolder(item, parent);
    }

    /**
     * Progress reports are accepted and ignored.
     */
    @Override public void setProgress(int progress) {
    }

    /**
     * The transaction is marked successful only when commit is true; endTransaction and releaseDb
     * run in both cases.
     */
    @Override public void finish(boolean commit) {
        this.cache = null;
        if(commit) {
            this.db.setTransactionSuccessful();
        }

        this.db.endTransaction();
        this.releaseDb();
        if(commit) {
            // The flag key joins "ALREADY_INITIALIZED" with the dictionary id as text, so each
            // dictionary has its own flag.
            this.context.getSharedPreferences("INIT_FAVS_PREFS", 0).edit().putBoolean(StringUtils.newBuilder("ALREADY_INITIALIZED").append(DictionaryUtils.intToString(this.dictionary.getDictId())).toString(), true).apply();
        }
    }

    /**
     * If brand settings skip favourites initialisation, no store is opened and no transaction or
     * cache is set up here.
     */
    @Override public void prepare() {
        if(!BrandSpecs.getInstance().isFavouritesInitSkipped()) {
            this.open();
            this.db.beginTransaction();
            this.initCache();
        }
    }
}
