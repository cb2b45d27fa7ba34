package app.notes;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import b.j.a.g_2;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.notes.Note;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

public class NoteFragment extends g_2 {

    public int globalId;
    public int listId;

    public byte[] blob;
    public EditText editText;
    public Note note;

    public NoteFragment() {
        editText = null;
        this.note = null;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.note_toolbar);
        toolbar.inflateMenu(R.menu.note_menu);
        toolbar.setOnMenuItemClickListener(
                new NoteMenuClickListener(this)
        );

        editText = (EditText) view.findViewById(R.id.note_et);
        editText.setText(new SpannableStringBuilder(getNoteText()));
        editText.setSelection(editText.getText().length());

        return view;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (i != null) {
            globalId = i.getInt("global_id");
            listId = i.getInt("list_id");
            blob = i.getByteArray("blob");
        }
    }

    @Override
    public void ka() {
        saveNote();
        I_2 = true;
    }

    private String getNoteText() {
        String noteStr = "";
        try {
            note = AppUtils.getNotesDbHelper(C()).getNoteDao().getNote(globalId, listId);
            if (note != null) noteStr = note.getContent();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return noteStr;
    }

    public final void saveNote(){
        try {
            note = new Note(globalId, listId, blob, editText.getText().toString().trim());
            AppUtils.getNotesDbHelper(C()).getNoteDao().saveNote(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void saveCurrent(NoteFragment noteFragment) {
        noteFragment.saveNote();
    }

}
