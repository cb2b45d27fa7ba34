/*
 * Downloads one file into a local path while showing progress, and sends the result back to
 * listeners as a local broadcast. On first view creation it builds a resumable DownloadTask from
 * the DownloadArgs and starts the Downloader. It also attaches a DownloadProgressListener that
 * updates the bar and status texts. Receiver subclasses turn incoming intents into completion or
 * connection-unavailable calls by comparing the intent's listener type. Work that needs the dialog
 * runs at once, or is stored while the state is saved and run from onResume.
 */
package com.torvibex.dictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.text.StringUtils;

import app.catalog.BaseDownloadManager;
import app.dialog.ContainerDialog;
import app.dictionary.ui.DownloadProgressListener;

import app.download2.Downloader;
import app.download2.DownloadTask;

import com.oup.elt.peu4e.R;

import java.io.File;

public class DownloadUtilsDialog extends ContainerDialog {

    /**
     * Listener-type values and extra keys share a prefix built from the ContainerDialog class
     * name, so senders and Receiver must use these constants to match.
     */
    public static final String onCompleteKey = StringUtils.concat(ContainerDialog.class, ".on_complete");
    
    public static final String onConnectionUnavailableKey = StringUtils.concat(ContainerDialog.class, ".on_connection_unavailable");
    
    public static final String itemFilePathKey = StringUtils.concat(ContainerDialog.class, ".item_file_path");
    
    public static final String itemErrorMessageKey = StringUtils.concat(ContainerDialog.class, ".item_error_message");

    public Downloader downloader;
    
    public DownloadTask downloadItem;
    
    public DownloadUtilsDialog() {

        pendingCallback = null;
    }

    public static abstract class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Intents with any other listener type are ignored. A missing extra reaches the
            // callback as null.
            if (TextUtils.equals(ContainerDialog.getListenerType(intent), onCompleteKey))
                onDownloadComplete(intent.getStringExtra(DownloadUtilsDialog.itemFilePathKey));
            
            else if (TextUtils.equals(ContainerDialog.getListenerType(intent), onConnectionUnavailableKey))
                onConnectionUnavailable(intent.getStringExtra(DownloadUtilsDialog.itemErrorMessageKey));
        }
        
        public abstract void onDownloadComplete(String filePath);
        
        public abstract void onConnectionUnavailable(String errorMessage);
    }

    public static class DownloadArgs extends ContainerDialog.Args {

        public String url;
        
        public File file;
        
        public long fileSize;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        LayoutInflater from = LayoutInflater.from(getContext());
        View rootView = from.inflate(R.layout.mpenreader_download, null);
        
        // The download is started and the listener attached only on the first content view created
        // for this instance.
        if (downloader == null) {
            
            downloader = new Downloader(getContext(), new BaseDownloadManager.StatusTextProvider(getContext().getApplicationContext()));

            downloadItem = new DownloadTask();
            // DownloadTask keeps directory and name apart, so an args file such as
            // /data/dict/words.zip becomes file /data/dict and fileName words.zip. The URL serves
            // as the task key.
            downloadItem.file = ((DownloadArgs) args).file.getParentFile();
            downloadItem.fileName = ((DownloadArgs) args).file.getName();
            downloadItem.key = ((DownloadArgs) args).url;
            downloadItem.size = ((DownloadArgs) args).fileSize;
            downloadItem.resumable = true;
            downloadItem.paused = false;

            downloader.start(downloadItem);

            ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress_bar);

            TextView statusLeft = (TextView) rootView.findViewById(R.id.status_left);

            TextView statusRight = (TextView) rootView.findViewById(R.id.status_right);

            // The listener holds this dialog and the three views it refreshes as progress arrives.
            downloader.addListener(new DownloadProgressListener(this, statusLeft, progress, statusRight));
        }
        
        return rootView;
    }
    
    // Callback held back until the dialog is resumed, because the state was already saved.
    public ReadyCallback pendingCallback;
    
    @Override
    public void onResume() {
        
        super.onResume();
        
        // The stored callback is copied and cleared before it runs, so a callback that schedules
        // another one is kept rather than overwritten.
        if (pendingCallback != null) {
            
            ReadyCallback callback = pendingCallback;
            
            pendingCallback = null;
            
            runWhenReady(callback);
        }
    }
    
    public abstract static class ReadyCallback {

        public ReadyCallback(DownloadProgressListener listener) {
        }

        public abstract void onReady(DownloadUtilsDialog dialog);
    }
    
    /**
     * Builds an intent through createResultIntent carrying the given listener type, such as
     * onCompleteKey, for a Receiver to match.
     */
    public static Intent buildIntent(DownloadUtilsDialog dialog, String listenerType) {
        
        return dialog.createResultIntent(listenerType);
    }
    
    /**
     * Sends the intent as a local broadcast, which reaches registered Receiver instances.
     */
    public static void handleIntent(DownloadUtilsDialog dialog, Intent intent) {
        
        dialog.sendLocalBroadcast(intent);
    }
    
    public static void scheduleCallback(DownloadUtilsDialog dialog, ReadyCallback callback) {
        
        // Only one callback is held, so a later call while the state is saved replaces an earlier
        // pending one.
        if (dialog.isStateSaved())
            dialog.pendingCallback = callback;
        
        else
            callback.onReady(dialog);
    }
    
    public final void runWhenReady(ReadyCallback callback) {
        
        if (isStateSaved())
            pendingCallback = callback;
        
        else
            callback.onReady(this);
    }
    
    public static DownloadArgs getDialogArgs(DownloadUtilsDialog dialog) {

        // Throws ClassCastException if the dialog was opened with args that are not DownloadArgs.
        return (DownloadArgs) dialog.args;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        
        // The download is cancelled before the base class handles the cancel.
        downloader.cancel(downloadItem);
        
        super.onCancel(dialog);
    }

    /**
     * Builds the same result intent as buildIntent for the given listener type.
     */
    public static Intent createIntent(DownloadUtilsDialog dialog, String listenerType) {
        
        return dialog.createResultIntent(listenerType);
    }
    
    /**
     * Sends the intent as a local broadcast, in the same way as handleIntent.
     */
    public static void dispatchIntent(DownloadUtilsDialog dialog, Intent intent) {
        
        dialog.sendLocalBroadcast(intent);
    }
}
