/*
 * Edits one note, identified by global_id and list_id from the fragment arguments. onCreate reads
 * the arguments, and onCreateView loads the stored text into the editor and wires the toolbar's
 * save item. onPause then writes the editor text back through NoteDao unless loading failed. The
 * note field holds the Note last loaded or saved.
 */
package app.notes;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.notes.Note;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

public class NoteFragment extends Fragment {

    public int globalId;
    public int listId;

    /**
     * Passed through unchanged into each saved Note.
     */
    public byte[] blob;
    public EditText editText;
    public Note note;
    /**
     * Set by getNoteText when reading from the database throws. It blocks the save in onPause, so
     * an empty editor cannot overwrite or delete a stored note it failed to read.
     */
    private boolean loadFailed;

    public NoteFragment() {
        editText = null;
        this.note = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.note_toolbar);
        toolbar.inflateMenu(R.menu.note_menu);
        toolbar.setOnMenuItemClickListener(
                new NoteMenuClickListener(this)
        );

        editText = (EditText) view.findViewById(R.id.note_et);
        editText.setText(new SpannableStringBuilder(getNoteText()));
        // Places the cursor after the loaded text.
        editText.setSelection(editText.getText().length());

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both ids stay 0 and blob stays null.
        if (getArguments() != null) {
            globalId = getArguments().getInt("global_id");
            listId = getArguments().getInt("list_id");
            blob = getArguments().getByteArray("blob");
        }
    }

    @Override
    public void onPause() {
        if (!loadFailed) saveNote();
        super.onPause();
    }

    private String getNoteText() {
        String noteStr = "";
        // Reset on every load, so a later successful load makes saving possible again.
        loadFailed = false;
        try {
            note = AppUtils.getNotesDbHelper(getContext()).getNoteDao().getNote(globalId, listId);
            if (note != null) noteStr = note.getContent();
        } catch (SQLException e) {
            loadFailed = true;
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            loadFailed = true;
            e.printStackTrace();
        }
        return noteStr;
    }

    public final void saveNote(){
        try {
            // Trimming makes whitespace-only text "", which NoteDao.saveNote treats as a delete.
            note = new Note(globalId, listId, blob, editText.getText().toString().trim());
            AppUtils.getNotesDbHelper(getContext()).getNoteDao().saveNote(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void saveCurrent(NoteFragment noteFragment) {
        noteFragment.saveNote();
    }

}
