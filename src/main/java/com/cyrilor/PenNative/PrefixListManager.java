/*
 * Turns char-array lookups into strings and passes them to the listener, returning its hasWord and
 * hasWordsStartingWith results unchanged. listener starts null, so setListener must come first.
 */
package com.cyrilor.PenNative;

public class PrefixListManager {
	public IPenreaderInput listener;
	
	public int checkWordExistanse(char[] in_prefix)
	{
		String str = new String(in_prefix);
		return listener.hasWord(str);
	}
	
	public int checkWordsStartingWith( char[] in_prefix, short sortedGeometrically)
	{
		String str = new String(in_prefix); 
		// Any nonzero sortedGeometrically becomes true.
		return listener.hasWordsStartingWith(str, sortedGeometrically != 0 ? true: false);
	}
	
	public void informWordBegsEnd()
	{
		listener.informListBegsEnd();
	}
	
	public void setListener( IPenreaderInput newListener)
	{
		listener = newListener;
	}
	
}
