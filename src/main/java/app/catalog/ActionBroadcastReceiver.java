/*
 * Relays each received broadcast action to every listener registered in the dispatcher it was
 * built with, after dropping the cached storage volumes and the download file cache.
 */
package app.catalog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionBroadcastReceiver extends BroadcastReceiver {

  public final BroadcastDispatcher dispatcher;

  public ActionBroadcastReceiver(BroadcastDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void onReceive(Context ctxt, Intent intent) {
    // Both caches are dropped before any listener runs, so a listener that reads them sees state
    // from after the broadcast.
    StorageVolumes.cachedVolumes = null;
    BaseDownloadManager.clearFileCache();
    BroadcastDispatcher dispatcher = this.dispatcher;
    String action = intent.getAction();
    for (BroadcastDispatcher.ActionListener listener : dispatcher.listeners) {
      listener.onAction(action);
    }
  }
}
