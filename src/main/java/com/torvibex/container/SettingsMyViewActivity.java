package com.torvibex.container;

import com.torvibex.dictionary.SettingsHideBlocksActivity;

/**
 * "My view" as the settings screen opens it: the parts of the entries the user chooses to show, as in the dictionary's
 * hidden-blocks settings.
 */
public class SettingsMyViewActivity extends SettingsHideBlocksActivity {

    @Override
    public String getActivityName() {
        return "My View Settings";
    }
}
