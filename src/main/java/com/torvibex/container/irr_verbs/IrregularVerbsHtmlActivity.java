package com.torvibex.container.irr_verbs;

import com.torvibex.NavDrawerActivity;

/**
 * The irregular verbs table (it comes with its issue); dictionary links opened inside it stay in it.
 */
public class IrregularVerbsHtmlActivity extends NavDrawerActivity {

    @Override
    public String getActivityName() {
        return "Irregular Verbs";
    }
}
