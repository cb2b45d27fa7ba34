/*
 * Accepts .sdc names that start with prefix and differ from excludedName. For example, with prefix
 * "X" and excluded "X_1.sdc", "X_2.sdc" passes. The manager argument is not stored.
 */
package app.catalog;

import java.io.File;
import java.io.FilenameFilter;

public class OtherBaseFileFilter implements FilenameFilter{

    public final String excludedName;
    public final String prefix;

    public OtherBaseFileFilter(BaseDownloadManager manager, String filenameToIgnore, String prefix) {
        this.excludedName = filenameToIgnore;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return !filename.equals(excludedName) && filename.startsWith(prefix) && filename.endsWith(
                ".sdc");
    }
}
