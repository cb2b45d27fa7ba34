package com.cyrilor.PenNative;

/** The candidates of the last recognition, best first. */
public class MegaGraphResult {
	public String[] candidates;
}
