package com.cyrilor.PenNative;

/** A word recognised at a place of the text: its range and its text. */
public class recognizeInPositionsResult {
	public int start;
	public int end;
	public String text;
}
