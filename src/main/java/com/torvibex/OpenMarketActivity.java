/*
 * Screen with an exit button and an open-store button. On creation it cancels each pending
 * download known to the download manager, notifies the manager's listeners and stops the download
 * service. If the activity is paused while finishing, it sets an exit task as the pending runnable
 * and then kills its own process.
 */
package com.torvibex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.ExitClickListener;
import app.core.ExitTask;
import app.core.OpenStoreClickListener;
import app.catalog.BaseDownloadManager;

import com.oup.elt.peu4e.R;

import app.download2.Downloader;
import app.download2.DownloadTask;

import app.download2.DownloadService;

public class OpenMarketActivity
extends ActionBarActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pirate_activity);

		View exit = findViewById(R.id.exit);
		exit.setOnClickListener(new ExitClickListener(this));
		View openStore = findViewById(R.id.open_store);
		openStore.setOnClickListener(new OpenStoreClickListener(this));

		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		BaseDownloadManager dm = BaseDownloadManager.getInstance();
		for (String key : dm.pendingCallbacks.keySet()) {
			Downloader helper = dm.downloader;
			DownloadTask task = DownloadTask.EMPTY;
			task.key = key;
			helper.cancel(task);
		}
		dm.notifyListeners();

		stopService(new Intent(this, DownloadService.class));
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pausing without finishing, such as moving to the background, leaves the process running.
		// Killing the process ends the whole app, including all static state.
		if (isFinishing()) {
			setPendingRunnable(new ExitTask(this));
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
