/*
 * Supplies the flashcard-specific parts of an import and export flow through ImportCallbacks.
 * Parsing delegates to the translator engine's importProduct, progress uses a ProgressHelper
 * dialog, and export serializes every card box. Event names, messages and the file prefix are
 * fixed values. When progress is hidden, the FCMainActivity screens are refreshed before the
 * dialog is dismissed.
 */
package app.flashcards;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import app.catalog.importer.ImportCallbacks;
import app.util.ResourceUtils;
import app.dictionary.progress.ProgressHelper;
import com.oup.elt.peu4e.R;
import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashcardTransferHandler implements ImportCallbacks {
    public final ProgressHelper dialogHelper = new ProgressHelper();

    @Override
    public String parseProductId(final JSONObject json) throws JSONException {
        return LaunchApplication.instance.getDictionaryController().getTranslatorEngine().importProduct(json);
    }

    @Override
    public void showProgress(final FragmentActivity activity) {
        dialogHelper.show(activity);
    }

    @Override
    public void hideProgress(final FragmentActivity activity) {
        ((FCMainActivity) activity).invalidateOptionsMenu();
        final FlashcardManager fcMan = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        // With no card boxes, the fragments are reset; otherwise only the settings and menu
        // fragments are refreshed.
        if (fcMan.cardBoxes.isEmpty()) {
            ((FCMainActivity) activity).resetFragments();
        } else {
            ((FCMainActivity) activity).refreshSettingsFragment();
            ((FCMainActivity) activity).menuFragment.refresh(true);
        }
        final ProgressDialog dialog = dialogHelper.dialog;
        if (dialog != null) {
            // Clearing the helper's dialog field after dismissing keeps a second call from
            // dismissing it again.
            dialog.dismiss();
            dialogHelper.dialog = null;
        }
    }

    @Override
    public String getEventName() {
        return "IMPORT_FLASH_CARDS_ACTION";
    }

    @Override
    public String getFileNotFoundMessage() {
        return ResourceUtils.getStringById(R.string.flashcard_problem_with_import_file);
    }

    @Override
    public String getWrongFormatMessage() {
        return ResourceUtils.getStringById(R.string.flashcard_import_file_wrong);
    }

    @Override
    public String getSuccessMessage() {
        return ResourceUtils.getStringById(R.string.flashcard_import_is_done);
    }

    @Override
    public JSONObject getExportJson() {
        final FlashcardManager fcMan = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        return fcMan.toJson(fcMan.cardBoxes);
    }

    @Override
    public String getExportEventName() {
        return "EXPORT_FLASH_CARDS_ACTION";
    }

    @Override
    public String getExportPrefix() {
        return "flashcards_";
    }
}
