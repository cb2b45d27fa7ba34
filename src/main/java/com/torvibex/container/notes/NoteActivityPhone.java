package com.torvibex.container.notes;

import com.torvibex.NavDrawerActivity;

/**
 * The note editor for an article on phones (the editor comes with the notes issue).
 * The intent carries the article as "notes_gid" (global index) and "notes_lid" (list id).
 */
public class NoteActivityPhone extends NavDrawerActivity {

    @Override
    public String getActivityName() {
        return "Note";
    }
}
