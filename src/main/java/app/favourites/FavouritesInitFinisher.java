/*
 * Runs on the main thread once a favourites import ends: it clears the store's cache and releases
 * its database, stores a per-dictionary "already initialized" flag in private preferences only
 * when the import succeeded, then tells each progress listener the outcome.
 */
package app.favourites;

import android.content.Context;

import app.folder.WordListStore;
import app.util.DictionaryUtils;

import app.text.StringUtils;

public class FavouritesInitFinisher implements Runnable
    {
        public final FavouritesInitializer owner;
        public final boolean initSucceeded;

        @Override
        public void run() {
            String message = hashCode() + "|\tfinishInitFavourites ok:" + initSucceeded;
            WordListStore favouritesStore = owner.favouritesStore;
            // Cache and database are released whether or not the import succeeded.
            favouritesStore.cache = null;
            favouritesStore.releaseDb();
            if (initSucceeded) {
                // The key is ALREADY_INITIALIZED followed by the dictionary id as text, so each
                // dictionary keeps its own flag; apply() writes it asynchronously.
                owner.context.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE).edit()
                        .putBoolean(StringUtils.newBuilder("ALREADY_INITIALIZED")
                                .append(DictionaryUtils.intToString(owner.dictionary.getDictId()))
                                .toString(), true)
                        .apply();
            }
            ProgressDispatcher listeners = owner.listeners;
            boolean success = initSucceeded;
            // The dispatching flag is lowered while listeners are called. Afterwards it is raised,
            // and every listener also held in removedListeners is dropped from the list.
            listeners.dispatching = false;
            for (ProgressListener listener : listeners.listeners) {
                listener.setComplete(success);
            }
            listeners.dispatching = true;
            listeners.listeners.removeAll(listeners.removedListeners);
        }

        public FavouritesInitFinisher(FavouritesInitializer owner, boolean initSucceeded) {
            this.owner = owner;
            this.initSucceeded = initSucceeded;
        }
    }
