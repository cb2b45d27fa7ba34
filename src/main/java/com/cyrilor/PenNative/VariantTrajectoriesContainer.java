package com.cyrilor.PenNative;

/** The variants of a letter, as the recogniser fills them. */
public class VariantTrajectoriesContainer {
	public VariantTrajectory[] vtrs = new VariantTrajectory[0];
}
