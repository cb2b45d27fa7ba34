/*
 * Orders strings alphabetically without regard to letter case; the controller passed to the
 * constructor is not kept.
 */
package app.folder;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator<String> {

    public CaseInsensitiveComparator(NewFolderController controller) {
        super();
    }

    @Override 
    public int compare(String str1, String str2) {
        return str1.compareToIgnoreCase(str2);
    }
}
