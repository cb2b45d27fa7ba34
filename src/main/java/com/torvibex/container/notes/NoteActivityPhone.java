package com.torvibex.container.notes;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.notes.NoteFragment;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;

/**
 * The note editor for an article on phones: hosts a {@link NoteFragment}. The intent carries the article as
 * "notes_gid" (global index), "notes_lid" (list id), "notes_blob" (the engine's history element) and "word".
 */
public class NoteActivityPhone extends NavDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_activity);
        getSupportActionBar().setTitle(getIntent().getStringExtra("word"));
        if (getSupportFragmentManager().findFragmentById(R.id.note_container) == null) {
            Bundle args = new Bundle();
            args.putInt("global_id", getIntent().getIntExtra("notes_gid", -1));
            args.putInt("list_id", getIntent().getIntExtra("notes_lid", -1));
            args.putByteArray("blob", getIntent().getByteArrayExtra("notes_blob"));
            Fragment editor = createEditor();
            editor.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.note_container, editor).commit();
        }
    }

    /** The fragment the note is edited in. */
    public Fragment createEditor() {
        return new NoteFragment();
    }

    @Override
    public String getActivityName() {
        return "Note";
    }
}
