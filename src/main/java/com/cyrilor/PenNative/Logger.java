package com.cyrilor.PenNative;

public class Logger {
	public static boolean enabled;
	/**
	 * Does nothing whether or not enabled is set; a call only costs building its argument.
	 */
	public static void log(String str) {
		// logging is disabled in this build
	}
}
