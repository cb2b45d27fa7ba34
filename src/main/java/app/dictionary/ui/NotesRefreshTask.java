/*
 * Runnable that tells the notes controller its data changed and then refreshes the notes activity.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.NotesActivity;

public class NotesRefreshTask implements Runnable {
    public final NotesActivity activity;

    public NotesRefreshTask(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
            // The controller is notified first so the refresh reads the new data.
            NotesActivity.getNotesController(activity).notifyDataSetChanged();
            NotesActivity.refresh(activity);
    }
}
