/*
 * Accepts names ending in .sdc, case-sensitively; the manager argument is ignored.
 */
package app.catalog;

import java.io.File;
import java.io.FilenameFilter;

public class SdcFileFilter implements FilenameFilter {

    public SdcFileFilter(BaseDownloadManager manager) {
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".sdc");
    }
}
