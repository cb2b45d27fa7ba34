/*
 * Updates a progress view for GAME component downloads: each downloader event sets the size text,
 * progress bar and percent text, or ends the session on success or error. The listener removes
 * itself from the shared downloader once the weakly held activity is gone or finishing, or when
 * the download completes. Completion hands off to MissingSoundDialog.downloadSound and disables
 * the controller. Errors open a retry dialog, guarded by SpellingGameStartActivity.errorShown,
 * whose action is a LaunchRunnable built on this listener.
 */
package app.catalog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.catalog2.ComponentItem;
import app.catalog2.ComponentItem.ComponentType;
import app.catalog2.Product2;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.download2.DownloadListener;
import app.download2.DownloadStatus;
import app.dictionary.ui2.BrandSpecs;
import app.util.TextFormat;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.spell_game.SpellingGameStartActivity;

import java.lang.ref.WeakReference;

public class DownloadProgressListener implements DownloadListener {
    public final WeakReference activityRef;
    public final TextView sizeText;
    public final ProgressBar progressBar;
    public final TextView percentText;
    public final ActionBarActivity activity;
    public final ComponentItem base;
    public final ContainerDialog controller;
    public final Product2 product;
    public final AppUtils.MissingSoundDialog missingSoundDialog;

    public DownloadProgressListener(AppUtils.MissingSoundDialog missingSoundDialog, WeakReference activityRef, TextView sizeText, ProgressBar progressBar, TextView percentText, ActionBarActivity activity, ComponentItem base, ContainerDialog controller, Product2 product) {
        this.missingSoundDialog = missingSoundDialog;
        this.activityRef = activityRef;
        this.sizeText = sizeText;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.activity = activity;
        this.base = base;
        this.controller = controller;
        this.product = product;
    }

    @Override
    public void onEvent(DownloadStatus status, EventType eventType) {
        // Events for any other component type are ignored; the type comes from the base in the
        // task extras set by startDownload, not from the base field.
        if (((ComponentItem)status.task.extras.get("base")).type != ComponentType.GAME) return;

        // The dialog goes to the weakly referenced activity, while strings come from the activity
        // field.
        final ActionBarActivity actualActivity = (ActionBarActivity) activityRef.get();
        if (actualActivity == null || actualActivity.isFinishing()) {
            BaseDownloadManager.getInstance().downloader.removeListener(this);
            return;
        };

        String errorText = null;

        // DownloadResult ordinals
        switch (status.result.ordinal()) {
            case 0:
                sizeText.setText(BrandSpecs.getInstance().getDownloadStatusText());
                progressBar.setIndeterminate(true);
                percentText.setVisibility(View.INVISIBLE);

                errorText = null;
                break;

            case 1:
                if (DownloadStatus.isProgressAvailable(status)) {
                    // 2,500,000 of 10,000,000 bytes gives (int)(0.25 * 100) = 25%; without known
                    // progress the bar stays indeterminate.
                    final int finished = (int) (((double) status.downloaded / (double) status.task.size) * 100);
                    final String finishedString = activity.getString(R.string.download_size_of, TextFormat.formatFileSize(status.downloaded), TextFormat.formatFileSize(status.task.size));
                    sizeText.setText(finishedString);
                    percentText.setText(finished + "%");
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(finished);
                } else {
                    sizeText.setText(BrandSpecs.getInstance().getDownloadStatusText());
                    progressBar.setIndeterminate(true);
                    percentText.setVisibility(View.INVISIBLE);
                }

                errorText = null;
                break;

            case 2:
            case 3:
                errorText = null;
                break;

            case 4:
                AppUtils.MissingSoundDialog.downloadSound(missingSoundDialog, actualActivity, base);
                BaseDownloadManager.getInstance().downloader.removeListener(this);
                controller.setEnabledState(false);
                errorText = null;
                break;

            case 5:
            case 6:
                errorText = activity.getString(R.string.cant_download_base_check_network);
                break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // These results still count as success when getBaseState, which may also update
                // its caches, finds the file already complete on disk.
                if (BaseDownloadManager.getInstance().getBaseState(product, base) == BaseDownloadManager.BaseState.DOWNLOADED) {
                    AppUtils.MissingSoundDialog.downloadSound(missingSoundDialog, actualActivity, base);
                    BaseDownloadManager.getInstance().downloader.removeListener(this);
                    controller.setEnabledState(false);
                    errorText = null;
                } else {
                    errorText = activity.getString(R.string.cant_download_base_try_later);
                }
                break;

            case 14:
                errorText = activity.getString(R.string.cant_download_base_fs_error);
                break;
            case 15:
                errorText = activity.getString(R.string.cant_download_base_ext_storage_insufficient_space);
                break;
            case 16:
                errorText = activity.getString(R.string.cant_download_base);
                break;

            default:
                throw new IllegalArgumentException();
        }

        if (errorText != null) {
            // Shows the retry dialog only if none has been flagged yet, but disables the
            // controller for every error.
            if (!SpellingGameStartActivity.errorShown) {
                AppUtils.showDialogWithActions(actualActivity, true, activity.getString(R.string.shdd_error), errorText, activity.getString(R.string.try_again), DialogTag.SPELLING_GAME_ERROR_TAG, new LaunchRunnable(this));
                SpellingGameStartActivity.errorShown = true;
            }
            controller.setEnabledState(false);
        }
    }
}
