package app.folder;

/**
 * An interface for selecting folders.
 */
public interface FolderSelection
{
	enum FolderAction
	{
		/**
		 * Create a folder.
		 */
		CREATE_FOLDER,
		/**
		 * These are the keys of the action rows that FolderListView shows above the folders.
		 */
		SAVE_TO_CURRENT_LEVEL
	}
	
	/**
	 * A listener for folder-related events.
	 */
	public interface FolderSelectionListener
	{
	}
}
