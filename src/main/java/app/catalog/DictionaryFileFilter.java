/*
 * Accepts file names ending in .sdc or .wlc; the check is case-sensitive and ignores dir.
 */
package app.catalog;

import java.io.File;
import java.io.FilenameFilter;

public class DictionaryFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".sdc") || filename.endsWith(".wlc");
    }
}
