/*
 * Builds a name-sorted list of LanguageParametersBase entries from two parallel string-array
 * resources, one of names and one of numeric codes, whose resource ids come from the application
 * by index. Loading runs once in the constructor; getLangParameterById then scans the list for a
 * code.
 */
package com.application.PenReaderInApp;

import android.app.Activity;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenNative.LanguageParametersBase;

import java.util.ArrayList;
import java.util.Collections;

public class languagesParametersHolderSimple {

	public Activity activity;
	public int length = 0;
	public ArrayList languages;
	
	
	
	
	public languagesParametersHolderSimple(Activity activity) {
		
        languages = new ArrayList();
        this.activity = activity;
        
        loadLanguages();

	}
	
	private void loadLanguages() {
		
		int conStringArrayId = ((IParentApplication)this.activity.getApplication()).getResource(2);
		int xyStringArrayId = ((IParentApplication)this.activity.getApplication()).getResource(3);

        String[] langNames = null;
        String[] codesStr = null;
		
		langNames = activity.getResources().getStringArray(conStringArrayId);
		codesStr  = activity.getResources().getStringArray(xyStringArrayId);
		
		if (langNames != null) {
		
			// length comes from the names array alone, so the codes array must have at least as
			// many entries.
			length = langNames.length;
		}
		
		long tempInt;
		
		for (int j = 0; j < length; j++) {
			
			
			String langName = null;

            // retrieving the name as string from the arrays
            if (langNames != null) {
            	langName = langNames[j];
            }

			
            char langCode = 0;// char is unsigned 16bit

            if (codesStr != null) {
            	
            	// Each code must parse as a decimal int, or parseInt throws NumberFormatException;
            	// the cast to char keeps the low 16 bits, so 65 stays 65 while 65601 also becomes
            	// 65.
            	tempInt = Integer.parseInt(codesStr[j]);
            	langCode = (char) tempInt;
            	
            }

            String phoneNumber = "";
            LanguageParametersBase language = new LanguageParametersBase(langName, phoneNumber, langCode);

            // add the language to the collection
            languages.add(language);
        }
		
		//sorting the languages array
		
        LanguageNameComparator comp = new LanguageNameComparator(this);
        
        	// After sorting, list positions no longer match the resource array positions.
        	Collections.sort(this.languages, comp);
        
	}
	
    public LanguageParametersBase getLangParameterById(char id) {
        int i = 0;

        // Linear scan that returns the first entry with the given code, or null when none matches.
        while (i < languages.size()) {
            if (((LanguageParametersBase)(languages.get(i))).code == id) {
                return (LanguageParametersBase)(languages.get(i));
            } else {
                i++;
            }
        }

        return null;
    }
}
