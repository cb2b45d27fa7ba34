package com.torvibex.container.notes;

/**
 * The note editor for an article on tablets (the editor comes with the notes issue).
 */
public class NoteActivityTablet extends NoteActivityPhone {

    @Override
    public String getActivityName() {
        return "Note Tablet";
    }
}
