/*
 * Script callback for the hide-blocks preview: the preview web view is made invisible on
 * construction and stays hidden until this callback's show is invoked.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.dictionary.SettingsHideBlocksControlFragment;
import com.torvibex.dictionary.SettingsHideBlocksPreviewFragment;

public class HideBlocksPreviewBridge extends SettingsHideBlocksControlFragment.ScriptCallback {

    public final SettingsHideBlocksPreviewFragment preview;

    public HideBlocksPreviewBridge(SettingsHideBlocksPreviewFragment fragment) {
        this.preview = fragment;
        SettingsHideBlocksPreviewFragment.getPreviewView(this.preview).setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        SettingsHideBlocksPreviewFragment.getPreviewView(preview).setVisibility(View.VISIBLE);
    }
}
