package app.catalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.catalog2.Catalog;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The settings of the whole app that screens read: account, theme, licence state.
 */
public class AppSettings {
    public static AppSettings instance;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public boolean hasAccount() {
        return Catalog.getInstance().hasAccount();
    }

    public ThemeSelector getThemeSelector() {
        return BrandSpecs.getInstance().getThemeSelector();
    }

    /** The open product is a demo: its locked entries stay locked. */
    public boolean isBrandLocked() {
        return LaunchApplication.isDemo();
    }

    /**
     * Asks whether to delete and runs the deletion when the user agrees.
     */
    public void showDeleteDialog(Activity activity, final Runnable onDelete) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.flashcard_details_remove)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDelete.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
