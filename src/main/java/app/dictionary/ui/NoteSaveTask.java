/*
 * Runnable that saves a note for one item and then refreshes the notes screen.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.NotesActivity;
import com.evrivo.core.WordItem;

public class NoteSaveTask implements Runnable {
    public final NotesActivity activity;
    public final WordItem item;

    public NoteSaveTask(NotesActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // Saving comes first so the refresh shows the stored note.
        NotesActivity.getNotesController(activity).saveNote(activity, item);
        NotesActivity.refresh(activity);
    }
}
