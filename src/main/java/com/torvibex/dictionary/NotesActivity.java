package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.catalog.AppUtils;
import app.catalog.importer.FileImporter;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.ui.NotesItemClickListener;
import app.dictionary.ui.NotesImportExportHandler;
import app.dictionary.ui.NotesItemLongClickListener;
import app.dictionary.ui.NotesRefreshTask;
import app.dictionary.ui.RunnableWrapper;
import app.dictionary.view.NotesListAdapter;
import app.dictionary.view.SelectionHelper;
import app.drawer.AppProduct;
import app.folder.HistoryStore;

import com.evrivo.core.WordItem;
import com.oup.elt.peu4e.R;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.container.notes.Note;

import java.sql.SQLException;

/**
 * The notes screen: the entries the user wrote a note on, with the note. A tap opens the entry, a long press offers
 * to delete the note.
 */
public class NotesActivity extends ChildDrawerActivity {

    public DictionaryController controller;
    public NotesListAdapter notesController;
    public SelectionHelper listHelper;
    public HistoryStore historyStore;
    public final FileImporter importer = new FileImporter(new NotesImportExportHandler());

    public static NotesListAdapter getNotesController(NotesActivity activity) {
        return activity.notesController;
    }

    public static HistoryStore getHistoryStore(NotesActivity activity) {
        return activity.historyStore;
    }

    public static void refresh(NotesActivity activity) {
        activity.findViewById(R.id.empty).setVisibility(activity.notesController.getCount() == 0 ? View.VISIBLE : View.GONE);
        activity.invalidateOptionsMenu();
    }

    /** Asks whether to delete the note on the entry; the list is shown anew after. */
    public static void confirmDelete(NotesActivity activity, WordItem item) {
        AppUtils.showYesNoDialog(activity, item.getWord(), activity.getString(R.string.note_delete_msg),
                new RunnableWrapper(activity, new NoteRemover(activity, item)));
    }

    public static class NoteRemover implements Runnable {
        public final NotesActivity activity;
        public final WordItem item;

        public NoteRemover(NotesActivity activity, WordItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void run() {
            try {
                Note note = activity.notesController.findNote(item);
                AppUtils.getNotesDbHelper(activity).getNoteDao().clearNote(note);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            new NotesRefreshTask(activity).run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = ((LaunchApplication) getApplication()).getDictionaryController(this);
        if (!controller.isReady() && controller.ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
            finish();
            return;
        }
        View rootView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(R.layout.notes_activity, getListFrame(rootView), true);
        setContentView(rootView);
        onDrawerOpened2(rootView);
        updateToolbar();

        historyStore = new HistoryStore(this).open();
        try {
            notesController = new NotesListAdapter(this, controller.getCurrentDictionary());
        } catch (SQLException e) {
            e.printStackTrace();
            finish();
            return;
        }
        listHelper = SelectionHelper.wrap(findViewById(R.id.list));
        listHelper.setAdapter(notesController);
        listHelper.setOnItemClickListener(new NotesItemClickListener(this));
        listHelper.setOnItemLongClickListener(new NotesItemLongClickListener(this));
        refresh(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (notesController != null) {
            new NotesRefreshTask(this).run();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.notes, menu);
        if (notesController != null) {
            // an import ends by invalidating this menu: the list shows the notes as they are stored now
            notesController.notifyDataSetChanged();
            findViewById(R.id.empty).setVisibility(notesController.getCount() == 0 ? View.VISIBLE : View.GONE);
            menu.findItem(R.id.notes_export).setEnabled(notesController.getCount() > 0);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notes_export) {
            importer.exportData(this);
            return true;
        } else if (item.getItemId() == R.id.notes_import) {
            importer.chooseFile(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        importer.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public AppProduct getItemType() {
        return AppProduct.NOTES;
    }

    @Override
    public String getActivityName() {
        return "Notes";
    }
}
