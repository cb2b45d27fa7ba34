package app.html;

import app.core.market.apps.catalog.DrmProvider;
import app.drm2.LicenseResponse;
import app.drm2.LicenseServiceConnection;

import java.util.Queue;

/**
 * Callback that activates the checked DRM provider if it is licensed, or checks the next one.
 */
public class DrmCheckCallback implements LicenseServiceConnection.ResponseCallback {
  /**
   * Providers not yet checked; shared with the callbacks that follow, so each check consumes one
   * element.
   */
  public final Queue remaining;
  public final DrmProvider pendingEntry;
  public final DrmServiceFragment owner;

  public DrmCheckCallback(DrmServiceFragment owner, DrmProvider pendingEntry, Queue remaining) {
    this.owner = owner;
    this.pendingEntry = pendingEntry;
    this.remaining = remaining;
  }

  @Override
  public void onResult(LicenseResponse result) {
    // A null response counts as not licensed, so checking moves on to the next provider in queue
    // order.
    if (result != null && result.licensed) {
      //set active connection as current connection in owner.
      DrmServiceFragment.setActiveConnection(owner, pendingEntry);
    } else {
      //try to check next DRM provider.
      DrmServiceFragment.checkQueue(owner, remaining);
    }
  }
}
