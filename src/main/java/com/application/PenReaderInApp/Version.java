/*
 * Single public static field holding the version label string.
 */
package com.application.PenReaderInApp;

public class Version {
	public static String versionName = "PenReader v 1.4.0";   
}
