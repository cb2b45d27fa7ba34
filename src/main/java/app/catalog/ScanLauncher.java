package app.catalog;

import android.content.ContextWrapper;
import android.os.AsyncTask;

import app.billing.ScanEngine;

import com.torvibex.container.Utils;

public class ScanLauncher extends LoadTaskManager.LoadTask {

    public AsyncTask<Void, Void, ScanEngine.ScanResult> task;

    public ScanLauncher(ContextWrapper context) {
        super(context);
    }

    @Override
    public void execute() {
        task = new ScanTask(this);
        Utils.executeParallel(task, new Void[0]);
    }
}
