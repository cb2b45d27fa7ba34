/*
 * Base for list rows holding name, path and timestamp; subclasses report word or folder.
 */
package app.folder;

public abstract class ListEntry {
    public enum Kind {
        Word,
        Folder
    }

    public final String name;
    public final String path;
    public final long timestamp;

    public ListEntry(String name, String path, long timestamp) {
        this.name = name;
        this.path = path;
        // Values below 9E09 are read as seconds: 5 becomes 5000.
        if (timestamp < 9E09) // small values are taken as seconds
            timestamp = 1000L * timestamp;
        this.timestamp = timestamp;
    }

    public abstract Kind getKind();

}
