/*
 * Handles taps in a folder list whose first rows are the fixed folder actions and whose remaining
 * rows are folder names. A tap on an action row passes the matching action to the listener,
 * relying on the map's insertion order to match row order. A tap on a folder row opens that folder
 * as a one-element path. The listener must be a FolderPickerDialog.
 */
package app.folder;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class FolderItemClickListener implements AdapterView.OnItemClickListener
{
    public final FolderListView listView;
    public final FolderSelection.FolderSelectionListener listener;
    
    public FolderItemClickListener(FolderListView folderListView, FolderSelection.FolderSelectionListener listener)
    {
        this.listView = folderListView;
        this.listener = listener;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position < FolderListView.getFolders(listView).size())
        {
            // For example, with two actions, position 1 gives the second key and position 2 falls
            // through to the folder branch.
            FolderSelection.FolderAction action = ((FolderSelection.FolderAction[]) FolderListView.getFolders(listView)
                    .keySet().toArray(new FolderSelection.FolderAction[FolderListView.getFolders(listView).size()]))[position];
            ((FolderPickerDialog)listener).onAction(action);
        }
        else
        {
            List<String> path = new ArrayList<String>(1);
            path.add((String)listView.getItemAtPosition(position));
            ((FolderPickerDialog)listener).enterFolder(path);
        }
    }
}
