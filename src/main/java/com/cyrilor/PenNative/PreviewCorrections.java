package com.cyrilor.PenNative;

/** The recogniser's corrections of the preview strokes: shift and slant per stroke, the baselines of the first. */
public class PreviewCorrections {
	public int[] addx;
	public int[] addy;
	public float[] tg;
	public float blyp;
	public float blyd;
	public boolean baselines_undefined;
}
