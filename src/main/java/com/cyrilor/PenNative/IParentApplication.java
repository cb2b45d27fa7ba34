package com.cyrilor.PenNative;

/**
 * The application that hosts the pen reader's screens: the resources it lends them, by index (0 theme, 1 screen layout
 * with a title and a content frame, 2/3 the names and codes of the recognition languages, 4 the settings, 5 unused,
 * 6-16 copy-book texts, 18/19 captions, 20 icon, 23/24 dialog buttons), its languages by index (21/22 the ISO codes of
 * the dictionary's languages), and whether the recognition data ships in its assets.
 */
public interface IParentApplication {

	int getResource(int index);

	String getStringById(int index);

	boolean PenReaderDatFileInAssets();
}
