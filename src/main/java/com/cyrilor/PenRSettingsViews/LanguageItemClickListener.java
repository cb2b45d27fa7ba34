/*
 * Turns a tap on a language list row into an Activity launch. The row position indexes the
 * parallel languageIds and languageNames arrays, and the chosen id (parsed to an int) and name go
 * as extras to the handler's targetClass, started from the handler's context.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Parallel to languageNames; entries must be decimal integer strings, since onItemClick parses
     * them and a non-numeric one throws NumberFormatException.
     */
    public final String languageIds[];
    public final String languageNames[];

    public CBSelectLangViewHandler languageHandler;

    public LanguageItemClickListener(CBSelectLangViewHandler languageHandler_, String[] langIds, String[] langNames) {
        languageHandler = languageHandler_;
        languageIds = langIds;
        languageNames = langNames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's row count must not exceed either array's length, since position indexes
        // both.
        int langid = Integer.parseInt(languageIds[(int) (position)]);

        Intent i = new Intent();
        i.setClass(languageHandler.context, languageHandler.targetClass);

        i.putExtra("SAVE_LANGUAGE_ID", langid);
        i.putExtra("SAVE_LANGUAGE_NAME", languageNames[(int) position]);

        languageHandler.context.startActivity(i);
    }
}
