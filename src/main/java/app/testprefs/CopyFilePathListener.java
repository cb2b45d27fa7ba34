/*
 * On click, copies a fixed file path to the clipboard as plain text labeled "path" and confirms it
 * with a toast. The TestModePrefs argument is accepted but not kept.
 */
package app.testprefs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

import com.torvibex.dictionary.fragment.TestModePrefs;

public class CopyFilePathListener implements Preference.OnPreferenceClickListener {
    public final String path;

    public CopyFilePathListener(TestModePrefs modePrefs, String filePath) {
        path = filePath;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ClipboardManager clipboard = (ClipboardManager) preference.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast appears, but the click is
        // still reported as handled.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("path", path);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(preference.getContext(), "Path copied to clipboard", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
