/*
 * Serves as the host a favourites parser feeds, saving each parsed folder or word straight into a
 * FavoritesStore. prepare() opens the store and builds its cache unless the brand skips the
 * favourites import, then addFolder and addItem are called once per parsed folder or word. Every
 * twentieth call posts a ProgressNotifier to the main thread, and finish() posts a
 * FavouritesInitFinisher there. updateCount and progress are written on the calling thread and
 * read later by those posted runnables.
 */
package app.favourites;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.BrandSpecs.DictionaryHost.HostException;
import app.folder.FavoritesStore;

import app.text.StringUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public class FavouritesInitializer implements BrandSpecs.DictionaryHost
{
    /**
     * One folder or word waiting to be stored. Exactly one of wordItem and folderName is set,
     * depending on the constructor, and folderItems is the path of parent folder names.
     */
    public static class PendingItem {
        public final WordItem wordItem;//если это итем
        public final List<String> folderItems;
        public final String folderName;//имя папки, которую хотим добавить

        public PendingItem(WordItem wordItem, List<String> folderItems) {
            this.folderItems = folderItems;
            this.wordItem = wordItem;
            folderName = null;
        }

        public PendingItem(String folderName, List<String> folderItems) {
            this.folderName = folderName;
            this.folderItems = folderItems;
            wordItem = null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (wordItem != null) {
                sb.append(" word:").append(wordItem.getWord());
            }
            if (folderName != null) {
                sb.append(" folderName:").append(folderName);
            }
            if (folderItems != null) {
                sb.append(" folder:");
                for (String folderItem : folderItems) {
                    sb.append(folderItem).append(" >> ");
                }
            }
            // The result looks like "PFI [hash] word:x folder:a >> b >> ".
            return StringUtils.newBuilder("PFI [").append(this.hashCode()).append("]").append(sb.toString()).toString();
        }

    }

    public final Handler mainHandler;//тут будем кинимать всякие лисенеры прогресса
    public final ProgressDispatcher listeners;
    public final FavoritesStore favouritesStore;
    /** текущий прогресс инициализации */
    public int progress;
    public final Context context;
    public final Dictionary dictionary;
    public int updateCount;

    public FavouritesInitializer(Context context, Dictionary dictionary) {
        // progress starts at Integer.MIN_VALUE and is passed to listeners as is until setProgress
        // replaces it.
        progress = Integer.MIN_VALUE;
        updateCount = 0;
        // The handler is bound to the main looper, so notifier and finisher runnables run on the
        // UI thread whichever thread calls addItem or finish.
        mainHandler = new Handler(Looper.getMainLooper());
        favouritesStore = new FavoritesStore(context);
        this.dictionary = dictionary;
        this.context = context;

        BrandSpecs mySpecs = BrandSpecs.getInstance();
        listeners = mySpecs.getProgressDispatcher();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void prepare() {
        BrandSpecs mySpecs = BrandSpecs.getInstance();
        if (!mySpecs.isFavouritesInitSkipped()) {
            favouritesStore.open();
            favouritesStore.initCache();
        }

    }

    @Override
    public boolean addFolder(String folderName, List<String> parent) {
        // Interrupting the import thread cancels the import: the next folder or item throws
        // HostException instead of being saved.
        if (Thread.currentThread().isInterrupted()) {
            throw new HostException("Initializing favorites canceled");
        }

        // The list is copied so the saved path does not follow later changes the caller makes to
        // its own list.
        ArrayList<String> parentCopy = new ArrayList<>(parent);
        saveItem(new PendingItem(folderName, parentCopy));
        // Because of the post-increment, the 1st, 21st, 41st and later calls (count 0, 20, 40
        // before increment) post a notifier. The notifier reads updateCount only when it runs, so
        // it may see a larger value than at posting time.
        if (updateCount++ % 20 == 0) {
            mainHandler.post(new ProgressNotifier(this));
        }

        // Returns true even when saveItem reported false, so a failed save does not stop the
        // parser.
        return true;
    }

    @Override
    public boolean addItem(WordItem wordItem, List<String> parent) {
        if (Thread.currentThread().isInterrupted()) {
            throw new HostException("Initializing favorites canceled");
        }
        ArrayList<String> parentCopy = new ArrayList<>(parent);
        saveItem(new PendingItem(wordItem, parentCopy));
        if (updateCount++ % 20 == 0) {
            mainHandler.post(new ProgressNotifier(this));
        }
        return true;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void finish(boolean r) {
        // r is handed to the finisher, which uses it to decide whether to set the initialized
        // flag.
        mainHandler.post(new FavouritesInitFinisher(this, r));
    }

    @Override
    public Dictionary getDictionary() {
        return dictionary;
    }

    /**
     * Picks the store method by whether wordItem is set. Any exception is printed and turned into
     * false.
     */
    public boolean saveItem(PendingItem newItem) {
        boolean r;
        try {
            if (newItem.wordItem != null) {
                r = favouritesStore.addItemToFolder(newItem.wordItem, newItem.folderItems);
            } else {
                r = favouritesStore.addFolder(newItem.folderName, newItem.folderItems);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            r = false;
        }
        return r;
    }
}
