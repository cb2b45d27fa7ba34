/*
 * List view that shows folder action entries followed by the folders found at a location in a word
 * list store. loadFolders puts the labels from the folders map first. It then adds each folder
 * entry with a non-empty path from the store's cursor. It builds a FolderListAdapter that treats
 * the map's size as the number of action rows. Taps go through FolderItemClickListener, which maps
 * positions back through the same map.
 */
package app.folder;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ListView;

import com.torvibex.container.Utils;

import app.catalog.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FolderListView extends ListView implements FolderSelection {

	/**
	 * Insertion order sets the order of the action rows, and click positions are mapped back
	 * through it.
	 */
	public final LinkedHashMap<FolderAction, String> folders;
	
	public void loadFolders(Context context, WordListStore host, String elem, List<String> location, boolean showArrows)
	{
	    Cursor c = host.listFolder(location);
	    ArrayList<String> items = new ArrayList<String>(1 + (null != c ? c.getCount() : 0));
        items.addAll(folders.values());
        if (null != c)
        {
            String path;
            ListEntry le;
            // Walks every row; entries that are not folders, or that have an empty path, are left
            // out.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                le = AppUtils.wordFromCursor(c);
                path = le.path;
                if (le.getKind() == ListEntry.Kind.Folder && !TextUtils.isEmpty(path))
                    items.add(le.path);
                c.moveToNext();
            }
        }
        // The cursor is closed once all of its rows have been read.
        Utils.closeQuietly(c);

        FolderListAdapter adapter = new FolderListAdapter(context, items, showArrows, folders.size());
        setAdapter(adapter);
        // Selects the row whose text equals elem; when no row matches, getPosition returns -1 and
        // nothing is selected.
        if (!TextUtils.isEmpty(elem))
        {
            int pos = adapter.getPosition(elem);
            if (0 <= pos && pos < adapter.getCount())
                setSelection(pos);
        }
	}
	
	public FolderListView(Context context, LinkedHashMap<FolderAction, String> folders) {
		super(context);
		this.folders = folders;
	}

	public void setFolderListener(FolderSelectionListener listener) {
		// A null listener removes the click handling.
		setOnItemClickListener(listener != null ? new FolderItemClickListener(this, listener) : null);
	}
	
	public static LinkedHashMap getFolders(FolderListView view)
	{
	    return view.folders;
	}
}
