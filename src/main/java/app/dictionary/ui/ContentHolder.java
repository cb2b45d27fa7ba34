/*
 * Implements the drawer host interface for a words fragment and holds only a reference to that
 * fragment.
 */
package app.dictionary.ui;

import app.drawer.DrawerController;

public class ContentHolder implements DrawerController.DrawerHost {

	public final WordsFragment owner;


	public ContentHolder(WordsFragment owner) {
		this.owner = owner;
	}

}
