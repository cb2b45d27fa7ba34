package com.cyrilor.PenNative;

/** One way of writing a letter: its strokes' points in a box of gab_unit_x by gab_unit_y, and how often it is used. */
public class VariantTrajectory {
	public char symb_;
	public int usage_;
	public float gab_unit_x;
	public float gab_unit_y;
	public int[][] x_;
	public int[][] y_;
}
