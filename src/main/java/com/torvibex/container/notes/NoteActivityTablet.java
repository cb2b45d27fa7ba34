package com.torvibex.container.notes;

/**
 * The note editor for an article in the two-pane layout of tablets.
 */
public class NoteActivityTablet extends NoteActivityPhone {

    @Override
    public String getActivityName() {
        return "Note Tablet";
    }
}
