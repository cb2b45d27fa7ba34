/*
 * Orders language entries by name with String.compareTo, which is case-sensitive and compares
 * UTF-16 code units; the holder passed to the constructor is not kept.
 */
package com.application.PenReaderInApp;

import com.cyrilor.PenNative.LanguageParametersBase;

import java.util.Comparator;

public final class LanguageNameComparator implements Comparator {

	public LanguageNameComparator(languagesParametersHolderSimple holder) {
	}
	
	 @Override
	 public final int compare (Object a, Object b) {

		 LanguageParametersBase prref1 = (LanguageParametersBase)a;
		 LanguageParametersBase prref2 = (LanguageParametersBase)b;
		 
		 String stringA = prref1.name;
		 String stringB = prref2.name;
		 
		return stringA.compareTo(stringB);


	        }
	}
