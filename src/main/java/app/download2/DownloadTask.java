/*
 * Describes one download: where it comes from, the file it targets and its resume state. Two tasks
 * are equal, and hash alike, when their keys match, so the key alone identifies a task in sets and
 * maps.
 */
package app.download2;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadTask {

    public String key;

    public String fileName;

    public long size;

    public String mimeType;

    public LinkedList<Pair<String, String>> headers;

    public boolean resumable;

    public String lastModified;

    public boolean paused;

    /**
     * The extras map starts with capacity 2, sized for only a couple of entries per task.
     */
    public HashMap<String, Object> extras = new HashMap<>(2);
    public File file;


    /**
     * EMPTY is a shared, static, mutable instance whose fields are all left at their defaults.
     */
    public static DownloadTask EMPTY = new DownloadTask();

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadTask && key.equals(((DownloadTask) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
