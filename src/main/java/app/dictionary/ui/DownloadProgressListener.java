/*
 * Turns each download status event into updates of a dialog's status text, progress bar and
 * percent label. The branch is picked by the ordinal of the status result: the first two ordinals
 * update the views directly, 2 and 3 change nothing, 4 schedules a completion action on the
 * dialog, and 5 through 16 pick an error string. A picked error is scheduled on the dialog as a
 * ShowErrorAction at the end, and any other ordinal throws IllegalArgumentException.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.DownloadUtilsDialog;

import app.dictionary.ui2.BrandSpecs;
import app.download2.DownloadListener;
import app.download2.DownloadStatus;
import app.util.ResourceUtils;
import app.util.TextFormat;

public class DownloadProgressListener implements DownloadListener {

    public final TextView statusText;
    public final ProgressBar progressBar;
    public final TextView percentText;
    public final DownloadUtilsDialog dialog;

    public DownloadProgressListener(DownloadUtilsDialog dialog, TextView statusText, ProgressBar progressBar, TextView percentText) {
        this.dialog = dialog;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.percentText = percentText;
    }

    @Override
    public void onEvent(DownloadStatus info, EventType eventType) {
        String err = null;
        // Switching on ordinal() ties each case to the declaration order of the result enum, so
        // reordering or inserting constants there changes which branch runs.
        switch(info.result.ordinal()) {
            case 0: {
                statusText.setText(BrandSpecs.getInstance().getDownloadStatusText());
                progressBar.setIndeterminate(true);
                percentText.setVisibility(View.INVISIBLE);
                break;
            }

            case 1:

                // When this check fails, control drops through to the indeterminate display below
                // instead of computing a percentage.
                if(DownloadStatus.isProgressAvailable(info)) {
                    // The double cast makes the division floating-point; for example 3500000
                    // downloaded of 10000000 gives 35.0, and the int cast then truncates, so 99.9
                    // would show as 99.
                    double progress = (double)info.downloaded / info.task.size * 100;
                    int pcProgress = (int)progress;

                    String part1 = TextFormat.formatFileSize(info.downloaded);
                    String part2 = TextFormat.formatFileSize(info.task.size);
                    statusText.setText(ResourceUtils.getFormattedString(
                                    R.string.download_size_of, part1, part2));

                    percentText.setText(pcProgress + "%");
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(pcProgress);
                    break;
                }

                // no known size yet: show an indeterminate progress instead
                statusText.setText(BrandSpecs.getInstance().getDownloadStatusText());
                progressBar.setIndeterminate(true);
                percentText.setVisibility(View.INVISIBLE);
                break;

            case 2:
            case 3:
                break;

            case 4:
                DownloadCompleteAction completeAction = new DownloadCompleteAction(this);
                // The completion action is handed to the dialog rather than run here; when it runs
                // is left to scheduleCallback.
                DownloadUtilsDialog.scheduleCallback(dialog, completeAction);
                break;

            case 5:
            case 6:
                err = ResourceUtils.getStringById(R.string.cant_download_base_check_network);
                break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                err = ResourceUtils.getStringById(R.string.cant_download_base_try_later);
                break;

            case 14:
                err = ResourceUtils.getStringById(R.string.cant_download_base_fs_error);
                break;

            case 15:
                err = ResourceUtils.getStringById(R.string.cant_download_base_ext_storage_insufficient_space);
                break;

            case 16:
                err = ResourceUtils.getStringById(R.string.cant_download_base);
                break;

            default:
                throw new IllegalArgumentException();
        }

        // err stays null for ordinals 0 through 4, so only the failure cases schedule an error
        // action.
        if(err != null) {
            ShowErrorAction action = new ShowErrorAction(this, err);
            DownloadUtilsDialog.scheduleCallback(dialog, action);
        }
    }

}
