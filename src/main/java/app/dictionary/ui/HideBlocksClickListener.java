/*
 * Click handler for the hide-blocks settings screen that clears the fragment's status text by
 * setting it to null.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.dictionary.SettingsHideBlocksControlFragment;

public class HideBlocksClickListener implements View.OnClickListener {
    public final SettingsHideBlocksControlFragment fragment;

    public HideBlocksClickListener(SettingsHideBlocksControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SettingsHideBlocksControlFragment.setStatusText(fragment, null);
    }
}
