/*
 * Before data is written, checks whether the filesystem holding a download's target file has room
 * for it, and throws a storage error code if it does not.
 */
package app.download2;

import android.content.Context;

import app.storage.StorageUtils;

public class StorageChecker {
    public int status;

    public StorageChecker(Context context) {
    }

    public void checkFreeSpace(DownloadInfo entry, long contentLength) throws HttpResponseException {
        status = 0;

        // A zero content length skips the check entirely.
        if (contentLength == 0)
            return;

        long freeBytes = StorageUtils.getFreeSpace(entry.targetFile);

        long sizeRemaining = entry.task.size - entry.targetFile.length();
        // Compares free space against the larger of the two needs. For example, with a size of
        // 1000, 400 bytes already on disk and a content length of 600, at least 600 free bytes are
        // required.
        if (freeBytes < Math.max(contentLength, sizeRemaining)) {
            throw new HttpResponseException(
                DownloadResult.STORAGE_INSUFFICIENT_SPACE,
                "Not enough free space (" + freeBytes + " bytes) in the filesystem root of the file: " + entry.targetFile
            );
        }
    }
}
