/*
 * Filename filter that accepts exactly the names ending with .sdc, case-sensitively, whatever the
 * directory.
 */
package app.catalog;

import java.io.File;
import java.io.FilenameFilter;

public class SdcFileFilter2 implements FilenameFilter {
    public SdcFileFilter2(BaseDownloadManager baseApplication) {}

    @Override
    public boolean accept(File file, String name) {
        return name.endsWith(".sdc");
    }
}
