/*
 * Handles the end of a vocabulary upload for the main activity. On completion it dismisses the
 * progress dialog and shows either a success dialog with two buttons or an error message. In every
 * case it finally clears the activity's reference to this task.
 */
package app.flashcard.ui;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialog.MessageDialog;
import app.flashcards.VocabularyUploadTask;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.flashcard.ui.FCMainActivity;

public class ExportResultTask extends VocabularyUploadTask {
    public final FCMainActivity activity2;

    public ExportResultTask(FCMainActivity fCMainActivity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity2 = fCMainActivity;
    }

    @Override
    public void onPostExecute(Object obj) {
        // The task's result is an Exception on failure and null on success.
        Exception exc = (Exception) obj;
        FragmentActivity fragmentActivity = this.activity;
        // With no activity attached, no dialog is touched, but the task reference is still cleared
        // below.
        if (fragmentActivity != null) {
            this.progressDialog.dismiss();
            if (exc == null) {
                ContainerDialog dialog = new MessageDialog();
                FragmentActivity fragmentActivity2 = this.activity;
                MessageDialog.MessageArgs args = new MessageDialog.MessageArgs();
                args.setHtmlMessage((CharSequence) ResourceUtils.getStringByName("vokabeltrainer_export_success"));
                // The message and both button labels are looked up by resource name; the dialog is
                // shown under DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_OPEN with a null
                // final argument.
                dialog.show(fragmentActivity2, args.setButtons(ContainerDialog.DialogButton.positiveText(ResourceUtils.getStringByName("vokabeltrainer_export_success_open_vt")), ContainerDialog.DialogButton.negativeText(ResourceUtils.getStringByName("vokabeltrainer_export_success_stay"))), DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_OPEN, null);
            } else {
                exc.printStackTrace();
                FragmentActivity fragmentActivity3 = this.activity;
                AppUtils.showErrorMessage(fragmentActivity3, fragmentActivity3.getString(R.string.ivs_error));
            }
        }
        // Runs whether or not an activity was attached, so FCMainActivity stops holding this
        // finished task.
        FCMainActivity.setLoadTask(this.activity2, (VocabularyUploadTask) null);
    }
}
