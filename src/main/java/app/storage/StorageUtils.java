package app.storage;

import android.os.Looper;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the storage volumes, and the thread the download bookkeeping runs on.
 */
public class StorageUtils {

    /**
     * @return the bytes free for the app on the volume that holds the file, or 0 when it cannot be read
     */
    public static long getFreeSpace(File file) {
        File dir = file;
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }

    public static boolean hasFreeSpace(File file, long bytes) {
        return getFreeSpace(file) >= bytes;
    }

    /**
     * The download bookkeeping is only touched from the main thread.
     */
    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
