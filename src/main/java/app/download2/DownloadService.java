package app.download2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the {@link Downloader} while downloads run, so that the process is kept while the app is in the background.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
