/*
 * List entry that always reports itself as a folder.
 */
package app.folder;

public class FolderEntry extends ListEntry
{

    public FolderEntry(String title, String subtitle, long timestamp)
    {
        super(title, subtitle, timestamp);
    }


    @Override
    public Kind getKind()
    {
        return Kind.Folder;
    }
}
