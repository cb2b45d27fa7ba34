/*
 * Supplies the parts of a download notification. A tap relaunches the app carrying the download's
 * product, base and status. Notifications use a default-importance channel, a small icon chosen by
 * status ordinal, and a scaled app icon that is cached after first use. Each method reads its
 * context from owner.
 */
package app.catalog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.download2.DownloadStatus;
import app.download2.DownloadService;
import app.download2.NotificationProvider;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;

public class NotificationFactory implements NotificationProvider {

  /**
   * Scaled app icon, built on the first getLargeIcon call and reused on every later call.
   */
  public Bitmap largeIcon;

  public final BaseDownloadManager.StatusTextProvider owner;

  public NotificationFactory(BaseDownloadManager.StatusTextProvider owner) {
    this.owner = owner;
  }

  @Override
  public PendingIntent createContentIntent(DownloadStatus info) {
    // The request code is the hash of the task key, so each download gets its own PendingIntent,
    // and FLAG_UPDATE_CURRENT refreshes its extras on later updates. The task extras must hold a
    // Product2 under "product" and a ComponentItem under "base".
    return PendingIntent.getActivity(owner.context,
        info.task.key.hashCode(),
        owner.context.getPackageManager().getLaunchIntentForPackage(owner.context.getPackageName())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("base_from_notification", true)
            .putExtra("base_product", ((Product2) info.task.extras.get("product")).key)
            .putExtra("base", (ComponentItem) info.task.extras.get("base"))
            .putExtra("info_status", info.result),
        PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public NotificationChannel createChannel() {
    // The id matches getChannelId, so notifications posted to that id land on this channel.
    return new NotificationChannel(getChannelId(), ResourceUtils.getStringById(R.string.download),
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  @Override
  public int getIconResource(DownloadStatus info) {
    // Icon by the ordinal of the download status
    switch (info.result.ordinal()) {
      // Ordinals 0 and 1 share the system download icon and 4 gets the success icon; every other
      // ordinal, such as 2 or 3, falls to the warning icon.
      case 0:
      case 1:
        return android.R.drawable.stat_sys_download;
      case 4:
        return R.drawable.ic_status_bar_succes;
      default:
        return android.R.drawable.stat_sys_warning;
    }
  }

  @Override
  public Bitmap getLargeIcon(DownloadStatus info) {
    if (largeIcon != null) {
      return largeIcon;
    }
    final float density = owner.context.getResources().getDisplayMetrics().density;
    Bitmap bitmap = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.icon);
    // The side is 48 dp in pixels: density 2.0 gives 96 and density 1.5 gives 72.
    final int largeIconSize = (int) (48.0f * density);
    largeIcon = Bitmap.createScaledBitmap(bitmap, largeIconSize, largeIconSize, true);
    return largeIcon;
  }

  @Override
  public String getChannelId() {
    return "channel_download";
  }
}
