/*
 * Drives import and export of a feature's data as gzip-compressed JSON files. Import starts with
 * chooseFile, whose picker result must reach onActivityResult; that shows progress and runs an
 * ImportFileTask off the UI thread, whose outcome goes to ImportResultHandler and then back here
 * to handleImportError and scheduleHideProgress. Export writes the callbacks' JSON to a file in
 * app storage and offers it to other apps through a FileProvider share chooser. The callbacks
 * object supplies all feature-specific text, analytics event names and export data.
 */
package app.catalog.importer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ShareCompat.IntentBuilder;

import app.catalog.AppUtils;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class FileImporter {
    /**
     * The two request codes let onActivityResult tell a returning file picker apart from a
     * returning export chooser, since both arrive in the same method.
     */
    private static final int IMPORT_FILE_INTENT_REQUEST_CODE = 666;
    private static final int EXPORT_FILE_INTENT_REQUEST_CODE = 1122;
    public final ImportCallbacks callbacks;

    /**
     * Replaced by a new task on each accepted import result.
     */
    public ImportFileTask importTask;
    public final Queue<Uri> pendingUris = new LinkedList<Uri>();

    public FileImporter(ImportCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Cleared at the start of each accepted import; if it is found set before the task starts,
     * progress is hidden and no task runs.
     */
    public final AtomicBoolean cancelRequested = new AtomicBoolean(false);

    /**
     * Asks for a file of any MIME type through a system chooser. The result goes to the activity
     * with the import request code, so the activity must forward it to onActivityResult. If no app
     * can handle the request, a short toast is shown instead.
     */
    public void chooseFile(FragmentActivity activity) {
        Intent targetFileIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");

        try {
            activity.startActivityForResult(Intent.createChooser(targetFileIntent, activity.getString(R.string.flashcard_choose_app_title)), IMPORT_FILE_INTENT_REQUEST_CODE);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, activity.getString(R.string.flashcard_need_file_manager), Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IMPORT_FILE_INTENT_REQUEST_CODE:
                // A result other than RESULT_OK starts nothing and shows no progress.
                if (resultCode == Activity.RESULT_OK) {
                    cancelRequested.set(false);

                    // Progress is posted to the UI thread before the task starts;
                    // ImportResultHandler hides it again once the task reports back.
                    activity.runOnUiThread(new ShowProgressRunnable(this, activity));
                    ImportResultHandler handler = new ImportResultHandler(this, activity);
                    importTask = new ImportFileTask(callbacks, handler);

                    if (!cancelRequested.get()) {
                        // Runs on the shared thread pool rather than AsyncTask's serial executor,
                        // so it does not wait behind other tasks; the picked Intent is the only
                        // parameter and is read as data[0].
                        importTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                    } else {
                        scheduleHideProgress(activity);
                    }
                }
                break;
            case EXPORT_FILE_INTENT_REQUEST_CODE:
                Queue<Uri> exportedUris = pendingUris;
                int sdkInt = Build.VERSION.SDK_INT;
                break;
        }
    }

    /**
     * Writes the callbacks' JSON as gzip into an export folder under the app's files directory,
     * then shares it as application/octet-stream through a chooser. The file name is the export
     * prefix, then the sanitised product summary, then .bin, so a second export with the same
     * summary overwrites the first file.
     */
    public void exportData(FragmentActivity activity) {
        JSONObject jsonObject = callbacks.getExportJson();
        String packageName = activity.getPackageName();
        // Must match a FileProvider authority declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        String authority = packageName + ".export";
        File exportFolder = new File(LaunchApplication.instance.getFilesDir(), "export");
        // The result of mkdir is ignored, so a folder that already exists is reused.
        exportFolder.mkdir();
        String dateTime = LaunchApplication.getCurrentProduct().getSummaryWithSeparator(" ", false);
        // strip characters that are not safe in a file name
        Map<String, String> portabilityReplacementsMap = new HashMap<String, String>();
        portabilityReplacementsMap.put("&lt;", "");
        portabilityReplacementsMap.put("&gt;", "");
        portabilityReplacementsMap.put("/", "");
        portabilityReplacementsMap.put("NULL", "");
        portabilityReplacementsMap.put(" ", "_");
        // HashMap order is unspecified, but with these keys the order does not change the result:
        // a summary "A / B" becomes "A__B" whether the slash is removed before or after spaces
        // turn into underscores.
        for (Map.Entry<String, String> replacement : portabilityReplacementsMap.entrySet()) {
            dateTime = dateTime.replace(replacement.getKey(), replacement.getValue());
        }
        String fileName = callbacks.getExportPrefix() + dateTime + ".bin";
        File tempFile = new File(exportFolder, fileName);
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(new FileOutputStream(tempFile));
            // getBytes uses the default charset, which is UTF-8 on Android and matches the UTF-8
            // decoding in ImportFileTask.
            gzipOutputStream.write(jsonObject.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the gzip stream writes its trailer, so the file is complete only after this
            // step.
            Utils.closeQuietly(gzipOutputStream);
        }
        Uri fileUri = FileProvider.getUriForFile(activity, authority, tempFile);
        IntentBuilder builder = new IntentBuilder(activity);
        builder.setType("application/octet-stream");

        builder.setStream(fileUri);
        Intent chooserIntent = builder.getIntent();
        // Gives the receiving app temporary read access to the content URI.
        chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Queue<Uri> exportedUris = pendingUris;
        int sdkInt = Build.VERSION.SDK_INT;

        LaunchApplication.instance.getAnalytics().logEvent(callbacks.getExportEventName(), null);
        String chooserMessage = activity.getString(R.string.flashcard_choose_app_title);
        Intent chooserRealIntent = Intent.createChooser(chooserIntent, chooserMessage);
        // The export request code lets onActivityResult tell this return apart from an import.
        activity.startActivityForResult(chooserRealIntent, FileImporter.EXPORT_FILE_INTENT_REQUEST_CODE);
    }

    /**
     * Logs the analytics event with the error code before showing the message, so the event is
     * still recorded when showing the message fails; such a failure is swallowed.
     */
    public final void showError(FragmentActivity activity, String message, String error) {
        LaunchApplication.instance.getAnalytics().logEvent(callbacks.getEventName(), error);
        try {
            AppUtils.showMessage(activity, message);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Maps an ImportFileTask error key to a user message and an analytics code. ERROR_UNKNOWN,
     * which the task sets for I/O failures, is reported with the file-not-found message. Any other
     * key returns without showing anything.
     */
    public final void handleImportError(FragmentActivity activity, String error) {
        String message = null;
        String action = null;
        switch (error) {
            case ImportFileTask.ERROR_UNKNOWN:
                message = callbacks.getFileNotFoundMessage();
                action = "ERR_IO_FILE_NOT_FOUND";
                break;

            case ImportFileTask.ERROR_WRONG_FILE:
                message = callbacks.getWrongFormatMessage();
                action = "ERR_WRONG_FORMAT";
                break;

            case ImportFileTask.ERROR_ANOTHER_CONTAINER:
                // This message comes from brand resources, not from the callbacks.
                message = ResourceUtils.getStringById(BrandSpecs.getInstance().getAnotherCatalogMessageRes());
                action = "ERR_ANOTHER_CATALOG";
                break;

            default:
                return;
        }
        showError(activity, message, action);
    }

    /**
     * Posts through runOnUiThread, so callers on any thread can use it.
     */
    public final void scheduleHideProgress(FragmentActivity activity) {
        activity.runOnUiThread(new HideProgressRunnable(this, activity));
    }

}
