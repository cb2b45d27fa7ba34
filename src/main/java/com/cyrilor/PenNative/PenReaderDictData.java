/*
 * Holds the file name or names of a dictionary and whether they are in assets; the one-file
 * constructor leaves the second name null.
 */
package com.cyrilor.PenNative;

public class PenReaderDictData {
	public String filename;
	public String filename_second;
	public boolean in_assets;
	public PenReaderDictData(String file1, String file2, boolean in_assets){
		this.filename = file1;
		this.in_assets = in_assets;
		this.filename_second = file2;
	}
	public PenReaderDictData(String file1, boolean in_assets){
		this.filename = file1;
		this.in_assets = in_assets;
		this.filename_second = null;
	}
}
